// Stand-in host for applets, in place of a browser (no applet host runs on Java 17): it reads a page and runs each of its applets in a Frame.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// usage : java -cp target/classes:target/stubs appletviewer galton.html
public class appletviewer {
  public static void main(String[] args) throws Exception {
    String page=new String(Files.readAllBytes(Paths.get(args[0])),StandardCharsets.UTF_8);
    Matcher tag=Pattern.compile("<applet code=\"(\\w+)\\.class\" width=\"(\\d+)\" height=\"(\\d+)\">(.*?)</applet>",
        Pattern.DOTALL).matcher(page);
    while (tag.find()) {
      // les <param> de cette applet
      Map<String,String> params=new HashMap<>();
      Matcher p=Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(tag.group(4));
      while (p.find()) params.put(p.group(1),p.group(2));
      Applet applet=(Applet) Class.forName(tag.group(1)).getDeclaredConstructor().newInstance();
      applet.setStub(new AppletStub() {
        public boolean isActive() {return true;}
        // Null bases here, unlike the JDK appletviewer, which gives the page and code URLs.
        public URL getDocumentBase() {return null;}
        public URL getCodeBase() {return null;}
        public String getParameter(String nom) {return params.get(nom);}
        public AppletContext getAppletContext() {return null;}
        public void appletResize(int l, int h) {}
      });
      applet.init();
      applet.start();
      Frame f=new Frame(tag.group(1));
      f.addWindowListener(new galton.fermer());
      f.add(applet);
      f.setSize(Integer.parseInt(tag.group(2)),Integer.parseInt(tag.group(3)));
      f.setVisible(true);
    }
  }
}

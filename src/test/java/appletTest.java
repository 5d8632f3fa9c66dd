/*
 * Builds a galton applet without a browser and feeds it page parameters through an AppletStub
 * backed by a map. It then calls init and checks that the control fields and the shared gtab table
 * reflect those parameters, including the fallbacks for missing, non-numeric or non-positive
 * values.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

// job 8 : la planche lit les parametres de la page par galton.init
public class appletTest {
  static galton planche(String... parametres) {
    Map<String,String> p=new HashMap<>();
    // Arguments alternate name then value, so an odd count throws on the last name.
    for (int i=0;i<parametres.length;i+=2) p.put(parametres[i],parametres[i+1]);
    galton g=new galton();
    // The stub must be set before init, because init reads its parameters through getParameter.
    g.setStub(new AppletStub() {
      public boolean isActive() {return true;}
      public URL getDocumentBase() {return null;}
      public URL getCodeBase() {return null;}
      public String getParameter(String nom) {return p.get(nom);}
      public AppletContext getAppletContext() {return null;}
      public void appletResize(int l, int h) {}
    });
    g.init();
    return g;
  }

  @Test public void job8_parametres_de_la_page() {
    galton g=planche("nclous","6","nbilles","25","dt","1");
    assertEquals("6", g.C.tnclous.getText());
    assertEquals("25", g.C.tn.getText());
    assertEquals("1", g.C.tdt.getText());
    // Six rows of pins give seven boxes, so dim is nclous+1.
    assertEquals(7, gtab.dim);
    assertSame(g.D.classes, gtab.tableau);
    // absent, pas un nombre, 0 ou moins : 10, 10, 5
    g=planche("nbilles","abc","dt","0");
    assertEquals("10", g.C.tnclous.getText());
    assertEquals("10", g.C.tn.getText());
    assertEquals("5", g.C.tdt.getText());
  }
}

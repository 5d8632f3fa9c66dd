import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.TextArea;

// permet d'afficher un tableau d'entiers
public class afftab extends Applet implements Runnable{
  static final long serialVersionUID=180206;
  volatile Thread t;
  TextArea ta;
  public void init() {
    this.setFont(new Font("Arial", Font.PLAIN, 10));
    this.setBackground(Color.white);
    ta=new TextArea("",2,40,TextArea.SCROLLBARS_HORIZONTAL_ONLY);
    this.add(ta);
  }
  public void start() {
     if (t == null) {
        t = new Thread(this);
        t.start();
     }
  }
  public void stop() {
    // run s'arrete quand t n'est plus son thread ; start en refait un
    t = null;
  }
  public void run(){
    // une boucle, jusqu'a stop, qui suivant les sollicitations de gtab
    // ecrira ds le TextArea
    while (t == Thread.currentThread()) {
      // Polls the shared flag every 100 ms; clearing it before repainting means an update arriving
      // during paint sets it again and is not lost.
      if (gtab.change) {
        gtab.change = false;
        repaint();
      }
      try {
        Thread.sleep(100);
      }
      catch (Exception e) {
      }
    }
  }
  public void update(Graphics g) {paint(g);}
  public void paint(Graphics g) {
    String s = "";
    g.setColor(Color.lightGray);
    g.fillRect(0,0,this.getSize().width,this.getSize().height);
    if (gtab.tableau != null) {
      // Clamps dim so a count larger than the array cannot index past its end.
      if (gtab.dim > gtab.tableau.length) gtab.dim=gtab.tableau.length;
      for (int i=0; i<gtab.dim;i++) {
        s+=Integer.toString(gtab.tableau[i])+"\t";
      }
      ta.setText(s);
    }
  }
}

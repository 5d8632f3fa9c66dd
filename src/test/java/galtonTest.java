/*
 * Runs the whole program as galton.main starts it and finds the board and the table among the open
 * Frames. The tests run in name order on that shared state: each changes fields and presses
 * buttons on the event thread, then polls until the animation reaches the expected counts. job7
 * starts this class's own main in a child JVM, which closes one window there, and expects the
 * child to exit with status 0.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runners.MethodSorters;

// les taches de ../shared/JOBS.md, par le programme tel que galton.main le lance
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class galtonTest {
  static galton planche;
  static afftab table;
  static Frame fplanche, ftable;

  @BeforeClass public static void lance() throws Exception {
    galton.main(new String[0]);
    // Each window is recognised by the type of its first component, not by its title.
    for (Frame f : Frame.getFrames()) {
      if (f.getComponent(0) instanceof galton) {fplanche=f; planche=(galton) f.getComponent(0);}
      if (f.getComponent(0) instanceof afftab) {ftable=f; table=(afftab) f.getComponent(0);}
    }
    // sans gestionnaire de fenetres, les deux fenetres se couvrent
    EventQueue.invokeAndWait(() -> ftable.setLocation(360,0));
    // A non-null image shows the board has finished its first layout and can be measured.
    attend(() -> planche.D.img != null);
  }

  /**
   * Polls every 20 ms and fails with "delai depasse" after 20 seconds.
   */
  static void attend(BooleanSupplier vrai) throws Exception {
    long fin=System.currentTimeMillis()+20000;
    while (!vrai.getAsBoolean()) {
      assertTrue("delai depasse", System.currentTimeMillis()<fin);
      Thread.sleep(20);
    }
  }
  static void tape(TextField tf, String s) throws Exception {
    // invokeAndWait returns only after the text is set, so a following button press reads it.
    EventQueue.invokeAndWait(() -> tf.setText(s));
  }
  static void appuie(Button b) throws Exception {
    // Calls the listener directly with the button as source and its label as command, which needs
    // no real mouse click.
    EventQueue.invokeAndWait(() -> planche.C.actionPerformed(
        new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getLabel())));
  }
  static int somme(int[] t) {
    int s=0;
    for (int v : t) s+=v;
    return s;
  }
  // RAZ avec dt 0 : les billes tombent sans pause
  static void raz(String clous, String billes) throws Exception {
    // dt 0 makes the balls fall with no pause in the later tests.
    tape(planche.C.tdt,"0");
    tape(planche.C.tnclous,clous);
    tape(planche.C.tn,billes);
    appuie(planche.C.ok);
  }
  /**
   * A ball counts as seen when any pixel has blue above 150 and red and green below 100.
   */
  static boolean bleu(BufferedImage img) {
    for (int x=0;x<img.getWidth();x++)
      for (int y=0;y<img.getHeight();y++) {
        Color c=new Color(img.getRGB(x,y));
        if (c.getBlue()>150 && c.getRed()<100 && c.getGreen()<100) return true;
      }
    return false;
  }

  @Test public void job1_main_ouvre_les_deux_fenetres() {
    assertEquals("Planche de Galton", fplanche.getTitle());
    assertEquals("Tableau de r\u00e9sultats", ftable.getTitle());
    assertTrue(fplanche.isShowing() && ftable.isShowing());
    assertEquals("10", planche.C.tnclous.getText());
    assertEquals("5", planche.C.tdt.getText());
    assertEquals("10", planche.C.tn.getText());
    assertEquals(11, gtab.dim);
    assertSame(planche.D.classes, gtab.tableau);
  }

  @Test public void job2_plus_fait_tomber_une_bille() throws Exception {
    raz("10","10");
    tape(planche.C.tdt,"5");
    // dt is back to 5 here so the falling ball stays on screen long enough to be captured.
    appuie(planche.C.plus);
    // la bille se voit tomber entre les clous, au-dessus des cases
    Robot robot=new Robot();
    Point p=planche.D.getLocationOnScreen();
    // The capture covers only the band from Hs4 down to Hb1, so blue inside a box does not count.
    attend(() -> bleu(robot.createScreenCapture(new Rectangle(p.x+1,p.y+planche.D.Hs4,
        planche.D.L,planche.D.Hb1-planche.D.Hs4))));
    attend(() -> somme(planche.D.classes)==1);
    assertEquals(9, planche.D.n);
    // The text field is updated apart from n, so the test waits for it.
    attend(() -> planche.C.tn.getText().equals("9"));
  }

  @Test public void job3_etoile_fait_tomber_toutes_les_billes() throws Exception {
    raz("10","20");
    appuie(planche.C.etoile);
    attend(() -> somme(planche.D.classes)==20);
    assertEquals(0, planche.D.n);
    attend(() -> planche.C.tn.getText().equals("0"));
  }

  @Test public void job4_raz_redessine_et_vide_les_cases() throws Exception {
    raz("10","5");
    appuie(planche.C.etoile);
    attend(() -> somme(planche.D.classes)==5);
    tape(planche.C.tnclous,"4");
    appuie(planche.C.ok);
    assertEquals(4, planche.D.nclous);
    assertEquals(0, somme(planche.D.classes));
    assertEquals(5, gtab.dim);
    assertSame(planche.D.classes, gtab.tableau);
    // 4 rangees de clous : les cases commencent sous la quatrieme
    attend(() -> planche.D.Hb1==planche.D.Hs4-2+4*((planche.D.Hb-planche.D.Hs4)/4));
    // plus de rangees que de pixels : l'ecart reste 1 et le dessin finit
    tape(planche.C.tnclous,"300");
    appuie(planche.C.ok);
    // 300 rows with a gap of 1 put Hb1 at Hs4-2+300.
    attend(() -> planche.D.Hb1==planche.D.Hs4-2+300);
  }

  @Test public void job5_lecture_des_champs() throws Exception {
    raz("10","7");
    // vide ou pas un nombre : la valeur reste
    tape(planche.C.tn,"");
    tape(planche.C.tnclous,"abc");
    tape(planche.C.tdt,"x");
    appuie(planche.C.ok);
    // dt keeps 0 from raz, since "x" is not a number.
    assertEquals(7, planche.D.n);
    assertEquals(10, planche.D.nclous);
    assertEquals(0, planche.D.dt);
    assertEquals("7", planche.C.tn.getText());
    assertEquals("10", planche.C.tnclous.getText());
    assertEquals("0", planche.C.tdt.getText());
    // 0 ou moins : 1 pour billes et clous, dt tel que tape
    tape(planche.C.tn,"-3");
    tape(planche.C.tnclous,"0");
    tape(planche.C.tdt,"-2");
    appuie(planche.C.ok);
    assertEquals(1, planche.D.n);
    assertEquals(1, planche.D.nclous);
    assertEquals(-2, planche.D.dt);
    assertEquals("-2", planche.C.tdt.getText());
  }

  @Test public void job6_le_tableau_montre_les_cases() throws Exception {
    raz("3","6");
    appuie(planche.C.etoile);
    attend(() -> somme(planche.D.classes)==6);
    StringBuilder attendu=new StringBuilder();
    // Three rows give four boxes, each shown as its count followed by a tab.
    for (int i=0;i<4;i++) attendu.append(planche.D.classes[i]).append('\t');
    attend(() -> table.ta.getText().equals(attendu.toString()));
  }

  @Test public void job7_fermer_une_fenetre_finit_le_programme() throws Exception {
    for (Frame f : new Frame[] {fplanche, ftable}) {
      assertTrue(f.getWindowListeners()[0] instanceof galton.fermer);
    }
    for (String applet : new String[] {"galton", "afftab"}) {
      // The child JVM gets the same classpath and the name of the applet whose window it must
      // close.
      Process p=new ProcessBuilder(System.getProperty("java.home")+"/bin/java",
          "-cp",System.getProperty("java.class.path"),"galtonTest",applet).inheritIO().start();
      boolean fini=p.waitFor(30,TimeUnit.SECONDS);
      // A child that is still running is killed so it does not outlive the test, and exitValue is
      // only reached when it finished.
      p.destroyForcibly();
      assertTrue("la fenetre de "+applet+" fermee, le programme continue", fini);
      assertEquals(0, p.exitValue());
    }
  }

  // lance par job7 dans un autre processus : ferme la fenetre de l'applet nommee
  public static void main(String[] args) throws Exception {
    galton.main(args);
    for (Frame f : Frame.getFrames()) {
      // The window is matched by the class name of its first component.
      if (f.getComponent(0).getClass().getName().equals(args[0])) {
        attend(f::isShowing);
        // Posting WINDOW_CLOSING acts like a click on the close box, so the window's listener
        // handles it.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new WindowEvent(f,WindowEvent.WINDOW_CLOSING));
      }
    }
  }
}

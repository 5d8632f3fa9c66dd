import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class galton extends Applet {
  static final long serialVersionUID=180206;
  controles C;// un panel pour les controles
  dessin D; // un dessin pour mon applet
  private int getparmi(String nom, int defaut) {
    // pour lire un parametre passe dans le html et a defaut une valeur par defaut
    // pour n'etre pas <=0
    int v=0;
    // A missing parameter gives null and a non-number throws; both fall through to the default, as
    // does any value <= 0.
    try {
      v=Integer.parseInt(this.getParameter(nom));
    }
    catch (NumberFormatException e) {}
    catch (NullPointerException d) {}
    if (v<=0) v=defaut;
    return v;
  }
  public void init() {
    // la valeur par defaut (de nombre de clous), lue ds le html
    // la valeur par defaut (delta temps), lue ds le html pour les pauses
    // la valeur par defaut (nombre de billes), lue ds le html
    this.setLayout(new BorderLayout());
    int i=getparmi("nclous",10);
    int j=getparmi("nbilles",10);
    int d=getparmi("dt",5);
    // cree le dessin
    D =new dessin(i,d,j);
    // cree les controles
    C =new controles(D);
    D.C=C;// et donne au dessin les controles
    this.add(C,"North"); // ajout a mon applet
    this.add(D,"Center");
  }
  public void destroy() {
    this.remove(D);
    this.remove(C);
  }
  public String getAppletInfo() {
    return "galton par m. Durand";
  }

  protected class dessin extends Canvas {
    static final long serialVersionUID=180206;
    int nclous; // nombre de clous
    int n; // nombre de billes
    int dt; // delta de temps pour la pause apres un pas
    int boucle; // le nombre de simulations en cours
    int L; // largeur du canvas-2
    int H; // hauteur du canvas-2
    int Ls2; // largeur/2
    int Hs4; // hauteur/4
    int Hb; // hauteur de la base
    int Hb1; // hauteur de la fin des verticales du bas
    Random rnd; // mon generateur de nombres au hasard
    int[] classes; // classement resultats
    controles C;
    public dessin(int i, int d, int j) {
      nclous = i;
      dt=d;
      n=j;
      // One slot per possible right-bounce count, 0..nclous, so 10 nails give 11 bins.
      classes=new int[nclous+1];
      // Publishes the same array object, so the table window sees later increments without
      // copying.
      gtab.maj(classes.length,classes);
      rnd = new Random();
    }
    Image img;
    Graphics g;
    private void ent(Graphics g){
      // efface le haut vers l'entonnoir et dessine l'entonnoir
      g.setColor(Color.white);
      g.fillRect(1,1,L,Hs4-10);
      // dessine l'entonnoir
      g.setColor(Color.black);
      g.drawLine(Ls2-Hs4,1,Ls2-10,Hs4-10);
      g.drawLine(Ls2+10,Hs4-10,Ls2+Hs4,1);
      // dessine les n billes au hasard dans l'entonnoir
      g.setColor(Color.blue);
      int r,y,dx,k;
      for (int m=0;m<n;m++) {
        k=Hs4-15;
        // Random radius in [0, Hs4-15); the max keeps the range non-negative on a short canvas.
        r=(int) (rnd.nextDouble()*Math.max(0,k));
        k=Hs4-r-15;
        y=(int) (rnd.nextDouble()*Math.max(0,k));
        // dx=1 ou -1
        dx=(int)(rnd.nextDouble()*2.0)*2-1;
        dx=dx*r;
        g.fillOval(dx+Ls2,y,7,7);
      }
      g.setColor(Color.black);
      g.drawLine(0,0,L,0);
    }
    public void update(Graphics g) {paint(g);}
    public void paint(Graphics graphics) {
       // Rebuilds the off-screen image only when the canvas size changes; L and H are kept 2
       // smaller to leave a 1-pixel border.
       if ((img==null) ||(L+2!=this.getSize().width)
               ||(H+2!=this.getSize().height)) {
        L=this.getSize().width;
        H=this.getSize().height;
        img=this.createImage(L,H);
        g=img.getGraphics();
        L=L-2;
        H=H-2;
        Ls2=L/2;
        Hs4=H/4;
        Hb=H-50;// hauteur de la base
      }
      g.setColor(Color.black);g.drawRect(0,0,L+1,H+1);
      //efface le canvas de travail
      g.setColor(Color.white);
      g.fillRect(1,1,L,H);
      ent(g);
      g.setColor(Color.green);
      // Vertical and horizontal nail spacing; with H=400 and 10 nails, Hs4=100, Hb=350, dy=25.
      // au moins 1, sinon les boucles qui suivent ne finissent pas (trop de clous, canvas trop bas)
      int dy=Math.max(1,(Hb-Hs4)/nclous); // l'ecart ds la pyramide de clous
      int i,d,dx;
      d=0; // pour creer le decalage un coup sur deux (reperage des Y des clous)
      int x,y,x1;
      // je trace les clous mais en memorise les Y extremes
      x=Ls2-2;
      x1=x;
      y=Hs4-2;
      for (int r=0;r<nclous;r++) {
        // Draws nails outward from the centre in both directions until the left one would leave
        // the canvas.
        for (;x1-3-d>0;x1-=dy) {
          g.fillOval(x,y,5,5);
          g.fillOval(x1,y,5,5);
          x+=dy;
        }
        y+=dy;
        // Alternate rows shift by half a spacing so the nails form a staggered pyramid.
        if (d==0) d=dy/2; else d=0;
        x=Ls2-2+d;
        x1=x;
      }
      Hb1=y;// Y apres fin de dessin des clous
      // la base
      g.setColor(Color.black);
      g.drawLine(1,H,L,H);
      int dec=0;// decalage un coup sur 2
      // The bins take the half-spacing offset opposite to the last nail row, so each bin sits
      // under a gap.
      if (d==0) dec=dy/2; // une demi-largeur
      x=Ls2+dec;// X droit 1ere verticale
      x1=x;// X gauche
      // i sera l'index de mon tableau de resultats
      // de droite vers le milieu et pareil vers la gauche
      i=nclous/2;
      int i1=i;
      while (x1+dy>0) {// tant que je ne suis pas a l'extreme gauche
        g.setColor(Color.black);
        g.drawLine(x,H,x,Hb1);
        g.drawLine(x1,H,x1,Hb1);
        g.setColor(Color.blue);
        if ((i>=0) && (i<classes.length)) {
          dx=classes[i];
          // Bar height equals the count in pixels, so a bin holding 30 balls is 30 pixels tall.
          if (dx>0) g.fillRect(x-dy,H-dx,dy,dx);
        }

        if ((i1>=0) && (i1<classes.length)) {
          dx=classes[i1];
          if (dx>0) g.fillRect(x1-dy,H-dx,dy,dx);
        }
        x+=dy;
        x1-=dy;
        i++;
        i1--;
      }
      // affiche l'image de travail
      graphics.drawImage(img,0,0,this);
      // puis une boucle principale tirage de n billes
      while (boucle>0) {
        boucle--;
        n--;
        ent(g);
        C.tn.setText(Integer.toString(n));
        // Far off-canvas start so the first erase touches nothing visible.
        int xn=10000;
        int yn=10000;
        x=Ls2-3;// X de depart
        y=Hs4-(dy/2)-3;// Y depart
        i=0; // pour classement
        // une boucle des lignes de clous
        for (int r=0;r<nclous;r++) {
          // decide droite/gauche
          d=(rnd.nextDouble()<0.5)?0:1;
          // place la bille
          if (d==1) x+=dy/2; else x-=dy/2;
          // creuse l'index du classement
          if (d==1) i++;
          // descend ds le clou rencontre
          for (int k=0;k<dy;k++) {
            g.setColor(Color.white);
            g.fillOval(xn,yn,7,7);
            g.setColor(Color.blue);
            g.fillOval(x,y,7,7);
            xn=x;
            yn=y;
            y++;
            if (dt>0) {
              graphics.drawImage(img,0,0,this);// montre la bille qui tombe
              try {Thread.sleep(dt);}catch (InterruptedException e) {}
            }
          }
          // Redraws the funnel after the first row, since the ball passes over its lower edges.
          if (r==0) {
            g.setColor(Color.black);
            g.drawLine(Ls2-Hs4,1,Ls2-10,Hs4-10);
            g.drawLine(Ls2+10,Hs4-10,Ls2+Hs4,1);
          }
        }
        g.setColor(Color.white);
        g.fillOval(xn,yn,7,7);
        // classe la bille => mise a jour du tableau de resultats
        if ((i>=0) && (i<classes.length)) classes[i]++;
        // reaffiche les resultats
        // inutile de trop expliquer (voir plus haut)
        x=Ls2+dec;
        x1=x;
        i=nclous/2;
        i1=i;
        while (x1+dy>0) {
          g.setColor(Color.black);
          g.drawLine(x,H,x,Hb1);
          g.drawLine(x1,H,x1,Hb1);
          g.setColor(Color.blue);
          if ((i>=0) && (i<classes.length)) {
            dx=classes[i];
            if (dx>0) g.fillRect(x-dy,H-dx,dy,dx);
          }

          if ((i1>=0) && (i1<classes.length)){
            dx=classes[i1];
            if (dx>0) g.fillRect(x1-dy,H-dx,dy,dx);
          }
          x+=dy;
          x1-=dy;
          i++;
          i1--;
        }
        graphics.drawImage(img,0,0,this);
        // mettre ds l'autre fenetre
        gtab.maj(nclous+1,classes);
      }
    }
  }
  // le panel de la fenetre de dialogue
  protected class controles extends Panel implements ActionListener {
    static final long serialVersionUID=180206;
    dessin D;
    TextField tn;
    TextField tdt;
    TextField tnclous;
    Button ok,plus,etoile;
    Font f;
    private Label ajoutlbl(String l) {
      Label albl=new Label(l);
      albl.setBackground(Color.lightGray);
      albl.setFont(f);
      return (albl);
    }
    private TextField ajouttf(int i, int l) {
      TextField atf=new TextField(Integer.toString(i),l);
      atf.setFont(f);
      return (atf);
    }
    private Button ajoutb(String l) {
      Button b=new Button(l);
      b.addActionListener(this);
      b.setFont(f);
      return (b);
    }
    public controles(dessin D) {// le groupe de controles
      this.D = D;
      f=new Font("Arial", Font.PLAIN, 10);
      this.setBackground(Color.lightGray);
      // 2 rangees verticales
      this.setLayout(new GridLayout(2,1));
      Panel panel=null;
      // on range les controles dans 2 sous panels differents
      panel = new Panel();
      this.add(panel);
      panel.add(ajoutlbl("clous :"));
      tnclous=ajouttf(D.nclous,2);
      panel.add(tnclous);
      ok=ajoutb("RAZ");
      panel.add(ok);
      panel = new Panel();
      this.add(panel);
      panel.add(ajoutlbl("dt :"));
      tdt=ajouttf(D.dt,2);
      panel.add(tdt);
      panel.add(ajoutlbl("billes :"));
      tn=ajouttf(D.n,3);
      panel.add(tn);
      panel.add(plus=ajoutb("+"));
      panel.add(etoile=ajoutb("*"));
    }
    private int maj(TextField tf,int d) {
      int i=d;
      try {
        i=Integer.parseInt(tf.getText());
      }
      catch (NumberFormatException e) {}
      // Empty or non-numeric input keeps d; a value of 0 or less, typed or kept, becomes 1, so
      // the result is always positive and the later checks always pass.
      if (i<=0) i=1;
      return (i);
    }
    public void actionPerformed(ActionEvent e) {
      Object o=e.getSource();
      if (o==ok || o==plus || o==etoile) {
        // maj les controles du panel
        int i=maj(tn,D.n);
        if (i>=0) D.n=i;
        tn.setText(Integer.toString(D.n));
        // dt is taken as typed, zero or negative included; run treats dt<=0 as no pause.
        try {
          i=Integer.parseInt(tdt.getText());
          D.dt=i;
        }
        catch (NumberFormatException d) {}
        tdt.setText(Integer.toString(D.dt));
        if (o==ok) {
          i=maj(tnclous,D.nclous);
          if (i>0) D.nclous=i;
          // Grows the array only when needed; otherwise it zeroes the existing one, which may stay
          // longer than nclous+1.
          if (D.classes.length<i+1) { // le tableau de resultats
              D.classes=new int[i+1];
          }
          else {
            for (i=0;i<D.classes.length;i++) D.classes[i]=0;
          }
          gtab.maj(D.nclous+1,D.classes);
        }
        else if (o==plus) D.boucle=1;
          else D.boucle=D.n;
        tnclous.setText(Integer.toString(D.nclous));
        tdt.setText(Integer.toString(D.dt));
        D.repaint();
     }
    }
  }
  public static void main(String[] args) {
    // lance soit comme une applet soit par ce main
    galton lgalton=new galton();
    lgalton.init();
    lgalton.start();
    afftab lafftab=new afftab();
    lafftab.init();
    lafftab.start();
    Frame f = new Frame("Planche de Galton");
    f.addWindowListener(new fermer());
    f.add(lgalton);
    f.setSize(360,480);
    f.setVisible(true);
    Frame f1 = new Frame("Tableau de r\u00e9sultats");
    f1.addWindowListener(new fermer());
    f1.add(lafftab);
    f1.setSize(280,100);
    f1.setVisible(true);
  }
  protected final static class fermer extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      // Closing either window ends the whole program.
      System.exit(0);
    }
  }
}

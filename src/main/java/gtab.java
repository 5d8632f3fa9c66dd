// pour envoyer le resultat de la simulation a l'autre thread
class gtab {
  static final long serialVersionUID=180206;
  /**
   * Written by the simulation thread and read by the table thread, hence volatile.
   */
  static volatile boolean change;
  static int dim;
  static int[] tableau;
  public static void maj(int d,int[] tab) {
    dim=d;
    tableau=tab;
    change = true;
  }
}

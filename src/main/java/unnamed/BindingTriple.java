/*
 * Holds a binding source, a listener and an int mode in final public fields that only the
 * constructor sets.
 */
package unnamed;

public final class BindingTriple {
  public final BindingSource source;
  public final BindingListener listener;
  public final int mode;

  public BindingTriple(BindingSource source, BindingListener listener, int mode) {
    this.source = source;
    this.listener = listener;
    this.mode = mode;
  }
}

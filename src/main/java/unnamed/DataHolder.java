/*
 * Holds one untyped value that callbacks read and replace; readers must cast it.
 */
package unnamed;

/** A mutable reference to one value, shared between a dialog and its callbacks. */
public final class DataHolder {
    public Object value;
}

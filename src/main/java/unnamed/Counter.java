/*
 * Holds one int that callbacks read and change in place.
 */
package unnamed;

/** A mutable int shared between a loop or dialog and its callbacks. */
public final class Counter {
    public int value;
}

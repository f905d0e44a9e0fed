/*
 * getInitialized only reads value, so both names always report the same flag.
 */
package unnamed;

/** A mutable flag; the combination search and the data initializer read it under two names. */
public final class InitializerState {
    public boolean value;

    public boolean getInitialized() {
        return value;
    }
}

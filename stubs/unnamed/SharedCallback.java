/** Stand-in for a library's shared callback, created with the index of the case it serves. */
package unnamed;

public final class SharedCallback {
    public final int kind;

    public SharedCallback(int kind) {
        this.kind = kind;
    }
}

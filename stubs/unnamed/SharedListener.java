/** Stand-in for a library's shared listener, created with the index of the case it serves. */
package unnamed;

public final class SharedListener {
    public final int kind;

    public SharedListener(int kind) {
        this.kind = kind;
    }
}

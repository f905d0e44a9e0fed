/** Stand-in for a library's shared supplier, created with the index of the case it serves. */
package unnamed;

public final class SharedSupplier {
    public final int kind;

    public SharedSupplier(int kind) {
        this.kind = kind;
    }
}

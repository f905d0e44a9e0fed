/** Stand-in for the ads SDK's multi-argument callback: holds four arguments, no-op on completion. */
package unnamed;

public final class MultiArgCallback {
    public final Object[] args;

    public MultiArgCallback(Object a, Object b, Object c, Object d, int kind) {
        this.args = new Object[] {a, b, c, d};
    }

    public MultiArgCallback(Object a, Object b, Object c, Object d, int kind, boolean flag) {
        this(a, b, c, d, kind);
    }

    public void onSuccess(Object value) {
    }

    public void onFailure(Throwable error) {
    }
}

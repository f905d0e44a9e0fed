/** Replacement for kotlinx.coroutines' Symbol: a named marker value such as NO_OWNER. */
package unnamed;

public final class OwnerKey {
    public final String name;
    public final int kind;

    public OwnerKey(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}

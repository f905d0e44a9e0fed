/** Stand-in for the ads SDK's ad debug logging state. */
package unnamed;

public final class AdDebugState {
    public static final Object lock = new Object();
    public static boolean enabled;

    private AdDebugState() {
    }
}

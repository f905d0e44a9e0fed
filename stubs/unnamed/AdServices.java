/** Stand-in for the ads SDK's service registry; its flag reader gives each flag's value. */
package unnamed;

public final class AdServices {
    public static final AdServices instance = new AdServices();
    public final FlagReader flags = new FlagReader();

    public static final class FlagReader {
        public Object get(FlagKey key) {
            return key.value();
        }
    }
}

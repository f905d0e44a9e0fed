/** Stand-in for the ads SDK's service locator singleton. */
package unnamed;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
}

/** Stand-in for the ads SDK's shared constant factories. */
package unnamed;

public final class CommonFactories {
    public static final ConstantFactory DEFAULT_OPTIONS = new ConstantFactory(0);

    private CommonFactories() {
    }
}

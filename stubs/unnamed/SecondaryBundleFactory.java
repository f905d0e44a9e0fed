/** Stand-in for the ads SDK's secondary listener-bundle factory; supplies an empty SecondaryListenerBundle. */
package unnamed;

public final class SecondaryBundleFactory implements ValueSource {
    public SecondaryBundleFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new SecondaryListenerBundle();
    }
}

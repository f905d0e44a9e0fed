/** Stand-in for the ads SDK's secondary listener-bundle factory; supplies an empty SecondaryListenerBundle. */
package unnamed;

import javax.inject.Provider;

public final class SecondaryBundleFactory implements Provider {
    public SecondaryBundleFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new SecondaryListenerBundle();
    }
}

/** Stand-in for the ads SDK's active-view setup factory; supplies a fresh ActiveViewSetup. */
package unnamed;

import javax.inject.Provider;

public final class MultiFactory implements Provider {
    public MultiFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new ActiveViewSetup();
    }
}

/** Stand-in for the ads SDK's listener-bundle factory; supplies an empty ListenerBundle. */
package unnamed;

import javax.inject.Provider;

public final class CompositeFactory implements Provider {
    public CompositeFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new ListenerBundle();
    }
}

/** Stand-in for dagger's DelegateFactory: a provider bound after creation to break a cycle. */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class DelegateProvider implements Provider {
    private Provider delegate;

    public static void setDelegate(DelegateProvider provider, Provider delegate) {
        if (provider.delegate != null) {
            throw new IllegalStateException("delegate already set");
        }
        provider.delegate = Objects.requireNonNull(delegate);
    }

    @Override
    public Object get() {
        if (delegate == null) {
            throw new IllegalStateException("delegate not set");
        }
        return delegate.get();
    }
}

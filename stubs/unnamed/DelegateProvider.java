/** Stand-in for dagger's DelegateFactory: a provider bound after creation to break a cycle. */
package unnamed;

import java.util.Objects;

public final class DelegateProvider implements ValueSource {
    private ValueSource delegate;

    public static void setDelegate(DelegateProvider provider, ValueSource delegate) {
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

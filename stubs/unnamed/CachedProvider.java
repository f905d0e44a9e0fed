/** Stand-in for dagger's DoubleCheck: computes its source's value once and keeps it. */
package unnamed;

import javax.inject.Provider;

public final class CachedProvider implements Provider, LazyValue {
    private static final Object UNSET = new Object();
    private Provider source;
    private volatile Object value = UNSET;

    private CachedProvider(Provider source) {
        this.source = source;
    }

    public static CachedProvider of(Provider source) {
        return source instanceof CachedProvider ? (CachedProvider) source : new CachedProvider(source);
    }

    public static LazyValue lazy(Provider source) {
        return of(source);
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    // Unlike dagger's DoubleCheck, no reentrancy check: a recursive call returning
                    // a different value doesn't throw.
                    result = source.get();
                    value = result;
                    source = null;
                }
            }
        }
        return result;
    }
}

/** Stand-in for dagger's DoubleCheck: computes its source's value once and keeps it. */
package unnamed;

public final class CachedProvider implements ValueSource, LazyValue {
    private static final Object UNSET = new Object();
    private ValueSource source;
    private volatile Object value = UNSET;

    private CachedProvider(ValueSource source) {
        this.source = source;
    }

    public static CachedProvider of(ValueSource source) {
        return source instanceof CachedProvider ? (CachedProvider) source : new CachedProvider(source);
    }

    public static LazyValue lazy(ValueSource source) {
        return of(source);
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = source.get();
                    value = result;
                    source = null;
                }
            }
        }
        return result;
    }
}

/** Stand-in for the ads SDK's module factory that supplies its source's value as is. */
package unnamed;

public final class WrappingFactory implements ValueSource {
    private final ValueSource source;

    public WrappingFactory(int kind, ValueSource source) {
        this.source = source;
    }

    @Override
    public Object get() {
        return source.get();
    }
}

/** Stand-in for the ads SDK's module factory that supplies its source's value as is. */
package unnamed;

import javax.inject.Provider;

public final class WrappingFactory implements Provider {
    private final Provider source;

    public WrappingFactory(int kind, Provider source) {
        this.source = source;
    }

    @Override
    public Object get() {
        return source.get();
    }
}

/** Stand-in for dagger's InstanceFactory: supplies one held value. */
package unnamed;

import javax.inject.Provider;

public final class ValueHolder implements Provider {
    private final Object value;

    public ValueHolder(int kind, Object value) {
        // kind is ignored, and null is kept without a check, while dagger's InstanceFactory.create
        // rejects null.
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}

/** Stand-in for dagger's InstanceFactory: supplies one held value. */
package unnamed;

public final class ValueHolder implements ValueSource {
    private final Object value;

    public ValueHolder(int kind, Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}

/** Stand-in for the ads SDK's constant module factory; supplies no value. */
package unnamed;

public final class ConstantFactory implements ValueSource {
    public ConstantFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return null;
    }
}

/** Stand-in for the ads SDK's constant module factory; supplies no value. */
package unnamed;

import javax.inject.Provider;

public final class ConstantFactory implements Provider {
    public ConstantFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return null;
    }
}

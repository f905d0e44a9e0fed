/** Stand-in for the ads SDK's native-module factory: supplies the module's argument at its index. */
package unnamed;

import javax.inject.Provider;

public final class NativeModuleFactory implements Provider {
    private final MultiArgCallback module;
    private final int index;

    public NativeModuleFactory(MultiArgCallback module, int index) {
        this.module = module;
        this.index = index;
    }

    @Override
    public Object get() {
        return module.args[index];
    }
}

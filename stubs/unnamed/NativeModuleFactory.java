/** Stand-in for the ads SDK's native-module factory: supplies the module's argument at its index. */
package unnamed;

public final class NativeModuleFactory implements ValueSource {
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

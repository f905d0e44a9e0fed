/** Stand-in for the ads SDK's response-module factory: kind 0 the response, 2 the extra value, 3 the configuration. */
package unnamed;

import javax.inject.Provider;

public final class ResponseFieldFactory implements Provider {
    private final ResponseModule module;
    private final int kind;

    public ResponseFieldFactory(ResponseModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return module.info;
            case 2:
                return module.extra;
            case 3:
                return module.configuration;
            default:
                return null;
        }
    }
}

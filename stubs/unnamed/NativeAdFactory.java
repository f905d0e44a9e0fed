/** Stand-in for the ads SDK's native-ad factory; supplies a NativeAd. */
package unnamed;

import javax.inject.Provider;

public final class NativeAdFactory implements Provider {
    public NativeAdFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new NativeAd();
    }
}

/** Stand-in for the ads SDK's native-ad factory; supplies a NativeAd. */
package unnamed;

public final class NativeAdFactory implements ValueSource {
    public NativeAdFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new NativeAd();
    }
}

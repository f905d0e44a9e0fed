/** Stand-in for the ads SDK's /nativeAdCustomClick gmsg handler. */
package unnamed;

public final class CustomClickHandler {
    public final Object customClickListener;
    public final NativeJavascriptEngine engine;

    public CustomClickHandler(NativeAdAssets assets, WebViewPair webViews, NativeJavascriptEngine engine, LazyValue source) {
        this.customClickListener = assets.getCustomClickListener();
        this.engine = engine;
    }
}

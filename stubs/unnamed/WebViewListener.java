/** Stand-in for the ads SDK's active-view listener of one web view. */
package unnamed;

public final class WebViewListener {
    public final AdWebView webView;

    public WebViewListener(AdWebView webView, int kind) {
        this.webView = webView;
    }
}

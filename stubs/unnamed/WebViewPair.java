/** Stand-in for the ads SDK's pair of native-ad web views. */
package unnamed;

public interface WebViewPair {
    AdWebView getPrimaryWebView();
    AdWebView getSecondaryWebView();
}

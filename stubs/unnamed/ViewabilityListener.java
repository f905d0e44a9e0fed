/** Stand-in for the ads SDK's viewability listener pointed at a web view. */
package unnamed;

public class ViewabilityListener {
    public AdWebView webView;
}

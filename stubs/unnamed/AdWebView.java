/** Stand-in for the ads SDK's ad web view host. */
package unnamed;

import android.view.View;

public interface AdWebView {
    View getView();
    AdWebViewClient getWebViewClient();
    void addGmsgHandler(String path, Object handler);
}

/** Stand-in for the ads SDK's future of the native-ad web view pair. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface WebViewTask extends ListenableFuture {
}

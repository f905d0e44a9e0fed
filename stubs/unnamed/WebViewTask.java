/** Stand-in for the ads SDK's future of the native-ad web view pair. */
package unnamed;

public interface WebViewTask extends ObservableFuture {
}

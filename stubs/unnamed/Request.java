/** Replacement for androidx.concurrent's CallbackToFutureAdapter.SafeFuture, as WorkManager returns it. */
package unnamed;

public final class Request {
    public final RequestConfig config;
    public final SettableResult result = new SettableResult();

    public Request(RequestConfig config) {
        this.config = config;
    }
}

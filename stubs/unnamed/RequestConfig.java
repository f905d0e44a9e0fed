/** Replacement for androidx.concurrent's CallbackToFutureAdapter.Completer. */
package unnamed;

/**
 * Holds only the fields; androidx's Completer also has set, setException and setCancelled.
 */
public final class RequestConfig {
    public Object tag;
    public Request request;
    public SettableResult cancellation;
}

/** Replacement for androidx.concurrent's CallbackToFutureAdapter.Resolver. */
package unnamed;

public interface RequestBuilder {
    Object attach(RequestConfig config) throws Exception;
}

/** Stand-in for the ads SDK's listenable future of a result, on CompletableFuture. */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class FutureResult extends CompletableFuture<Object> {
}

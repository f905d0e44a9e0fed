/** Stand-in for a listenable future of the ads SDK. */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class ResultFuture extends CompletableFuture {
}

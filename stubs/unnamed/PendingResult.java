/** Stand-in for the ads SDK's pending signal result: a guava ListenableFuture. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface PendingResult extends ListenableFuture {
}

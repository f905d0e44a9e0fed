/** Replacement for guava's FluentFuture.from. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ChainedFutures {
    public static ChainedFuture from(ListenableFuture future) {
        return future instanceof ChainedFuture ? (ChainedFuture) future : new ChainedFuture(future);
    }
}

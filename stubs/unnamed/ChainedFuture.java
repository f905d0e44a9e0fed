/** Replacement for guava's FluentFuture: forwards to a guava future. */
package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class ChainedFuture extends ForwardingListenableFuture.SimpleForwardingListenableFuture implements PendingResult {
    public ChainedFuture(ListenableFuture delegate) {
        super(delegate);
    }
}

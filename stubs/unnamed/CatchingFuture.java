/** Replacement for guava's catching future: the result of FutureUtils.catching. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class CatchingFuture extends ChainedFuture {
    public CatchingFuture(ListenableFuture delegate) {
        super(delegate);
    }
}

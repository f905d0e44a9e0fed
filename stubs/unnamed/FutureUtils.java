/** Replacement for guava's Futures.transform and Futures.catching, handed on to guava. */
package unnamed;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

public final class FutureUtils {
    public static ChainedFuture transform(ListenableFuture input, Function function, Executor executor) {
        return new ChainedFuture(Futures.transform(input, function, executor));
    }

    public static CatchingFuture catching(ListenableFuture input, Class exceptionType, Function fallback, Executor executor) {
        return new CatchingFuture(Futures.catching(input, exceptionType, fallback, executor));
    }
}

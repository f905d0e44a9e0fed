/** Stand-in for guava's Futures as the ads SDK uses it: async chaining and failed futures. */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;

import java.util.concurrent.Executor;

public final class FutureHelpers {
    private FutureHelpers() {
    }

    /** Runs transform on the source's value on executor; the result follows the future it returns. */
    public static FutureResult chain(FutureResult source, AsyncFunction transform, Executor executor) {
        // Cancelling this result leaves source running, whereas guava's transformAsync also
        // cancels its input.
        FutureResult result = new FutureResult();
        source.whenCompleteAsync((value, error) -> {
            if (error != null) {
                result.completeExceptionally(error);
                return;
            }
            try {
                ((FutureResult) transform.apply(value)).whenComplete((next, nextError) -> {
                    if (nextError != null) {
                        result.completeExceptionally(nextError);
                    } else {
                        result.complete(next);
                    }
                });
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        }, executor);
        return result;
    }

    public static FutureResult failed(Throwable error) {
        FutureResult result = new FutureResult();
        result.completeExceptionally(error);
        return result;
    }
}

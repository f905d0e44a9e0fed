/** Stand-in for guava's Futures.CallbackListener: hands a done future's outcome to the callback. */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureCallbackRunner implements Runnable {
    private final Future<?> future;
    private final MultiArgCallback callback;

    public FutureCallbackRunner(Future<?> future, int kind, MultiArgCallback callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            // This waits on an unfinished future, where guava's getDone throws
            // IllegalStateException for one instead.
            value = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (InterruptedException | RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}

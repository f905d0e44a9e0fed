/** Replacement for guava's rejection-propagating executor: a rejected task fails the callback's future. */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ContextAwareExecutor implements Executor {
    private final Executor delegate;
    private final ExecutorCallback callback;

    public ContextAwareExecutor(Executor delegate, ExecutorCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void execute(Runnable command) {
        try {
            delegate.execute(command);
        } catch (RejectedExecutionException e) {
            callback.setException(e);
        }
    }
}

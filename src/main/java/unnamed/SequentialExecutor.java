/*
 * Runs submitted tasks through a delegate executor while holding them in one queue whose lock
 * guards runState and sequenceNumber, state that is also shared with the QueueRunner submitted to
 * the delegate. Depending on runState, execute either only appends the runnable or appends a
 * wrapped task and submits the runner, then may advance runState once the submission succeeds.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class SequentialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque taskQueue = new ArrayDeque();
    public int runState = 1;
    public long sequenceNumber = 0;
    public final QueueRunner queueRunner = new QueueRunner(this);
    public static final Logger logger = new Logger(SequentialExecutor.class);

    public SequentialExecutor(ExecutorService executorService) {
        // getClass() here and in execute acts as a null check, throwing NullPointerException for a
        // null argument.
        executorService.getClass();
        this.delegate = executorService;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        boolean z;
        long j;
        QueuedTask queuedTask;
        runnable.getClass();
        synchronized (this.taskQueue) {
            int i = this.runState;
            // In states 3 and 4 the runnable is queued unwrapped and nothing is submitted to the
            // delegate.
            if (i == 4 || i == 3) {
                this.taskQueue.add(runnable);
                return;
            }
            // The sequence number is captured under the lock so the later check can tell whether
            // it changed while the runner was being submitted.
            j = this.sequenceNumber;
            queuedTask = new QueuedTask(this, runnable);
            this.taskQueue.add(queuedTask);
            this.runState = 2;
        }
        try {
            this.delegate.execute(this.queueRunner);
        } catch (Throwable th) {
            synchronized (this.taskQueue) {
                int i2 = this.runState;
                // Removal happens only if the state is 1 or 2 and the wrapper is still queued; z
                // then records that this call withdrew its task.
                if ((i2 == 1 || i2 == 2) && this.taskQueue.removeLastOccurrence(queuedTask)) {
                    z = true;
                } else {
                    z = false;
                }
                // A rejected submission is swallowed only when the queued task is still pending elsewhere
                if (!(th instanceof RejectedExecutionException) || z) {
                    throw th;
                }
            }
            return;
        }
        if (this.runState != 2) {
            return;
        }
        synchronized (this.taskQueue) {
            // The move from 2 to 3 happens only if neither the state nor the sequence number
            // changed since this call queued its task.
            if (this.sequenceNumber == j && this.runState == 2) {
                this.runState = 3;
            }
        }
    }

    @Override
    public final String toString() {
        int identityHashCode = System.identityHashCode(this);
        String valueOf = String.valueOf(this.delegate);
        String valueOf2 = String.valueOf(identityHashCode);
        // Capacity covers the literal text: "SequentialExecutor" plus "@" and "{" is 20 characters
        // and "}" is 1, so hash 12345 and delegate text "Pool" give 5+20+4+1 = 30 characters,
        // "SequentialExecutor@12345{Pool}".
        StringBuilder sb = new StringBuilder(valueOf2.length() + 20 + valueOf.length() + 1);
        sb.append("SequentialExecutor");
        sb.append("@");
        sb.append(identityHashCode);
        sb.append("{");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }
}

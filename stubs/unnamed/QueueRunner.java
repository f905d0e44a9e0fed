/** Replacement for guava's SequentialExecutor.QueueWorker: drains the queue in order (states 1 idle, 4 running). */
package unnamed;

import java.util.logging.Level;

public final class QueueRunner implements Runnable {
    public final SequentialExecutor executor;

    public QueueRunner(SequentialExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            workOnQueue();
        } catch (Error e) {
            synchronized (executor.taskQueue) {
                executor.runState = 1;
            }
            throw e;
        }
    }

    public void workOnQueue() {
        boolean interrupted = false;
        boolean hasSetRunning = false;
        try {
            while (true) {
                Runnable task;
                synchronized (executor.taskQueue) {
                    if (!hasSetRunning) {
                        if (executor.runState == 4) {
                            return;
                        }
                        executor.sequenceNumber++;
                        executor.runState = 4;
                        hasSetRunning = true;
                    }
                    task = (Runnable) executor.taskQueue.poll();
                    if (task == null) {
                        executor.runState = 1;
                        return;
                    }
                }
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    SequentialExecutor.logger.get().log(Level.SEVERE, "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

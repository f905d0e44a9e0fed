/** Replacement for arch core's disk-IO thread factory: threads named arch_disk_io_0, _1, ... */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {
    public final AtomicInteger threadId = new AtomicInteger();

    public PoolThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "arch_disk_io_" + threadId.getAndIncrement());
    }
}

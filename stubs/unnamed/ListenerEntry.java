/** Stand-in for Play services' queued task listener: a callback and the executor it runs on. */
package unnamed;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    public final Runnable callback;

    public ListenerEntry(Executor executor, Runnable callback) {
        this.executor = executor;
        this.callback = callback;
    }
}

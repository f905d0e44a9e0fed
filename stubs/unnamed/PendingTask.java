/** Stand-in for Play services' Task: a result and the listeners run once it completes. */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PendingTask {
    public final List listeners = new CopyOnWriteArrayList();
    public volatile boolean complete;
    public Object result;

    /** Once complete, hands each queued listener to its executor. */
    public void flush() {
        if (complete) {
            for (Object item : listeners) {
                if (listeners.remove(item)) {
                    ListenerEntry entry = (ListenerEntry) item;
                    entry.executor.execute(entry.callback);
                }
            }
        }
    }
}

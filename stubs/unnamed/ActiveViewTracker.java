/** Stand-in for the ads SDK's active-view tracker: the tracked view and its listeners with executors. */
package unnamed;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ActiveViewTracker {
    public View view;
    public final Map<Object, Executor> listeners = new LinkedHashMap<>();

    public void attach(View view) {
        this.view = view;
    }

    public synchronized void addListener(Object listener, Executor executor) {
        listeners.put(listener, executor);
    }
}

/** Stand-in for the ads SDK's native JavaScript engine host. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public abstract class NativeJavascriptEngine {
    public final EventRelay eventRelay = new EventRelay();
    public ListenableFuture readyFuture;
    public Executor executor;

    public abstract void addHandler(String path, Object handler);
}

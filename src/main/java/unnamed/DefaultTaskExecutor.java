package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class DefaultTaskExecutor extends PdedeUtils {
    public final Object lock = new Object();
    public final ExecutorService executor;

    public DefaultTaskExecutor() {
        ThreadFactory factory = new PoolThreadFactory(0);
        // At most four tasks run at once, and extra tasks wait in the executor's queue.
        this.executor = Executors.newFixedThreadPool(4, factory);
    }

    public volatile Handler mainHandler;

    // Creates an async Handler; falls back to a plain Handler when the hidden constructor is unavailable.
    public static Handler createHandler(Looper looper) {
        // From API 28 on, asynchronous Handlers come from Handler.createAsync rather than from the hidden
        // constructor.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        try {
            // This is the hidden Handler(Looper, Callback, boolean) constructor, where true
            // requests asynchronous messages. Any reflection failure, including one thrown inside
            // the constructor, falls back to an ordinary synchronous Handler.
            Constructor ctor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            return (Handler) ctor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}

/** Stand-in for a Play services connection shared by the whole process: context, intent, handler and listeners. */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SharedConnection implements Connection {
    public final Context context;
    public final Intent intent;
    public final Registry registry = new Registry();
    public ConnectionHandler handler;

    public SharedConnection(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public static class Registry {
        public final List listeners = new CopyOnWriteArrayList();
    }
}

/** Stand-in for Play services' BaseProxy: a binder proxy over a remote IBinder. */
package unnamed;

import android.os.IBinder;

public class BaseBinderProxy {
    private final IBinder remote;

    public BaseBinderProxy(IBinder remote, String descriptor, int code) {
        // Drops descriptor, which Play services' proxy writes as the interface token of each call.
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }
}

package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Exposes a BaseBinderProxy as an IInterface, passing binder, descriptor and code straight
 * through.
 */
public final class ServiceBinderProxy extends BaseBinderProxy implements IInterface {
    public ServiceBinderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}

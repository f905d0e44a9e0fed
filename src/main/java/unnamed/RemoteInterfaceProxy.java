package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** `BaseBinderProxy` üzerine kurulu, IInterface uygulayan uzak arayüz vekili. */
public final class RemoteInterfaceProxy extends BaseBinderProxy implements IInterface {
  /**
   * Adds only the IInterface type; behavior comes from BaseBinderProxy.
   */
  public RemoteInterfaceProxy(IBinder remote, String descriptor, int stubId) {
    super(remote, descriptor, stubId);
  }
}

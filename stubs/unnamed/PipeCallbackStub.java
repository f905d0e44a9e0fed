/** Stand-in for the ads SDK's pipe-callback binder stub. */
package unnamed;

import android.os.ParcelFileDescriptor;

public abstract class PipeCallbackStub {
    public abstract void onPipeReceived(ParcelFileDescriptor fd);

    public abstract void onAckReceived(AckInfo ackInfo);

    public abstract void onStreamReceived(ParcelFileDescriptor fd, StreamCallback callback);
}

/** Replacement for Media3's SystemHandlerWrapper: holds the platform Handler. */
package unnamed;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}

/** Replacement for arch core's API 28 helper: an asynchronous Handler from the platform. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerApi28 {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}

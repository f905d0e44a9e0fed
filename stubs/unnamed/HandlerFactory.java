/** Stand-in for the ads SDK's handler module: supplies a main-looper Handler. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory implements ValueSource {
    public static final HandlerFactory INSTANCE = new HandlerFactory();

    @Override
    public Object get() {
        return new Handler(Looper.getMainLooper());
    }
}

/** Stand-in for the ads SDK's handler module: supplies a main-looper Handler. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Provider;

public final class HandlerFactory implements Provider {
    public static final HandlerFactory INSTANCE = new HandlerFactory();

    @Override
    public Object get() {
        return new Handler(Looper.getMainLooper());
    }
}

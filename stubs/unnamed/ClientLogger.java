/** Stand-in for the ads SDK's error logger. */
package unnamed;

import android.util.Log;

public final class ClientLogger {
    private ClientLogger() {
    }

    public static void log(String message, Throwable thrown) {
        Log.e("Ads", message, thrown);
    }
}

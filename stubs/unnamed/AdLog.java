/** Stand-in for the ads SDK's client logger. */
package unnamed;

import android.util.Log;

public final class AdLog {
    public static int level = Log.INFO;

    private AdLog() {
    }

    public static void error(String message) {
        Log.e("Ads", message);
    }

    public static void warn(String message, Throwable thrown) {
        Log.w("Ads", message, thrown);
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}

/** Stand-in for the Play services trace logger. */
package unnamed;

import android.util.Log;

public final class TraceLog {
    private TraceLog() {
    }

    public static void warn(String message) {
        Log.w("TraceLog", message);
    }
}

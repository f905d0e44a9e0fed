/** Stand-in for the ads SDK's event reporter. */
package unnamed;

import android.util.Pair;

public interface EventReporter {
    void report(String event, Pair[] pairs);
}

/** Stand-in for the ads SDK's tracker of pending requests by id. */
package unnamed;

import java.util.concurrent.Future;

public interface RequestTracker {
    void track(int id, Future future);
}

/** Stand-in for the ads SDK's signal source. */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface SignalSource {
    ListenableFuture fetch();
}

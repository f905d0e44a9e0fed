/** Replacement for androidx.concurrent's ResolvableFuture: a future completed from outside. */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class SettableResult extends CompletableFuture {
    public boolean setException(Throwable thrown) {
        return completeExceptionally(thrown);
    }
}

/** Stand-in for the ads SDK's ad debug logging client; with no service to ask, the update completes at once. */
package unnamed;

import android.content.Context;

public final class AdDebugClient {
    public final Context context;

    public AdDebugClient(Context context) {
        this.context = context;
    }

    public ResultFuture updateEnablement() {
        ResultFuture future = new ResultFuture();
        future.complete(null);
        return future;
    }
}

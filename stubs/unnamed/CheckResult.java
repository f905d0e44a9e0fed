/** Stand-in for the market check's result message (an optional status) and its lookup service. */
package unnamed;

import android.content.Context;

public final class CheckResult {
    public final Long status;

    public CheckResult(Long status) {
        this.status = status;
    }

    public boolean hasStatus() {
        return status != null;
    }

    public long status() {
        return status;
    }

    /** Stand-in for the market service lookup: answers without a status. */
    public static CheckResult query(Context context, String packageName, String versionCode) {
        return new CheckResult(null);
    }
}

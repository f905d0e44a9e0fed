/** Stand-in for the ads SDK's ad report builder. */
package unnamed;

import android.content.Context;

public final class ReportBuilder {
    public final Context context;
    public String name;
    public String location;
    public String sessionId;
    public String slotId;

    public ReportBuilder(Context context) {
        this.context = context;
    }
}

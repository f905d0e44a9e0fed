/** Stand-in for the ads SDK's ad request parcel: its extras and optional attachment. */
package unnamed;

import android.os.Bundle;

public class AdRequestInfo {
    public Bundle extras = new Bundle();
    public RequestAttachment attachment;
    public String attachmentKey;
}

/** Stand-in for a library's stored entry: a URI and a flag. */
package unnamed;

import android.net.Uri;

public final class GcEntry {
    public final Uri uri;
    public final boolean flag;

    public GcEntry(Uri uri, boolean flag) {
        this.uri = uri;
        this.flag = flag;
    }
}

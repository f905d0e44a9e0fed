/** Stand-in for AppCompat's SupportMenuInflater. */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;

public class ModeMenuInflater extends MenuInflater {
    public ModeMenuInflater(Context context) {
        super(context);
    }
}

/** Replacement for AndroidX NavUtils' API 16 helper. */
package unnamed;

import android.content.Intent;

public final class NavApiHelper {
    private NavApiHelper() {
    }

    public static Intent getParentActivityIntent(BaseActivity activity) {
        return activity.getParentActivityIntent();
    }
}

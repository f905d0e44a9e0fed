package unnamed;

import android.app.Activity;

/** The app's activity base class, over the platform Activity. */
public class BaseActivity extends Activity {
}

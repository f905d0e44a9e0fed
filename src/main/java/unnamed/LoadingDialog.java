/*
 * A plain AlertDialog subclass with no behavior of its own; it gives the app's dialogs one
 * concrete type.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** The app's dialog, as AlertDialogBuilder makes it. */
public final class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}

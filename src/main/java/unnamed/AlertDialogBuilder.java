/*
 * Callers fill the public params and then call create or show. create copies the non-null settings
 * into a new LoadingDialog, and show also displays it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** Builds the app's dialogs from AlertParams. */
public final class AlertDialogBuilder {
    public final AlertParams params = new AlertParams();
    private final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertParams p = params;
        p.positiveButtonText = text;
        p.positiveButtonListener = listener;
        return this;
    }

    public LoadingDialog create() {
        AlertParams p = params;
        LoadingDialog dialog = new LoadingDialog(context);
        // A custom title view takes precedence. Otherwise title is passed on even when it is null.
        if (p.customTitle != null) {
            dialog.setCustomTitle(p.customTitle);
        } else {
            dialog.setTitle(p.title);
        }
        if (p.message != null) {
            dialog.setMessage(p.message);
        }
        if (p.view != null) {
            dialog.setView(p.view);
        }
        // A listener set without button text is dropped with the button.
        if (p.positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            // The negative button always gets a null listener, whatever the caller wanted.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeButtonText, (DialogInterface.OnClickListener) null);
        }
        return dialog;
    }

    public LoadingDialog show() {
        LoadingDialog dialog = create();
        dialog.show();
        return dialog;
    }
}

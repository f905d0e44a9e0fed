/*
 * A plain mutable holder whose fields all start null; AlertDialogBuilder.create skips each null
 * field except title.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** What an AlertDialogBuilder puts into its dialog. */
public final class AlertParams {
    public CharSequence title;
    public View customTitle;
    public CharSequence message;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
}

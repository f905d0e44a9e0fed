/*
 * Clears the activity's dialog field only while it still refers to this same placeholder, so a
 * newer dialog opened since then is kept.
 */
package unnamed

import android.content.DialogInterface
import com.cyrenex.pdede.MainActivity

/** Forgets the Değerlendirmelerim dialog once it closes. */
class EvaluationsDismissListener(private val activity: MainActivity, private val placeholder: Placeholder) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (activity.evaluationsDialog === placeholder) activity.evaluationsDialog = null
    }
}

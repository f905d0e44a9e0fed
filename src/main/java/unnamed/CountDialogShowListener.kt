/*
 * Registered as the count dialog's show listener. It sets the positive button's click handler once
 * the dialog is shown. A tap dismisses the count dialog, shows a waiting dialog, and starts
 * CouponLoadTask on a new thread.
 */
package unnamed

import android.content.DialogInterface
import com.cyrenex.pdede.MainActivity
import kotlin.concurrent.thread

/** The Kahin count dialog's "KUPONU ÜRET": a waiting dialog, then CouponLoadTask off the main thread. */
class CountDialogShowListener(
    private val dialog: LoadingDialog,
    private val activity: MainActivity,
    private val counter: Counter
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            dialog.dismiss()
            val loading = AlertDialogBuilder(activity)
            loading.params.message = "Kahin kuponu hazırlanıyor..."
            val waiting = loading.show()
            // counter.value and a copy of the selected leagues are taken at tap time, so later
            // changes to the selection do not reach the running task. The waiting dialog is passed
            // along to it.
            thread(name = "pdede-kahin", block = CouponLoadTask(activity, counter.value, LinkedHashSet(activity.selectedLeagues), waiting)::run)
        }
    }
}

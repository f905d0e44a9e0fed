/*
 * Tap handler for a coupon row. candidate.record is read at tap time and passed to
 * MainActivity.showMatchOdds.
 */
package unnamed

import android.view.View
import com.cyrenex.pdede.MainActivity

/** A Kahin coupon row (kind 2): shows the choices of the pick's match. */
class ActivityClickListener(private val kind: Int, private val activity: MainActivity, private val candidate: CouponCandidate) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.showMatchOdds(candidate.record)
    }
}

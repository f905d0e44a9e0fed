/*
 * Each click opens the odds view for the saved evaluation given at construction, whatever view was
 * clicked.
 */
package unnamed

import android.view.View
import com.cyrenex.pdede.MainActivity

/** A Değerlendirmelerim row: shows that match's choices. */
class CouponClickListener(private val activity: MainActivity, private val record: SavedEvaluation, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.showMatchOdds(record)
    }
}

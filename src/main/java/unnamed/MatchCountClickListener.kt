/*
 * Handles a tap on one count chip. It stores that chip's count in the shared holder, then restyles
 * the whole chip row through MainActivity.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cyrenex.pdede.MainActivity
import kotlin.jvm.internal.Ref

/** A count chip of the Türkiye coupon dialog: selects its count. */
class MatchCountClickListener(
    private val matchCount: Ref.IntRef,
    private val count: Int,
    private val chips: ArrayList<Pair<Int, TextView>>,
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The holder is written first, so the restyle call, which is handed the same holder, sees
        // the new count.
        matchCount.element = count
        MainActivity.updateCountChipStyles(chips, matchCount, activity)
    }
}

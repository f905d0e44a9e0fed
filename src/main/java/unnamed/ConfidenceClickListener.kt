/*
 * Tap handler for a tier chip.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cyrenex.pdede.MainActivity
import kotlin.jvm.internal.Ref

/** A tier chip of the coupon dialog: selects its tier. */
class ConfidenceClickListener(
    private val tier: Ref.ObjectRef<String>,
    private val key: String,
    private val chips: ArrayList<Pair<String, TextView>>,
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        tier.element = key
        // Writes the key into the shared tier ref that every chip of the dialog holds, then has
        // MainActivity restyle the whole chip list against it.
        MainActivity.updateTierChipStyles(chips, tier, activity)
    }
}

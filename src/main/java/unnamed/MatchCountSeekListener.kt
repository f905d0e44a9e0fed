/*
 * Maps the slider position to a match count, stores it in a shared holder and shows it in a label;
 * touch start and stop need no work.
 */
package unnamed

import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

/** The Dede coupon's count slider: progress 0 to 18 is 2 to 20 matches. */
class MatchCountSeekListener(private val matchCount: Ref.IntRef, private val label: TextView) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The offset of 2 makes the lowest position mean two matches; for example, progress 5
        // gives 7.
        matchCount.element = progress + 2
        label.text = matchCount.element.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
}

/*
 * Appends a "show more" button at the end of the match list. Its label counts the hidden matches,
 * and a tap raises MainActivity's visible limit by one step and renders the bulletin again.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.cyrenex.pdede.MainActivity

/** Adds the button under a cut list that shows visibleStep more matches. */
class ShowMoreTask(
    private val activity: MainActivity,
    private val filtered: List<Match>,
    private val shown: List<Match>
) : Runnable {
    override fun run() {
        val more = TextView(activity)
        // The hidden count is filtered minus shown, so 30 filtered and 20 shown reads "(10)".
        more.text = "Daha fazla göster (${filtered.size - shown.size})"
        more.textSize = 13f
        more.gravity = Gravity.CENTER
        more.setTextColor(Color.rgb(92, 229, 192))
        // dpToPx converts 12 dp to pixels for the screen's density.
        more.setPadding(activity.dpToPx(12), activity.dpToPx(12), activity.dpToPx(12), activity.dpToPx(12))
        more.background = activity.createRoundedBackground(Color.rgb(18, 37, 32), Color.rgb(47, 109, 76), 12)
        more.setOnClickListener {
            activity.visibleLimit += activity.visibleStep
            activity.renderBulletin()
        }
        activity.matchContainer.addView(more, MainActivity.createFullWidthParams())
    }
}

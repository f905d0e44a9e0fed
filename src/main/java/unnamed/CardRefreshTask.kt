/*
 * Computes each card's evaluated flag on the thread that runs it. It then posts one main-thread
 * pass that sets every mark to the clipboard emoji or clears it.
 */
package unnamed

import android.widget.TextView
import com.cyrenex.pdede.MainActivity

/** Marks, off the main thread, each card whose match has a current central evaluation. */
class CardRefreshTask(
    private val cards: List<Pair<Match, TextView>>,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        // The lookups finish before the main-thread post, so only the text updates run on the main
        // thread.
        val marks = cards.map { (match, mark) -> mark to MainActivity.isMatchCached(activity, match) }
        activity.runOnUiThread {
            marks.forEach { (mark, evaluated) -> mark.text = if (evaluated) "📋" else "" }
        }
    }
}

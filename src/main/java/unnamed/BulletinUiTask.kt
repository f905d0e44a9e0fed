/*
 * Runs on the main thread after BulletinLoadTask or the central sync.
 */
package unnamed

import android.view.View
import com.cyrenex.pdede.MainActivity

/**
 * Publishes loaded matches on the main thread and renders them. Kind 0 is a load the user waits
 * for, 1 a silent one, 2 the central sync's refetch; a failed load (null) keeps the old list.
 */
class BulletinUiTask(
    private val activity: MainActivity,
    private val matches: List<Match>?,
    private val kind: Int
) : Runnable {
    override fun run() {
        // The activity may have closed while the load ran, so the result is dropped.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.progressBar.visibility = View.GONE
        if (matches == null) {
            // Only a load the user waits for shows the error; silent and sync loads fail without a
            // message.
            if (kind == 0) activity.statusText.text = "İddaa bülteni alınamadı. Yenilemeyi deneyin."
            return
        }
        // Both lists are replaced in full, so they hold the same matches.
        activity.bulletinMatches.clear()
        activity.bulletinMatches.addAll(matches)
        activity.allMatches.clear()
        activity.allMatches.addAll(matches)
        // toList() copies, so later edits to the activity's lists do not reach MatchPool.latest.
        MatchPool.latest.set(matches.toList())
        activity.lastRefreshMillis = System.currentTimeMillis()
        // Only the bulletin view is redrawn when it is the page on screen; otherwise the current
        // page renders.
        if (activity.currentPage == MainActivity.Page.BULLETIN) activity.renderBulletin() else activity.render()
        // A load that finishes while the screen is up syncs the evaluations with it, as onResume does.
        if (kind != 2 && activity.inForeground) activity.requestFetch()
    }
}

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
        val a = activity
        if (a.isFinishing || a.isDestroyed) return
        a.progressBar.visibility = View.GONE
        if (matches == null) {
            if (kind == 0) a.statusText.text = "İddaa bülteni alınamadı. Yenilemeyi deneyin."
            return
        }
        a.bulletinMatches.clear()
        a.bulletinMatches.addAll(matches)
        a.allMatches.clear()
        a.allMatches.addAll(matches)
        MatchPool.latest.set(matches.toList())
        a.lastRefreshMillis = System.currentTimeMillis()
        if (a.currentPage == MainActivity.Page.BULLETIN) a.renderBulletin() else a.render()
        // A load that finishes while the screen is up syncs the evaluations with it, as onResume does.
        if (kind != 2 && a.bulletinLoaded) a.requestFetch()
    }
}

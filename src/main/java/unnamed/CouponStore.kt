/*
 * A Runnable whose kind chooses between a self-rescheduling refresh and a check that runs on
 * resume.
 */
package unnamed

import com.cyrenex.pdede.MainActivity

/**
 * The main screen's foreground work. Kind 0 is the 60-second tick: it refreshes the screen and
 * comes again while the screen is up. Kind 1 runs on resume: it listens for the network and reloads
 * a bulletin older than cacheTtlMillis in the background.
 */
class CouponStore(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            MainActivity.refreshIfAlive(activity)
            // Reposts itself only while the activity is in the foreground, so the loop stops on
            // its own once the screen is no longer up.
            if (activity.inForeground) activity.delayHandler.postDelayed(this, 60_000L)
            return
        }
        // register returns at once after its first call, so running this on every resume installs
        // at most one callback.
        ListenerRegistry.register(activity.applicationContext)
        // Reloads only a shown and stale bulletin: with a TTL of 600000 ms, a refresh 700000 ms
        // ago triggers it, while an empty list is left alone.
        if (activity.bulletinMatches.isNotEmpty() && System.currentTimeMillis() - activity.lastRefreshMillis > activity.cacheTtlMillis) {
            activity.loadBulletin(true, true)
        }
    }
}

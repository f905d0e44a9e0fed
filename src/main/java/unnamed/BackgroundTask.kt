/*
 * On whatever thread runs it, this only calls MainActivity.refreshIfAlive with the held activity.
 */
package unnamed

import com.cyrenex.pdede.MainActivity

/** Refreshes the main screen when the network comes back (kind 3). */
class BackgroundTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        MainActivity.refreshIfAlive(activity)
    }
}

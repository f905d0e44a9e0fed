/*
 * A runnable that the AdManager's queue drains on the main thread.
 */
package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyrenex.pdede.AdManager

/** A queued banner action; kind 1 puts the first banner into the container and loads it. */
class AdAction(private val manager: AdManager, private val kind: Int) : Runnable {
    override fun run() {
        // If the activity or container has been cleared, the action ends quietly.
        val activity = manager.activity ?: return
        val container = manager.container ?: return
        // Only kind 1 does anything, and only once: a destroyed manager or an existing bannerView
        // turns repeats into no-ops, so queuing it twice still adds one banner.
        if (kind != 1 || manager.destroyed || manager.bannerView != null) return
        val banner = AdView(activity)
        manager.bannerView = banner
        container.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        banner.loadAd()
    }
}

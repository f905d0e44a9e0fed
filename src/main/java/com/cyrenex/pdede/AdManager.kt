/*
 * Runs banner actions on the main thread in the order they arrive, and reloads the banner after
 * REFRESH_MILLIS of visible time. enqueue adds to the shared ActionQueue and posts a drain.
 * refreshTask and scheduleRefresh keep a single delayed check pending while the screen is resumed
 * and not destroyed. Each reload sets the banked time back to zero.
 */
package com.cyrenex.pdede

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import unnamed.AdAction
import unnamed.AdView
import java.util.ArrayDeque

/**
 * The main screen's ad banner: queued banner actions run in order on the main thread, the banner
 * is reloaded after it has been on screen for a minute, and the visible time stops while paused.
 */
class AdManager(var activity: Activity?, var container: FrameLayout?) {

    class ActionQueue {
        /**
         * Once this is true, enqueue drops new actions and a drain that is running stops before it
         * takes the next one.
         */
        var closed = false
        val pending = ArrayDeque<AdAction>()
    }

    /** Time the banner has been visible: the time banked so far plus the running stretch. */
    class VisibleTimer {
        var running = false
        var enabled = true
        var elapsed = 0L
        /**
         * Null while no stretch is running, and elapsedNow then returns only the banked time.
         */
        var startedAt: Long? = null
        val clock: () -> Long = { SystemClock.elapsedRealtime() }

        fun elapsedNow(): Long = elapsed + (startedAt?.let { clock() - it } ?: 0L)
    }

    var started = false
    var resumed = false
    var destroyed = false
    val actionQueue = ActionQueue()
    val handler = Handler(Looper.getMainLooper())
    var bannerView: AdView? = null
    val visibleTimer = VisibleTimer()
    val refreshTask = Runnable {
        // With 61_000 ms visible, the banner reloads and the banked time goes back to zero. If the
        // timer is still running, a new stretch starts now, so the next minute counts from this
        // point.
        if (visibleTimer.elapsedNow() >= REFRESH_MILLIS) {
            bannerView?.loadAd()
            visibleTimer.elapsed = 0L
            if (visibleTimer.running) visibleTimer.startedAt = visibleTimer.clock()
        }
        scheduleRefresh(null)
    }

    fun enqueue(action: AdAction) {
        if (actionQueue.closed) return
        actionQueue.pending.add(action)
        handler.post {
            // Every enqueue posts its own drain, so later drains usually find the queue already
            // empty and stop at once.
            while (!actionQueue.closed) {
                (actionQueue.pending.poll() ?: break).run()
            }
        }
    }

    /** Schedules the next reload check, by default when a minute of visible time will have passed. */
    fun scheduleRefresh(delayMillis: Long?) {
        // Removing the task first keeps at most one refreshTask pending, and a pause or a destroy
        // leaves none.
        handler.removeCallbacks(refreshTask)
        if (destroyed || !resumed) return
        // The default delay is the visible time left, but never less than a second. With 45_000 ms
        // seen, the check waits 15_000 ms, and with 59_500 or 70_000 ms seen it waits 1_000 ms.
        handler.postDelayed(refreshTask, delayMillis ?: maxOf(REFRESH_MILLIS - visibleTimer.elapsedNow(), 1_000L))
    }

    companion object {
        private const val REFRESH_MILLIS = 60_000L
    }
}

/*
 * Each kind is a separate job chosen by a when over kind. The kind 0 completion runs on
 * mainHandler. There it clears fetching and then requests another sync when fetchPending is set,
 * so syncs never overlap.
 */
package unnamed

import android.util.Log
import com.cyrenex.pdede.MainActivity

/**
 * The activity's background jobs. 0: the central sync, then the next one if another was asked for
 * meanwhile. 2: start-up, reading the evaluation archive and opening the database off the main
 * thread. 4: brings the evaluations button and the open Değerlendirmelerim dialog up to date.
 * 5: acknowledges the pending coupon results.
 */
class CategoryIterator(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        val a = activity
        when (kind) {
            0 -> {
                try {
                    a.syncCentral()
                } catch (e: Exception) {
                    // A failed sync is logged and still reaches the completion below, so fetching
                    // is always reset.
                    Log.w("PDEDE", "central sync failed", e)
                }
                a.mainHandler.post {
                    a.fetching = false
                    MainActivity.refreshIfAlive(a)
                    if (a.fetchPending) a.requestFetch()
                }
            }
            2 -> {
                // The results are discarded; only the side effects of reading and opening are
                // wanted before refreshUi.
                a.evaluationStore.value.records()
                a.fixtureDatabase().readableDatabase
                a.refreshUi()
            }
            4 -> {
                val records = MainActivity.filterActiveRecords(a)
                // The button is dimmed to 0.6 when there are no active records.
                a.evaluationsButton.alpha = if (records.isEmpty()) 0.6f else 1f
                val open = a.evaluationsDialog ?: return
                val rows = records.map { ButtonPair(it.key, TimestampUtils.toEpochMillis(it.dateKey, it.time)) }
                // Rows are compared as (key, epoch millis) pairs. If the open dialog already lists
                // the same matches at the same times, nothing is redrawn.
                if (rows.map { it.key to it.value } == (open.holder.value as List<*>).map { (it as ButtonPair<*, *>).key to it.value }) return
                open.holder.value = rows
                open.dialog.setTitle("Değerlendirmelerim 📋 • ${records.size} maç")
                MainActivity.renderEvaluationList(open.container, a, records)
            }
            5 -> try {
                a.acknowledgePendingCoupons()
            } catch (e: Exception) {
                // A failed acknowledgement is logged and not retried here.
                Log.w("PDEDE", "coupon acknowledgement failed", e)
            }
        }
    }
}

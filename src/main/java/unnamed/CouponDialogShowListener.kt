/*
 * Wires the positive button of a coupon dialog once it shows, so that a click fetches a coupon on
 * a worker thread and then builds its rows on the UI thread. The tier and count are read from the
 * shared Ref holders at click time, so the latest values in those holders are the ones used. The
 * result passes through show, which maps each pick's fixture back to a bulletin match before
 * handing the rows, pool codes and result to the activity.
 */
package unnamed

import android.content.DialogInterface
import com.cyrenex.pdede.MainActivity
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The Dede and Türkiye coupon dialogs' "KUPON OLUŞTUR": asks the central server for a "dede"
 * coupon of the chosen tier and count (the Türkiye one from the "turkey" pool) off the main thread,
 * then shows and acknowledges it, or says that none could be had.
 */
class CouponDialogShowListener(
    private val dialog: LoadingDialog,
    private val activity: MainActivity,
    private val tier: Ref.ObjectRef<String>,
    private val matchCount: Ref.IntRef,
    private val region: String
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        // The dialog's buttons exist only after it is shown, which is why the button is looked up
        // here in onShow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val profile = tier.element
            val count = matchCount.element
            // Copied before the thread starts, so later changes to the activity's selection do not
            // reach this request.
            val leagues = LinkedHashSet(activity.selectedLeagues)
            dialog.dismiss()
            val loading = AlertDialogBuilder(activity)
            loading.params.message = "Kupon hazırlanıyor..."
            val waiting = loading.show()
            thread(name = "pdede-coupon") {
                val result = try {
                    activity.fetchCoupons("dede", profile, count, leagues, region)
                } catch (e: Exception) {
                    null
                }
                // View work must run on the UI thread, so the result is posted back there.
                activity.runOnUiThread { show(waiting, result, profile, count) }
            }
        }
    }

    private fun show(waiting: LoadingDialog, result: JSONObject?, profile: String, count: Int) {
        waiting.dismiss()
        // The fetch can end after the activity has begun closing; in that case the result is
        // dropped instead of opening a dialog.
        if (activity.isFinishing || activity.isDestroyed) return
        if (result == null) {
            activity.showInfoDialog(if (region == "turkey") "🇹🇷" else "Dede Tahmin", "Hazır kupon alınamadı. Yeniden deneyebilirsiniz.")
            return
        }
        // Uses the latest pooled matches, and falls back to the bulletin list when none are
        // stored.
        val matches = MatchPool.latest.get() ?: activity.bulletinMatches
        // Pool code for picks that carry none of their own; it defaults to the region, for example
        // "turkey".
        val defaultCode = result.optString("dataPool", region)
        val codesByLeague = LinkedHashMap<String, String>()
        val selections = ArrayList<CouponSelection>()
        val picks = result.getJSONArray("picks")
        for (index in 0 until picks.length()) {
            val pick = picks.getJSONObject(index)
            val fixture = pick.getJSONObject("evaluation").getString("fixture")
            // A pick whose fixture id matches no known match is skipped, so the coupon can have
            // fewer rows than the result has picks.
            val match = matches.firstOrNull { FixtureParser.fixtureOf(it).id == fixture } ?: continue
            selections.add(CouponSelection(match, pick.getString("label"), pick.getDouble("odds")))
            // When two picks fall in the same league, the later pick's code replaces the earlier
            // one.
            codesByLeague[match.leagueId] = pick.optString("dataPool", defaultCode)
        }
        // Runs even when every pick was skipped.
        activity.acknowledgeResult(result)
        activity.showCoupon(profile, count, selections, defaultCode, codesByLeague)
    }
}

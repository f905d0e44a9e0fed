/*
 * Handles taps on the main screen's buttons.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import com.cyrenex.pdede.MainActivity

/** The main screen's buttons: kind 0 reloads the bulletin, kind 1 picks the leagues shown. */
class ClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            // A forced, non-silent load: the cache is skipped and a failure shows a message.
            activity.loadBulletin(true, false)
            return
        }
        // Leagues are taken from the loaded bulletin, without duplicates and in natural string
        // order.
        val leagues = activity.bulletinMatches.map { it.league }.distinct().sorted()
        if (leagues.isEmpty()) {
            activity.showInfoDialog("Ligler", "İddaa bülteni henüz hazır değil.")
            return
        }
        // The dialog edits this array as boxes are ticked. The selection only changes on Uygula,
        // so Vazgeç leaves it as it was.
        val checked = BooleanArray(leagues.size) { leagues[it] in activity.selectedLeagues }
        AlertDialog.Builder(activity)
            .setTitle("Ligler")
            .setMultiChoiceItems(leagues.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton("Uygula") { _, _ ->
                activity.selectedLeagues.clear()
                // Replaces the selection with the ticked leagues. Ticking none leaves it empty,
                // which BulletinMatchFilter treats as every league.
                leagues.filterIndexed { index, _ -> checked[index] }.forEach { activity.selectedLeagues.add(it) }
                activity.renderBulletin()
            }
            .setNeutralButton("Tüm ligler") { _, _ ->
                activity.selectedLeagues.clear()
                // Clearing the selection shows every league.
                activity.renderBulletin()
            }
            .setNegativeButton("Vazgeç", null)
            .show()
    }
}

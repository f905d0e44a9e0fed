package unnamed

import android.app.AlertDialog
import android.view.View
import com.cyrenex.pdede.MainActivity

/** The main screen's buttons: kind 0 reloads the bulletin, kind 1 picks the leagues shown. */
class ClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val a = activity
        if (kind == 0) {
            a.loadBulletin(true, false)
            return
        }
        val leagues = a.bulletinMatches.map { it.league }.distinct().sorted()
        if (leagues.isEmpty()) {
            a.showInfoDialog("Ligler", "İddaa bülteni henüz hazır değil.")
            return
        }
        val checked = BooleanArray(leagues.size) { leagues[it] in a.selectedLeagues }
        AlertDialog.Builder(a)
            .setTitle("Ligler")
            .setMultiChoiceItems(leagues.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton("Uygula") { _, _ ->
                a.selectedLeagues.clear()
                leagues.filterIndexed { index, _ -> checked[index] }.forEach { a.selectedLeagues.add(it) }
                a.renderBulletin()
            }
            .setNeutralButton("Tüm ligler") { _, _ ->
                a.selectedLeagues.clear()
                a.renderBulletin()
            }
            .setNegativeButton("Vazgeç", null)
            .show()
    }
}

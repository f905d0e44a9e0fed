package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrenex.pdede.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Adds one match card to the list, after a league header when the league differs from the card
 * before. The card's evaluation mark is kept in bulletinRecords for CardRefreshTask.
 */
class MatchCardTask(
    private val showDate: Boolean,
    private val match: Match,
    private val previousLeague: Ref.ObjectRef<String>,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        val a = activity
        if (match.league != previousLeague.element) {
            previousLeague.element = match.league
            val header = TextView(a)
            header.text = match.league
            header.textSize = 12f
            header.setTypeface(header.typeface, Typeface.BOLD)
            header.setTextColor(Color.rgb(139, 151, 175))
            header.setPadding(a.dpToPx(4), a.dpToPx(8), a.dpToPx(4), a.dpToPx(6))
            a.matchContainer.addView(header)
        }
        val row = LinearLayout(a)
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(a.dpToPx(16), a.dpToPx(14), a.dpToPx(16), a.dpToPx(14))
        row.background = a.createRoundedBackground(Color.rgb(17, 25, 40), Color.rgb(42, 54, 74), 17)
        val header = LinearLayout(a)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        val time = TextView(a)
        time.text = if (showDate) "${a.formatDate(match.date)}  ${match.time}" else match.time
        time.textSize = 12f
        time.setTextColor(Color.rgb(92, 229, 192))
        header.addView(time, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val mark = TextView(a)
        mark.textSize = 12f
        header.addView(mark)
        row.addView(header)
        val teams = TextView(a)
        teams.text = "${match.homeTeam} - ${match.awayTeam}"
        teams.textSize = 14f
        teams.setTypeface(teams.typeface, Typeface.BOLD)
        teams.setTextColor(Color.rgb(232, 239, 251))
        row.addView(teams)
        val odds = TextView(a)
        odds.text = listOf("1" to match.odd1, "X" to match.oddX, "2" to match.odd2, "2.5 Alt" to match.under25,
            "2.5 Üst" to match.over25, "KG Var" to match.bttsYes)
            .filter { it.second.isNotBlank() }
            .joinToString("   ") { "${it.first} ${it.second}" }
        odds.textSize = 12f
        odds.setTextColor(Color.rgb(186, 195, 211))
        row.addView(odds)
        row.setOnClickListener(MatchClickListener(a, match, 0))
        val params = MainActivity.createFullWidthParams()
        params.bottomMargin = a.dpToPx(8)
        a.matchContainer.addView(row, params)
        a.bulletinRecords.add(Pair(match, mark))
    }
}

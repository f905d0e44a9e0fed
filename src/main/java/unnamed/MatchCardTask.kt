/*
 * Builds one card for a match and appends it to the activity's match container, after a league
 * header when one is needed. previousLeague is a Ref shared by the tasks of one list, so those
 * tasks must run in list order for the headers to land in the right places. The mark view is left
 * empty here and stored with its match in bulletinRecords, so it can be filled in later.
 */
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
        // The league is compared only with the previous card's, so matches must arrive grouped by
        // league; a league that reappears after another one gets a second header.
        if (match.league != previousLeague.element) {
            previousLeague.element = match.league
            val header = TextView(activity)
            header.text = match.league
            header.textSize = 12f
            header.setTypeface(header.typeface, Typeface.BOLD)
            header.setTextColor(Color.rgb(139, 151, 175))
            header.setPadding(activity.dpToPx(4), activity.dpToPx(8), activity.dpToPx(4), activity.dpToPx(6))
            activity.matchContainer.addView(header)
        }
        val row = LinearLayout(activity)
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(activity.dpToPx(16), activity.dpToPx(14), activity.dpToPx(16), activity.dpToPx(14))
        row.background = activity.createRoundedBackground(Color.rgb(17, 25, 40), Color.rgb(42, 54, 74), 17)
        val topRow = LinearLayout(activity)
        topRow.orientation = LinearLayout.HORIZONTAL
        topRow.gravity = Gravity.CENTER_VERTICAL
        val time = TextView(activity)
        // With showDate, the formatted date comes before the time, two spaces apart; otherwise
        // only the time is shown.
        time.text = if (showDate) "${activity.formatDate(match.date)}  ${match.time}" else match.time
        time.textSize = 12f
        time.setTextColor(Color.rgb(92, 229, 192))
        // Width 0 with weight 1 lets the time take all the space to the left of the mark, which
        // pushes the mark to the right edge.
        topRow.addView(time, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val mark = TextView(activity)
        mark.textSize = 12f
        topRow.addView(mark)
        row.addView(topRow)
        val teams = TextView(activity)
        teams.text = "${match.homeTeam} - ${match.awayTeam}"
        teams.textSize = 14f
        teams.setTypeface(teams.typeface, Typeface.BOLD)
        teams.setTextColor(Color.rgb(232, 239, 251))
        row.addView(teams)
        val odds = TextView(activity)
        // Only six of the text odds are listed, and blank ones are dropped, so with an empty draw
        // odd the line goes straight from the 1 odd to the 2 odd.
        odds.text = listOf("1" to match.odd1, "X" to match.oddX, "2" to match.odd2, "2.5 Alt" to match.under25,
            "2.5 Üst" to match.over25, "KG Var" to match.bttsYes)
            .filter { it.second.isNotBlank() }
            .joinToString("   ") { "${it.first} ${it.second}" }
        odds.textSize = 12f
        odds.setTextColor(Color.rgb(186, 195, 211))
        row.addView(odds)
        // Kind 0 tells MatchClickListener this is a bulletin card.
        row.setOnClickListener(MatchClickListener(activity, match, 0))
        val params = MainActivity.createFullWidthParams()
        params.bottomMargin = activity.dpToPx(8)
        activity.matchContainer.addView(row, params)
        // Added after the view, so bulletinRecords stays in the order the cards were built.
        activity.bulletinRecords.add(Pair(match, mark))
    }
}

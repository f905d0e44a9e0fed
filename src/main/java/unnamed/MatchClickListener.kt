/*
 * Finds the saved evaluation for the clicked match and opens its choices dialog; with no
 * evaluation, it passes an empty report and null model data.
 */
package unnamed

import android.view.View
import com.cyrenex.pdede.MainActivity

/** A bulletin card (kind 0) or coupon row (kind 1): shows the match's choices, with its evaluation when there is one. */
class MatchClickListener(private val activity: MainActivity, private val match: Match, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val key = FixtureParser.fixtureOf(match).id
        // lastOrNull picks the matching record nearest the end of records(), so when one fixture
        // has several evaluations, that last one wins.
        val record = activity.evaluationStore.value.records().lastOrNull { it.fixtureId == key }
        activity.showMatchChoices(match, record?.report.orEmpty(), record?.modelData)
    }
}

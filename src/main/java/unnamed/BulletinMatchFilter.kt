/*
 * Keeps a match when MainActivity.isUpcoming accepts it and its league is selected. An empty
 * selection lets every league through.
 */
package unnamed

import com.cyrenex.pdede.MainActivity

/** Matches that have not started yet, in the chosen leagues (all when none is chosen). */
class BulletinMatchFilter(private val activity: MainActivity, private val kind: Int) : (Match) -> Boolean {
    override fun invoke(match: Match): Boolean =
        MainActivity.isUpcoming(match) && (activity.selectedLeagues.isEmpty() || match.league in activity.selectedLeagues)
}

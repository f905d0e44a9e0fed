/*
 * Uses the activity's current viewMode at each call, while start and end are fixed when the filter
 * is built.
 */
package unnamed

import com.cyrenex.pdede.MainActivity

/** The dates a bulletin view shows: the selected day, the week from today, or everything from today. */
class BulletinRangeFilter(
    private val activity: MainActivity,
    private val start: String,
    private val end: String
) : (Match) -> Boolean {
    override fun invoke(match: Match): Boolean = when (activity.viewMode) {
        MainActivity.BulletinViewMode.DAY -> match.date == activity.selectedDay
        // Dates compare as strings, so this range follows the calendar only when the date strings
        // sort chronologically, as zero-padded year-month-day does. Both ends are included.
        MainActivity.BulletinViewMode.WEEK -> match.date in start..end
        MainActivity.BulletinViewMode.ALL -> match.date >= start
    }
}

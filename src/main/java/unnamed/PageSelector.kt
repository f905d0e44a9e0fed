/*
 * Switches the main screen to the page at a given enum position and redraws it.
 */
package unnamed

import com.cyrenex.pdede.MainActivity

/** Opens one of the main screen's pages: 0 the big six leagues, 1 all matches, 2 the bulletin. */
class PageSelector(private val activity: MainActivity, private val index: Int) : ClickAction {
    override fun invoke(): Any {
        // The index is a position in Page's declaration order; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        activity.currentPage = MainActivity.Page.values()[index]
        activity.render()
        return Unit
    }
}

/*
 * Each tap invokes the wrapped ClickAction and drops its result.
 */
package unnamed

import android.view.View

/** Runs a chip's action when it is tapped. */
class ActionClickListener(private val action: ClickAction, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        action.invoke()
    }
}

/*
 * Moves a shared Counter one step per click, down toward the bound for kind 0 or up toward it for
 * kind 1, then shows the value in the label.
 */
package unnamed

import android.view.View
import android.widget.TextView

/** The Kahin count's − (kind 0, down to the bound) and + (kind 1, up to the bound) buttons. */
class CountStepListener(private val counter: Counter, private val bound: Int, private val label: TextView, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The strict comparisons stop at the bound itself: with bound 1, a value of 1 is never
        // lowered further.
        if (kind == 0 && counter.value > bound) counter.value--
        if (kind == 1 && counter.value < bound) counter.value++
        label.text = counter.value.toString()
    }
}

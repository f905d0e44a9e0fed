/*
 * Works through the task list in batches, reposting itself through RefreshState until the list is
 * done.
 */
package unnamed

import com.cyrenex.pdede.RefreshState
import kotlin.jvm.internal.Ref

/** Runs the card tasks of one build a few at a time on the main thread; a newer build stops it. */
class BatchRenderStep(
    private val workId: Int,
    private val state: RefreshState,
    private val tasks: List<*>,
    private val position: Ref.IntRef
) : Runnable {
    override fun run() {
        if (workId != state.nextWorkId) return
        // The shared position carries over between reposts. At position 16 with 20 tasks, end is
        // 20, tasks 16 to 19 run, and nothing is reposted.
        val end = minOf(position.element + 8, tasks.size)
        while (position.element < end) {
            (tasks[position.element++] as Runnable).run()
        }
        if (position.element < tasks.size) state.post(this)
    }
}

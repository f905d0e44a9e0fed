/*
 * Gives every thread it creates the same fixed name.
 */
package unnamed

import java.util.concurrent.ThreadFactory

/** Names the activity's worker thread. */
class NamedThreadFactory : ThreadFactory {
    override fun newThread(task: Runnable): Thread = Thread(task, "pdede-worker")
}

/*
 * Holds the newest bulletin list atomically for any thread; it is null until the first list is
 * set.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

/** The latest bulletin matches, shared with the threads that look matches up. */
object MatchPool {
    @JvmField
    val latest = AtomicReference<List<Match>?>()
}

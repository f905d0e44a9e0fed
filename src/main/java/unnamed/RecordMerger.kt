/*
 * Keys records by SavedEvaluation.key. Stored records go in first and incoming ones overwrite them
 * in place; the merged list is then sorted by dateKey, then time.
 */
package unnamed

import com.cyrenex.pdede.MainActivity

/** Merges incoming evaluations into the stored ones by key: an incoming record replaces the stored one. */
class RecordMerger(
    private val kind: Int,
    private val activity: MainActivity,
    private val incoming: List<SavedEvaluation>
) : (List<SavedEvaluation>) -> List<SavedEvaluation> {
    override fun invoke(stored: List<SavedEvaluation>): List<SavedEvaluation> {
        val byKey = LinkedHashMap<String, SavedEvaluation>()
        stored.forEach { byKey[it.key] = it }
        incoming.forEach { byKey[it.key] = it }
        // The sort is stable, so ties keep map order: stored keys first, then new keys.
        return byKey.values.sortedWith(compareBy<SavedEvaluation> { it.dateKey }.thenBy { it.time })
    }
}

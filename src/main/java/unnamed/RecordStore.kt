/*
 * Loads the saved evaluations lazily and caches them in current.
 */
package unnamed

/** The saved evaluations, read once from the archive and kept in memory; persist rewrites the archive. */
class RecordStore(
    private val reader: () -> List<SavedEvaluation>,
    @JvmField val persist: (List<SavedEvaluation>) -> Unit
) {
    var current: List<SavedEvaluation>? = null

    /**
     * Synchronized so two threads never both run reader; reader runs again only while current is
     * null.
     */
    @Synchronized
    fun records(): List<SavedEvaluation> = current ?: reader().also { current = it }
}

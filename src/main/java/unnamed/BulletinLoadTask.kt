/*
 * Runs on a worker thread and always finishes by posting a BulletinUiTask to the main thread. That
 * task receives the matches, or null when anything failed.
 */
package unnamed

import android.util.Log
import com.cyrenex.pdede.MainActivity

/**
 * Loads the bulletin off the main thread: the pool cache while it is younger than cacheTtlMillis
 * (unless forced), else the İddaa documents, which are then written to the pool cache.
 */
class BulletinLoadTask(
    private val forceRefresh: Boolean,
    private val activity: MainActivity,
    private val silentRefresh: Boolean
) : Runnable {
    override fun run() {
        val matches = try {
            // The TTL is passed in whole minutes and rounded down, so 1_800_000 ms asks for
            // entries up to 30 minutes old.
            val cached = if (forceRefresh) null else activity.readPoolCache((activity.cacheTtlMillis / 60_000L).toInt())
            // A cache that is missing, or that parses to no matches, falls through to the network.
            cached?.let { activity.parseMatches(it) }?.takeIf { it.isNotEmpty() } ?: run {
                // A forced load passes 0, so every document is downloaded in full. Otherwise
                // copies from the last hour are revalidated by ETag.
                val snapshot = BulletinClientHolder.client.get().fetch(if (forceRefresh) 0 else 3600)
                activity.parseBulletin(snapshot.body, snapshot.processVersion, snapshot.cacheKey, snapshot.fetchedAt)
                    .also { activity.writePoolCache(MainActivity.buildExportJson(it)) }
            }
        } catch (e: Exception) {
            // Any failure becomes null, which BulletinUiTask treats as a failed load.
            Log.w("PDEDE", "bulletin load failed", e)
            null
        }
        activity.runOnUiThread(BulletinUiTask(activity, matches, if (silentRefresh) 1 else 0))
    }
}

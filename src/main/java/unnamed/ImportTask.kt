/*
 * Binds one request code, manager and file into a Runnable that can be queued; run calls
 * importFrom exactly once.
 */
package unnamed

import android.net.Uri

/** Runs one picked file's import off the main thread. */
class ImportTask(private val requestCode: Int, private val manager: ImportManager, private val uri: Uri) : Runnable {
    override fun run() {
        manager.importFrom(requestCode, uri)
    }
}

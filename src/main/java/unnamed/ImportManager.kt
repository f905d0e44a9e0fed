/*
 * Implemented by HesapmatikDialog, whose importFrom routes by request code and reports the result.
 */
package unnamed

import android.net.Uri

/** Imports a file the user picked, by the picker's request code. */
interface ImportManager {
    fun importFrom(requestCode: Int, uri: Uri)
}

/*
 * Holds the activity, fixture database and callbacks for the Hesapmatik screen, and carries out
 * its file imports. importFrom opens the picked file, routes it by request code to the database's
 * dataset or alias import, and turns the returned count, or the error, into a message. The message
 * is always shown on the UI thread, followed by the render callback and then the fetch callback.
 */
package unnamed

import android.net.Uri
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrenex.pdede.MainActivity

/**
 * Küçük Dede · Hesapmatik over the stored fixtures, and the imports into the same database:
 * request 12511 a history dataset (JSON lines), 12512 a team alias list. After an import the
 * bulletin is drawn again and the central sync asked for.
 */
class HesapmatikDialog(
    @JvmField val activity: MainActivity,
    @JvmField val database: FixtureDatabase,
    private val keyStore: EncryptedApiKeyStore,
    private val renderCallback: ClickAction,
    private val fetchCallback: ClickAction
) : ImportManager {

    /**
     * Adds a caption and then an editable field to the layout, and returns the field so the caller
     * can read it later.
     */
    fun addInputField(layout: LinearLayout, label: String, value: String, inputType: Int): EditText {
        val title = TextView(activity)
        title.text = label
        layout.addView(title)
        val input = EditText(activity)
        input.setText(value)
        input.inputType = inputType
        layout.addView(input)
        return input
    }

    override fun importFrom(requestCode: Int, uri: Uri) {
        val message = try {
            // A null stream from the resolver is turned into an exception, so it is reported like
            // any other failure.
            val stream = activity.contentResolver.openInputStream(uri) ?: throw IllegalArgumentException("Dosya açılamadı")
            when (requestCode) {
                12511 -> "${database.importDataset(stream.bufferedReader())} maç geçmişe eklendi."
                // The alias file is read whole and its reader closed by use; the dataset import is
                // handed the reader itself.
                12512 -> "${database.importAliases(stream.bufferedReader().use { it.readText() })} takım eşlemesi eklendi."
                else -> {
                    stream.close()
                    "Bu dosya türü içe aktarılamıyor."
                }
            }
        } catch (e: Exception) {
            // Any exception from opening or importing is logged and shown as a message instead of
            // propagating.
            Log.w("PDEDE", "import failed", e)
            "İçe aktarma başarısız: ${e.message}"
        }
        // ImportTask runs importFrom off the main thread, so the UI work is posted back; both
        // callbacks run even after a failed import.
        activity.runOnUiThread {
            activity.showInfoDialog("İçe aktarma", message)
            renderCallback.invoke()
            fetchCallback.invoke()
        }
    }
}

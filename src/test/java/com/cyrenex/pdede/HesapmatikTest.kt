/*
 * Exercises the Hesapmatik dialog and the history and alias import through MainActivity. ask fills
 * the dialog's three EditTexts and its family Spinner, presses the positive button and returns the
 * text of the answer dialog. deliver writes text to a temporary file, hands it back as an activity
 * result and waits for a new dialog. The checks read the rendered text with regexes and query the
 * app's fixture database with SQL. Row counts in history, selection_history and metadata therefore
 * show what each action stored.
 */
package com.cyrenex.pdede

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Spinner
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HesapmatikTest : AppHarness() {


    /**
     * Collects every view of the given class in the tree, depth first, including the root itself.
     */
    private fun <T> find(view: android.view.View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        if (type.isInstance(view)) found.add(type.cast(view))
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) found.addAll(find(view.getChildAt(i), type))
        return found
    }

    /** Opens Hesapmatik, fills it in and asks for a list; returns the answer's text. */
    private fun ask(count: String, min: String, max: String, family: Int = 0): String {
        // first throws NoSuchElementException if no view carries this description.
        val card = find(activity.window.decorView, android.widget.TextView::class.java).first { it.contentDescription == "KÜÇÜK DEDE · HESAPMATİK" }
        card.performClick()
        waitUntil { true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val inputs = find(dialog.window!!.decorView, EditText::class.java)
        // The inputs are taken by position: count, minimum odd, maximum odd.
        inputs[0].setText(count)
        inputs[1].setText(min)
        inputs[2].setText(max)
        find(dialog.window!!.decorView, Spinner::class.java)[0].setSelection(family)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        return latestText()
    }

    /**
     * Each leg line ends with "• odd". A newline is appended so that the last line, which may have
     * none, still matches.
     */
    private fun legOdds(text: String) = Regex("• ([0-9.]+)\\n").findAll(text + "\n").map { it.groupValues[1].toDouble() }.toList()

    @Test
    fun listsTheAskedLegsWithinTheOddsAndANewListEachTime() {
        launch()
        val first = ask("3", "1.30", "3.00")
        val odds = legOdds(first)
        assertEquals(first, 3, odds.size)
        assertTrue(first, odds.all { it in 1.30..3.00 })
        assertTrue(first, first.contains("Toplam oran"))
        val second = ask("3", "1.30", "3.00")
        assertEquals(3, legOdds(second).size)
        // Two asks with the same inputs must give different lists. Each list is stored, leaving
        // two selection_history rows.
        assertNotEquals(first, second)
        assertEquals("2", activity.fixtureDatabase().queryString("SELECT COUNT(*) FROM selection_history", null))
    }

    @Test
    fun aFamilyLimitsTheLegsToIt() {
        launch()
        // Spinner position 0 is ask's default, so a family sits at its ordinal plus one. With
        // BTTS, every one of the four legs must show that market's name.
        val text = ask("4", "1.30", "3.00", 1 + MatikFamily.BTTS.ordinal)
        assertEquals(text, 4, Regex("Karşılıklı Gol").findAll(text).count())
    }

    @Test
    fun statusesAndRefusedRequestsReachTheUser() {
        launch()
        // An odds range of 20 to 30 has no fixtures, while 13 legs, a minimum of 1.0 and a minimum
        // above the maximum all get the 1-to-12 message. Twelve legs give a partial list of seven.
        assertTrue(ask("3", "20", "30").contains("Bu oran aralığında güncel maç yok."))
        assertTrue(ask("13", "1.30", "3.00").contains("Maç sayısı 1 ile 12 arasında"))
        assertTrue(ask("3", "1.0", "3.00").contains("Maç sayısı 1 ile 12 arasında"))
        assertTrue(ask("3", "2.50", "2.00").contains("Maç sayısı 1 ile 12 arasında"))
        val partial = ask("12", "1.30", "3.00")
        assertTrue(partial, partial.contains("12 yerine 7 maç bulundu."))
        // With the fixture table emptied, a valid request gets the empty-range message.
        activity.fixtureDatabase().writableDatabase.delete("fixture", null, null)
        assertTrue(ask("3", "1.30", "3.00").contains("Bu oran aralığında güncel maç yok."))
    }

    private fun deliver(code: Int, text: String): String {
        val file = File.createTempFile("import", ".txt")
        file.writeText(text)
        val before = ShadowDialog.getLatestDialog()
        // The request code picks the importer: history records are sent with one code and aliases
        // with the other.
        shadowOf(activity).callOnActivityResult(code, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Waits for a dialog other than the one shown before the result, so an older dialog's text
        // is never read.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before } }
        return latestText()
    }

    /**
     * extra is inserted before the closing brace to add fields to the record.
     */
    private fun history(id: String, extra: String = "") =
        """{"status":"Finished","event_id":"$id","league_key":"TUR_SUPER_LIG","season":"2025","home_team_id":"gs","away_team_id":"fb",""" +
            """"home_team_name":"Galatasaray","away_team_name":"Fenerbahçe","kickoff_utc":"2025-10-01T17:00:00Z","completed_at_utc":"2025-10-01T19:00:00Z",""" +
            """"home_goals":2,"away_goals":1,"source":"test","season_start_utc":"2025-08-01T00:00:00Z","season_end_utc":"2026-06-01T00:00:00Z"$extra}"""

    @Test
    fun importedDatasetsAndAliasesLandInTheDatabase() {
        launch()
        // A blank line between records is accepted, and two rows land in history. The
        // dataset_revision metadata gets a 64-character value.
        val imported = deliver(12511, history("e1") + "\n\n" + history("e2") + "\n")
        assertTrue(imported, imported.contains("2 maç geçmişe eklendi."))
        val db = activity.fixtureDatabase()
        assertEquals("2", db.queryString("SELECT COUNT(*) FROM history", null))
        assertEquals(64, db.queryString("SELECT value FROM metadata WHERE id=?", arrayOf("dataset_revision"))!!.length)
        val aliases = """[{"league_key":"Türkiye Süper Lig","alias":"Cimbom","team_id":"gs","provider_ids":{"football":"645"}}]"""
        assertTrue(deliver(12512, aliases).contains("1 takım eşlemesi eklendi."))
        // The alias resolves to team gs, and the provider id is stored in provider_team under its
        // provider name.
        assertEquals("gs", db.resolveTeam("Türkiye Süper Lig", "Cimbom"))
        assertEquals("gs", db.queryString("SELECT team FROM provider_team WHERE provider=?", arrayOf("football")))
        // The second record has fractional goals. The import must fail and history stays at two
        // rows, so the valid e3 is not kept either.
        val broken = history("e3") + "\n" + history("e4").replace("\"home_goals\":2", "\"home_goals\":2.5")
        assertTrue(deliver(12511, broken).contains("İçe aktarma başarısız"))
        assertEquals("2", db.queryString("SELECT COUNT(*) FROM history", null))
    }
}

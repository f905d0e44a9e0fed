/*
 * Robolectric tests of the bulletin screen against the test servers. They cover loading and
 * listing today's matches, switching the day, week and full tabs, filtering by league, refreshing
 * after the served bulletin changes, opening a match's choices, restoring saved pages and showing
 * the empty text. Each test compares what the activity shows with lists computed from its own
 * match data, so the assertions follow the sample data rather than fixed days.
 */
package com.cyrenex.pdede

import android.content.DialogInterface
import android.os.Bundle
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BulletinTest : AppHarness() {

    private fun shownMatches(): List<String> {
        // A condition that is already true still idles the main looper once, flushing pending UI
        // updates before bulletinRecords is read.
        waitUntil { true }
        return activity.bulletinRecords.map { it.first.homeTeam }
    }


    @Test
    fun loadsTheBulletinAndListsTodaysMatchesOfListedLeagues() {
        launch()
        assertEquals(7, activity.bulletinMatches.size)
        assertFalse(activity.bulletinMatches.any { it.league == "Almanya 2. Bundesliga" })
        // Only matches dated today appear at first, in the same order as bulletinMatches.
        val today = activity.bulletinMatches.filter { it.date == activity.formatDateOffset(0) }
        assertEquals(today.map { it.homeTeam }, shownMatches())
        // The status line joins the formatted date, the source name and the count of today's
        // matches.
        assertEquals("${activity.formatDate(activity.formatDateOffset(0))} • İddaa • ${today.size} maç", activity.statusText.text.toString())
    }

    @Test
    fun dayWeekAndFullBulletinTabsChangeTheList() {
        launch()
        val tomorrow = activity.formatDateOffset(1)
        // Tab 2 selects tomorrow.
        activity.dayContainer.getChildAt(2).performClick()
        assertEquals(activity.bulletinMatches.filter { it.date == tomorrow }.map { it.homeTeam }, shownMatches())
        assertTrue(activity.statusText.text.startsWith(activity.formatDate(tomorrow)))
        // Tab 0 shows a day with no upcoming sample match, so the list is empty and the empty text
        // appears.
        activity.dayContainer.getChildAt(0).performClick()
        assertTrue(shownMatches().isEmpty())
        assertTrue(texts(activity.matchContainer).contains("Bu görünümde henüz başlamamış İddaa maçı bulunamadı."))
        // Tab 3 switches to week mode and lists all seven matches; tab 4 then shows the full
        // bulletin.
        activity.dayContainer.getChildAt(3).performClick()
        assertEquals(MainActivity.BulletinViewMode.WEEK, activity.viewMode)
        assertEquals(7, shownMatches().size)
        activity.dayContainer.getChildAt(4).performClick()
        assertTrue(activity.statusText.text.startsWith("Tüm İddaa bülteni • İddaa • 7 maç"))
    }

    @Test
    fun leagueFilterNarrowsTheListAndTheButtonFollows() {
        launch()
        // Week mode comes first, so every sample match is in the list before filtering.
        activity.dayContainer.getChildAt(3).performClick()
        activity.leagueButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val leagues = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        // The dialog offers exactly the three sample leagues, in sorted order.
        assertEquals(listOf("Türkiye Süper Lig", "İngiltere Premier Lig", "İspanya LaLiga").sorted(), leagues)
        dialog.listView.performItemClick(null, leagues.indexOf("İspanya LaLiga"), 0)
        // The positive button applies the ticked league, and the button then shows that league
        // upper-cased with the Turkish dotted İ.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Real Madrid", "Atletico Madrid"), shownMatches())
        assertEquals("🏆  İSPANYA LALİGA  ▾", activity.leagueButton.text.toString())
        activity.leagueButton.performClick()
        // The neutral button clears the filter, bringing back all seven matches.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals(7, shownMatches().size)
        assertEquals("🏆  TÜM LİGLER  ▾", activity.leagueButton.text.toString())
    }

    @Test
    fun refreshReloadsTheChangedBulletin() {
        launch()
        // The first served event is the Galatasaray match, which the refresh must then drop.
        dropFirstEvent()
        viewWithText(activity.window.decorView, "↻  İDDAA BÜLTENİNİ YENİLE")!!.performClick()
        // The loading status is set at once, before the worker finishes.
        assertEquals("Güncel İddaa bülteni alınıyor...", activity.statusText.text.toString())
        waitUntil { activity.bulletinMatches.size == 6 }
        assertFalse(activity.bulletinMatches.any { it.homeTeam == "Galatasaray" })
    }

    @Test
    fun aCardTapShowsTheMatchChoices() {
        launch()
        // Child 1 is the Galatasaray - Fenerbahçe card, as the dialog checked below shows.
        activity.matchContainer.getChildAt(1).performClick()
        val choices = latestText()
        // Each assertion passes the dialog text as its message, so a failure prints what was
        // shown.
        assertTrue(choices, choices.contains("Galatasaray - Fenerbahçe"))
        assertTrue(choices, choices.contains("Seçim\n"))
        assertTrue(choices, choices.contains("Sürpriz"))
        assertTrue(choices, choices.contains("Alternatif"))
    }

    @Test
    fun restoredBigSixAndAllMatchesPagesListTheirMatches() {
        // The "dede_page" key in the saved state chooses the page to restore.
        val bigSix = Bundle().apply { putString("dede_page", "BIG_SIX") }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(bigSix)
        activity = controller!!.get()
        waitUntil { activity.statusText.text.contains("büyük lig maçı var") }
        val days = (-1..1).map { activity.formatDateOffset(it) }
        // Expected matches run from yesterday to tomorrow and have a league that maps to a
        // country.
        val expected = activity.allMatches.filter { it.date in days && activity.mapLeagueToCountry(it.league) != null }
        assertEquals("3 günlük pencerede ${expected.size} büyük lig maçı var.", activity.statusText.text.toString())
        assertEquals(expected.map { it.homeTeam }, shownMatches())
        // The first screen is torn down here because controller is replaced next, and stopServers
        // only reaches the last one.
        controller!!.pause().stop().destroy()

        val tomorrow = activity.formatDateOffset(1)
        // "dede_day" restores the chosen day along with the page.
        val allMatches = Bundle().apply { putString("dede_page", "ALL_MATCHES"); putString("dede_day", tomorrow) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(allMatches)
        activity = controller!!.get()
        waitUntil { activity.allMatches.isNotEmpty() }
        val onDay = activity.allMatches.filter { it.date == tomorrow }
        assertEquals("${activity.formatDate(tomorrow)} • ${onDay.size} maç", activity.statusText.text.toString())
        assertEquals(onDay.map { it.homeTeam }, shownMatches())
    }

    @Test
    fun aSourceWithoutEventsShowsTheEmptyText() {
        val events = File(data.toFile(), "events.json")
        // The file is written before the activity is built, so its first fetch already sees no
        // events.
        events.writeText("""{"data":{"version":1,"events":[]}}""")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        waitUntil { texts(activity.matchContainer).contains("Bu görünümde henüz başlamamış İddaa maçı bulunamadı.") }
        assertTrue(activity.statusText.text.endsWith("• 0 maç"))
    }
}

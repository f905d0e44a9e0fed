/*
 * Checks MainActivity's main screen in three parts: the texts shown after launch, and the ad
 * manager's banner lifecycle as the controller moves through pause, resume and destroy. The third
 * part is the state saved to a Bundle and restored into a fresh activity.
 */
package com.cyrenex.pdede

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppHarness() {

    @Test
    fun startsWithTheActionCardsAndTheLoadedBulletin() {
        launch()
        val screen = texts(activity.window.decorView)
        for (text in listOf("DEDE TAHMİN", "KAHİN", "🇹🇷", "KÜÇÜK DEDE · HESAPMATİK", "DEĞERLENDİRMELERİM", "İDDAA BÜLTENİ",
            "DÜN", "BUGÜN", "YARIN", "HAFTALIK", "TÜM BÜLTEN", "🏆  TÜM LİGLER  ▾", "↻  İDDAA BÜLTENİNİ YENİLE", "Reklam")) {
            assertTrue(text, screen.contains(text))
        }
        // The status line must mention a match count once the bulletin has loaded.
        assertTrue(activity.statusText.text.toString(), activity.statusText.text.contains(" maç"))
    }

    @Test
    fun theBannerCountsVisibleTimeOnlyWhileTheScreenIsUp() {
        launch()
        val ads = activity.adManager!!
        assertEquals(activity.adBannerContainer, ads.bannerView!!.parent)
        assertTrue(ads.resumed && ads.visibleTimer.running)
        // Pausing stops the visible-time timer. elapsed then holds the time banked so far, and
        // resuming must keep it.
        controller!!.pause()
        assertFalse(ads.resumed || ads.visibleTimer.running)
        val banked = ads.visibleTimer.elapsed
        controller!!.resume()
        assertTrue(ads.resumed && ads.visibleTimer.running && ads.visibleTimer.elapsedNow() >= banked)
        controller!!.pause().stop().destroy()
        controller = null
        // After full teardown, the manager is marked destroyed, its action queue is closed and the
        // banner is gone from both the manager and the container.
        assertTrue(ads.destroyed && ads.actionQueue.closed && ads.bannerView == null && activity.adBannerContainer.childCount == 0)
    }

    @Test
    fun savedPageDayViewFilterAndLeaguesComeBack() {
        launch()
        activity.currentPage = MainActivity.Page.ALL_MATCHES
        activity.selectedDay = activity.formatDateOffset(1)
        activity.viewMode = MainActivity.BulletinViewMode.WEEK
        activity.filter = MainActivity.BulletinFilter.BIG_SIX
        activity.selectedLeagues.add("Türkiye Süper Lig")
        val state = Bundle()
        controller!!.saveInstanceState(state)
        // setup(state) runs the new activity through its lifecycle with the saved Bundle, so every
        // field checked below must come from that Bundle.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup(state)
        val restored = again.get()
        assertEquals(MainActivity.Page.ALL_MATCHES, restored.currentPage)
        assertEquals(activity.formatDateOffset(1), restored.selectedDay)
        assertEquals(MainActivity.BulletinViewMode.WEEK, restored.viewMode)
        assertEquals(MainActivity.BulletinFilter.BIG_SIX, restored.filter)
        assertEquals(setOf("Türkiye Süper Lig"), restored.selectedLeagues)
        again.pause().stop().destroy()
    }
}

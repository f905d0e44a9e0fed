/*
 * Robolectric tests of the central server sync. They cover storing the server's evaluations and
 * files, the evaluations dialog and its rows, refetching a bulletin that changed on the server,
 * network listening across pause and resume, and the dialog with nothing to show. They also check
 * the rules that keep a saved record active and the checks that decide whether a match counts as
 * cached. Tests feed edited copies of the server's payload straight to applyPayload to exercise
 * each rule.
 */
package com.cyrenex.pdede

import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.CentralServer

@RunWith(RobolectricTestRunner::class)
class CentralSyncTest : AppHarness() {


    /**
     * Fetches the central test server's evaluations payload directly, so tests can edit it and
     * apply it themselves.
     */
    private fun evaluations(): JSONObject = JSONObject(java.net.URL(central.baseUrl() + "evaluations").readText())

    @Test
    fun syncStoresTheServersEvaluations() {
        launch()
        val records = activity.evaluationStore.value.records()
        assertEquals(7, records.size)
        // Every stored record, one per sample match, is full-tier and carries model data.
        assertTrue(records.all { it.analysisTier == "FULL" && it.modelData != null })
        // centralEntries is keyed by fixture id, with one entry per stored record.
        assertEquals(records.map { it.fixtureId }.toSet(), activity.centralEntries.keys)
        assertTrue(File(activity.filesDir, "central_ready.json").exists())
        assertTrue(File(activity.filesDir, "dede_degerlendirmeler.json").length() > 0)
        assertEquals(7, MainActivity.filterActiveRecords(activity).size)
    }

    @Test
    fun evaluationsDialogListsTheRecordsAndARowShowsItsChoices() {
        launch()
        activity.evaluationsButton.performClick()
        val dialog = latestText()
        assertTrue(dialog, dialog.contains("Değerlendirmelerim 📋 • 7 maç"))
        // A row shows the teams, then a choice as line, side and odd.
        assertTrue(dialog, dialog.contains("Galatasaray - Fenerbahçe\n1.5 Üst • 1.18"))
        val list = activity.evaluationsDialog!!.container
        // Row 0 of the dialog's container opens that record's choices dialog.
        list.getChildAt(0).performClick()
        val choices = latestText()
        assertTrue(choices, choices.contains("Seçim\n"))
        ShadowDialog.getLatestDialog().dismiss()
        // Dismissing the list dialog must clear evaluationsDialog, which the wait confirms.
        activity.evaluationsDialog!!.dialog.dismiss()
        waitUntil { activity.evaluationsDialog == null }
    }

    @Test
    fun aSyncAfterTheServersBulletinChangedFetchesItAgain() {
        launch()
        dropFirstEvent()
        // A modification time newer than the last parse makes the sync treat the bulletin as
        // changed and fetch it again.
        data.resolve("events.json").toFile().setLastModified(System.currentTimeMillis() + 1000)
        activity.requestFetch()
        waitUntil { !activity.fetching }
        assertEquals(6, activity.bulletinMatches.size)
        // The entries drop to six as well, matching the smaller bulletin.
        assertEquals(6, activity.centralEntries.size)
    }

    @Test
    fun aResumedScreenListensForTheNetworkAndReloadsAStaleBulletin() {
        launch()
        // The listener is registered while the screen is resumed and removed on pause.
        assertTrue(unnamed.ListenerRegistry.listeners.contains(activity.networkListener))
        controller!!.pause()
        assertFalse(unnamed.ListenerRegistry.listeners.contains(activity.networkListener))
        dropFirstEvent()
        // Dated before the last parse, so the central sync does not refetch it; only the stale check does.
        data.resolve("events.json").toFile().setLastModified(System.currentTimeMillis() - 3_600_000)
        // Pushing the last refresh past the cache TTL makes the bulletin stale when the screen
        // resumes.
        activity.lastRefreshMillis = System.currentTimeMillis() - activity.cacheTtlMillis - 1
        controller!!.resume()
        waitUntil { activity.bulletinMatches.size == 6 }
    }

    @Test
    fun withoutEvaluationsTheDialogSaysThereIsNone() {
        val empty = Files.createTempDirectory("pdede-empty")
        // The new central server gets the same countries and markets but an empty event list.
        File(empty.toFile(), "countries.json").writeText(File(data.toFile(), "countries.json").readText())
        File(empty.toFile(), "markets.json").writeText(File(data.toFile(), "markets.json").readText())
        File(empty.toFile(), "events.json").writeText("""{"data":{"version":1,"events":[]}}""")
        central.stop()
        // Only the central server is replaced, and its new URL is saved before launch.
        central = CentralServer.start(empty)
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, 0).edit()
            .putString("central_url", central.baseUrl()).commit()
        launch()
        activity.evaluationsButton.performClick()
        assertTrue(latestText().contains("Kupon oluşturabilecek başlamamış maç yok."))
    }

    @Test
    fun activeRecordsNeedAnUpcomingKickoffTheLeagueAndAMatchingServerEntry() {
        launch()
        val payload = evaluations()
        val items = payload.getJSONArray("items")
        val galatasaray = (0 until items.length()).map { items.getJSONObject(it) }.first { it.getString("home") == "Galatasaray" }
        // A later saved time makes this a fresh save of the Galatasaray evaluation; applying it
        // keeps all seven records active.
        galatasaray.put("saved", galatasaray.getLong("saved") + 1)
        activity.applyPayload(payload, false)
        val active = MainActivity.filterActiveRecords(activity)
        assertEquals(7, active.size)
        // The store takes a re-saved evaluation; an entry that no longer backs its record drops it.
        activity.centralEntries = activity.centralEntries + (galatasaray.getString("fixture") to JSONObject(galatasaray.toString()).put("tier", "LEGACY"))
        assertFalse(MainActivity.filterActiveRecords(activity).any { it.home == "Galatasaray" })
        // The league set limits active records to Türkiye Süper Lig, which leaves Beşiktaş and
        // Göztepe once Galatasaray is dropped.
        assertEquals(listOf("Beşiktaş", "Göztepe"), MainActivity.filterActiveRecords(activity, setOf("Türkiye Süper Lig")).map { it.home })
        // A validUntil in the past empties the active list.
        payload.put("validUntil", System.currentTimeMillis() - 1)
        activity.applyPayload(payload, false)
        assertTrue(MainActivity.filterActiveRecords(activity).isEmpty())
        // Even within the validity window, an asOf ten minutes ahead of now also empties it.
        payload.put("validUntil", System.currentTimeMillis() + 60_000).put("asOf", System.currentTimeMillis() + 600_000)
        activity.applyPayload(payload, false)
        assertTrue(MainActivity.filterActiveRecords(activity).isEmpty())
    }

    @Test
    fun aMatchIsCachedOnlyWhenItsSignatureAndCouponQuoteAgree() {
        launch()
        val match = activity.bulletinMatches.first { it.homeTeam == "Galatasaray" }
        // With the server's payload unchanged, the sample match counts as cached.
        assertTrue(MainActivity.isMatchCached(activity, match))
        val payload = evaluations()
        val items = payload.getJSONArray("items")
        for (change in listOf("couponQuote" to "00", "fixtureSignature" to "x", "odds" to "x")) {
            // Each change edits a fresh copy, so only that one field differs from the server's
            // payload.
            val copy = JSONObject(payload.toString())
            val item = (0 until items.length()).map { copy.getJSONArray("items").getJSONObject(it) }.first { it.getString("home") == "Galatasaray" }
            item.put(change.first, change.second)
            activity.applyPayload(copy, false)
            // The field name serves as the failure message, naming the change that broke caching.
            assertFalse(change.first, MainActivity.isMatchCached(activity, match))
        }
    }
}

/*
 * Drives MainActivity's coupon flows end to end under Robolectric. Each test launches the screen,
 * opens an action card by its content description and confirms the dialog. It then waits for the
 * coupon text and checks it against the loaded bulletin and against what the harness's central
 * server recorded. Every coupon row's odd is recomputed from activity.bulletinMatches, so the test
 * fails if a coupon is priced from anything other than the bulletin. The acknowledgement tests
 * follow a requestId from the server's coupon requests to its ack list and to the ack_pending
 * preference set. That set must empty once the server takes the id, and must keep it while the
 * server is down.
 */
package com.cyrenex.pdede

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.LoadingDialog

@RunWith(RobolectricTestRunner::class)
class CouponTest : AppHarness() {


    /**
     * Throws an AssertionError naming the subtitle when no card carries it, so a missing card
     * fails loudly instead of clicking nothing.
     */
    private fun openCard(subtitle: String) {
        val root = activity.window.decorView
        val cardView = findCard(root, subtitle) ?: throw AssertionError(subtitle)
        cardView.performClick()
        waitUntil { true }
    }

    /**
     * Searches depth first and returns the first TextView whose contentDescription equals the
     * subtitle. Cards are matched by their description, not by their visible text.
     */
    private fun findCard(view: android.view.View, subtitle: String): android.view.View? {
        if (view is TextView && view.contentDescription == subtitle) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findCard(view.getChildAt(i), subtitle)?.let { return it }
        return null
    }

    /**
     * Casts the newest dialog to LoadingDialog, so it must be called while a LoadingDialog is the
     * latest dialog shown.
     */
    private fun pressPositive() {
        (ShadowDialog.getLatestDialog() as LoadingDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Returns the bulletin's coupon odd for the match with this home team, formatted the way
     * coupon rows print it. Locale.US keeps a dot as the decimal point and two places, so 1.9
     * becomes "1.90" and compares as a string with the row's text. fromLabel must know the label,
     * or the !! throws.
     */
    private fun odd(home: String, label: String): String {
        val match = activity.bulletinMatches.first { it.homeTeam == home }
        val key = unnamed.CouponMarketKeys.fromLabel(label)!!
        return String.format(Locale.US, "%.2f", match.couponOdds[key.name])
    }

    /** Each "🎯 label • oran x" or "🔮 label • oran x" row's odd equals the bulletin's coupon odd of its match. */
    private fun assertRowsPriceLikeTheBulletin(text: String, marker: String): Int {
        // Group 1 is the home team from the numbered line "N. home - away". Groups 2 and 3 are the
        // market label and the printed odd, read from the next line, which starts with the marker.
        val rows = Regex("\\d+\\. (.+) - .+\\n$marker (.+) • oran ([0-9.]+)").findAll(text).toList()
        // it.value is the assertion message, so a failure shows the whole mismatching row.
        rows.forEach { assertEquals(it.value, odd(it.groupValues[1], it.groupValues[2]), it.groupValues[3]) }
        return rows.size
    }

    @Test
    fun dedeTahminGivesACouponPricedLikeTheBulletinAndAcknowledgesIt() {
        launch()
        openCard("DEDE TAHMİN")
        assertTrue(latestText().contains("Dede Tahmin • Kupon ayarları"))
        pressPositive()
        waitUntil { latestText().contains("Dede Kuponu 👴 • Temkinli") }
        val coupon = latestText()
        // With the default settings the test expects four priced rows and a 4/4 summary line.
        assertEquals(4, assertRowsPriceLikeTheBulletin(coupon, "🎯"))
        assertTrue(coupon, coupon.contains("🎫 4/4 maç • toplam oran"))
        // The requestId of the newest coupon request the server saw must appear in its ack list.
        // After that, the local ack_pending set must be empty or absent.
        val requestId = central.couponRequests().last().getString("requestId")
        waitUntil { central.ackedRequestIds().contains(requestId) }
        waitUntil { activity.getSharedPreferences("central_results", Context.MODE_PRIVATE).getStringSet("ack_pending", null).isNullOrEmpty() }
    }

    @Test
    fun turkeyCouponAsksTheTurkeyPoolForTheChosenCount() {
        launch()
        openCard("")
        assertTrue(latestText().contains("🇹🇷 • Süper Lig kuponu"))
        // Picks the count button labelled 3. The request body must then carry pool "turkey" and
        // count 3, and only teams from the Turkish pool may appear.
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "3")!!.performClick()
        pressPositive()
        waitUntil { latestText().contains("Dede Kuponu 👴") }
        val coupon = latestText()
        assertEquals(3, assertRowsPriceLikeTheBulletin(coupon, "🎯"))
        assertTrue(coupon, coupon.contains("Galatasaray") && coupon.contains("Göztepe") && !coupon.contains("Arsenal"))
        val request = central.couponRequests().last()
        assertEquals("turkey", request.getString("pool"))
        assertEquals(3, request.getInt("count"))
    }

    @Test
    fun kahinGivesItsCouponForTheChosenCount() {
        launch()
        openCard("KAHİN")
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // One press of + must show 4 in the picker before the coupon is requested.
        viewWithText(picker, "+")!!.performClick()
        assertTrue(texts(picker).contains("4"))
        pressPositive()
        waitUntil { latestText().contains("Kahin Kuponu 🔮") }
        val coupon = latestText()
        assertEquals(4, assertRowsPriceLikeTheBulletin(coupon, "🔮"))
        assertTrue(coupon, coupon.contains("🎟 4/4 maç • toplam oran"))
        assertEquals("kahin", central.couponRequests().last().getString("kind"))
        val requestId = central.couponRequests().last().getString("requestId")
        // Waiting for the ack first makes the repeated request follow a completed one.
        waitUntil { central.ackedRequestIds().contains(requestId) }
        // The same coupon again is not a new one.
        openCard("KAHİN")
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "+")!!.performClick()
        pressPositive()
        waitUntil { latestText().contains("Uygun yeni kupon bulunamadı.") }
    }

    @Test
    fun pendingAcknowledgementsStayUntilTheServerTakesThem() {
        launch()
        val prefs = activity.getSharedPreferences("central_results", Context.MODE_PRIVATE)
        // Only the result whose processor is "server" is acknowledged: r-2 never reaches the ack
        // list, and r-1 must leave ack_pending.
        activity.acknowledgeResult(JSONObject().put("processor", "server").put("requestId", "r-1"))
        activity.acknowledgeResult(JSONObject().put("processor", "other").put("requestId", "r-2"))
        waitUntil { central.ackedRequestIds().contains("r-1") && prefs.getStringSet("ack_pending", null).isNullOrEmpty() }
        assertEquals(listOf("r-1"), central.ackedRequestIds())
        // commit() writes synchronously, so r-3 is pending before the server stops.
        prefs.edit().putStringSet("ack_pending", setOf("r-3")).commit()
        central.stop()
        try {
            // With the server stopped the call must throw IOException, and the pending id must
            // stay in the set for a later attempt.
            activity.acknowledgePendingCoupons()
            fail("no server")
        } catch (expected: java.io.IOException) {
        }
        assertEquals(setOf("r-3"), prefs.getStringSet("ack_pending", null))
    }

    @Test
    fun tooFewMatchesGiveTheShortfallNote() {
        launch()
        openCard("DEDE TAHMİN")
        val seek = findSeekBar(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Progress 18 is expected to ask for 20 matches, more than the seven the bulletin can
        // supply, so the coupon must carry the shortfall note with both numbers.
        seek.progress = 18
        pressPositive()
        waitUntil { latestText().contains("Dede Kuponu 👴") }
        assertTrue(latestText(), latestText().contains("20 yerine 7 uygun maç bulundu."))
    }

    /**
     * Searches depth first for the first SeekBar in the dialog's view tree.
     */
    private fun findSeekBar(view: android.view.View): android.widget.SeekBar? {
        if (view is android.widget.SeekBar) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findSeekBar(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun aPickThatBreaksARuleShowsTheFailureInsteadOfACoupon() {
        launch()
        // A server in front of the stand-in that repeats the first pick's fixture in the second pick.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Forwards every request to the central server with the same method, path and POST body.
        // It returns the server's status code with the body, rewriting the body only for /coupons.
        proxy.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val connection = URL(central.baseUrl() + path.trimStart('/')).openConnection() as java.net.HttpURLConnection
            connection.requestMethod = exchange.requestMethod
            if (exchange.requestMethod == "POST") {
                connection.doOutput = true
                connection.outputStream.use { it.write(exchange.requestBody.readBytes()) }
            }
            var body = connection.inputStream.readBytes().toString(Charsets.UTF_8)
            if (path == "/coupons") {
                val answer = JSONObject(body)
                val picks = answer.getJSONArray("picks")
                // Overwrites pick 1 with a copy of pick 0, so validation has to reject the answer.
                picks.put(1, JSONObject(picks.getJSONObject(0).toString()))
                body = answer.toString()
            }
            val bytes = body.toByteArray(Charsets.UTF_8)
            // The content length is taken from the rewritten bytes, because copying a pick changes
            // the body's size.
            exchange.sendResponseHeaders(connection.responseCode, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        proxy.start()
        // Stores the proxy as the central_url setting before any card is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, 0).edit()
            .putString("central_url", "http://127.0.0.1:${proxy.address.port}/").commit()
        try {
            openCard("KAHİN")
            pressPositive()
            // Both the Kahin flow and the Dede flow must show the retry message instead of a
            // coupon.
            waitUntil { latestText().contains("Hazır kupon alınamadı. Yeniden deneyebilirsiniz.") }
            openCard("DEDE TAHMİN")
            pressPositive()
            waitUntil { latestText().contains("Hazır kupon alınamadı. Yeniden deneyebilirsiniz.") }
        } finally {
            // Stopping the proxy in finally frees its port even when a wait fails.
            proxy.stop(0)
        }
    }

    @Test
    fun validatePicksRefusesPicksTheBulletinDoesNotBack() {
        launch()
        // A real BANKO answer for three Dede picks must pass validation before any rule is broken.
        val answer = activity.fetchCoupons("dede", "BANKO", 3, emptySet(), "")
        MainActivity.validatePicks(answer, activity.bulletinMatches)
        // Each lambda breaks one rule on pick 1. In turn: a fixture the bulletin lacks, odds 0.01
        // away from the bulletin's, the other result market, a non-numeric evaluation odd, tier
        // LEGACY, and an api time two days (2 × 86,400,000 ms) old.
        val breaks = listOf<(JSONObject) -> Unit>(
            { it.getJSONObject("evaluation").put("fixture", "9999") },
            { it.put("odds", it.getDouble("odds") + 0.01) },
            { it.put("market", if (it.getString("market") == "MS1") "MS2" else "MS1") },
            { it.getJSONObject("evaluation").put("odds", "x") },
            { it.getJSONObject("evaluation").put("tier", "LEGACY") },
            { it.getJSONObject("evaluation").put("api", System.currentTimeMillis() - 2 * 86_400_000L) },
        )
        for ((index, breakPick) in breaks.withIndex()) {
            // Reparsing from text gives an independent copy, so each rule starts from the
            // untouched answer.
            val copy = JSONObject(answer.toString())
            breakPick(copy.getJSONArray("picks").getJSONObject(1))
            try {
                MainActivity.validatePicks(copy, activity.bulletinMatches)
                fail("rule $index passed")
            } catch (expected: RuntimeException) {
            }
        }
        // Rebuilds every match unchanged except fetchedAt, which moves back 3,600,001 ms, just
        // over an hour. The same valid answer must then fail with IllegalArgumentException.
        val stale = activity.bulletinMatches.map { match ->
            unnamed.Match(match.numericId, match.date, match.time, match.league, match.country, match.homeTeam, match.awayTeam,
                match.odd1, match.oddX, match.odd2, match.under25, match.over25, match.over15, match.under35, match.dc1x, match.dcx2,
                match.bttsYes, match.bttsNo, match.homeOver05, match.homeOver15, match.awayOver05, match.awayOver15, match.kickoff,
                match.fetchedAt - 3_600_001L, match.leagueId, match.competition, match.oddsList, match.iddaaCode, match.couponOdds,
                match.allMarketOdds)
        }
        try {
            MainActivity.validatePicks(answer, stale)
            fail("stale bulletin passed")
        } catch (expected: IllegalArgumentException) {
        }
    }
}

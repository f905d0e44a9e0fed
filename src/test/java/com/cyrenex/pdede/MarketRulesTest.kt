/*
 * Tests MainActivity.buildCouponMatches and PdedeUtils.buildCoupon on hand-built JSON. market
 * builds one market from its type t, subtype st, line sov and outcomes, and event wraps markets in
 * an event. build feeds a countries list, a catalog keyed "t_st" and the events to
 * buildCouponMatches with cache version 3. Kickoff is set two hours ahead so that events count as
 * upcoming.
 */
package com.cyrenex.pdede

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PdedeUtils

/** How buildCouponMatches reads the bulletin's markets, and how a match's choices are picked. */
@RunWith(RobolectricTestRunner::class)
class MarketRulesTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
    private val kickoff = System.currentTimeMillis() / 1000 + 7200
    private val catalog = JSONObject(mapOf("data" to mapOf("m" to mapOf(
        "1_1" to mapOf("n" to "Maç Sonucu"), "1_2" to mapOf("n" to "İlk Yarı Sonucu"), "2_1" to mapOf("n" to "Çifte Şans"),
        "3_1" to mapOf("n" to "Karşılıklı Gol"), "3_2" to mapOf("n" to "Karşılıklı Gol ve Alt/Üst {0}"),
        "4_1" to mapOf("n" to "Alt/Üst {0} Gol"), "4_2" to mapOf("n" to "Korner Alt/Üst {0}"), "4_3" to mapOf("n" to "Alt/Üst {0}"),
        "4_4" to mapOf("n" to "Ev Sahibi Alt/Üst {0} Gol"), "4_5" to mapOf("n" to "Deplasman Alt/Üst {0} Gol"))))).toString()
    /**
     * League 1 is listed with si 1 and league 2 with si 0. Events in league 2 are expected to be
     * dropped.
     */
    private val countries = """{"data":[{"i":"1","n":"Türkiye Süper Lig","si":"1"},{"i":"2","n":"Gizli Lig","si":"0"}]}"""

    /**
     * A null sov is stored as JSONObject.NULL, so the key is always present. Every outcome is
     * active; only the market's own active flag varies.
     */
    private fun market(t: Int, st: Int, sov: Double?, vararg outcomes: Pair<String, Double>, active: Boolean = true) = JSONObject()
        .put("t", t).put("st", st).put("sov", sov ?: JSONObject.NULL).put("active", active)
        .put("o", JSONArray(outcomes.map { JSONObject().put("n", it.first).put("odd", it.second).put("active", true) }))

    private fun event(id: Int, league: String, home: String, away: String, vararg markets: JSONObject, d: Long = kickoff) = JSONObject()
        .put("i", id).put("ci", league).put("d", d).put("hn", home).put("an", away).put("m", JSONArray(markets.toList()))

    private fun build(vararg events: JSONObject) = activity.buildCouponMatches(countries, catalog,
        JSONObject().put("data", JSONObject().put("events", JSONArray(events.toList()))).toString(), 3)

    @Test
    fun eventsNeedAListedLeagueADateBothTeamsAndNoSpecialTag() {
        val plain = market(1, 1, null, "1" to 2.0, "X" to 3.0, "2" to 4.0)
        val matches = build(
            event(1, "1", "Zeytinburnu", "Ankara", plain),
            event(2, "2", "Gizli", "Takım", plain),
            event(3, "1", "Özel Karma", "Yıldızlar", plain),
            event(4, "1", "Sivas", "", plain),
            event(5, "1", "Adana", "Bursa", plain, d = 0),
            event(6, "1", "Adana", "Bursa", plain, d = kickoff - 3600),
            event(7, "1", "Zeytinburnu", "Ankara", market(1, 1, null, "1" to 9.0)))
        // Kept are Adana, dated an hour earlier, and then the first Zeytinburnu event. Dropped are
        // the si-0 league, the tagged Özel Karma, the event with no away team, the zero date and
        // the second Zeytinburnu event.
        assertEquals(listOf("Adana", "Zeytinburnu"), matches.map { it.homeTeam })
        // The first Zeytinburnu price, 2.0, is kept over the duplicate's 9.0 and prints as "2.00".
        assertEquals("2.00", matches[1].odd1)
        // The fixtures stored in the database carry the cache version passed to build.
        assertEquals(3L, activity.fixtureDatabase().loadFixtures().first().cacheVersion)
    }

    @Test
    fun eachCouponSlotTakesItsOwnMarketOnly() {
        val match = build(event(1, "1", "Ev", "Dep",
            market(1, 2, null, "1" to 5.0, "X" to 5.0, "2" to 5.0),
            market(1, 1, null, "1" to 1.9, "X" to 3.4, "2" to 4.1),
            market(3, 2, 2.5, "Var" to 9.0, "Yok" to 9.0),
            market(3, 1, null, "Var" to 1.7, "Yok" to 2.1, active = false),
            market(4, 2, 2.5, "Alt" to 9.0, "Üst" to 9.0),
            market(4, 3, 2.5, "Alt" to 9.0, "Üst" to 9.0),
            market(4, 1, 2.5, "Alt" to 2.2, "Üst" to 1.65),
            market(4, 1, 3.5, "Alt" to 1.3, "Üst" to 3.2),
            market(4, 4, 1.5, "Alt" to 1.8, "Üst" to 1.95),
            market(4, 5, 0.5, "Alt" to 3.1, "Üst" to 1.33),
            market(2, 1, null, "1-X" to 1.25, "X-2" to 2.05, "1-2" to 1.3))).single()
        // The full-time result comes from 1_1, not from the 5.0 half-time market listed first.
        assertEquals(listOf("1.90", "3.40", "4.10"), listOf(match.odd1, match.oddX, match.odd2))
        assertEquals(listOf("2.20", "1.65", "1.30"), listOf(match.under25, match.over25, match.under35))
        // The only plain BTTS market is inactive and the combined 3_2 market is ignored, so both
        // BTTS slots stay empty.
        assertEquals(listOf("", ""), listOf(match.bttsYes, match.bttsNo))
        assertEquals(listOf("", "1.95", "1.33", ""), listOf(match.homeOver05, match.homeOver15, match.awayOver05, match.awayOver15))
        assertEquals(listOf("1.25", "2.05"), listOf(match.dc1x, match.dcx2))
        // couponOdds holds only the filled slots. The 1-2 double chance at 1.3 has no slot and is
        // absent.
        assertEquals(mapOf("MS1" to 1.9, "MSX" to 3.4, "MS2" to 4.1, "MATCH_TOTAL_25_UNDER" to 2.2, "MATCH_TOTAL_25_OVER" to 1.65,
            "MATCH_TOTAL_35_UNDER" to 1.3, "HOME_TOTAL_15_OVER" to 1.95, "AWAY_TOTAL_05_OVER" to 1.33, "DOUBLE_CHANCE_1X" to 1.25,
            "DOUBLE_CHANCE_X2" to 2.05), match.couponOdds)
    }

    @Test
    fun choicesFollowTheModelsMarkThenTheFavouriteAndDropDisagreeingDuplicates() {
        val match = build(event(1, "1", "Ev", "Dep",
            market(1, 1, null, "1" to 1.9, "X" to 3.4, "2" to 4.1),
            market(1, 1, null, "1" to 1.8, "X" to 3.4, "2" to 4.1),
            market(4, 1, 2.5, "Alt" to 2.2, "Üst" to 1.65))).single()
        // MS 1 is priced 1.9 and 1.8 by two markets, so it is dropped; the lowest full-time result left leads.
        val withoutModel = PdedeUtils.buildCoupon(match, "", null)
        assertEquals("MS X", withoutModel.selection.label())
        assertFalse(withoutModel.surprises.any { (it as unnamed.Outcome).label() == "MS 1" })
        // A line "EN GERÇEKÇİ: <label>" in the model text picks the selection. The opposite
        // outcome, 2.5 Alt, then heads the surprises, and the selection is kept out of the
        // alternatives.
        val marked = PdedeUtils.buildCoupon(match, "Özet\nEN GERÇEKÇİ: 2.5 Üst", null)
        assertEquals("2.5 Üst", marked.selection.label())
        assertEquals("2.5 Alt", (marked.surprises.first() as unnamed.Outcome).label())
        assertFalse(marked.alternatives.any { (it as unnamed.Outcome).label() == "2.5 Üst" })
        // An event with no markets yields a coupon with a null selection rather than an error.
        assertNull(PdedeUtils.buildCoupon(build(event(2, "1", "A", "B")).single(), "", null).selection)
    }
}

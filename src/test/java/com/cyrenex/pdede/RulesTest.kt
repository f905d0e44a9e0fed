/*
 * Plain unit tests for AdsUtil.selectCombination and AppUtils.parseMatch. fixture builds a fixture
 * with one match-result market priced 1, X and 2 from the given list, kicking off two hours from
 * now and updated a second ago. select wraps the fixtures in a FixtureList and asks for count legs
 * within an odds range. Its forbidden list holds signatures of combinations already made, and
 * sameTeam returns each team name unchanged.
 */
package com.cyrenex.pdede

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Test
import unnamed.AdsUtil
import unnamed.AppUtils
import unnamed.DetailAvailability
import unnamed.Fixture
import unnamed.FixtureList
import unnamed.OptionAvailability
import unnamed.Selection
import unnamed.SelectionRequest
import unnamed.StringList
import unnamed.UpdateFunction

/** The rules under Hesapmatik's combinations and the history import. */
class RulesTest {
    private val now = System.currentTimeMillis()
    private val sameTeam = UpdateFunction { _, name -> name }

    private fun fixture(id: String, home: String, odds: List<Double>, kickoff: Long = now + 7_200_000, updated: Long = now - 1_000) =
        Fixture(id, kickoff, updated, "1", "Lig", home, "$home B", listOf(OptionAvailability(MatikFamily.MATCH_RESULT, null,
            listOf("1", "X", "2").zip(odds).map { DetailAvailability(it.first, it.second, true) })), 0)

    private fun select(fixtures: List<Fixture>, count: Int, min: Double = 1.3, max: Double = 3.0, forbidden: StringList = StringList()) =
        AdsUtil.selectCombination(FixtureList(10).apply { fixtures.forEach { add(it) } }, SelectionRequest(count, min, max, null), forbidden, sameTeam)

    @Test
    fun onlyFreshUpcomingFixturesWithEachRequiredOutcomeOnceAreUsed() {
        val fresh = fixture("1", "A", listOf(1.5, 3.5, 6.0))
        val expired = fixture("2", "B", listOf(1.5, 3.5, 6.0), kickoff = now - 1)
        // Updated 300,001 ms ago, just over five minutes, which is expected to count as stale.
        val stale = fixture("3", "C", listOf(1.5, 3.5, 6.0), updated = now - 300_001)
        // Outcome 1 appears twice, so this fixture must be skipped even though its prices fit.
        val doubled = Fixture("4", now + 7_200_000, now, "1", "Lig", "D", "E", listOf(OptionAvailability(MatikFamily.MATCH_RESULT, null,
            listOf(DetailAvailability("1", 1.5, true), DetailAvailability("1", 1.6, true), DetailAvailability("X", 3.0, true), DetailAvailability("2", 5.0, true)))), 0)
        val result = select(listOf(fresh, expired, stale, doubled), 4)
        // Only A is usable, so asking for four legs gives partial with one item. Its leg is 1 at
        // 1.5, because X at 3.5 and 2 at 6.0 lie outside 1.3 to 3.0.
        assertEquals("partial", result.status)
        assertEquals(listOf("A"), result.items.map { it.fixture.home })
        assertEquals("1", result.items.single().detail.name)
        assertEquals("empty", select(listOf(expired, stale, doubled), 1).status)
        assertEquals("empty", select(listOf(fresh), 1, min = 7.0, max = 9.0).status)
    }

    @Test
    fun aCombinationAlreadyMadeIsNotGivenAgain() {
        // Within 1.3 to 3.0, A offers 1 and X and B offers only 1, so exactly two two-leg
        // combinations exist.
        val fixtures = listOf(fixture("1", "A", listOf(1.5, 2.5, 6.0)), fixture("2", "B", listOf(1.4, 3.5, 6.0)))
        val first = select(fixtures, 2)
        assertEquals("ok", first.status)
        val made = StringList().apply { add(AdsUtil.joinSignatureKeys(first.items.toList())) }
        val second = select(fixtures, 2, forbidden = made)
        assertEquals("ok", second.status)
        assertEquals(setOf("A", "B"), second.items.map { it.fixture.home }.toSet())
        // With the first signature forbidden, the second call must return the other combination of
        // the same two fixtures.
        assertNotEquals(made.single(), AdsUtil.joinSignatureKeys(second.items.toList()))
        val all = StringList().apply {
            for (a in listOf("1", "X")) for (b in listOf("1")) {
                add(AdsUtil.joinSignatureKeys(listOf(sel(fixtures[0], a), sel(fixtures[1], b))))
            }
        }
        // Forbidding both combinations leaves none, which reports exhausted rather than empty.
        assertEquals("exhausted", select(fixtures, 2, forbidden = all).status)
    }

    /**
     * Builds the pick for a named outcome. The forbidden signatures built from it only block
     * anything if this group string matches the one selectCombination gives its own picks.
     */
    private fun sel(fixture: Fixture, name: String): Selection {
        val option = fixture.markets.single()
        val group = "${fixture.competition}|${fixture.kickoff}|${fixture.home}|${fixture.away}"
        return Selection(fixture, option, option.details.first { it.name == name }, group)
    }

    @Test
    fun requestsOutsideTheRulesAreRefused() {
        val fixtures = listOf(fixture("1", "A", listOf(1.5, 2.5, 6.0)))
        // Refused: count 0 and count 13, outside 1 to 12, a minimum of 1.0, a minimum above the
        // maximum, and a NaN minimum.
        for ((count, min, max) in listOf(Triple(0, 1.3, 3.0), Triple(13, 1.3, 3.0), Triple(3, 1.0, 3.0), Triple(3, 2.0, 1.9), Triple(3, Double.NaN, 3.0))) {
            try {
                select(fixtures, count, min, max)
                fail("$count $min $max")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }

    /**
     * Builds a valid finished record, and change edits it before it is returned, so each broken
     * case differs by one field. completed_at_utc uses a +00:00 offset while kickoff_utc uses a Z
     * suffix, and both forms are accepted.
     */
    private fun record(change: (JSONObject) -> Unit = {}) = JSONObject(
        """{"status":"finished","event_id":"e1","league_key":"TUR","season":"2025","home_team_id":"gs","away_team_id":"fb","home_team_name":"G","away_team_name":"F",""" +
            """"kickoff_utc":"2025-10-01T17:00:00Z","completed_at_utc":"2025-10-01T19:00:00+00:00","home_goals":2,"away_goals":0,"source":"s",""" +
            """"season_start_utc":"2025-08-01T00:00:00Z","season_end_utc":"2026-06-01T00:00:00Z"}""").also(change)

    @Test
    fun aHistoryRecordMustBeAFinishedConsistentMatchOfItsSeason() {
        val match = AppUtils.parseMatch(record())
        assertNotNull(match)
        // The Z-suffixed kickoff string parses to epoch milliseconds in UTC.
        assertEquals(1_759_338_000_000L, match.kickoffUtc)
        // Rejected in turn: a status other than finished, a kickoff without a zone, completion at
        // the kickoff time, the same team on both sides, negative goals, fractional goals, a
        // season ending before the match, and a blank source.
        val broken = listOf<(JSONObject) -> Unit>(
            { it.put("status", "live") },
            { it.put("kickoff_utc", "2025-10-01T17:00:00") },
            { it.put("completed_at_utc", "2025-10-01T17:00:00Z") },
            { it.put("away_team_id", "gs") },
            { it.put("home_goals", -1) },
            { it.put("home_goals", 1.5) },
            { it.put("season_end_utc", "2025-09-01T00:00:00Z") },
            { it.put("source", " ") },
        )
        for ((index, change) in broken.withIndex()) {
            try {
                AppUtils.parseMatch(record(change))
                fail("record $index passed")
            } catch (expected: RuntimeException) {
            }
        }
    }
}

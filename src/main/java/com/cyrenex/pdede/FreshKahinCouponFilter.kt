package com.cyrenex.pdede

import unnamed.CouponCandidate

class FreshKahinCouponFilter(
    private val history: Set<String>,
    private val activity: MainActivity,
) : (List<CouponCandidate>) -> Boolean {
    override fun invoke(legs: List<CouponCandidate>): Boolean {
        // Sorting the per-leg strings makes the signature independent of leg order. The id prefers
        // iddaaCode, then a positive numericId, and otherwise falls back to league, kickoff and
        // normalized team names; a leg with no match keeps its own record key.
        val stableSignature = legs.map { leg ->
            val match = activity.findMatch(leg.record)
            val stableId = when {
                match == null -> "record:${leg.record.key}"
                match.iddaaCode.isNotBlank() -> "iddaa:${match.iddaaCode}"
                match.numericId > 0 -> "iddaa:${match.numericId}"
                else -> listOf(match.league, match.kickoff, activity.normalizeName(match.homeTeam), activity.normalizeName(match.awayTeam)).joinToString("|")
            }
            "$stableId|${leg.marketKey.name}"
        }.sorted().joinToString("||")
        if (stableSignature in history) return true
        // A second signature built from display fields is also checked against history; either
        // match returns true.
        val visibleSignature = legs.map {
            "${it.record.dateKey}|${it.record.time}|${it.record.home}|${it.record.away}|${it.marketKey.name}"
        }.sorted().joinToString("||")
        return visibleSignature in history
    }
}

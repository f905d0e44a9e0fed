package com.cyrenex.pdede

import java.io.Serializable
import unnamed.BaseActivity

class MainActivity : BaseActivity() {
    /**
     * Every field is a String, Int or Double, so the sample serializes without extra handling. The
     * nullable count and rates let a missing value stay distinct from zero.
     */
    data class UltraTeamSample(
        val name: String,
        val recentMatches: Int, val recentWins: Int, val recentDraws: Int, val recentLosses: Int,
        val recentGoalsFor: Int, val recentGoalsAgainst: Int,
        val venueMatches: Int, val venueWins: Int, val venueDraws: Int, val venueLosses: Int,
        val venueGoalsFor: Int, val venueGoalsAgainst: Int,
        val seasonGoalsFor: Int, val seasonGoalsAgainst: Int, val rank: Int,
        val missingCount: Int?,
        val seasonMatches: Int,
        val leagueFormMatches: Int, val leagueFormWins: Int, val leagueFormDraws: Int, val leagueFormLosses: Int,
        val shotsOnTarget: Int, val corners: Int,
        val possession: Double,
        val over15Rate: Double?, val over25Rate: Double?,
        val recentFallbackMatches: Int, val venueFallbackMatches: Int
    ) : Serializable

}

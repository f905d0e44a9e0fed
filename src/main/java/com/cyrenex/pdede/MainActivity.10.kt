package com.cyrenex.pdede

import java.io.Serializable
import unnamed.BaseActivity

// Nested data types that hold ultra match builds, snapshots and team samples.
class MainActivity : BaseActivity() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var component: MainComponent

    /**
     * gateReasons has no default but follows defaulted fields, so positional callers must also
     * pass limitedDataMode and transitionFallbackMode; named arguments can skip them.
     */
    data class UltraRealBuild(
        val match: SrMatchTarget,
        val snapshot: UltraSnapshot,
        val brainV1: BrainV1Result,
        val apiCalls: Int,
        val cacheHits: Int,
        val missingFeedAvailable: Boolean,
        val gatePassed: Boolean,
        val limitedDataMode: Boolean = false,
        val transitionFallbackMode: Boolean = false,
        val gateReasons: List<String>,
        val fromSnapshotCache: Boolean = false
    ) : Serializable

    /**
     * h2h and insights default to null, so readers must handle a snapshot without them.
     */
    data class UltraSnapshot(
        val home: UltraTeamSample,
        val away: UltraTeamSample,
        val market: UltraMarketSample,
        val coverage: Int,
        val h2h: UltraH2HSample? = null,
        val insights: UltraInsightsSample? = null
    ) : Serializable

    /**
     * missingCount and the over rates are nullable, keeping unknown apart from zero; defaulted
     * counts read as zero.
     */
    data class UltraTeamSample(
        val name: String,
        val recentMatches: Int,
        val recentWins: Int,
        val recentDraws: Int,
        val recentLosses: Int,
        val recentGoalsFor: Int,
        val recentGoalsAgainst: Int,
        val venueMatches: Int,
        val venueWins: Int,
        val venueDraws: Int,
        val venueLosses: Int,
        val venueGoalsFor: Int,
        val venueGoalsAgainst: Int,
        val seasonGoalsFor: Int,
        val seasonGoalsAgainst: Int,
        val rank: Int,
        val missingCount: Int?,
        val seasonMatches: Int = 0,
        val leagueFormMatches: Int = 0,
        val leagueFormWins: Int = 0,
        val leagueFormDraws: Int = 0,
        val leagueFormLosses: Int = 0,
        val shotsOnTarget: Int = 0,
        val corners: Int = 0,
        val possession: Double = 0.0,
        val over15Rate: Double? = null,
        val over25Rate: Double? = null,
        val recentFallbackMatches: Int = 0,
        val venueFallbackMatches: Int = 0
    ) : Serializable

}

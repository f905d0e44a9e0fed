package com.cyrenex.pdede

import java.io.Serializable
import unnamed.BaseActivity

class MainActivity : BaseActivity() {

    /**
     * Every count defaults to 0, so a default instance reads as zero played with zero goals, not
     * as unknown.
     */
    data class UltraH2HSample(
        val played: Int = 0,
        val homeWins: Int = 0,
        val draws: Int = 0,
        val awayWins: Int = 0,
        val homeGoals: Int = 0,
        val awayGoals: Int = 0
    ) : Serializable

    /**
     * Averages default to null, keeping missing data apart from a real 0.0 average.
     */
    data class UltraInsightsSample(
        val homeRecentConcededAvg: Double? = null,
        val awayRecentConcededAvg: Double? = null,
        val usefulCount: Int = 0
    ) : Serializable

    /**
     * Every field is nullable and defaults to null, so an absent value never reads as 0.0.
     */
    data class UltraMarketSample(
        val ms1: Double? = null,
        val msX: Double? = null,
        val ms2: Double? = null,
        val under25: Double? = null,
        val over25: Double? = null,
        val bttsYes: Double? = null,
        val bttsNo: Double? = null,
        val ht1: Double? = null,
        val htX: Double? = null,
        val ht2: Double? = null,
        val homeUnder15: Double? = null,
        val homeOver15: Double? = null,
        val awayUnder05: Double? = null,
        val awayOver05: Double? = null,
        val homeHtUnder05: Double? = null,
        val homeHtOver05: Double? = null,
        val awayHtUnder05: Double? = null,
        val awayHtOver05: Double? = null
    ) : Serializable
}

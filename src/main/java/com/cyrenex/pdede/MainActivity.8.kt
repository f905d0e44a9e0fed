package com.cyrenex.pdede

import android.widget.FrameLayout
import android.widget.LinearLayout
import java.io.Serializable
import java.util.ArrayList
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseActivity

class MainActivity : BaseActivity() {
    var currentPage: Page = Page.BULLETIN

    var viewMode: BulletinViewMode = BulletinViewMode.DAY

    private val ackClient: ApiClient by lazy { ApiClient(this) }
    private val deviceId: String by lazy { DeviceProvider(this)() }

    private lateinit var dayContainer: LinearLayout
    private var frameContainer: FrameLayout? = null
    private val bulletinMatches = ArrayList<Any>()
    private var loading: Boolean = false
    private var selectedDay: String = ""

    enum class Page {
        BIG_SIX,
        ALL_MATCHES,
        BULLETIN
    }

    data class SrMatchTarget(
        val sportEventId: String,
        val seasonId: String,
        val competitionId: String,
        val competitionName: String,
        val countryCode: String = "",
        val startTime: String,
        val homeId: String,
        val homeName: String,
        val awayId: String,
        val awayName: String
    ) : Serializable

    enum class CacheSource {
        CACHE,
        INTERNET
    }

    enum class IddaaMarketKey {
        MATCH_RESULT, MATCH_TOTAL_15, MATCH_TOTAL_25, MATCH_TOTAL_35,
        HOME_TOTAL_05, HOME_TOTAL_15, AWAY_TOTAL_05, AWAY_TOTAL_15,
        DOUBLE_CHANCE, BTTS, OTHER
    }

    enum class BulletinViewMode {
        DAY, WEEK, ALL
    }

    data class BrainV1Result(
        val homePercent: Int,
        val drawPercent: Int,
        val awayPercent: Int,
        val dataConfidence: Int,
        val coveragePercent: Int,
        val edge: Double,
        val factors: List<BrainFactor>,
        val verdict: String
    ) : Serializable

    data class BrainFactor(
        val name: String,
        val weight: Double,
        val homeScore: Double,
        val awayScore: Double,
        val available: Boolean,
        val note: String
    ) : Serializable

    enum class BulletinFilter { ALL, BIG_SIX, ULTRA_ONLY }

    private fun fetchCoupons(
        kind: String,
        profile: String,
        count: Int,
        leagues: Set<String>,
        pool: String
    ): JSONObject {
        val bulletin = loadBulletin()
        acknowledgePendingCoupons()
        val state = getSharedPreferences("central_results", 0)
        // Leagues are sorted so the same set always yields the same key, and joined with a NUL
        // character so different league lists cannot produce the same key.
        val paramsKey = "$kind|$profile|$count|$pool|${leagues.sorted().joinToString("\u0000")}"
        // Reuse the pending request id when the same parameters are requested again
        var requestId =
            if (state.getString(
                    "pending_params",
                    null
                ) == paramsKey
            ) {
                state.getString(
                    "pending_id",
                    null
                )
            } else {
                null
            }
        if (requestId == null) {
            requestId = UUID.randomUUID().toString()
            // The id is written with commit() before the request is sent, so if the request or the
            // check below throws, the next call with identical parameters sends the same
            // requestId.
            state.edit()
                .putString("pending_params", paramsKey)
                .putString("pending_id", requestId)
                .commit()
        }
        val selection =
            JSONObject()
                .put("deviceId", deviceId)
                .put("requestId", requestId)
                .put("kind", kind)
                .put("profile", profile)
                .put("count", count)
                .put("leagues", JSONArray(leagues.sorted()))
                .let {
                    // A blank pool is left out of the request, though it still counts toward
                    // paramsKey.
                    if (pool.isBlank()) {
                        it
                    } else {
                        it.put(
                            "pool",
                            pool
                        )
                    }
                }
        val result = ackClient.request("coupons", selection)
        val valid =
            result.getString("processor") == "server" &&
                result.getString("requestId") ==
                selection.getString("requestId") &&
                result.getString("kind") == kind &&
                result.getInt("count") == count
        // Throws IllegalArgumentException on a mismatched response. The pending id is then kept
        // for the next identical call.
        require(valid)
        // The pending id is cleared only after a response that echoes this requestId, kind and
        // count, so the next call gets a fresh UUID.
        state.edit().remove("pending_params").remove("pending_id").commit()
        // When loadBulletin() returns null, picks are checked against a snapshot of the in-memory
        // matches.
        validatePicks(result, bulletin ?: bulletinMatches.toList())
        return result
    }

    private fun renderDayTabs() {
        // Clears old buttons so repeated renders do not stack duplicates.
        dayContainer.removeAllViews()
        listOf(-1 to "DÜN", 0 to "BUGÜN", 1 to "YARIN").forEach { (offset, label) ->
            val date = formatDateOffset(offset)
            // A day tab shows as selected only in DAY mode and only when its date equals
            // selectedDay.
            addDayButton(this, label, viewMode == BulletinViewMode.DAY && date == selectedDay) {
                viewMode = BulletinViewMode.DAY
                selectedDay = date
                loadBulletinDay(date)
            }
        }
        addDayButton(this, "HAFTALIK", viewMode == BulletinViewMode.WEEK) { showWeeklyView() }
        addDayButton(this, "TÜM BÜLTEN", viewMode == BulletinViewMode.ALL) { showFullBulletinView() }
    }
}

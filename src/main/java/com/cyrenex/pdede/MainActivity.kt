package com.cyrenex.pdede

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ActivityCallback
import unnamed.ActivityProvider
import unnamed.BaseActivity
import unnamed.BulletinRecord
import unnamed.ButtonPair
import unnamed.CacheLoader
import unnamed.CacheState
import unnamed.ClickAction
import unnamed.ClickListener2
import unnamed.Counter
import unnamed.CouponClickListener
import unnamed.CouponStore
import unnamed.DataHolder
import unnamed.DefaultFactory
import unnamed.FamilyGroup
import unnamed.JsonFlags
import unnamed.Match
import unnamed.NamedThreadFactory
import unnamed.PdedeUtils
import unnamed.RefreshTask
import unnamed.ScoredCandidate
import unnamed.StringFormats
import unnamed.StringUtils
import unnamed.TeamNameNormalizer
import unnamed.TimestampUtils

class MainActivity : BaseActivity() {

    enum class BulletinFilter {
        ALL,
        BIG_SIX,
        ULTRA_ONLY
    }

    enum class BulletinViewMode {
        DAY,
        WEEK,
        ALL
    }

    enum class Page {
        BIG_SIX,
        ALL_MATCHES,
        BULLETIN
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor(
        NamedThreadFactory()
    )
    private val bulletinProvider = CacheLoader(SecondaryFlowFactory(this))
    private val cacheStore = CacheStore(ActivityCallback(this, 1))
    private val bulletinRecords = mutableListOf<BulletinRecord>()

    private lateinit var dataLoader: AdManager
    private lateinit var frameContainer: FrameLayout
    private val couponStore = CouponStore(this, 1)
    private val ackClientProvider = CacheLoader(DefaultFactory(3))
    @Volatile
    private var cancelled = false

    private lateinit var cacheState: CacheState
    /**
     * Volatile makes a replaced map or response visible to other threads. It doesn't guard changes
     * made inside the object.
     */
    @Volatile
    private var cachedMatches: Map<String, Match?> = emptyMap<String, Match?>()
    @Volatile
    private var cachedResponse: JSONObject? = null
    private var loading = false
    private var bulletinLoaded = false
    private val deviceIdProvider = CacheLoader(ActivityProvider(this, 14))
    private val settingsProvider = CacheLoader(ActivityProvider(this, 15))
    private val clockSource = CacheLoader(ActivityProvider(this, 0))
    private val couponStore2 = CacheLoader(ActivityProvider(this, 1))

    init {
        ThreadLocal<Any>()
        ThreadLocal<Any>()
        ThreadLocal<Any>()
    }

    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private val cacheTtlMillis = 60L * 60L * 1000L

    private val maxDays = 30
    /**
     * Day selection starts at the last of the maxDays slots.
     */
    private var currentDay = maxDays
    private val networkClient = ActivityProvider(this, 2)
    private val bulletinSettings = CouponStore(this, 0)

    init {
        setOf(39, 140, 135, 78, 61, 203, 2, 3)
    }

    private var currentPage = Page.BULLETIN
    private var selectedDay = ""
    private var viewMode = BulletinViewMode.DAY
    private var filter = BulletinFilter.BIG_SIX
    private val selectedLeagues = LinkedHashSet<String>()

    private val allMatches = mutableListOf<BulletinRecord>()
    private val bulletinMatches = mutableListOf<BulletinRecord>()

    private val cacheDirSource = CacheLoader(ActivityProvider(this, 12))
    private val lazyViewModes = CacheLoader(ActivityProvider(this, 13))
    /**
     * Turkish locale and Istanbul time zone are fixed here, independent of device settings.
     */
    private val locale = Locale("tr", "TR")
    private val timeZone = TimeZone.getTimeZone("Europe/Istanbul")
    private var hasLoaded = false
    private var lastRefreshMillis = 0L
    private var active = false
    private var dataLoaded = false
    private var lastFetchTime = 0L

    private lateinit var bigSixButton: TextView
    private lateinit var allMatchesButton: TextView
    private lateinit var bulletinButton: TextView

    private lateinit var dayScroll: HorizontalScrollView
    private lateinit var dayContainer: LinearLayout

    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var matchContainer: LinearLayout

    private lateinit var evaluationsButton: TextView
    private lateinit var footerText: TextView

    companion object {
        const val NONE_FLAG = 0

        @JvmStatic
        fun formatOdd(odd: Double): String {
            // An empty string means "no usable odd" to callers, which test it with
            // StringUtils.isEmpty. Locale.US keeps the dot decimal separator even though the
            // screen otherwise uses a Turkish locale.
            if (odd.isNaN() || odd.isInfinite() || odd <= 1.0) return ""
            return String.format(Locale.US, "%.2f", odd)
        }

        @JvmStatic
        fun isCloseTo(odd: Double, target: Double): Boolean {
            return abs(odd - target) < 0.01
        }

        // True when kickoff is more than five minutes ahead
        @JvmStatic
        fun isUpcoming(match: Match): Boolean {
            // A non-positive startMillis falls back to parsing date and time. If that also fails,
            // 0 is used, so a match with no readable kickoff never counts as upcoming.
            val startMillis = match.startMillis.takeIf { it > 0L }
                ?: TimestampUtils.parseMillis(match.date, match.time)
                ?: 0L
            // 300000 ms is five minutes.
            return startMillis > System.currentTimeMillis() + 300000L
        }

        @JvmStatic
        fun parseOddsPair(
            odds: JSONArray,
            activity: MainActivity
        ): ButtonPair<String, String> {
            // For each side the first enabled entry with a valid odd wins. A name containing both
            // "alt" and "ust" fills both sides. A side with no valid entry stays empty.
            var alt = ""
            var ust = ""
            for (i in 0 until odds.length()) {
                val obj = odds.optJSONObject(i) ?: continue
                if (!JsonFlags.isEnabled(obj, false)) continue
                val name = activity.normalizeName(obj.optString("n"))
                val formatted = formatOdd(obj.optDouble("odd", Double.NaN))
                if (StringUtils.isEmpty(formatted)) continue
                if (name.contains("alt") && StringUtils.isEmpty(alt)) alt = formatted
                if (name.contains("ust") && StringUtils.isEmpty(ust)) ust = formatted
            }
            return ButtonPair(alt, ust)
        }

        @JvmStatic
        fun buildMarketOdds(groups: List<FamilyGroup>): Map<CouponMarketKey, Double> {
            val grouped = mutableMapOf<CouponMarketKey, MutableList<Double>>()
            groups.forEach { group ->
                group.outcomes.forEach { outcome ->
                    val key = when (group.family) {
                        MatikFamily.MATCH_RESULT -> when (outcome.label) {
                            "1" -> CouponMarketKey.MS1
                            "X" -> CouponMarketKey.MSX
                            "2" -> CouponMarketKey.MS2
                            else -> null
                        }
                        MatikFamily.TOTALS -> when {
                            group.line == "2.5" && outcome.label == "under" ->
                                CouponMarketKey.MATCH_TOTAL_25_UNDER
                            group.line == "2.5" && outcome.label == "over" ->
                                CouponMarketKey.MATCH_TOTAL_25_OVER
                            else -> null
                        }
                        MatikFamily.BTTS -> when (outcome.label) {
                            "yes" -> CouponMarketKey.BTTS_YES
                            "no" -> CouponMarketKey.BTTS_NO
                            else -> null
                        }
                        MatikFamily.DOUBLE_CHANCE -> when (outcome.label) {
                            "1X" -> CouponMarketKey.DOUBLE_CHANCE_1X
                            "X2" -> CouponMarketKey.DOUBLE_CHANCE_X2
                            else -> null
                        }
                        else -> null
                    } ?: return@forEach

                    outcome.takeIf { it.active }
                        ?.odd
                        ?.takeIf { !it.isInfinite() && it > 1.0 }
                        ?.let { grouped.getOrPut(key) { mutableListOf() }.add(it) }
                }
            }

            // A key survives only when exactly one usable odd was collected for it. If several
            // groups supply the same market, the key is dropped rather than one value being
            // picked.
            return grouped.mapNotNull { (key, values) ->
                values.singleOrNull()?.let { key to it }
            }.toMap()
        }

        @JvmStatic
        fun buildTitleSpan(leftTeam: String, rightTeam: String): SpannableString {
            val base = StringFormats.join(leftTeam, "\n", rightTeam)
            return SpannableString(base).apply {
                // The larger size covers only the first leftTeam.length characters. That span is
                // the left team only when join places it first.
                setSpan(
                    AbsoluteSizeSpan(24, true),
                    0,
                    leftTeam.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        @JvmStatic
        fun updateDayChipStyles(
            daysContainer: ArrayList<ButtonPair<Int, TextView>>,
            current: Counter,
            activity: MainActivity
        ) {
            daysContainer.forEach { (day, view) ->
                val selected = day == current.value
                view.background = activity.createRoundedBackground(
                    if (selected) Color.rgb(15, 86, 75) else Color.rgb(17, 27, 43),
                    if (selected) Color.rgb(74, 225, 196) else Color.rgb(45, 63, 88),
                    10
                )
                view.isSelected = selected
            }
        }

        @JvmStatic
        fun refreshIfAlive(activity: MainActivity) {
            // The cancelled flag is cleared before the lifecycle checks, so it is reset even when
            // the activity is finishing and nothing else runs.
            activity.cancelled = false
            if (activity.isFinishing) return
            if (activity.isDestroyed) return

            activity.refreshUi()

            // The task gets a copy, so later changes to bulletinRecords on this thread don't alter
            // the list it works on. The executor has a single thread, so queued refresh tasks run
            // one at a time in submission order.
            val snapshot = activity.bulletinRecords.toList()
            activity.executor.execute(RefreshTask(snapshot, activity))

            if (activity.active) {
                activity.requestFetch()
            }
        }

        @JvmStatic
        fun updateTabStyles(
            tabs: ArrayList<ButtonPair<String, TextView>>,
            current: DataHolder<String>,
            activity: MainActivity
        ) {
            tabs.forEach { (key, view) ->
                val selected = key == current.value
                view.background = activity.createRoundedBackground(
                    if (selected) Color.rgb(15, 86, 75) else Color.rgb(17, 27, 43),
                    if (selected) Color.rgb(74, 225, 196) else Color.rgb(45, 63, 88),
                    10
                )
                view.setTextColor(
                    if (selected) Color.rgb(220, 255, 247) else Color.rgb(210, 220, 235)
                )
                view.isSelected = selected
            }
        }

        @JvmStatic
        fun addDayButton(
            activity: MainActivity,
            label: String,
            selected: Boolean,
            onClick: ClickAction
        ) {
            val button = TextView(activity).apply {
                text = label
                textSize = 12f
                gravity = Gravity.CENTER
                setTypeface(typeface, Typeface.BOLD)
                setPadding(
                    activity.dpToPx(20),
                    activity.dpToPx(9),
                    activity.dpToPx(20),
                    activity.dpToPx(9)
                )
                setTextColor(if (selected) Color.rgb(8, 24, 16) else Color.rgb(186, 195, 211))
                background = activity.createRoundedBackground(
                    if (selected) Color.rgb(77, 223, 140) else Color.rgb(18, 27, 42),
                    if (selected) Color.rgb(77, 223, 140) else Color.rgb(47, 59, 78),
                    14
                )
                setOnClickListener(ClickListener2(onClick, 1))
            }

            // Fixed 44dp height with a 7dp gap to the next chip; width follows the label.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                activity.dpToPx(44)
            ).apply {
                rightMargin = activity.dpToPx(7)
            }

            activity.dayContainer.addView(button, params)
        }

        @JvmStatic
        fun createFullWidthParams(): LinearLayout.LayoutParams {
            return LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        @JvmStatic
        fun findBestMatch(
            record: BulletinRecord,
            activity: MainActivity,
            normalizedHome: String,
            normalizedAway: String,
            matches: List<Match>
        ): Match? {
            // An exact match on date, time and both normalized team names wins outright. The fuzzy
            // search below runs only when none exists.
            matches.asSequence()
                .find {
                    it.date == record.date && it.time == record.time &&
                            activity.normalizeName(it.homeTeam) == normalizedHome &&
                            activity.normalizeName(it.awayTeam) == normalizedAway
                }?.let { return it }

            return matches.asSequence()
                .filter { activity.sameDate(record, it) }
                .map { candidate ->
                    val aScore = similarityScore(record.homeTeam, candidate.homeTeam)
                    val bScore = similarityScore(record.awayTeam, candidate.awayTeam)
                    ScoredCandidate(candidate, aScore, bScore)
                }
                .filter { it.primaryOdds >= 0.62 && it.secondaryOdds >= 0.62 }
                .maxByOrNull { it.primaryOdds + it.secondaryOdds }
                ?.match
        }

        @JvmStatic
        fun renderCouponList(
            container: LinearLayout,
            activity: MainActivity,
            coupons: List<BulletinRecord>
        ) {
            // Existing rows are cleared first, so repeated calls replace the list instead of
            // appending to it. An empty list shows only the placeholder text.
            container.removeAllViews()
            if (coupons.isEmpty()) {
                val emptyText = TextView(activity).apply {
                    text = "Kupon oluşturabilecek başlamamış maç yok."
                    setTextColor(Color.rgb(225, 232, 243))
                    setPadding(activity.dpToPx(12), activity.dpToPx(11), activity.dpToPx(12), activity.dpToPx(11))
                }
                container.addView(emptyText)
            }

            coupons.forEach { record ->
                val coupon = activity.findMatch(record)
                    ?.let { PdedeUtils.buildCoupon(it, record.selection, record.pick) }
                    ?.first
                // The odd line stays empty when no match is found or no coupon can be built for
                // the record.
                val couponLine = coupon?.let { "${it.label()} • ${String.format(Locale.US, "%.2f", it.odd)}" }
                    ?: ""

                val couponText = TextView(activity).apply {
                    val builder = StringBuilder(record.date)
                        .append("""  """)
                        .append(record.time)
                        .append("""  •  """)
                        .append(record.league)
                    StringFormats.appendAll(
                        builder,
                        "\n",
                        record.homeTeam,
                        """ - """,
                        record.awayTeam
                    )
                    text = builder
                        .append("\n")
                        .append(couponLine)
                        .toString()
                    textSize = 14f
                    setTextColor(Color.rgb(225, 232, 243))
                    setPadding(activity.dpToPx(12), activity.dpToPx(11), activity.dpToPx(12), activity.dpToPx(11))
                    background = activity.createRoundedBackground(
                        Color.rgb(17, 27, 43),
                        Color.rgb(45, 63, 88),
                        12
                    )
                    setOnClickListener(CouponClickListener(activity, record, 0))
                }

                val params = createFullWidthParams().apply {
                    bottomMargin = activity.dpToPx(8)
                }

                container.addView(couponText, params)
            }
        }

        @JvmStatic
        fun similarityScore(
            a: String,
            b: String
        ): Double {
            val aTokens = tokenizeTeamName(a)
            val bTokens = tokenizeTeamName(b)
            if (aTokens.isEmpty() || bTokens.isEmpty()) {
                return 0.0
            }
            // Set equality ignores token order, so "United Manchester" and "Manchester United"
            // both score 1.0.
            if (aTokens == bTokens) return 1.0

            // Shared tokens are counted on a copy so aTokens stays intact for the union below.
            val intersection = aTokens.toMutableSet().run {
                retainAll(bTokens)
                size.toDouble()
            }
            if (intersection <= 0.0) return 0.0

            val union = aTokens.toMutableSet().apply { addAll(bTokens) }.size.toDouble()
            val jaccard = intersection / union

            // Overlap is scaled by 0.88, so one name whose tokens are a strict subset of the
            // other's scores at most 0.88. Only identical token sets reach 1.0. Example:
            // {galatasaray} against {galatasaray, istanbul} gives jaccard 1/2 = 0.5 and overlap
            // 1/1 × 0.88 = 0.88, so the score is 0.88.
            val min = minOf(aTokens.size, bTokens.size).toDouble()
            val overlap = (intersection / min) * 0.88

            val rawScore = maxOf(jaccard, overlap)
            return when {
                rawScore < 0.0 -> 0.0
                rawScore > 1.0 -> 1.0
                else -> rawScore
            }
        }

        @JvmStatic
        fun tokenizeTeamName(
            a: String
        ): Set<String> {
            val normalized = TeamNameNormalizer.normalizeTeamName(a)
            val stopWords = setOf(
                """fc""",
                """cf""",
                """sc""",
                """ac""",
                """afc""",
                """fk""",
                """sk""",
                """club""",
                """de""",
                """del""",
                """da""",
                """do""",
                """dos""",
                """das""",
                """the""",
                """of""",
                """calcio""",
                """futbol""",
                """football""",
                """cd""",
                """ca""",
                """sa""",
                """sd""",
                """as""",
                """ss""",
                """sv""",
                """bb"""
            )

            // Aliases are applied before the length and stop-word filters, so "dep" becomes
            // "deportivo" and is kept. Empty tokens from leading whitespace fail the length
            // filter.
            return normalized.split(Regex("\\s+"))
                .asSequence()
                .map { token ->
                    when (token) {
                        "hamburger" -> """hamburg"""
                        "dep" -> """deportivo"""
                        "utd" -> """united"""
                        else -> token
                    }
                }
                .filter { it.length >= 2 }
                .filterNot { it in stopWords }
                .map { token ->
                    if (token.length > 4 && token.endsWith("s") && !token.endsWith("ss")) {
                        token.substring(0, maxOf(token.length - 1, 0))
                    } else {
                        token
                    }
                }
                .toCollection(LinkedHashSet<String>())
        }
    }
}

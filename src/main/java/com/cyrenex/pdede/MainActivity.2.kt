package com.cyrenex.pdede

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.BulletinRecord
import unnamed.CouponMarketKeys
import unnamed.SortKeyFunction
import unnamed.CouponStore
import unnamed.BaseActivity
import unnamed.CollectionUtils
import unnamed.TimestampUtils
import unnamed.ArrayUtils
import unnamed.ClickAction
import unnamed.BulletinLoadTask
import unnamed.IndexFormatter
import unnamed.StringUtils
import unnamed.NamedThreadFactory
import unnamed.CoroutineLogger
import unnamed.ListUtil
import unnamed.BulletinProvider
import unnamed.TextEncoding
import unnamed.TeamNameNormalizer
import unnamed.Match
import unnamed.FileSupplier
import unnamed.FixtureDatabase
import unnamed.FixtureParser
import com.cyrenex.pdede.RefreshState

class MainActivity : BaseActivity() {
    val locale: Locale = Locale.getDefault()
    val zone: TimeZone = TimeZone.getDefault()

    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory())
    val mainHandler = Handler(Looper.getMainLooper())
    val matches = ArrayList<Match>()
    val records = ArrayList<BulletinRecord>()
    val selectedLeagues = LinkedHashSet<String>()
    val couponRepo: CouponStore

    lateinit var matchContainer: LinearLayout
    lateinit var statusText: TextView
    lateinit var progressBar: ProgressBar
    var selectedDateFilter: String = ""
    var viewMode: BulletinViewMode

    var loading: Boolean = false
    var bulletinLoaded: Boolean = false
    @Volatile
    var cachedMatches: Map<String, JSONObject>
    @Volatile
    var cachedResponse: JSONObject? = null
    var lastRefreshMillis: Long = 0L
    var refreshState: RefreshState

    val cacheLifecycle: ResultsCacheLifecycle
    val bulletinProvider: FileSupplier
    val apiClientSupplier: FileSupplier
    val deviceIdSupplier: FileSupplier
    val databaseSupplier: FileSupplier
    val preferencesSupplier: FileSupplier
    val resultsSupplier: FileSupplier
    val historySupplier: FileSupplier

    fun createCard(title: String, subtitle: String, accent: Int, action: ClickAction): TextView {
        return TextView(this).apply {
            text = buildTitleSpan(title, subtitle)
            textSize = 12f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(232, 239, 251))
            letterSpacing = 0.035f
            setLineSpacing(dpToPx(3).toFloat(), 1f)
            setPadding(dpToPx(8), dpToPx(12), dpToPx(8), dpToPx(12))
            minHeight = dpToPx(96)
            isFocusable = true
            // Screen readers announce only the subtitle, not the title.
            contentDescription = subtitle
            elevation = dpToPx(3).toFloat()
            // The ripple uses the accent at alpha 45. The white mask with the same 18 dp radius
            // keeps the ripple inside the rounded corners.
            background = RippleDrawable(
                ColorStateList.valueOf(Color.argb(45, Color.red(accent), Color.green(accent), Color.blue(accent))),
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.rgb(24, 34, 55), Color.rgb(10, 18, 32))
                ).apply {
                    cornerRadius = dpToPx(18).toFloat()
                    setStroke(dpToPx(1), Color.argb(150, Color.red(accent), Color.green(accent), Color.blue(accent)))
                },
                GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = dpToPx(18).toFloat()
                }
            )
            setOnClickListener { action.click() }
        }
    }

    fun createHeader(text: String): TextView {
        return TextView(this).apply {
            this.text = text
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(232, 239, 251))
            setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(12))
        }
    }

    fun createButton(label: String, action: ClickAction): TextView {
        return TextView(this).apply {
            text = label
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setOnClickListener { action.click() }
        }
    }

    /**
     * The result is truncated, not rounded. At density 2.625, 3 dp gives 7.875, which becomes 7
     * px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Each acknowledged id is dropped from "ack_pending" right after its POST succeeds. If a POST
     * throws, that id and the rest stay pending for the next call. Synchronization keeps two calls
     * from acknowledging the same ids at once.
     */
    @Synchronized
    @Throws(IOException::class, JSONException::class)
    fun acknowledgePendingCoupons() {
        val prefs = getSharedPreferences("central_results", MODE_PRIVATE)
        val pending = prefs.getStringSet("ack_pending", null) ?: emptySet()
        for (requestId in CollectionUtils.toList(pending)) {
            (apiClientSupplier.get() as ApiClient).post(
                "coupons/ack",
                org.json.JSONObject()
                    .put("deviceId", deviceIdSupplier.get() as String)
                    .put("requestId", requestId)
            )
            // The set is read again on each pass rather than reusing `pending`, so ids written
            // meanwhile are kept. It is copied before removal because a set returned by
            // SharedPreferences must not be modified in place.
            val remaining = prefs.getStringSet("ack_pending", null).orEmpty()
            val next = CollectionUtils.toMutableSet(remaining)
            next.remove(requestId)
            // commit() writes synchronously, so after a crash only the id whose POST was in flight
            // can be sent twice.
            prefs.edit().putStringSet("ack_pending", next).commit()
        }
    }

    fun formatDate(date: String): String {
        return try {
            // Input is parsed with Locale.US so the digits are read the same on any device. The
            // output uses the device locale; unparseable input is returned unchanged.
            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = zone
            }.parse(date) ?: return date
            SimpleDateFormat("EEEE, d MMMM", locale).apply {
                timeZone = zone
            }.format(parsed)
        } catch (_: Exception) {
            date
        }
    }

    /**
     * 0 gives today and 1 tomorrow in the device time zone, e.g. "2024-03-09" style text from a
     * fixed US-locale pattern.
     */
    fun formatDateOffset(days: Int): String {
        val calendar = Calendar.getInstance(zone).apply {
            add(Calendar.DAY_OF_YEAR, days)
        }
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = zone
        }.format(calendar.time)
    }

    fun fixtureDatabase(): FixtureDatabase {
        return databaseSupplier.get() as FixtureDatabase
    }

    fun mapLeagueToCountry(league: String): String? {
        val n = normalizeName(league)
        // Exclusions are checked first and by substring, so a women's, youth or reserve edition of
        // a listed league maps to null.
        if (ArrayUtils.asList(arrayOf("kadin", "women", "u19", "u20", "u21", "rezerv", "reserve")).any { StringUtils.contains(n, it, false) }) return null

        if (detectUefaCompetition(league) == "UEFA_CHAMPIONS_LEAGUE") return "UEFA_CHAMPIONS"
        if (detectUefaCompetition(league) == "UEFA_EUROPA_LEAGUE") return "UEFA_EUROPA"

        // The compared names are lowercase and written without Turkish letters, unlike the
        // returned labels.
        if (n == "ingiltere premier lig" || n == "ingiltere premier league") return "İngiltere"
        if (n == "almanya bundesliga") return "Almanya"
        if (n == "ispanya la liga" || n == "ispanya laliga") return "İspanya"
        if (n == "fransa ligue 1") return "Fransa"
        if (n == "turkiye super lig" || n == "turkiye super ligi") return "Türkiye"
        if (n == "italya serie a") return "İtalya"
        return null
    }

    fun hasSpecialTag(league: String, homeFull: String): Boolean {
        // The tag must stand as a whole token. "kombine" matches in "mac kombine" but not in
        // "kombineler".
        val pattern = Pattern.compile("(^|[^a-z0-9])(ozel|special|kombine)([^a-z0-9]|$)")
        return ArrayUtils.asList(arrayOf(league, homeFull)).any { pattern.matcher(normalizeName(it)).find() }
    }

    fun loadBulletin(forceRefresh: Boolean, silentRefresh: Boolean) {
        // A silent refresh leaves the current list, status text and cache state on screen until
        // the load task replaces them.
        if (!silentRefresh) {
            cacheLifecycle.reset()
            progressBar.visibility = View.VISIBLE
            statusText.text = "Güncel İddaa bülteni alınıyor..."
            matchContainer.removeAllViews()
        }

        FixtureParser.startThread("pdede-bulletin-load", BulletinLoadTask(forceRefresh, this, silentRefresh), 23)
    }

    companion object {

        /**
         * First pass keeps records whose kickoff is still ahead and whose league is selected; an
         * empty filter keeps every league. Second pass keeps only records backed by a current
         * server cache entry.
         */
        fun filterActiveRecords(activity: com.cyrenex.pdede.MainActivity, filter: Set<String> = activity.selectedLeagues): ArrayList<BulletinRecord> {
            val currentTimeMillis = System.currentTimeMillis()

            val leagueFilter = filter

            val list = (activity.bulletinProvider.get() as BulletinProvider).records()

            val candidates = ArrayList<BulletinRecord>(list)
            val upcoming = ArrayList<BulletinRecord>()
            for (record in candidates) {
                val number = TimestampUtils.toEpochMillis(record.date, record.time)
                if (number != null && number.toLong() > currentTimeMillis) {
                    if (leagueFilter.isEmpty() || leagueFilter.contains(record.league)) {
                        upcoming.add(record)
                    }
                }
            }

            val active = ArrayList<BulletinRecord>()
            for (record in upcoming) {
                val currentTimeMillis1 = System.currentTimeMillis()

                // The volatile field is read into a local, so every check for this record uses the
                // same response object.
                val obj = activity.cachedResponse

                val entry = activity.cachedMatches[record.fixture]

                val fixture = record.fixture
                val saved = record.saved
                val odds = record.odds

                if (currentTimeMillis1 > 0L) {
                    if (obj != null && obj.optString("processor") == "server") {
                        if (obj.optInt("schema") == 1) {
                            val optLong = obj.optLong("asOf")
                            if (1L <= optLong) {
                                // asOf may lie at most 300000 ms (5 minutes) in the future, which
                                // tolerates clock skew; zero or missing asOf is rejected.
                                if (optLong <= 300000L + currentTimeMillis1) {
                                    // The entry must describe this exact record: same fixture, a
                                    // kickoff still ahead, the same saved stamp and odds string,
                                    // tier FULL, produced, and a model present.
                                    if (currentTimeMillis1 < obj.optLong("validUntil") && entry != null && !StringUtils.isBlank(fixture) && entry.optString("fixture") == fixture && entry.optLong("kickoff") > currentTimeMillis1 && entry.optLong("saved") == saved && entry.optString("odds") == odds && entry.optString("tier") == "FULL" && entry.optBoolean("produced") && entry.optJSONObject("model") != null) {
                                        active.add(record)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return active
        }

        /**
         * Same response validity rules as filterActiveRecords. On top of that, the entry must
         * match the fixture signature and the hash of the coupon odds.
         */
        fun isMatchCached(activity: com.cyrenex.pdede.MainActivity, match: Match): Boolean {
            val currentTimeMillis = System.currentTimeMillis()

            val obj = activity.cachedResponse

            if (currentTimeMillis <= 0L || obj == null) {
                return false
            }
            if (obj.optString("processor") != "server" || obj.optInt("schema") != 1) {
                return false
            }

            val optLong = obj.optLong("asOf")

            if (1L <= optLong && optLong <= 300000L + currentTimeMillis) {
                if (currentTimeMillis < obj.optLong("validUntil")) {
                    val fixture = FixtureParser.fixtureOf(match)

                    val entry = activity.cachedMatches[fixture.key]

                    if (entry != null) {
                        // Markets are sorted before joining, so the signature does not depend on
                        // their order in the fixture.
                        val marketSignature = CollectionUtils.join(CollectionUtils.sorted(fixture.markets, SortKeyFunction(8)), "|", IndexFormatter(4), 30)
                        if (fixture.kickoff > currentTimeMillis && entry.optLong("kickoff") == fixture.kickoff && entry.optString("fixture") == fixture.key && entry.optString("odds") == marketSignature && entry.optString("tier") == "FULL" && entry.optBoolean("produced") && entry.optJSONObject("model") != null && entry.optString("fixtureSignature") == fixture.competition + "|" + TeamNameNormalizer.normalize(fixture.home) + "|" + TeamNameNormalizer.normalize(fixture.away) + "|" + fixture.kickoff) {
                            val couponQuote = entry.optString("couponQuote")
                            // SHA-256 over the sorted coupon odds, as lowercase hex
                            val digest = MessageDigest.getInstance("SHA-256")
                            // TreeMap orders entries by key, so the hash is the same whatever the
                            // iteration order of couponOdds.
                            val entries = TreeMap(match.couponOdds).entries
                            val bytes = CollectionUtils.join(entries, "|", IndexFormatter(6), 30).toByteArray(TextEncoding.charset)
                            val hash = digest.digest(bytes)
                            val hex = StringBuilder()
                            for (b in hash) {
                                // A Byte formatted with %x is shown unsigned, so each byte gives
                                // exactly two digits. The 32-byte digest becomes 64 characters.
                                hex.append(String.format("%02x", b))
                            }
                            return couponQuote == hex.toString()
                        }
                    }
                }
            }
            return false
        }

        /**
         * Checking stops at the first pick that fails; picks after it are not examined.
         */
        fun validatePicks(serverResponse: JSONObject, selectedMatches: List<Match>) {
            val picks = serverResponse.getJSONArray("picks")
            val used = HashSet<String>()
            for (index in 0 until picks.length()) {
                val pick = picks.getJSONObject(index)
                val evaluation = parseRecord(pick.getJSONObject("evaluation"))

                // The pick must refer to exactly one match of the current bulletin
                var selected: Match? = null
                var matched = false
                for (candidate in selectedMatches) {
                    if (FixtureParser.fixtureOf(candidate).key == evaluation.fixture) {
                        // A second bulletin match with the same key makes the pick ambiguous, so
                        // it is treated as if no match existed.
                        if (matched) {
                            selected = null
                            break
                        }
                        matched = true
                        selected = candidate
                    }
                }
                if (selected == null) {
                    CoroutineLogger.fail("Kupon maçı güncel bültende yok")
                    return
                }
                val selectedFixture = FixtureParser.fixtureOf(selected)

                // Each fixture may appear in only one pick.
                if (!used.add(selectedFixture.key)) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                val match = selected.fetchedAt
                val n = evaluation.api
                val fixtureScheduleValue = selectedFixture.kickoff

                val currentTimeMillis = System.currentTimeMillis()
                // The kickoff must still be ahead, and the match data must be between 0 and
                // 3600000 ms (1 hour) old. Timestamps in the future fail too.
                if (fixtureScheduleValue <= currentTimeMillis || (currentTimeMillis - match) !in 0L..3600000L) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                // Integer division by 86400000 gives the UTC day number. The evaluation must be
                // from the current UTC day and not in the future, so a value from 23:59 UTC fails
                // one minute later.
                if (n > currentTimeMillis || n / 86400000L != currentTimeMillis / 86400000L) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                val marketSignature = CollectionUtils.join(CollectionUtils.sorted(selectedFixture.markets, SortKeyFunction(8)), "|", IndexFormatter(4), 30)
                if (evaluation.odds != marketSignature) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                if (!evaluation.produced || evaluation.tier != "FULL" || evaluation.model == null) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                val expectedKey = CouponMarketKeys.fromLabel(pick.getString("label"))
                var expectedOdd: Double? = null
                if (expectedKey != null) {
                    // A valid coupon odd wins; otherwise fall back to the market list
                    val couponOdd = selected.couponOdds[expectedKey.name]
                    // A coupon odd is used only if it is finite and above 1.0; otherwise the value
                    // comes from the market odds list.
                    expectedOdd = if (couponOdd != null && couponOdd.isFinite() && couponOdd > 1.0) couponOdd else indexByKey(selected.oddsList)[expectedKey]
                }
                if (expectedOdd == null) {
                    CoroutineLogger.fail("Kupon marketi oynanabilir değil")
                    return
                }
                // The odd must be at least 1.1 and equal the pick's odds within 0.000001. This
                // absorbs rounding in the JSON double.
                if (!(expectedOdd >= 1.1 && expectedOdd.isFinite() && Math.abs(expectedOdd - pick.getDouble("odds")) < 0.000001)) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                // The market name must resolve to the same key as the label; an unknown name makes
                // valueOf throw.
                if (CouponMarketKey.valueOf(pick.getString("market")) != CouponMarketKeys.fromLabel(pick.getString("label"))) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
            }
        }

        fun buildExportJson(list: List<Match>): String {
            val marr = JSONArray()
            for (match in list) {
                val obj = JSONObject()
                    .put("id", match.id)
                    .put("date", match.date)
                    .put("time", match.time)
                    .put("league", match.league)
                    .put("country", match.country)
                    .put("home", match.home)
                    .put("away", match.away)
                    .put("odd1", match.odd1)
                    .put("oddX", match.oddX)
                    .put("odd2", match.odd2)
                    .put("under25", match.under25)
                    .put("over25", match.over25)
                    .put("over15", match.over15)
                    .put("under35", match.under35)
                    .put("dc1x", match.dc1x)
                    .put("dcx2", match.dcx2)
                    .put("bttsYes", match.bttsYes)
                    .put("bttsNo", match.bttsNo)
                    .put("homeOver05", match.homeOver05)
                    .put("homeOver15", match.homeOver15)
                    .put("awayOver05", match.awayOver05)
                    .put("awayOver15", match.awayOver15)
                    .put("pool", FixtureParser.fixtureOf(match).pool())
                val quotes = JSONObject()
                // Every coupon odd must be a Number, or the cast throws.
                for ((key: String, value: Any) in match.couponOdds) {
                    quotes.put(key, (value as Number).toDouble())
                }
                obj.put("couponOdds", quotes)

                val allOddsArr = JSONArray()
                for (market in match.allMarketOdds) {
                    val marketObj = JSONObject().put("name", market.name)
                    val outcomesArr = JSONArray()
                    for (outcome in market.outcomes) {
                        outcomesArr.put(
                            JSONObject()
                                .put("name", outcome.name)
                                .put("odd", outcome.odd)
                        )
                    }
                    marketObj.put("outcomes", outcomesArr)
                    allOddsArr.put(marketObj)
                }
                obj.put("allMarketOdds", allOddsArr)

                marr.put(obj)
            }

            return JSONObject()
                .put("source", "iddaa")
                .put("savedAt", System.currentTimeMillis())
                .put("matches", marr)
                .toString()
        }

        fun parseRecord(obj: JSONObject): BulletinRecord {
            return BulletinRecord(
                key = obj.getString("key"),
                date = obj.getString("date"),
                time = obj.getString("time"),
                league = obj.getString("league"),
                home = obj.getString("home"),
                away = obj.getString("away"),
                report = obj.getString("report"),
                produced = obj.getBoolean("produced"),
                saved = obj.getLong("saved"),
                model = ListUtil.parseModel(obj.optJSONObject("model")),
                tier = obj.getString("tier"),
                fixture = obj.getString("fixture"),
                revision = obj.getString("revision"),
                api = obj.getLong("api"),
                odds = obj.getString("odds")
            )
        }

        /**
         * The literal string "null", which JSON readers produce for missing values, is treated as
         * empty.
         */
        fun cleanText(text: String?): String {
            return if (text == null || StringUtils.isBlank(text) || text.equals(
                    "null",
                    ignoreCase = true
                )
            ) ""
            else StringUtils.trim(text).toString()
        }
    }

}

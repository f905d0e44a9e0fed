/*
 * Main screen of the app: it loads a football odds bulletin, turns it into Match objects, draws
 * the bulletin, big-league and all-match views, and trades evaluations and coupons with a central
 * server. Raw bulletin documents go through buildCouponMatches into Match lists. buildExportJson
 * writes those lists to a disk pool cache that parseMatches reads back. syncCentral pulls the
 * server status and passes it to applyPayload, which fills cachedResponse and centralEntries.
 * isMatchCached, filterActiveRecords and validatePicks then check matches and coupon picks against
 * that state. Background work runs on one single-thread executor or on named threads and comes
 * back through runOnUiThread or mainHandler. onCreate must build every lateinit view before render
 * runs.
 */
package com.cyrenex.pdede

import android.app.job.JobScheduler
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AtomicFile
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActionClickListener
import unnamed.ActivityProvider
import unnamed.AdAction
import unnamed.AlertDialogBuilder
import unnamed.ArrayUtils
import unnamed.BaseActivity
import unnamed.BatchRenderStep
import unnamed.BulletinClientHolder
import unnamed.BulletinLoadTask
import unnamed.BulletinMatchFilter
import unnamed.BulletinRangeFilter
import unnamed.BulletinUiTask
import unnamed.CardRefreshTask
import unnamed.CategoryIterator
import unnamed.ClickAction
import unnamed.ClickListener
import unnamed.CloseableUtils
import unnamed.CollectionUtils
import unnamed.ConfidenceClickListener
import unnamed.CoroutineLogger
import unnamed.CouponClickListener
import unnamed.CouponDialogShowListener
import unnamed.CouponMarketKeys
import unnamed.CouponSelection
import unnamed.CouponStore
import unnamed.Fixture
import unnamed.FixtureDatabase
import unnamed.FixtureParser
import unnamed.ImportManager
import unnamed.ImportTask
import unnamed.IndexFormatter
import unnamed.ListenerRegistry
import unnamed.LoadingDialog
import unnamed.MarketOdds
import unnamed.Match
import unnamed.MatchCardTask
import unnamed.MatchChoices
import unnamed.MatchClickListener
import unnamed.MatchComparator
import unnamed.MatchCountClickListener
import unnamed.MatchCountSeekListener
import unnamed.MatchPool
import unnamed.ModelData
import unnamed.NamedThreadFactory
import unnamed.OptionAvailability
import unnamed.Outcome
import unnamed.OutcomeOdd
import unnamed.PageSelector
import unnamed.PdedeUtils
import unnamed.Placeholder
import unnamed.PostAction
import unnamed.RecordMerger
import unnamed.RecordStore
import unnamed.SavedEvaluation
import unnamed.ScoredCandidate
import unnamed.ShowMoreTask
import unnamed.SortKeyFunction
import unnamed.StringFormats
import unnamed.TeamNameNormalizer
import unnamed.ThenComparator
import unnamed.TimestampUtils

/**
 * Holds the screen state on the main thread. Helpers in the companion object take the activity as
 * a parameter and reach its fields directly, including the private cachedResponse and cancelled.
 */
class MainActivity : BaseActivity() {

    /**
     * Kept in the filter field and written to the saved instance state under "dede_filter". On
     * restore, a name that valueOf does not recognise leaves the default ALL in place.
     */
    enum class BulletinFilter {
        ALL,
        BIG_SIX,
        ULTRA_ONLY
    }

    /**
     * Drives renderBulletin. DAY titles the list with selectedDay. WEEK titles it from today to
     * six days ahead. ALL uses a fixed title. Any mode other than DAY also shows dates on the
     * cards.
     */
    enum class BulletinViewMode {
        DAY,
        WEEK,
        ALL
    }

    /**
     * currentPage picks the branch render takes. BULLETIN is handled before the when in render, so
     * BIG_SIX and ALL_MATCHES are the only pages that read allMatches.
     */
    enum class Page {
        BIG_SIX,
        ALL_MATCHES,
        BULLETIN
    }

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread, so tasks submitted here run one at a time in the order given and
     * never overlap each other. onDestroy shuts it down, after which it accepts no new tasks.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory())
    /**
     * Created on first access to value. applyPayload and filterActiveRecords read records()
     * through it, and applyPayload locks the store object while it replaces the records.
     */
    val evaluationStore = lazy(SecondaryFlowFactory(this))
    /**
     * Shared render bookkeeping. render and renderBulletin invalidate it before redrawing.
     * renderBulletin also keeps its cacheKey, renderedMatches and nextWorkId here to decide
     * whether cards can be reused.
     */
    val renderState = RefreshState(mainHandler)
    /**
     * Each bulletin card paired with its match. renderBulletin clears the list on a full rebuild,
     * and callers hand a copy made with toList to CardRefreshTask, so the worker never iterates
     * the live list.
     */
    val bulletinRecords = ArrayList<Pair<Match, TextView>>()

    /**
     * Assigned in onCreate before the AdManager is built with it. Reading it earlier throws,
     * because it is lateinit.
     */
    lateinit var adBannerContainer: FrameLayout
    /**
     * Null until the end of onCreate. The lifecycle methods check for null before they touch it.
     */
    var adManager: AdManager? = null
    /**
     * Posted to mainHandler in each onResume and removed in onPause, so it runs once per resume
     * while the screen is in front.
     */
    private val resumeTask = CouponStore(this, 1)
    /**
     * Built on first use by the lazy delegate. It carries the evaluations, coupons and coupons/ack
     * requests.
     */
    private val centralClient: ApiClient by lazy { ApiClient(this) }
    @Volatile
    private var cancelled = false

    @JvmField
    var evaluationsDialog: Placeholder? = null
    @Volatile
    var centralEntries: Map<String, JSONObject> = emptyMap()
    @Volatile
    private var cachedResponse: JSONObject? = null
    var loading: Boolean = false
    var inForeground: Boolean = false
    /**
     * The value is cast to String wherever the device id goes into a coupon request or an
     * acknowledgement.
     */
    private val deviceIdProvider = lazy(ActivityProvider(this, 14))
    /**
     * fixtureDatabase() casts this value to FixtureDatabase. buildCouponMatches, syncCentral and
     * the metadata query all go through that cast.
     */
    private val databaseProvider = lazy(ActivityProvider(this, 15))
    @JvmField
    val apiKeyStore = lazy(ActivityProvider(this, 0))
    @JvmField
    val hesapmatik = lazy(ActivityProvider(this, 1))

    @JvmField
    val delayHandler = Handler(Looper.getMainLooper())
    /**
     * 60 × 60 × 1000 = 3 600 000 ms, one hour.
     */
    val cacheTtlMillis = 60L * 60L * 1000L
    /**
     * renderBulletin shows at most this many matches. When more pass the filters, it appends a
     * ShowMoreTask. That task receives the full filtered list and the shown list.
     */
    var visibleLimit = 30
    val visibleStep = 30

    @JvmField
    val maxDays = 30
    @JvmField
    var currentDay = maxDays
    /**
     * Added to ListenerRegistry.listeners in onResume and removed in onPause, so it is registered
     * only while the screen is in the foreground.
     */
    val networkListener = ActivityProvider(this, 2)
    private val minuteTick = CouponStore(this, 0)

    /**
     * Defaults to the bulletin page. onCreate replaces it only when the saved name parses as a
     * Page.
     */
    var currentPage = Page.BULLETIN
    @JvmField
    var selectedDay = ""
    @JvmField
    var viewMode = BulletinViewMode.DAY
    var filter: BulletinFilter = BulletinFilter.ALL
    /**
     * Insertion order is kept, so selectedLeagues.first() in renderBulletin is the league that was
     * added first.
     */
    val selectedLeagues = LinkedHashSet<String>()

    /**
     * allMatches feeds the big-six and all-matches pages. bulletinMatches feeds the bulletin page
     * and is the fallback pool for findMatch and fetchCoupons.
     */
    val allMatches = ArrayList<Match>()
    val bulletinMatches = ArrayList<Match>()

    /**
     * The provider result is cast to File. This directory holds the pool cache file that
     * writePoolCache and readPoolCache share.
     */
    val cacheDirSource = lazy { ActivityProvider(this, 12).invoke() as File }
    internal val evaluationsFile = lazy { ActivityProvider(this, 13).invoke() as File }
    /**
     * The tr-TR locale lowercases and uppercases names and writes weekday and month names. Every
     * date string in the class is computed in the Istanbul zone, so "today" follows that zone and
     * not the device zone.
     */
    private val locale = Locale("tr", "TR")
    private val timeZone = TimeZone.getTimeZone("Europe/Istanbul")
    /**
     * Makes render ask for the bulletin only once when a non-bulletin page finds allMatches empty.
     */
    private var bulletinRequested = false
    var lastRefreshMillis = 0L
    @Volatile
    var fetching = false
    /**
     * Set when a fetch is requested while another is running, so one follow-up is remembered
     * instead of a second task being queued.
     */
    var fetchPending = false
    private var dataLoaded = false
    var lastFetchTime = 0L

    /**
     * The three page buttons are created hidden. onCreate still styles them to match currentPage.
     */
    private lateinit var bigSixButton: TextView
    private lateinit var allMatchesButton: TextView
    private lateinit var bulletinButton: TextView

    lateinit var dayScroll: HorizontalScrollView
    lateinit var dayContainer: LinearLayout

    lateinit var statusText: TextView
    lateinit var progressBar: ProgressBar
    lateinit var matchContainer: LinearLayout

    lateinit var evaluationsButton: TextView
    lateinit var leagueButton: TextView

    /**
     * Builds a large tap card. The first title.length characters get a bigger span. The ripple is
     * tinted with the accent at alpha 45, and the white rounded mask keeps the ripple inside the
     * 18 dp corners. The subtitle also serves as the accessibility label, so a card built with an
     * empty subtitle has none.
     */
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
            contentDescription = subtitle
            elevation = dpToPx(3).toFloat()
            background = RippleDrawable(
                ColorStateList.valueOf(Color.argb(45, Color.red(accent), Color.green(accent), Color.blue(accent))),
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(Color.rgb(24, 34, 55), Color.rgb(10, 18, 32))
                ).apply {
                    cornerRadius = dpToPx(18).toFloat()
                    // A 1 dp border in the accent colour at alpha 150 outlines the gradient body.
                    setStroke(dpToPx(1), Color.argb(150, Color.red(accent), Color.green(accent), Color.blue(accent)))
                },
                GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = dpToPx(18).toFloat()
                }
            )
            setOnClickListener { action.invoke() }
        }
    }

    /**
     * Used as the custom title of the coupon and settings dialogs.
     */
    fun createHeader(text: String): TextView {
        return TextView(this).apply {
            this.text = text
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(232, 239, 251))
            setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(12))
        }
    }

    /**
     * Gives no background or text colour. styleChip supplies both for the page buttons.
     */
    fun createButton(label: String, action: ClickAction): TextView {
        return TextView(this).apply {
            text = label
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setOnClickListener { action.invoke() }
        }
    }

    /**
     * Truncates toward zero. At density 2.75, 3 dp gives 8.25, which becomes 8 px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    @Synchronized
    @Throws(IOException::class, JSONException::class)
    fun acknowledgePendingCoupons() {
        val prefs = getSharedPreferences("central_results", MODE_PRIVATE)
        // A missing set is treated as empty, and then nothing is posted.
        val pending = prefs.getStringSet("ack_pending", null) ?: emptySet()
        for (requestId in CollectionUtils.toList(pending)) {
            centralClient.post(
                "coupons/ack",
                JSONObject()
                    .put("deviceId", deviceIdProvider.value as String)
                    .put("requestId", requestId)
            )
            // Re-reads the stored set after each post and removes only the id just acknowledged. A
            // copy is edited because a set returned by getStringSet must not be modified. If a
            // post throws, that id and the ones after it stay stored for the next call.
            val remaining = prefs.getStringSet("ack_pending", null).orEmpty()
            val next = CollectionUtils.toMutableSet(remaining)
            next.remove(requestId)
            // commit writes synchronously, so the removal is on disk before the next id is posted.
            prefs.edit().putStringSet("ack_pending", next).commit()
        }
    }

    /**
     * Turns a "yyyy-MM-dd" string into a Turkish weekday, day and month name, read in the Istanbul
     * zone. Text that fails to parse is returned unchanged.
     */
    fun formatDate(date: String): String {
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = this@MainActivity.timeZone
            }.parse(date) ?: return date
            SimpleDateFormat("EEEE, d MMMM", locale).apply {
                timeZone = this@MainActivity.timeZone
            }.format(parsed)
        } catch (_: Exception) {
            date
        }
    }

    /**
     * Today in the Istanbul zone shifted by the given number of days, as "yyyy-MM-dd". An offset
     * of -1 gives yesterday and 6 gives six days ahead. Calendar carries the shift across month
     * and year ends.
     */
    fun formatDateOffset(days: Int): String {
        val calendar = Calendar.getInstance(timeZone).apply {
            add(Calendar.DAY_OF_YEAR, days)
        }
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = this@MainActivity.timeZone
        }.format(calendar.time)
    }

    fun fixtureDatabase(): FixtureDatabase {
        return databaseProvider.value as FixtureDatabase
    }

    /**
     * Returns the Turkish country name for six exact domestic league names, or a UEFA token for
     * the Champions and Europa leagues, or null. "İngiltere Premier Lig" lowercases in the Turkish
     * locale to "ingiltere premier lig" and maps to "İngiltere".
     */
    fun mapLeagueToCountry(league: String): String? {
        val n = normalizeName(league)
        // Substring test on the normalised name, so a league with "u21" or "reserve" anywhere in
        // it is rejected before any other check.
        if (ArrayUtils.asList(arrayOf("kadin", "women", "u19", "u20", "u21", "rezerv", "reserve")).any { n.contains(it, false) }) return null

        // The UEFA checks run before the domestic names, and detectUefaCompetition applies its own
        // youth and women exclusions.
        if (detectUefaCompetition(league) == "UEFA_CHAMPIONS_LEAGUE") return "UEFA_CHAMPIONS"
        if (detectUefaCompetition(league) == "UEFA_EUROPA_LEAGUE") return "UEFA_EUROPA"

        // Domestic matching needs the whole normalised name to be equal, so extra words such as a
        // sponsor name make it return null.
        if (n == "ingiltere premier lig" || n == "ingiltere premier league") return "İngiltere"
        if (n == "almanya bundesliga") return "Almanya"
        if (n == "ispanya la liga" || n == "ispanya laliga") return "İspanya"
        if (n == "fransa ligue 1") return "Fransa"
        if (n == "turkiye super lig" || n == "turkiye super ligi") return "Türkiye"
        if (n == "italya serie a") return "İtalya"
        return null
    }

    /**
     * Finds "ozel", "special" or "kombine" as whole words in either normalised team name.
     * "galatasaray ozel" matches. "kombineler" does not, because a letter follows the word. The
     * pattern is compiled again on each call.
     */
    fun hasSpecialTag(home: String, away: String): Boolean {
        val pattern = Pattern.compile("(^|[^a-z0-9])(ozel|special|kombine)([^a-z0-9]|$)")
        return ArrayUtils.asList(arrayOf(home, away)).any { pattern.matcher(normalizeName(it)).find() }
    }

    /**
     * With silentRefresh false, it clears the cards, shows the spinner and status text and resets
     * renderState before loading. With silentRefresh true, the current screen stays as it is. The
     * loading itself runs on a new named thread.
     */
    fun loadBulletin(forceRefresh: Boolean, silentRefresh: Boolean) {
        if (!silentRefresh) {
            renderState.invalidate()
            progressBar.visibility = View.VISIBLE
            statusText.text = "Güncel İddaa bülteni alınıyor..."
            matchContainer.removeAllViews()
        }

        thread(name = "pdede-bulletin-load", block = BulletinLoadTask(forceRefresh, this, silentRefresh)::run)
    }

    /**
     * Reads the JSON layout that buildExportJson writes: a "matches" array with the same keys.
     * That is how the disk pool cache becomes Match objects again. Entries that are not objects,
     * or whose team names carry a special tag, are skipped.
     */
    fun parseMatches(jsonStr: String): ArrayList<Match> {
        val json = JSONObject(jsonStr)
        val matchesArr = json.optJSONArray("matches") ?: JSONArray()
        val result = ArrayList<Match>()
        for (idx in 0 until matchesArr.length()) {
            val entry = matchesArr.optJSONObject(idx) ?: continue
            val homeName = entry.optString("home"); val awayName = entry.optString("away")
            if (hasSpecialTag(homeName, awayName)) continue
            val poolObj = entry.optJSONObject("pool")
            // Without a "pool" object, kickoff and updatedAt default to 0, and the league id,
            // competition and fixture id to empty.
            val fixture = poolObj?.let { FixtureParser.parse(it) }
            val couponOddsJson = entry.optJSONObject("couponOdds")
            val allOddsJson = entry.optJSONArray("allMarketOdds")
            val couponOdds = couponOddsJson?.let {
                val keys = it.keys()
                // optDouble gives NaN for a value that is not numeric, and such keys are still
                // kept in the map.
                val mapped = keys.asSequence().mapNotNull { key -> key to it.optDouble(key) }
                mapped.toMap()
            } ?: emptyMap()
            val allMarketOdds = allOddsJson?.let {
                val marketsList = ArrayList<MarketOdds>()
                for (mIdx in 0 until it.length()) {
                    val market = it.optJSONObject(mIdx)?.let { marketJson ->
                        val outcomesArr = marketJson.optJSONArray("outcomes") ?: JSONArray(); val mktName = marketJson.optString("name")
                        // An outcome needs both a name and an odd string. A market needs a name
                        // and at least one outcome, or it is left out.
                        val outcomes = ArrayList<OutcomeOdd>(); for (oIdx in 0 until outcomesArr.length()) { outcomesArr.optJSONObject(oIdx)?.let { outcome -> val oName = outcome.optString("name"); val oVal = outcome.optString("odd"); if (oName.isBlank() || oVal.isBlank()) null else OutcomeOdd(oName, oVal); }?.let(outcomes::add) }
                        if (mktName.isBlank() || outcomes.isEmpty()) null else MarketOdds(mktName, outcomes)
                    }
                    market?.let(marketsList::add)
                }; marketsList
            } ?: emptyList()
            // The argument order matches the Match call in buildCouponMatches: under 2.5, over
            // 2.5, over 1.5, then under 3.5. A missing id becomes 0.
            result.add(Match(entry.optInt("id", 0), entry.optString("date"), entry.optString("time"), entry.optString("league"), entry.optString("country"), homeName, awayName, entry.optString("odd1"), entry.optString("oddX"), entry.optString("odd2"), entry.optString("under25"), entry.optString("over25"), entry.optString("over15"), entry.optString("under35"), entry.optString("dc1x"), entry.optString("dcx2"), entry.optString("bttsYes"), entry.optString("bttsNo"), entry.optString("homeOver05"), entry.optString("homeOver15"), entry.optString("awayOver05"), entry.optString("awayOver15"), fixture?.kickoff ?: 0L, fixture?.updatedAt ?: 0L, fixture?.leagueId ?: "", fixture?.competition ?: "", fixture?.markets ?: emptyList(), fixture?.id ?: "", couponOdds, allMarketOdds))
        }
        return result
    }

    // Lowercases, maps Turkish letters and long dashes to ASCII, collapses whitespace and trims.
    fun normalizeName(s: String): String {
        // In the Turkish locale "İ" lowercases to "i" and "I" to "ı", which the next replace folds
        // to "i". So "FENERBAHÇE" becomes "fenerbahce".
        val l = s.lowercase(locale)
        val folded = l.replace("ı", "i", false)
            .replace("ş", "s", false)
            .replace("ğ", "g", false)
            .replace("ü", "u", false)
            .replace("ö", "o", false)
            .replace("ç", "c", false)
            .replace("–", "-", false)
            .replace("—", "-", false)
        // "Beşiktaş   JK " ends up as "besiktas jk".
        return Pattern.compile("\\s+").matcher(folded).replaceAll(" ")
            .trim()
    }

    /**
     * Builds matches from three bulletin documents. Countries give the league names, the market
     * catalogue gives the market name templates, and events give the fixtures and odds. Each event
     * is kept only when it has a parsed fixture, a known league, a positive start time and two
     * untagged team names. Its odds are sorted into fixed slots by reading the normalised market
     * titles. The result is de-duplicated and sorted by date, time and home team.
     */
    @Throws(JSONException::class)
    fun buildCouponMatches(
        countriesJson: String,
        oddsJson: String,
        eventsJson: String,
        cacheVersion: Long
    ): List<Match> {
        val countriesArray: JSONArray = JSONObject(countriesJson).optJSONArray("data") ?: JSONArray()
        val countryMap: LinkedHashMap<String, String> = LinkedHashMap()

        var i: Int = 0
        while (i < countriesArray.length()) {
            val item: JSONObject? = countriesArray.optJSONObject(i)
            // Only entries whose "si" is the string "1" are taken. Their names become the league
            // names of the matches built below.
            if (item != null && item.optString("si") == "1") {
                // Going through opt and toString makes a numeric 12 and the string "12" produce
                // the same key.
                val id: String = item.opt("i")?.toString()?.trim() ?: ""
                val name: String = cleanText(item.optString("n"))
                if (!id.isBlank() && !name.isBlank()) {
                    countryMap[id] = name
                }
            }
            i++
        }

        // Catalogue entries are keyed "type_sort", for example "2_101" for t 2 and st 101.
        val marketCatalog: JSONObject = JSONObject(oddsJson).optJSONObject("data")?.optJSONObject("m") ?: JSONObject()
        val eventsArray: JSONArray = JSONObject(eventsJson).optJSONObject("data")?.optJSONArray("events") ?: JSONArray()

        // Fixtures are parsed with the current time and stamped with cacheVersion. associateBy
        // keeps the last fixture when two share an id.
        val history: Iterable<Fixture> = CloseableUtils.parseFixtures(
            countriesJson,
            oddsJson,
            eventsJson,
            System.currentTimeMillis()
        )
        val learned: List<Fixture> = history.map { Fixture.withCacheVersion(it, cacheVersion) }
        val historyByKey: Map<String, Fixture> = learned.associateBy { it.id }

        val snapshotSettings: FixtureDatabase = fixtureDatabase()
        // Every parsed fixture is saved before the event loop, including fixtures whose events are
        // skipped later on.
        snapshotSettings.saveFixtures(historyByKey.values.toList())

        val out: MutableList<Match> = ArrayList()
        val eventsLength: Int = eventsArray.length()

        for (idx in 0 until eventsLength) {
            val evt: JSONObject = eventsArray.optJSONObject(idx) ?: continue
            val fix: Fixture = historyByKey[evt.opt("i").toString()] ?: continue
            val countryId: String = evt.opt("ci")?.toString()?.trim() ?: ""
            // Events whose "ci" is not in the country map are dropped. countryName may stay empty,
            // because most leagues have no mapping.
            val leagueName: String = countryMap[countryId] ?: continue
            val countryName: String = mapLeagueToCountry(leagueName) ?: ""
            // "d" holds seconds since the epoch and is multiplied by 1000 below. A missing or zero
            // value skips the event.
            val epoch: Long = evt.optLong("d", 0L)
            if (epoch <= 0L) {
                continue
            }
            val date: Date = Date(1000L * epoch)
            // New formatters for each event, both in the Istanbul zone, produce the "yyyy-MM-dd"
            // and "HH:mm" strings that the sort at the end depends on.
            val dayFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            dayFormat.timeZone = timeZone
            val timeFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.US)
            timeFormat.timeZone = timeZone

            val homeTeam: String = cleanText(evt.optString("hn"))
            val awayTeam: String = cleanText(evt.optString("an"))
            if (homeTeam.isBlank() || awayTeam.isBlank() || hasSpecialTag(homeTeam, awayTeam)) {
                continue
            }

            val markets: MutableList<MarketOdds> = ArrayList()
            val marketArray: JSONArray = evt.optJSONArray("m") ?: JSONArray()

            // Each slot keeps the first usable odd it meets. A later market of the same kind never
            // overwrites a filled slot.
            var ms1: String = ""
            var msx: String = ""
            var ms2: String = ""
            var doubleChance1x: String = ""
            var doubleChanceX2: String = ""
            var bttsYes: String = ""
            var bttsNo: String = ""
            var matchTotal15Over: String = ""
            var matchTotal25Under: String = ""
            var matchTotal25Over: String = ""
            var matchTotal35Under: String = ""
            var homeTotal05Over: String = ""
            var homeTotal15Over: String = ""
            var awayTotal05Over: String = ""
            var awayTotal15Over: String = ""

            for (mi in 0 until marketArray.length()) {
                val marketObj: JSONObject = marketArray.optJSONObject(mi) ?: continue
                if (!CloseableUtils.isAvailable(marketObj, false)) {
                    continue
                }
                // Int.MIN_VALUE marks a missing field. Without both type and sort, the catalogue
                // key cannot be formed.
                val marketType: Int = marketObj.optInt("t", Int.MIN_VALUE)
                val marketSort: Int = marketObj.optInt("st", Int.MIN_VALUE)
                if (marketType == Int.MIN_VALUE || marketSort == Int.MIN_VALUE) {
                    continue
                }

                val catalogMarket: JSONObject? = marketCatalog.optJSONObject("${marketType}_$marketSort")
                var marketNameTemplateValue: String = catalogMarket?.optString("n") ?: ""
                // A JSON null "sov" counts as no line, so the placeholders stay unfilled.
                val rawHandicap: Any? = marketObj.opt("sov")
                val handicapValue: Any? = if (rawHandicap == JSONObject.NULL) null else rawHandicap
                val handicapValueString: String = handicapValue?.toString()?.trim() ?: ""

                // Template "Alt/Üst {0}" with sov 2.5 becomes "Alt/Üst 2.5". Normalised, that is
                // "alt/ust 2.5". The same substitution is done for "{h}".
                if (marketNameTemplateValue.contains("{0}") && !handicapValueString.isBlank()) {
                    marketNameTemplateValue = marketNameTemplateValue.replace("{0}", handicapValueString)
                }
                if (marketNameTemplateValue.contains("{h}") && !handicapValueString.isBlank()) {
                    marketNameTemplateValue = marketNameTemplateValue.replace("{h}", handicapValueString)
                }

                // Classification reads this normalised title. The stored market name uses the
                // cleaned template text instead.
                val marketTitle: String = normalizeName(marketNameTemplateValue)
                val outcomesArray: JSONArray = marketObj.optJSONArray("o") ?: JSONArray()

                val outcomes: List<OutcomeOdd> = buildList {
                    for (oi in 0 until outcomesArray.length()) {
                        val outcomeObj: JSONObject? = outcomesArray.optJSONObject(oi)
                        if (outcomeObj != null && CloseableUtils.isAvailable(outcomeObj, false)) {
                            val outcomeName: String = cleanText(outcomeObj.optString("n"))
                            // formatOdd returns an empty string for NaN, infinite or ≤1.0 odds, so
                            // those outcomes are dropped.
                            val outcomeOdd: String = formatOdd(outcomeObj.optDouble("odd", Double.NaN))
                            if (!outcomeName.isBlank() && !outcomeOdd.isBlank()) {
                                add(OutcomeOdd(outcomeName, outcomeOdd))
                            }
                        }
                    }
                }
                // When two outcomes share a normalised name, the first one wins.
                val deduped: List<OutcomeOdd> = outcomes.distinctBy { normalizeName(it.name) }

                if (!marketNameTemplateValue.isBlank() && deduped.isNotEmpty()) {
                    markets.add(MarketOdds(cleanText(marketNameTemplateValue), deduped))
                }

                // Plain match result: pick home / draw / away odds by outcome name or team name.
                if ((marketTitle == "mac sonucu" || marketTitle.startsWith("mac sonucu ") &&
                            !marketTitle.contains("alt") && !marketTitle.contains("ust") &&
                            !marketTitle.contains("handikap")) &&
                    (ms1.isBlank() || msx.isBlank() || ms2.isBlank())
                ) {
                    // Home takes "1", "ev sahibi", "home" or the home team's own normalised name.
                    // The draw takes "x", "0", "beraberlik" or "draw", and the away side takes the
                    // matching away terms. The block applies to the exact title "mac sonucu", or
                    // to titles starting "mac sonucu " that contain none of "alt", "ust" or
                    // "handikap".
                    for (oi in 0 until outcomesArray.length()) {
                        val outcomeObj: JSONObject? = outcomesArray.optJSONObject(oi)
                        if (outcomeObj != null && CloseableUtils.isAvailable(outcomeObj, false)) {
                            val outcomeKey: String = normalizeName(cleanText(outcomeObj.optString("n")))
                            val outcomeOdd: String = formatOdd(outcomeObj.optDouble("odd", Double.NaN))
                            if (!outcomeOdd.isBlank()) {
                                if (outcomeKey in setOf("1", "ev sahibi", "home") ||
                                    outcomeKey == normalizeName(homeTeam)
                                ) {
                                    if (ms1.isBlank()) {
                                        ms1 = outcomeOdd
                                    }
                                } else if (outcomeKey in setOf("x", "0", "beraberlik", "draw")) {
                                    if (msx.isBlank()) {
                                        msx = outcomeOdd
                                    }
                                } else if ((outcomeKey in setOf("2", "deplasman", "away") ||
                                            outcomeKey == normalizeName(awayTeam)) && ms2.isBlank()
                                ) {
                                    ms2 = outcomeOdd
                                }
                            }
                        }
                    }
                }

                // Line of the market: the "sov" value, else the first number in the market name.
                val line: Double? = handicapValueString.replace(",", ".").toDoubleOrNull()
                    ?: Regex("([0-9]+(?:[.,][0-9]+)?)").find(marketNameTemplateValue)
                        ?.groupValues
                        ?.getOrNull(1)
                        ?.replace(',', '.')
                        ?.toDoubleOrNull()

                // Drops spaces, dots, dashes and slashes, so "1. yari" becomes "1yari" and
                // "alt/ust 2.5" becomes "altust25".
                val bucketKey: String = marketTitle
                    .replace(" ", "")
                    .replace(".", "")
                    .replace("-", "")
                    .replace("/", "")
                // Any half or first/second-period wording sends the market to OTHER, whatever else
                // the title contains.
                val halfTime: Boolean = marketTitle.contains("yari") ||
                        marketTitle.contains("devre") ||
                        bucketKey.contains("1y") ||
                        bucketKey.contains("2y") ||
                        bucketKey.contains("iy")

                // Plain substring tests, so any title containing one of these fragments is OTHER.
                val excluded: List<String> =
                    listOf("korner", "kart", "ofsayt", "sut", "faul", "penalti", "oyuncu", "aut", "taç", "tac")
                val excludedMarket: Boolean = excluded.any { entry -> marketTitle.contains(entry) }

                // Read as (both teams to score and both alt and ust) or kombine, because && binds
                // tighter than ||.
                val combinedMarket: Boolean = marketTitle.contains("karsilikli gol") &&
                        (marketTitle.contains("alt") && marketTitle.contains("ust")) ||
                        marketTitle.contains("kombine")

                // Checks run in order. Exclusions come first, then the exact match result, double
                // chance, both-teams-to-score, and last the over/under lines. "mac sonucu alt/ust
                // 2.5" reaches the last branch through "mac sonucu alt" and becomes
                // MATCH_TOTAL_25.
                val key: IddaaMarketKey
                key = if (halfTime || excludedMarket || combinedMarket) {
                    IddaaMarketKey.OTHER
                } else if (marketTitle == "mac sonucu") {
                    IddaaMarketKey.MATCH_RESULT
                } else if (marketTitle.contains("cifte sans")) {
                    IddaaMarketKey.DOUBLE_CHANCE
                } else if (marketTitle.contains("karsilikli gol")) {
                    IddaaMarketKey.BTTS
                } else if (marketTitle.contains("alt") && marketTitle.contains("ust") && line != null) {
                    // An over/under title counts as a goal line only if it mentions goals or is
                    // the match-result over/under, so other stats fall to OTHER.
                    val totalMarket: Boolean = marketTitle.contains("gol") ||
                            marketTitle.contains("mac sonucu alt") ||
                            marketTitle.contains("mac sonucu ust") ||
                            marketTitle.contains("toplam gol")
                    if (!totalMarket) {
                        IddaaMarketKey.OTHER
                    } else {
                        val homeTeamMarket: Boolean = marketTitle.contains("ev sahibi") ||
                                marketTitle.contains("1. takim") ||
                                marketTitle.contains("takim 1")
                        val awayTeamMarket: Boolean = marketTitle.contains("deplasman") ||
                                marketTitle.contains("2. takim") ||
                                marketTitle.contains("takim 2")

                        when {
                            homeTeamMarket && isCloseTo(line, 0.5) -> IddaaMarketKey.HOME_TOTAL_05
                            homeTeamMarket && isCloseTo(line, 1.5) -> IddaaMarketKey.HOME_TOTAL_15
                            awayTeamMarket && isCloseTo(line, 0.5) -> IddaaMarketKey.AWAY_TOTAL_05
                            awayTeamMarket && isCloseTo(line, 1.5) -> IddaaMarketKey.AWAY_TOTAL_15
                            !homeTeamMarket && !awayTeamMarket && isCloseTo(line, 1.5) -> IddaaMarketKey.MATCH_TOTAL_15
                            !homeTeamMarket && !awayTeamMarket && isCloseTo(line, 2.5) -> IddaaMarketKey.MATCH_TOTAL_25
                            !homeTeamMarket && !awayTeamMarket && isCloseTo(line, 3.5) -> IddaaMarketKey.MATCH_TOTAL_35
                            else -> IddaaMarketKey.OTHER
                        }
                    }
                } else {
                    IddaaMarketKey.OTHER
                }

                // parseOddsPair returns (under, over). The 1.5 match total and the team totals
                // keep only the over price, the 3.5 total keeps only the under price, and the 2.5
                // total keeps both.
                when (key) {
                    IddaaMarketKey.MATCH_TOTAL_15 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (matchTotal15Over.isBlank()) {
                            matchTotal15Over = result.second
                        }
                    }
                    IddaaMarketKey.MATCH_TOTAL_25 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (matchTotal25Under.isBlank()) {
                            matchTotal25Under = result.first
                        }
                        if (matchTotal25Over.isBlank()) {
                            matchTotal25Over = result.second
                        }
                    }
                    IddaaMarketKey.MATCH_TOTAL_35 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (matchTotal35Under.isBlank()) {
                            matchTotal35Under = result.first
                        }
                    }
                    IddaaMarketKey.HOME_TOTAL_05 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (homeTotal05Over.isBlank()) {
                            homeTotal05Over = result.second
                        }
                    }
                    IddaaMarketKey.HOME_TOTAL_15 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (homeTotal15Over.isBlank()) {
                            homeTotal15Over = result.second
                        }
                    }
                    IddaaMarketKey.AWAY_TOTAL_05 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (awayTotal05Over.isBlank()) {
                            awayTotal05Over = result.second
                        }
                    }
                    IddaaMarketKey.AWAY_TOTAL_15 -> {
                        val result = parseOddsPair(outcomesArray, this)
                        if (awayTotal15Over.isBlank()) {
                            awayTotal15Over = result.second
                        }
                    }
                    else -> {
                    }
                }

                // Dashes, slashes and spaces are removed first, so "1-X" becomes "1x" and "X/2"
                // becomes "x2". Outcomes such as "1-2" fill no slot.
                if (key == IddaaMarketKey.DOUBLE_CHANCE) {
                    for (dci in 0 until outcomesArray.length()) {
                        val dcEntry: JSONObject? = outcomesArray.optJSONObject(dci)
                        if (dcEntry != null && CloseableUtils.isAvailable(dcEntry, false)) {
                            val dcMarketKey: String = normalizeName(dcEntry.optString("n"))
                                .replace("-", "")
                                .replace("/", "")
                                .replace(" ", "")
                            val dcOdd: String = formatOdd(dcEntry.optDouble("odd", Double.NaN))
                            if (!dcOdd.isBlank()) {
                                when (dcMarketKey) {
                                    "02", "x2", "0x2" -> {
                                        if (doubleChanceX2.isBlank()) {
                                            doubleChanceX2 = dcOdd
                                        }
                                    }
                                    "10", "1x", "1x0" -> {
                                        if (doubleChance1x.isBlank()) {
                                            doubleChance1x = dcOdd
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // "Var", "evet" and "yes" fill the yes slot. "Yok", "hayır" (normalised to
                // "hayir") and "no" fill the no slot.
                if (key == IddaaMarketKey.BTTS) {
                    for (bti in 0 until outcomesArray.length()) {
                        val bttsEntry: JSONObject? = outcomesArray.optJSONObject(bti)
                        if (bttsEntry != null && CloseableUtils.isAvailable(bttsEntry, false)) {
                            val bttsMarketKey: String = normalizeName(bttsEntry.optString("n"))
                            val bttsOdd: String = formatOdd(bttsEntry.optDouble("odd", Double.NaN))
                            if (!bttsOdd.isBlank()) {
                                if (bttsMarketKey in setOf("var", "evet", "yes")) {
                                    if (bttsYes.isBlank()) {
                                        bttsYes = bttsOdd
                                    }
                                } else if (bttsMarketKey in setOf("yok", "hayir", "no") && bttsNo.isBlank()) {
                                    bttsNo = bttsOdd
                                }
                            }
                        }
                    }
                }
            }

            // Collects the slot strings under their coupon keys so they can be parsed into numbers
            // below.
            val slotOdds: Map<CouponMarketKey, String> = mapOf(
                CouponMarketKey.MS1 to ms1,
                CouponMarketKey.MSX to msx,
                CouponMarketKey.MS2 to ms2,
                CouponMarketKey.MATCH_TOTAL_15_OVER to matchTotal15Over,
                CouponMarketKey.MATCH_TOTAL_25_UNDER to matchTotal25Under,
                CouponMarketKey.MATCH_TOTAL_25_OVER to matchTotal25Over,
                CouponMarketKey.MATCH_TOTAL_35_UNDER to matchTotal35Under,
                CouponMarketKey.DOUBLE_CHANCE_1X to doubleChance1x,
                CouponMarketKey.DOUBLE_CHANCE_X2 to doubleChanceX2,
                CouponMarketKey.BTTS_YES to bttsYes,
                CouponMarketKey.BTTS_NO to bttsNo,
                CouponMarketKey.HOME_TOTAL_05_OVER to homeTotal05Over,
                CouponMarketKey.HOME_TOTAL_15_OVER to homeTotal15Over,
                CouponMarketKey.AWAY_TOTAL_05_OVER to awayTotal05Over,
                CouponMarketKey.AWAY_TOTAL_15_OVER to awayTotal15Over
            )

            // Only finite odds above 1.0 are kept.
            val parsedOdds: Map<String, Double> = slotOdds.mapNotNull { (couponKey, value) ->
                value.trim().replace(',', '.').toDoubleOrNull()
                    ?.takeIf { it.isFinite() && it > 1.0 }
                    ?.let { couponKey.name to it }
            }.toMap()

            // On the right side of +, so a key produced by buildMarketOdds replaces the parsed odd of
            // the same name.
            val poolOdds = buildMarketOdds(fix.markets).mapKeys { it.key.name }
            // With a parsed MS1 of 1.85 and a pool MS1 of 1.90, the match carries 1.90.
            val couponOdds = parsedOdds + poolOdds

            val matchId: Int = evt.optInt("i", 0)
            val dateString: String = dayFormat.format(date)
            val timeString: String = timeFormat.format(date)

            // Two markets count as the same only when the name and every outcome name and odd
            // agree. One market listed with different odds is kept twice.
            val uniqueMarkets: List<MarketOdds> = markets.distinctBy { market ->
                normalizeName(market.name) + "|" +
                        market.outcomes.joinToString("|") { "${normalizeName(it.name)}=${it.odd}" }
            }

            // The fixture supplies kickoff, update time, league id, competition, pool markets and
            // id. The bulletin event supplies the rest.
            out.add(
                Match(
                    matchId,
                    dateString,
                    timeString,
                    leagueName,
                    countryName,
                    homeTeam,
                    awayTeam,
                    ms1,
                    msx,
                    ms2,
                    matchTotal25Under,
                    matchTotal25Over,
                    matchTotal15Over,
                    matchTotal35Under,
                    doubleChance1x,
                    doubleChanceX2,
                    bttsYes,
                    bttsNo,
                    homeTotal05Over,
                    homeTotal15Over,
                    awayTotal05Over,
                    awayTotal15Over,
                    fix.kickoff,
                    fix.updatedAt,
                    fix.leagueId,
                    fix.competition,
                    fix.markets,
                    fix.id,
                    couponOdds,
                    uniqueMarkets
                )
            )
        }

        // The key is date, time and both normalised team names. The first match for a key is kept.
        val uniqueMatches: List<Match> = out.distinctBy { match ->
            "${match.date}|${match.time}|${normalizeName(match.homeTeam)}|${normalizeName(match.awayTeam)}"
        }

        // Plain string comparison is chronological here because dates are "yyyy-MM-dd" and times
        // "HH:mm".
        val comparator: Comparator<Match> = compareBy<Match> { it.date }
            .thenBy { it.time }
            .thenBy { it.homeTeam }
        return uniqueMatches.sortedWith(comparator)
    }

    /**
     * Looks up the live match behind a saved evaluation. It uses the shared latest pool when one
     * is set, otherwise bulletinMatches, and finally the disk cache.
     */
    fun findMatch(record: SavedEvaluation): Match? {
        val matches = MatchPool.latest.get() ?: bulletinMatches
        if (record.analysisTier == "FULL") {
            // FULL records match by key alone, and the match still has to pass isMatchCached. The
            // other modes fall through to name matching below.
            return matches.firstOrNull { FixtureParser.fixtureOf(it).id == record.fixtureId && isMatchCached(this, it) }
        }
        // Both names are normalised once so findBestMatch's exact pass compares like with like.
        val home = normalizeName(record.home)
        val away = normalizeName(record.away)
        val match = findBestMatch(record, this, home, away, matches)
        if (match != null) {
            return match
        }
        // Falls back to the pool saved on disk when it is at most five minutes old.
        try {
            // The cache is used only within five minutes of its last write. A read or parse error
            // ends the search with null.
            val pool = readPoolCache(5)
            if (pool != null) {
                return findBestMatch(record, this, home, away, parseMatches(pool))
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Returns the pool file text only if the file exists, is non-empty and was modified within
     * maxAgeMinutes. With 5 the limit is 300 000 ms, so a file written 4 minutes ago is returned
     * and one written 6 minutes ago is not. Errors give null.
     */
    fun readPoolCache(maxAgeMinutes: Int): String? {
        try {
            val file = File(cacheDirSource.value, "iddaa_bulletin_v25_pool.json")
            if (file.exists() && file.length() != 0L && System.currentTimeMillis() - file.lastModified() <= maxAgeMinutes * 60000L) {
                return file.readText()
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Clears the cards and redraws the current page. The bulletin page delegates to
     * renderBulletin, or loads when bulletinMatches is still empty. The other two pages filter
     * allMatches and build cards synchronously.
     */
    fun render() {
        renderState.invalidate()
        matchContainer.removeAllViews()
        if (currentPage == Page.BULLETIN) {
            dayScroll.visibility = View.VISIBLE
            renderDayTabs()
            if (bulletinMatches.isNotEmpty()) {
                renderBulletin()
                return
            }
            // Non-silent, so the user sees the spinner and loading text.
            loadBulletin(false, false)
            return
        }
        if (allMatches.isEmpty()) {
            statusText.text = "İddaa bülteni henüz hazır değil."
            // A restored page is the first to need the bulletin; it is asked for once.
            if (!bulletinRequested) {
                bulletinRequested = true
                // Silent, so the "not ready yet" status above stays on screen while loading runs.
                loadBulletin(false, true)
            }
            return
        }
        when (currentPage) {
            Page.BIG_SIX -> {
                dayScroll.visibility = View.GONE
                val matches = ArrayList<Match>()
                // Yesterday, today and tomorrow, in the big leagues that mapLeagueToCountry names.
                val days = setOf(formatDateOffset(-1), formatDateOffset(0), formatDateOffset(1))
                val items = allMatches.iterator()
                while (items.hasNext()) {
                    val match = items.next()
                    if (match.date in days && mapLeagueToCountry(match.league) != null) {
                        matches.add(match)
                    }
                }
                if (matches.isEmpty()) {
                    statusText.text = "Dün, bugün ve yarın 6 büyük ligde maç görünmüyor."
                    return
                }
                statusText.text = "3 günlük pencerede ${matches.size} büyük lig maçı var."
                // One holder, starting empty, is shared by every MatchCardTask in this pass, so
                // each task sees what the one before it left there.
                val previousLeague = Ref.ObjectRef<String>()
                previousLeague.element = ""
                val cards = matches.iterator()
                while (cards.hasNext()) {
                    // Runs on the calling thread, one card after another. renderBulletin spreads
                    // its cards over posted batches instead.
                    MatchCardTask(true, cards.next(), previousLeague, this).run()
                }
            }

            Page.ALL_MATCHES -> {
                dayScroll.visibility = View.VISIBLE
                renderDayTabs()
                val matches = ArrayList<Match>()
                val items = allMatches.iterator()
                while (items.hasNext()) {
                    val match = items.next()
                    if (match.date == selectedDay) {
                        matches.add(match)
                    }
                }
                if (matches.isEmpty()) {
                    statusText.text = "${formatDate(selectedDay)} tarihinde maç görünmüyor."
                    return
                }
                statusText.text = "${formatDate(selectedDay)} • ${matches.size} maç"
                val previousLeague = Ref.ObjectRef<String>()
                previousLeague.element = ""
                val rows = matches.iterator()
                while (rows.hasNext()) {
                    MatchCardTask(false, rows.next(), previousLeague, this).run()
                }
            }

            // The bulletin page returned earlier in this method, so this branch only makes the
            // when exhaustive.
            Page.BULLETIN -> Unit
        }
    }

    /**
     * Filters bulletinMatches to the range from today to six days ahead plus BulletinMatchFilter,
     * sorts them and shows up to visibleLimit. Cards are rebuilt only when the cache key or the
     * shown matches changed. Otherwise the existing cards get a background refresh.
     */
    fun renderBulletin() {
        refreshUi()
        // Both bounds are "yyyy-MM-dd" strings from the Istanbul calendar.
        val start = formatDateOffset(0)
        val end = formatDateOffset(6)
        val filtered = bulletinMatches.asSequence()
            .filter(BulletinRangeFilter(this, start, end))
            .filter(BulletinMatchFilter(this, 0))
            .sortedWith(ThenComparator(6, ThenComparator(5, MatchComparator(4))))
            .toList()
        val matches = filtered.take(visibleLimit)
        // Any change to view mode, day, league set, limit, filtered count or today's date produces
        // a new key and a full rebuild.
        val hash = listOf(viewMode, selectedDay, selectedLeagues.toSet(), visibleLimit, filtered.size, start)
        val state = renderState
        // Reuses the rendered cards when neither the filters nor the shown matches changed.
        if (state.cacheKey == hash && state.renderedMatches == matches) {
            // Only the existing card views are refreshed, from a snapshot of bulletinRecords.
            executor.execute(CardRefreshTask(bulletinRecords.toList(), this))
            return
        }
        // From here on this is a new render pass: key and matches are recorded before any card
        // exists.
        state.invalidate()
        state.cacheKey = hash
        state.renderedMatches = matches.toList()
        matchContainer.removeAllViews()
        bulletinRecords.clear()
        val tasks = ArrayList<Any>()
        val title = when (viewMode) {
            BulletinViewMode.DAY -> formatDate(selectedDay)
            BulletinViewMode.WEEK -> formatDate(start) + " - " + formatDate(end)
            BulletinViewMode.ALL -> "Tüm İddaa bülteni"
        }
        // With 0 leagues the label reads "TÜM LİGLER". With 1, that league is shown uppercased in
        // the Turkish locale, so "i" becomes "İ". With 3 it reads "3 LİG SEÇİLİ".
        val leagueLabel = when (selectedLeagues.size) {
            0 -> "TÜM LİGLER"
            1 -> selectedLeagues.first().uppercase(locale)
            else -> "${selectedLeagues.size} LİG SEÇİLİ"
        }
        leagueButton.text = "🏆  $leagueLabel  ▾"
        val leagueText = when (selectedLeagues.size) {
            0 -> "İddaa"
            1 -> selectedLeagues.first()
            else -> "${selectedLeagues.size} lig"
        }
        // With 45 matches filtered and 30 shown, the status ends "45 maç • 30 gösteriliyor".
        val status = StringBuilder("$title • $leagueText • ${filtered.size} maç")
        if (matches.size < filtered.size) {
            status.append(" • ${matches.size} gösteriliyor")
        }
        statusText.text = status.toString()
        // Returns with one explanatory text and no render work posted.
        if (matches.isEmpty()) {
            val empty = TextView(this)
            empty.text = "Bu görünümde henüz başlamamış İddaa maçı bulunamadı."
            empty.textSize = 12f
            empty.setTextColor(Color.rgb(177, 187, 206))
            empty.setPadding(dpToPx(12), dpToPx(14), dpToPx(12), dpToPx(14))
            val params = createFullWidthParams()
            params.bottomMargin = dpToPx(10)
            matchContainer.addView(empty, params)
            return
        }
        val previousLeague = Ref.ObjectRef<String>()
        previousLeague.element = ""
        // Week and full views span several days, so their cards show the date.
        val showDate = viewMode != BulletinViewMode.DAY
        for (match in matches) {
            tasks.add(MatchCardTask(showDate, match, previousLeague, this))
        }
        // Added last so it sits after the visible cards.
        if (matches.size < filtered.size) {
            tasks.add(ShowMoreTask(this, filtered, matches))
        }
        // Every rebuild takes a fresh work id from renderState. BatchRenderStep gets it together
        // with the shared task list and a position holder that starts at 0.
        val workId = ++state.nextWorkId
        val position = Ref.IntRef()
        if (position.element >= tasks.size) {
            return
        }
        state.post(BatchRenderStep(workId, state, tasks, position))
    }

    /**
     * The radius is given in dp and the stroke is always 1 dp, both converted through dpToPx.
     */
    fun createRoundedBackground(fillColor: Int, strokeColor: Int, radiusDp: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(fillColor)
        drawable.cornerRadius = dpToPx(radiusDp).toFloat()
        drawable.setStroke(dpToPx(1), strokeColor)
        return drawable
    }

    /**
     * Overwrites the single pool file that readPoolCache reads. Write errors are dropped, and any
     * previous file stays as it was.
     */
    fun writePoolCache(json: String) {
        try {
            File(cacheDirSource.value, "iddaa_bulletin_v25_pool.json").writeText(json)
        } catch (e: Exception) {
        }
    }

    /**
     * Shows an OK-only dialog. Blank lines are removed from the message, and one specific "no
     * suitable option" line under the surprise heading is reworded.
     */
    fun showInfoDialog(title: String, message: String) {
        val builder = AlertDialogBuilder(this)
        val params = builder.params
        params.title = title
        val body = message.lineSequence()
            .filterNot { it.isBlank() }
            .map { line ->
                if (line.contains("SÜRPRİZ OLABİLİR:", true) && line.contains("uygun seçenek yok", true)) {
                    line.replace("uygun seçenek yok", "Mevcut kriterlere uyan sürpriz önerisi bulunamadı", true)
                } else {
                    line
                }
            }
            .joinToString("\n")
        params.message = body.trim()
        builder.setPositiveButton("Tamam", null)
        builder.show()
    }

    /**
     * Builds the coupon settings dialog: a match-count picker and a three-step confidence picker.
     * The "turkey" region gets chips from 1 to 9 starting at 1. Other regions get a slider from 2
     * to 20 starting at 4.
     */
    fun showCouponDialog(region: String) {
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(dpToPx(14), dpToPx(8), dpToPx(14), dpToPx(4))
        val countTitle = TextView(this)
        countTitle.text = "Maç adedi"
        countTitle.textSize = 14f
        countTitle.setTypeface(countTitle.typeface, Typeface.BOLD)
        countTitle.setTextColor(Color.rgb(225, 232, 243))
        content.addView(countTitle)
        // The chip or seek listeners and the dialog's show listener all hold this same IntRef, so
        // they share the current count.
        val matchCount = Ref.IntRef()
        matchCount.element = if (region == "turkey") 1 else 4
        val countRow = LinearLayout(this)
        countRow.orientation = LinearLayout.HORIZONTAL
        countRow.gravity = Gravity.CENTER
        countRow.setPadding(0, dpToPx(8), 0, dpToPx(14))
        if (region == "turkey") {
            val countChips = ArrayList<Pair<Int, TextView>>()
            for (count in 1..9) {
                val chip = TextView(this)
                chip.text = count.toString()
                chip.textSize = 16f
                chip.gravity = Gravity.CENTER
                chip.setTypeface(chip.typeface, Typeface.BOLD)
                chip.setTextColor(Color.rgb(225, 232, 243))
                chip.setPadding(dpToPx(12), dpToPx(11), dpToPx(12), dpToPx(11))
                chip.contentDescription = "$count maç"
                chip.setOnClickListener(MatchCountClickListener(matchCount, count, countChips, this))
                countChips.add(Pair(count, chip))
                val params = LinearLayout.LayoutParams(dpToPx(54), ViewGroup.LayoutParams.WRAP_CONTENT)
                params.marginStart = dpToPx(3)
                params.marginEnd = dpToPx(3)
                countRow.addView(chip, params)
            }
            // Highlights the starting count once. The click listener gets the chip list so it can
            // restyle later.
            updateCountChipStyles(countChips, matchCount, this)
            val scroll = HorizontalScrollView(this)
            scroll.isHorizontalScrollBarEnabled = false
            scroll.addView(countRow)
            content.addView(scroll)
        } else {
            val countLabel = TextView(this)
            countLabel.text = matchCount.element.toString()
            countLabel.textSize = 20f
            countLabel.gravity = Gravity.CENTER
            countLabel.setTypeface(countLabel.typeface, Typeface.BOLD)
            countLabel.setTextColor(Color.rgb(92, 229, 192))
            countLabel.setPadding(0, 0, 0, dpToPx(4))
            // The slider covers 2 to 20 matches, so progress is offset by two.
            val seekBar = SeekBar(this)
            seekBar.max = 18
            // With the default count of 4, the slider starts at progress 2.
            seekBar.progress = matchCount.element - 2
            seekBar.contentDescription = "Maç adedi 2 ile 20"
            seekBar.setOnSeekBarChangeListener(MatchCountSeekListener(matchCount, countLabel))
            val sliderColumn = LinearLayout(this)
            sliderColumn.orientation = LinearLayout.VERTICAL
            sliderColumn.addView(countLabel)
            sliderColumn.addView(seekBar, createFullWidthParams())
            countRow.addView(sliderColumn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            content.addView(countRow)
        }
        val tierTitle = TextView(this)
        tierTitle.text = "Güven kademesi"
        tierTitle.textSize = 14f
        tierTitle.setTypeface(tierTitle.typeface, Typeface.BOLD)
        tierTitle.setTextColor(Color.rgb(225, 232, 243))
        content.addView(tierTitle)
        val tierRow = LinearLayout(this)
        tierRow.orientation = LinearLayout.HORIZONTAL
        tierRow.gravity = Gravity.CENTER
        tierRow.setPadding(0, dpToPx(8), 0, dpToPx(6))
        // Starts at BANKO. The chip listeners and the show listener share this holder.
        val tier = Ref.ObjectRef<String>()
        tier.element = "BANKO"
        val tierChips = ArrayList<Pair<String, TextView>>()
        // These keys are the mode strings that showCoupon maps back to the same labels.
        for ((key, label) in listOf(Pair("BANKO", "Temkinli"), Pair("RİSKLİ", "Dengeli"), Pair("ŞANS", "Cesur"))) {
            val chip = TextView(this)
            chip.text = label
            chip.textSize = 12f
            chip.gravity = Gravity.CENTER
            chip.setTypeface(chip.typeface, Typeface.BOLD)
            chip.setPadding(dpToPx(10), dpToPx(11), dpToPx(10), dpToPx(11))
            chip.setOnClickListener(ConfidenceClickListener(tier, key, tierChips, this))
            tierChips.add(Pair(key, chip))
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            params.marginStart = dpToPx(3)
            params.marginEnd = dpToPx(3)
            tierRow.addView(chip, params)
        }
        updateTierChipStyles(tierChips, tier, this)
        content.addView(tierRow)
        val builder = AlertDialogBuilder(this)
        val params = builder.params
        params.customTitle = createHeader(if (region == "turkey") "🇹🇷 • Süper Lig kuponu" else "Dede Tahmin • Kupon ayarları")
        val scroll = ScrollView(this)
        scroll.addView(content)
        params.view = scroll
        params.negativeButtonText = "Vazgeç"
        // The positive button gets no listener here. The show listener receives the dialog and the
        // chosen values.
        builder.setPositiveButton("KUPON OLUŞTUR", null)
        val dialog = builder.create()
        // Set before show, so it fires on the first display.
        dialog.setOnShowListener(CouponDialogShowListener(dialog, this, tier, matchCount, region))
        dialog.show()
        // Called after show, once the dialog window and its buttons exist.
        styleDialog(dialog)
    }

    /**
     * When findMatch finds no current match, the user gets a short "no current odds" dialog
     * instead of choices.
     */
    fun showMatchOdds(record: SavedEvaluation) {
        val match = findMatch(record)
        if (match == null) {
            showInfoDialog(record.home + " - " + record.away, "Güncel oran yok.")
            return
        }
        showMatchChoices(match, record.report, record.modelData)
    }

    /**
     * Shows the main pick from PdedeUtils.buildCoupon, followed by the surprise and alternative
     * picks when there are any. Entries of both lists are cast to Outcome before formatting.
     */
    fun showMatchChoices(match: Match, report: String, model: ModelData?) {
        val title = "${match.homeTeam} - ${match.awayTeam}"

        val choices = PdedeUtils.buildCoupon(match, report, model)
        val alternatives = choices.alternatives
        val surprises = choices.surprises
        val selection = choices.selection

        val text = if (selection == null) {
            "Güncel oran yok."
        } else {
            val main = MatchChoices.format(selection)
            val sur = surprises.joinToString("\n") { MatchChoices.format(it as Outcome) }
            val alt = alternatives.joinToString("\n") { MatchChoices.format(it as Outcome) }
            buildString {
                append("Seçim\n$main")
                if (surprises.isNotEmpty()) append("\n\nSürpriz\n$sur")
                if (alternatives.isNotEmpty()) append("\n\nAlternatif\n$alt")
            }
        }

        showInfoDialog(title, text)
    }

    /**
     * Lists the chosen matches with pick and odds, the combined odds and a note when fewer matches
     * were found than requested. Mode keys BANKO and RİSKLİ map to their labels, and any other key
     * is shown as "Cesur".
     */
    fun showCoupon(mode: String, requestedCount: Int, selections: ArrayList<CouponSelection>, defaultCode: String, codesByLeague: LinkedHashMap<String, String>) {
        val modeTitle = when {
            mode == "BANKO" -> "Temkinli"
            mode == "RİSKLİ" -> "Dengeli"
            else -> "Cesur"
        }
        val title = "Dede Kuponu 👴 • $modeTitle"
        val panel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(8)) }
        selections.forEachIndexed { index, selection ->
            val match = selection.match
            val text = "${index + 1}. ${match.homeTeam} - ${match.awayTeam}\n🎯 ${selection.pick} • oran ${String.format(Locale.US, "%.2f", selection.odds)}"
            val view = TextView(this)
            view.text = text
            view.textSize = 14f
            view.setTextColor(Color.rgb(225, 232, 243))
            view.setPadding(dpToPx(12), dpToPx(11), dpToPx(12), dpToPx(11))
            // The league's code overrides the default code when the league id has one.
            val code = codesByLeague[match.leagueId] ?: defaultCode
            // These two codes get a darker, grey-toned card
            val muted = code == "yuvron" || code == "turkey"
            view.background = createRoundedBackground(
                if (muted) Color.rgb(5, 7, 10) else Color.rgb(12, 30, 58),
                if (muted) Color.rgb(70, 76, 86) else Color.rgb(44, 110, 184), 12
            )
            view.setOnClickListener(MatchClickListener(this, match, 1))
            val params = createFullWidthParams()
            params.bottomMargin = dpToPx(8)
            panel.addView(view, params)
        }
        if (selections.isNotEmpty()) {
            // Total odds are the product of every selection's odds
            val product = selections.map { it.odds }.takeIf { it.size == selections.size }?.fold(1.0) { acc, odds -> acc * odds }
            val summary = TextView(this)
            // Two selections at 1.50 and 2.00 out of 4 requested give "🎫 2/4 maç • toplam oran
            // 3.00".
            summary.text = buildString { append("🎫 ${selections.size}/$requestedCount maç"); product?.let { append(" • toplam oran ${String.format(Locale.US, "%.2f", it)}") } }
            summary.textSize = 12f
            summary.setTypeface(summary.typeface, Typeface.BOLD)
            summary.setTextColor(Color.rgb(166, 226, 209))
            summary.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5))
            panel.addView(summary)
        }
        // With 5 requested and 3 found, the note says 3 matches were found instead of 5. With none
        // found, it says no match fits the profile.
        if (selections.size < requestedCount) {
            val note = TextView(this)
            note.text = if (selections.isEmpty()) "Bu profilde uygun maç bulunamadı." else "$requestedCount yerine ${selections.size} uygun maç bulundu."
            note.textSize = 12f
            note.setTextColor(Color.rgb(255, 197, 122))
            note.setPadding(dpToPx(4), dpToPx(3), dpToPx(4), dpToPx(8))
            panel.addView(note)
        }
        val scroll = ScrollView(this).apply { addView(panel) }
        val builder = AlertDialogBuilder(this)
        val header = createHeader(title)
        val alertParams = builder.params
        alertParams.customTitle = header
        alertParams.view = scroll
        builder.setPositiveButton("Tamam", null)
        styleDialog(builder.show())
    }

    /**
     * Applies the dark rounded window background and recolours the positive and negative buttons.
     * The button lookups use safe calls, so a missing button is skipped.
     */
    fun styleDialog(dialog: LoadingDialog) { val window = dialog.window; window?.setBackgroundDrawable(createRoundedBackground(Color.rgb(10,18,32), Color.rgb(45,63,88), 18)); dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.rgb(92,229,192)); dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.rgb(166,183,208)) }
    /**
     * Green fill, border and dark text when selected. Dark fill and grey text otherwise.
     */
    fun styleChip(view: TextView, selected: Boolean) { view.setTextColor(if (selected) Color.rgb(8,24,16) else Color.rgb(183,192,209)); view.background = createRoundedBackground(if (selected) Color.rgb(77,223,140) else Color.rgb(17,25,40), if (selected) Color.rgb(77,223,140) else Color.rgb(46,58,78), 15) }

    /**
     * Talks to the central server. When the server reports a newer bulletin than the one stored,
     * it fetches and parses that bulletin and saves it to the pool cache and the fixture database.
     * Then it applies the evaluation payload. It returns the new match list, or null when the
     * bulletin was not newer or the response was rejected.
     */
    @Throws(IOException::class, JSONException::class)
    fun syncCentral(): List<Match>? {
        // On the first call, the last payload saved on disk is applied without being written
        // again. runCatching swallows a missing or broken file.
        if (cachedResponse == null) runCatching { val file = File(filesDir, "central_ready.json"); if (file.exists()) applyPayload(JSONObject(file.readText(Charsets.UTF_8)), false) }
        var list: List<Match>? = null
        val status = centralClient.getJson("evaluations", null)
        // The response is accepted only when the processor is "server" and the schema is 1.
        // Otherwise the method reports and returns null.
        if (status.getString("processor") == "server" && status.getInt("schema") == 1) {
            // The stored value is read as epoch text. A missing or non-numeric value counts as 0,
            // so any positive server time counts as newer.
            val stored = fixtureDatabase().queryString("SELECT value FROM metadata WHERE id=?", arrayOf("bulletin_fetched_at"))
            val metaFetchedAt = stored?.toLongOrNull() ?: 0L

            val serverFetchedAt = status.optLong("bulletinFetchedAt")
            // Only refetch when the server reports a newer bulletin than the stored one
            if (serverFetchedAt > 0L && serverFetchedAt > metaFetchedAt) {
                // The bulletin client is the one onCreate placed in BulletinClientHolder.
                val snapshot = BulletinClientHolder.client.get().fetch(3600)
                list = parseBulletin(snapshot.body, snapshot.processVersion, snapshot.cacheKey, snapshot.fetchedAt)
                // An empty parse is reported, and the method returns before the payload is
                // applied.
                if (list.isEmpty()) {
                    CoroutineLogger.report("Ortak bülten yanıtı boş")
                    return null
                }

                // The export format is what parseMatches reads back, so findMatch can use this
                // cache for the next five minutes.
                writePoolCache(buildExportJson(list))
                val db = fixtureDatabase()
                db.saveFixtures(list.map { FixtureParser.fixtureOf(it) })

                // BulletinUiTask is run on the UI thread with the new list.
                runOnUiThread(BulletinUiTask(this, list, 2))
            }
            // Runs whether or not a new bulletin was fetched, and this time the payload is written
            // to disk.
            applyPayload(status, true)
            return list
        }
        CoroutineLogger.report("Failed requirement.")
        return null
    }

    /**
     * Returns a UEFA Champions or Europa League token from a competition name. Youth, women's,
     * reserve, other-confederation and conference names return null. "UEFA Şampiyonlar Ligi"
     * normalises to "uefa sampiyonlar ligi" and gives the Champions token. "UEFA Youth League"
     * gives null.
     */
    fun detectUefaCompetition(competition: String): String? {
        val normalized = normalizeName(competition)
        val hasYouthOrWomen = Pattern.compile("(^|[^a-z0-9])(women|woman|kadin|ladies|youth|junior|u[0-9]{2}|reserve|reserves|rezerv|afc|caf|concacaf|ofc)([^a-z0-9]|$)").matcher(normalized).find() ||
            normalized.contains("conference") || normalized.contains("konferans")
        if (hasYouthOrWomen) return null
        return when {
            normalized.contains("champions league") || normalized.contains("sampiyonlar ligi") -> "UEFA_CHAMPIONS_LEAGUE"
            normalized.contains("europa league") || normalized.contains("avrupa ligi") -> "UEFA_EUROPA_LEAGUE"
            else -> null
        }
    }

    // Request codes 12511-12513 are the import pickers
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { super.onActivityResult(requestCode, resultCode, data); val importer = hesapmatik.value as ImportManager; val uri = data?.data; if (requestCode in arrayOf(12511, 12512, 12513) && resultCode == RESULT_OK && uri != null) thread(block = ImportTask(requestCode, importer, uri)::run) }

    /**
     * Sets window colours and the shared bulletin client. Restores page, day, view, filter and
     * leagues, builds the whole view tree in code, starts the ad manager once and renders. render
     * must come last, since it reads the lateinit views assigned here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.rgb(8, 14, 25)
        window.navigationBarColor = Color.rgb(8, 14, 25)
        // Set before any task below can reach the bulletin client.
        BulletinClientHolder.client.set(BulletinClient(applicationContext))
        executor.execute(CategoryIterator(this, 2))
        (getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(12501)
        // Without saved state, the selected day is today in the Istanbul zone.
        selectedDay = savedInstanceState?.getString("dede_day") ?: formatDateOffset(0)
        // An unknown saved name leaves the current value untouched
        savedInstanceState?.getString("dede_page")?.let {
            runCatching { Page.valueOf(it) }.onSuccess { page -> currentPage = page }
        }
        savedInstanceState?.getString("dede_view")?.let {
            runCatching { BulletinViewMode.valueOf(it) }.onSuccess { mode -> viewMode = mode }
        }
        savedInstanceState?.getString("dede_filter")?.let {
            runCatching { BulletinFilter.valueOf(it) }.onSuccess { selected -> filter = selected }
        }
        // Restored leagues are added to the set, which is empty in a fresh activity.
        savedInstanceState?.getStringArrayList("dede_league_filters")?.let {
            selectedLeagues.addAll(it)
        }

        val scroll = ScrollView(this).apply {
            // The platform saves a view's scroll position only when the view has an id.
            id = R.id.dede_main_scroll
            setBackgroundColor(Color.rgb(8, 14, 25))
            isFillViewport = true
        }

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(32))
        }
        scroll.addView(root)

        val adFrame = FrameLayout(this).apply {
            contentDescription = "Reklam"
        }
        adBannerContainer = adFrame
        root.addView(
            adFrame,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = dpToPx(8) }
        )

        val banner = FrameLayout(this).apply {
            setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2))
            background = createRoundedBackground(Color.rgb(8, 14, 25), Color.rgb(177, 126, 42), 18)
            clipChildren = true
            clipToPadding = true
            clipToOutline = true
        }
        val bannerImage = ImageView(this).apply {
            setImageResource(R.drawable.dede_banner_pdede)
            scaleType = ImageView.ScaleType.MATRIX
            contentDescription = "ACME · PDEDE"
            // View.post queues the action on the UI thread, so it runs after the image is
            // attached.
            post(PostAction(5, this))
        }
        banner.addView(
            bannerImage,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        root.addView(
            banner,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(282)).apply { bottomMargin = dpToPx(18) }
        )

        // All three page buttons are hidden, and their listeners go through PageSelector.
        bigSixButton = createButton("6 BÜYÜK LİG", PageSelector(this, 0)).apply { visibility = View.GONE }
        allMatchesButton = createButton("TÜM MAÇLAR", PageSelector(this, 1)).apply { visibility = View.GONE }
        bulletinButton = createButton("BÜLTEN", PageSelector(this, 2)).apply { visibility = View.GONE }

        val dede = createCard("👴", "DEDE TAHMİN", Color.rgb(92, 229, 192), ActivityProvider(this, 5))
        val kahin = createCard("🔮", "KAHİN", Color.rgb(179, 140, 255), ActivityProvider(this, 6))
        val kupon = createCard("🇹🇷", "", Color.rgb(229, 72, 82), ActivityProvider(this, 7))
        val hesap = createCard("🧮", "KÜÇÜK DEDE · HESAPMATİK", Color.rgb(241, 190, 92), ActivityProvider(this, 8))
        val evals = createCard("📋", "DEĞERLENDİRMELERİM", Color.rgb(108, 193, 250), ActivityProvider(this, 9))
        evaluationsButton = evals

        // Builds two rows of paired cards with 5 dp margins on each inner side. The red card
        // follows on its own full-width row.
        listOf(
            dede to kahin,
            hesap to evals
        ).forEach { (left, right) ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }
            row.addView(left, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply { marginEnd = dpToPx(5) })
            row.addView(right, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply { marginStart = dpToPx(5) })
            root.addView(row, createFullWidthParams().apply { bottomMargin = dpToPx(10) })
        }
        root.addView(kupon, createFullWidthParams().apply { bottomMargin = dpToPx(10) })
        // Called on the main thread, so runOnUiThread runs the task straight away.
        refreshUi()

        val bulletinHead = TextView(this).apply {
            text = "İDDAA BÜLTENİ"
            textSize = 13f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(215, 222, 235))
        }
        root.addView(bulletinHead, createFullWidthParams().apply { topMargin = dpToPx(8); bottomMargin = dpToPx(10) })

        dayScroll = HorizontalScrollView(this).apply {
            isHorizontalScrollBarEnabled = false
            visibility = View.GONE
        }
        val days = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        dayContainer = days
        dayScroll.addView(days)
        root.addView(dayScroll, createFullWidthParams().apply { bottomMargin = dpToPx(10) })
        // Must follow the dayContainer assignment, because addDayButton adds into that field.
        renderDayTabs()

        val leagueButton = TextView(this).apply {
            text = "🏆  TÜM LİGLER  ▾"
            textSize = 12f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(194, 207, 229))
            setPadding(dpToPx(12), dpToPx(11), dpToPx(12), dpToPx(11))
            background = createRoundedBackground(Color.rgb(22, 32, 49), Color.rgb(53, 69, 94), 12)
            setOnClickListener(ClickListener(this@MainActivity, 1))
        }
        // The local has the same name as the property, so this stores it in the property.
        this.leagueButton = leagueButton
        root.addView(leagueButton, createFullWidthParams().apply { bottomMargin = dpToPx(10) })

        val bar = ProgressBar(this).apply { visibility = View.GONE }
        progressBar = bar
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(42)))

        val status = TextView(this).apply {
            text = "PDEDE fikstürü bekliyor..."
            textSize = 13f
            gravity = Gravity.CENTER
            setTextColor(Color.rgb(139, 151, 175))
        }
        statusText = status
        root.addView(status, createFullWidthParams().apply { bottomMargin = dpToPx(12) })

        val matches = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        matchContainer = matches
        root.addView(matches, createFullWidthParams())

        val refresh = TextView(this).apply {
            text = "↻  İDDAA BÜLTENİNİ YENİLE"
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(77, 223, 140))
            setPadding(dpToPx(14), dpToPx(13), dpToPx(14), dpToPx(13))
            background = createRoundedBackground(Color.rgb(18, 37, 32), Color.rgb(47, 109, 76), 15)
            setOnClickListener(ClickListener(this@MainActivity, 0))
        }
        root.addView(refresh, createFullWidthParams().apply { topMargin = dpToPx(10); bottomMargin = dpToPx(10) })

        // Styled even though they are hidden, so showing them later needs no restyle.
        styleChip(bigSixButton, currentPage == Page.BIG_SIX)
        styleChip(allMatchesButton, currentPage == Page.ALL_MATCHES)
        styleChip(bulletinButton, currentPage == Page.BULLETIN)
        setContentView(scroll)
        val adManager = AdManager(this, adBannerContainer)
        this.adManager = adManager
        // The started flag guards against enqueuing the first ad action twice.
        if (!adManager.started) {
            adManager.started = true
            adManager.enqueue(AdAction(adManager, 1))
        }
        // Every lateinit view is assigned by now. Calling render earlier would throw
        // UninitializedPropertyAccessException.
        render()
    }

    /**
     * The keys here are the ones onCreate reads back. The league set is saved as an ArrayList
     * copy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("dede_page", currentPage.name)
        outState.putString("dede_day", selectedDay)
        outState.putString("dede_view", viewMode.name)
        outState.putString("dede_filter", filter.name)
        outState.putStringArrayList("dede_league_filters", ArrayList(selectedLeagues))
        super.onSaveInstanceState(outState)
    }

    /**
     * Invalidates rendering, drops queued main-thread work and stops the executor. It then closes
     * the ad action queue, unhooks and destroys the banner, and clears the ad manager's activity
     * and container references.
     */
    override fun onDestroy() {
        renderState.invalidate()
        inForeground = false
        mainHandler.removeCallbacksAndMessages(null)
        evaluationsDialog = null
        executor.shutdown()
        val adManager = this.adManager
        if (adManager != null) {
            adManager.destroyed = true
            val queue = adManager.actionQueue
            queue.closed = true
            queue.pending.clear()
            adManager.handler.removeCallbacksAndMessages(null)
            (adManager.bannerView?.parent as? ViewGroup)?.removeView(adManager.bannerView)
            adManager.bannerView?.destroy()
            adManager.bannerView = null
            adManager.activity = null
            adManager.container = null
        }
        super.onDestroy()
    }

    /**
     * Stops the ad visibility timer, folding the running time into elapsed before clearing
     * startedAt. It also cancels the ad refresh, resume task, minute tick and network listener.
     */
    override fun onPause() {
        inForeground = false
        mainHandler.removeCallbacks(resumeTask)
        ListenerRegistry.listeners.remove(networkListener)
        delayHandler.removeCallbacks(minuteTick)
        val adManager = this.adManager
        if (adManager != null && adManager.resumed) {
            val timer = adManager.visibleTimer
            if (timer.running) {
                timer.elapsed = timer.elapsedNow()
                timer.startedAt = null
                timer.running = false
            }
            adManager.resumed = false
            adManager.handler.removeCallbacks(adManager.refreshTask)
            adManager.bannerView?.pause()
        }
        super.onPause()
    }

    /**
     * Restarts the ad timer when it is stopped. startedAt is set only if the timer is enabled. The
     * method then reschedules the ad refresh, marks the screen in front, registers the network
     * listener and arms the minute tick.
     */
    override fun onResume() {
        super.onResume()
        val adManager = this.adManager
        if (adManager != null && !adManager.resumed) {
            adManager.resumed = true
            val timer = adManager.visibleTimer
            if (!timer.running) {
                timer.running = true
                if (timer.enabled) {
                    timer.startedAt = timer.clock.invoke()
                }
            }
            adManager.scheduleRefresh(null)
            adManager.bannerView?.resume()
        }
        inForeground = true
        ListenerRegistry.listeners.add(networkListener)
        delayHandler.removeCallbacks(minuteTick)
        delayHandler.postDelayed(minuteTick, 60_000L)
        // A fetch is requested only once a bulletin is on screen.
        if (bulletinMatches.isNotEmpty()) {
            requestFetch()
        }
        mainHandler.post(resumeTask)
    }

    /**
     * The first call sets fetching and queues one task. A second call during that fetch only sets
     * fetchPending. fetchPending is cleared again when the next real fetch starts.
     */
    fun requestFetch() {
        // While a fetch is in flight, further requests collapse into the single fetchPending flag
        // rather than queueing a second task.
        if (fetching) {
            fetchPending = true
            return
        }
        fetching = true
        fetchPending = false
        executor.execute(CategoryIterator(this, 0))
    }

    /**
     * Accepts a server payload of schema 1 and keeps only items whose processor is "server". It
     * saves the payload atomically when persist is true. Stored evaluations are merged when any
     * incoming record differs. Lookups and the cached payload are swapped in last. A payload that
     * fails the check throws before anything changes.
     */
    fun applyPayload(payload: JSONObject, persist: Boolean) {
        require(payload.getString("processor") == "server" && payload.getInt("schema") == 1)
        val items = payload.getJSONArray("items")
        val serverRows = (0 until items.length()).map { items.getJSONObject(it) }
            .filter { it.optString("processor") == "server" }
        val incoming = serverRows.map { parseRecord(it) }
        if (persist) {
            // AtomicFile writes to a side file and swaps it in on finishWrite. failWrite drops the
            // partial write, so readers see either the old file or the new one.
            val file = AtomicFile(File(filesDir, "central_ready.json"))
            val output = file.startWrite()
            try {
                output.write(payload.toString().toByteArray(Charsets.UTF_8))
                file.finishWrite(output)
            } catch (error: Exception) {
                file.failWrite(output)
                throw error
            }
        }
        // Records are matched by key, so a record with a key not yet in the store always triggers
        // the merge.
        val currentById = evaluationStore.value.records().associateBy { it.key }
        // The store is rewritten once when any incoming record is new, changed or still lacks its extra data
        if (incoming.any { next ->
                val current = currentById[next.key]
                current == null || current.datasetRevision != next.datasetRevision || current.savedAt != next.savedAt ||
                    current.report != next.report || current.modelData == null
            }
        ) {
            val store = evaluationStore.value
            val merger = RecordMerger(1, this, incoming)
            // The merge and both updates happen under the store's lock, so the persisted list and
            // current stay the same.
            synchronized(store) {
                val merged = merger.invoke(store.records()).toList()
                store.persist.invoke(merged)
                store.current = merged
            }
        }
        // Lookups change only after the store is up to date. isMatchCached and filterActiveRecords
        // read both fields.
        centralEntries = serverRows.associateBy { it.getString("fixture") }
        cachedResponse = payload
    }

    /**
     * Adds the item's request id to the "ack_pending" set and commits it before a worker task is
     * queued. Items from another processor, or without a request id, are ignored.
     */
    fun acknowledgeResult(item: JSONObject) {
        if (item.optString("processor") != "server" || item.optString("requestId").isBlank()) {
            return
        }
        val prefs = getSharedPreferences("central_results", Context.MODE_PRIVATE)
        // A mutable copy is edited, because the set getStringSet returns must not be changed.
        val queue = prefs.getStringSet("ack_pending", emptySet()).orEmpty().toMutableSet()
        queue.add(item.getString("requestId"))
        prefs.edit().putStringSet("ack_pending", queue).commit()
        executor.execute(CategoryIterator(this, 5))
    }

    /**
     * Always posts through runOnUiThread, so any thread may call it.
     */
    fun refreshUi() {
        runOnUiThread(CategoryIterator(this, 4))
    }

    /**
     * Requests a coupon from the server. It syncs first, flushes pending acks, reuses or creates a
     * request id for these parameters, checks that the reply echoes the request and validates each
     * pick against the current matches.
     */
    fun fetchCoupons(
        kind: String,
        profile: String,
        count: Int,
        leagues: Set<String>,
        pool: String
    ): JSONObject {
        val bulletin = syncCentral()
        acknowledgePendingCoupons()
        val state = getSharedPreferences("central_results", MODE_PRIVATE)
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
            // The new id is committed before the request, so a retry after a failure sends the
            // same id.
            requestId = UUID.randomUUID().toString()
            state.edit()
                .putString("pending_params", paramsKey)
                .putString("pending_id", requestId)
                .commit()
        }
        val selection =
            JSONObject()
                .put("deviceId", deviceIdProvider.value as String)
                .put("requestId", requestId)
                .put("kind", kind)
                .put("profile", profile)
                .put("count", count)
                .put("leagues", JSONArray(leagues.sorted()))
                .let {
                    // A blank pool is left out of the request.
                    if (pool.isBlank()) {
                        it
                    } else {
                        it.put(
                            "pool",
                            pool
                        )
                    }
                }
        val result = centralClient.request("coupons", selection)
        // The reply must come from the server processor and carry the same request id, kind and
        // count. If not, require throws and the pending id stays stored.
        val valid =
            result.getString("processor") == "server" &&
                result.getString("requestId") ==
                selection.getString("requestId") &&
                result.getString("kind") == kind &&
                result.getInt("count") == count
        require(valid)
        // The saved id is cleared only after the reply passed the check.
        state.edit().remove("pending_params").remove("pending_id").commit()
        // When syncCentral() returns null, picks are checked against a snapshot of the in-memory
        // matches.
        validatePicks(result, bulletin ?: bulletinMatches.toList())
        return result
    }

    /**
     * Rebuilds the tab row: three day tabs, then weekly and full views. A day tab is highlighted
     * only in DAY mode on its own date.
     */
    fun renderDayTabs() {
        dayContainer.removeAllViews()
        listOf(-1 to "DÜN", 0 to "BUGÜN", 1 to "YARIN").forEach { (offset, label) ->
            val date = formatDateOffset(offset)
            // A tap switches to DAY mode, selects that date and re-renders through
            // loadBulletinDay.
            addDayButton(this, label, viewMode == BulletinViewMode.DAY && date == selectedDay) {
                viewMode = BulletinViewMode.DAY
                selectedDay = date
                loadBulletinDay(date)
            }
        }
        addDayButton(this, "HAFTALIK", viewMode == BulletinViewMode.WEEK) { showWeeklyView() }
        addDayButton(this, "TÜM BÜLTEN", viewMode == BulletinViewMode.ALL) { showFullBulletinView() }
    }

    /**
     * Redraws the tabs so the new selection is highlighted, then runs the full render.
     */
    fun loadBulletinDay(date: String) {
        selectedDay = date
        currentDay = maxDays
        renderDayTabs()
        render()
    }

    fun showWeeklyView() {
        ActivityProvider(this, 3).invoke()
    }

    fun showFullBulletinView() {
        ActivityProvider(this, 4).invoke()
    }

    /**
     * A plain string comparison of "yyyy-MM-dd" values.
     */
    fun sameDate(record: SavedEvaluation, match: Match): Boolean {
        return record.dateKey == match.date
    }

    /**
     * The body holds the three bulletin documents (countries, markets, events); the process
     * version becomes the fixtures' cache version.
     */
    @Suppress("UNUSED_PARAMETER")
    fun parseBulletin(body: String, processVersion: Long, cacheKey: String, fetchedAt: Long): List<Match> {
        val documents = JSONObject(body)
        return buildCouponMatches(documents.getString("countries"), documents.getString("markets"), documents.getString("events"), processVersion)
    }

    /**
     * Classes of markets found by title in buildCouponMatches. MATCH_RESULT, DOUBLE_CHANCE and
     * BTTS lead to their own outcome scans. The total keys fill the over/under slots, and OTHER
     * fills nothing.
     */
    enum class IddaaMarketKey {
        MATCH_RESULT,
        MATCH_TOTAL_15,
        MATCH_TOTAL_25,
        MATCH_TOTAL_35,
        HOME_TOTAL_05,
        HOME_TOTAL_15,
        AWAY_TOTAL_05,
        AWAY_TOTAL_15,
        DOUBLE_CHANCE,
        BTTS,
        OTHER
    }

    /**
     * countryCode has a default, but parameters without defaults follow it. Callers that want to
     * skip it must use named arguments.
     */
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

    data class UltraH2HSample(
        val played: Int = 0,
        val homeWins: Int = 0,
        val draws: Int = 0,
        val awayWins: Int = 0,
        val homeGoals: Int = 0,
        val awayGoals: Int = 0
    ) : Serializable

    data class UltraInsightsSample(
        val homeRecentConcededAvg: Double? = null,
        val awayRecentConcededAvg: Double? = null,
        val usefulCount: Int = 0
    ) : Serializable

    /**
     * Every price is nullable and defaults to null, so a sample can be built with only the prices
     * that exist.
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

    data class UltraSnapshot(
        val home: UltraTeamSample,
        val away: UltraTeamSample,
        val market: UltraMarketSample,
        val coverage: Int,
        val h2h: UltraH2HSample? = null,
        val insights: UltraInsightsSample? = null
    ) : Serializable

    /**
     * Parameters after missingCount have defaults, so positional callers may stop there.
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


    companion object {
        @JvmStatic
        fun formatOdd(odd: Double): String {
            // An empty string means "no usable odd" to callers, which test it with
            // isEmpty. Locale.US keeps the dot decimal separator even though the
            // screen otherwise uses a Turkish locale.
            if (odd.isNaN() || odd.isInfinite() || odd <= 1.0) return ""
            // 1.856 becomes "1.86". 1.0 and NaN give an empty string from the check above.
            return String.format(Locale.US, "%.2f", odd)
        }

        @JvmStatic
        fun isCloseTo(odd: Double, target: Double): Boolean {
            // The tolerance is 0.01, so 2.499 counts as 2.5 and 2.49 does not.
            return abs(odd - target) < 0.01
        }

        // True when kickoff is more than five minutes ahead
        @JvmStatic
        fun isUpcoming(match: Match): Boolean {
            // A missing kickoff (0) falls back to the match's date and time strings. If those fail
            // too, the start is 0 and the match is never upcoming.
            val startMillis = match.kickoff.takeIf { it > 0L }
                ?: TimestampUtils.toEpochMillis(match.date, match.time)
                ?: 0L
            return startMillis > System.currentTimeMillis() + 300000L
        }

        /**
         * Returns (under, over): the first available outcome whose normalised name contains "alt"
         * and the first containing "ust". A name containing both fills both slots. Outcomes
         * without a valid odd are skipped, and a missing side stays empty.
         */
        @JvmStatic
        fun parseOddsPair(
            odds: JSONArray,
            activity: MainActivity
        ): Pair<String, String> {
            var alt = ""
            var ust = ""
            for (i in 0 until odds.length()) {
                val obj = odds.optJSONObject(i) ?: continue
                if (!CloseableUtils.isAvailable(obj, false)) continue
                val name = activity.normalizeName(obj.optString("n"))
                val formatted = formatOdd(obj.optDouble("odd", Double.NaN))
                if (formatted.isEmpty()) continue
                if (name.contains("alt") && alt.isEmpty()) alt = formatted
                if (name.contains("ust") && ust.isEmpty()) ust = formatted
            }
            return Pair(alt, ust)
        }

        /**
         * Maps pool markets to coupon keys: 1X2, totals at line "2.5" only, both-teams-to-score
         * and double chance. Outcomes of other markets or names are skipped.
         */
        @JvmStatic
        fun buildMarketOdds(groups: List<OptionAvailability>): Map<CouponMarketKey, Double> {
            val grouped = mutableMapOf<CouponMarketKey, MutableList<Double>>()
            groups.forEach { group ->
                group.details.forEach { outcome ->
                    val key = when (group.family) {
                        MatikFamily.MATCH_RESULT -> when (outcome.name) {
                            "1" -> CouponMarketKey.MS1
                            "X" -> CouponMarketKey.MSX
                            "2" -> CouponMarketKey.MS2
                            else -> null
                        }
                        MatikFamily.TOTALS -> when {
                            group.line == "2.5" && outcome.name == "under" ->
                                CouponMarketKey.MATCH_TOTAL_25_UNDER
                            group.line == "2.5" && outcome.name == "over" ->
                                CouponMarketKey.MATCH_TOTAL_25_OVER
                            else -> null
                        }
                        MatikFamily.BTTS -> when (outcome.name) {
                            "yes" -> CouponMarketKey.BTTS_YES
                            "no" -> CouponMarketKey.BTTS_NO
                            else -> null
                        }
                        MatikFamily.DOUBLE_CHANCE -> when (outcome.name) {
                            "1X" -> CouponMarketKey.DOUBLE_CHANCE_1X
                            "X2" -> CouponMarketKey.DOUBLE_CHANCE_X2
                            else -> null
                        }
                        else -> null
                    } ?: return@forEach

                    // Unavailable outcomes are dropped. Infinite values and values ≤1.0 are
                    // dropped too, and NaN goes with them because NaN > 1.0 is false.
                    outcome.takeIf { it.available }
                        ?.value
                        ?.takeIf { !it.isInfinite() && it > 1.0 }
                        ?.let { grouped.getOrPut(key) { mutableListOf() }.add(it) }
                }
            }

            // A key is kept only when exactly one value was collected. Two different MS1 prices
            // remove MS1 from the result.
            return grouped.mapNotNull { (key, values) ->
                values.singleOrNull()?.let { key to it }
            }.toMap()
        }

        @JvmStatic
        fun buildTitleSpan(title: String, subtitle: String): SpannableString {
            val base = StringFormats.join(title, "\n", subtitle)
            return SpannableString(base).apply {
                // The larger size covers only the first title.length characters. That span is
                // the title only when join places it first.
                setSpan(
                    AbsoluteSizeSpan(24, true),
                    0,
                    title.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        /**
         * Restyles every count chip so only the one equal to current.element looks selected.
         */
        @JvmStatic
        fun updateCountChipStyles(
            chips: ArrayList<Pair<Int, TextView>>,
            current: Ref.IntRef,
            activity: MainActivity
        ) {
            chips.forEach { (count, view) ->
                val selected = count == current.element
                view.background = activity.createRoundedBackground(
                    if (selected) Color.rgb(15, 86, 75) else Color.rgb(17, 27, 43),
                    if (selected) Color.rgb(74, 225, 196) else Color.rgb(45, 63, 88),
                    10
                )
                view.isSelected = selected
            }
        }

        /**
         * Clears the cancelled flag. For a live activity it then refreshes the UI and the bulletin
         * cards from a snapshot. If a fetch is running, calling requestFetch just sets
         * fetchPending, so one more fetch follows.
         */
        @JvmStatic
        fun refreshIfAlive(activity: MainActivity) {
            activity.cancelled = false
            if (activity.isFinishing) return
            if (activity.isDestroyed) return

            activity.refreshUi()

            val snapshot = activity.bulletinRecords.toList()
            activity.executor.execute(CardRefreshTask(snapshot, activity))

            if (activity.fetching) {
                activity.requestFetch()
            }
        }

        /**
         * Restyles every tier chip so only the chip whose key equals current.element looks
         * selected, text colour included.
         */
        @JvmStatic
        fun updateTierChipStyles(
            tabs: ArrayList<Pair<String, TextView>>,
            current: Ref.ObjectRef<String>,
            activity: MainActivity
        ) {
            tabs.forEach { (key, view) ->
                val selected = key == current.element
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

        /**
         * Appends a tab to dayContainer and never clears it, so callers such as renderDayTabs
         * empty the row first.
         */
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
                setOnClickListener(ActionClickListener(onClick, 1))
            }

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                activity.dpToPx(44)
            ).apply {
                rightMargin = activity.dpToPx(7)
            }

            activity.dayContainer.addView(button, params)
        }

        /**
         * Returns a new instance on every call, so callers can change margins freely.
         */
        @JvmStatic
        fun createFullWidthParams(): LinearLayout.LayoutParams {
            return LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        /**
         * First looks for a match with the same date, same time and equal normalised team names.
         * Failing that, it scores every same-date match on both names and needs at least 0.62 for
         * each. The highest sum wins, and the earlier match wins a tie.
         */
        @JvmStatic
        fun findBestMatch(
            record: SavedEvaluation,
            activity: MainActivity,
            normalizedHome: String,
            normalizedAway: String,
            matches: List<Match>
        ): Match? {
            matches.asSequence()
                .find {
                    it.date == record.dateKey && it.time == record.time &&
                            activity.normalizeName(it.homeTeam) == normalizedHome &&
                            activity.normalizeName(it.awayTeam) == normalizedAway
                }?.let { return it }

            return matches.asSequence()
                .filter { activity.sameDate(record, it) }
                .map { candidate ->
                    val aScore = similarityScore(record.home, candidate.homeTeam)
                    val bScore = similarityScore(record.away, candidate.awayTeam)
                    ScoredCandidate(candidate, aScore, bScore)
                }
                .filter { it.homeSimilarity >= 0.62 && it.awaySimilarity >= 0.62 }
                .maxByOrNull { it.homeSimilarity + it.awaySimilarity }
                ?.match
        }

        /**
         * Lists saved evaluations as tappable cards, each with date, time, league, teams and the
         * current pick. If no pick can be formed, that line is left blank. An empty list shows a
         * single message.
         */
        @JvmStatic
        fun renderEvaluationList(
            container: LinearLayout,
            activity: MainActivity,
            coupons: List<SavedEvaluation>
        ) {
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
                    ?.let { PdedeUtils.buildCoupon(it, record.report, record.modelData) }
                    ?.selection
                val couponLine = coupon?.let { "${it.label()} • ${String.format(Locale.US, "%.2f", it.odds)}" }
                    ?: ""

                val couponText = TextView(activity).apply {
                    val builder = StringBuilder(record.dateKey)
                        .append("""  """)
                        .append(record.time)
                        .append("""  •  """)
                        .append(record.league)
                    StringFormats.appendAll(
                        builder,
                        "\n",
                        record.home,
                        """ - """,
                        record.away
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

        /**
         * Compares token sets from tokenizeTeamName. It returns 0 when either set is empty or they
         * share nothing, and 1 when they are equal. Otherwise it takes the larger of Jaccard and
         * 0.88 × overlap. For tokens {x} and {x, y}: Jaccard is 1/2 = 0.5, overlap is 1/1 × 0.88 =
         * 0.88, so the score is 0.88.
         */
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
            if (aTokens == bTokens) return 1.0

            val intersection = aTokens.toMutableSet().run {
                retainAll(bTokens)
                size.toDouble()
            }
            if (intersection <= 0.0) return 0.0

            val union = aTokens.toMutableSet().apply { addAll(bTokens) }.size.toDouble()
            val jaccard = intersection / union

            val min = minOf(aTokens.size, bTokens.size).toDouble()
            val overlap = (intersection / min) * 0.88

            val rawScore = maxOf(jaccard, overlap)
            return when {
                rawScore < 0.0 -> 0.0
                rawScore > 1.0 -> 1.0
                else -> rawScore
            }
        }

        /**
         * Splits the normalised name on whitespace and applies three aliases. It drops tokens
         * shorter than two characters and common club words, and removes a plural "s" from tokens
         * longer than four letters. "Rangers FC" gives {ranger}. Aliases run before the stop-word
         * filter.
         */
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


        /**
         * Returns the stored evaluations that kick off in the future and are in the league filter.
         * Each must also be backed by a current server payload whose entry for the fixture has the
         * same kickoff-in-future, saved time and odds signature, tier FULL, a produced flag and a
         * model. An empty filter allows every league.
         */
        @JvmStatic
        @JvmOverloads
        fun filterActiveRecords(activity: MainActivity, filter: Set<String> = activity.selectedLeagues): ArrayList<SavedEvaluation> {
            val currentTimeMillis = System.currentTimeMillis()

            val list = activity.evaluationStore.value.records()

            val candidates = ArrayList<SavedEvaluation>(list)
            val upcoming = ArrayList<SavedEvaluation>()
            for (record in candidates) {
                val kickoff = TimestampUtils.toEpochMillis(record.dateKey, record.time)
                if (kickoff != null && kickoff > currentTimeMillis) {
                    if (filter.isEmpty() || filter.contains(record.league)) {
                        upcoming.add(record)
                    }
                }
            }

            val active = ArrayList<SavedEvaluation>()
            for (record in upcoming) {
                val now = System.currentTimeMillis()

                val obj = activity.cachedResponse

                val entry = activity.centralEntries[record.fixtureId]

                val fixture = record.fixtureId
                val saved = record.savedAt
                val odds = record.oddsSignature

                if (now > 0L) {
                    if (obj != null && obj.optString("processor") == "server") {
                        if (obj.optInt("schema") == 1) {
                            val optLong = obj.optLong("asOf")
                            // asOf must be at least 1 and at most five minutes (300 000 ms) past
                            // now, and now must be before validUntil.
                            if (1L <= optLong) {
                                if (optLong <= 300000L + now) {
                                    if (now < obj.optLong("validUntil") && entry != null && !fixture.isBlank() && entry.optString("fixture") == fixture && entry.optLong("kickoff") > now && entry.optLong("saved") == saved && entry.optString("odds") == odds && entry.optString("tier") == "FULL" && entry.optBoolean("produced") && entry.optJSONObject("model") != null) {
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
         * True only while the cached payload is current and the entry for this match's fixture
         * agrees with it. That means kickoff, id, market signature, FULL tier, produced flag,
         * model, fixture signature and a coupon quote equal to the hash of the match's coupon
         * odds.
         */
        fun isMatchCached(activity: MainActivity, match: Match): Boolean {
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

                    val entry = activity.centralEntries[fixture.id]

                    if (entry != null) {
                        // Markets are sorted with SortKeyFunction(8) and joined with "|", so the
                        // signature does not depend on the order markets arrive in.
                        val marketSignature = CollectionUtils.joinToString(CollectionUtils.sortedWith(fixture.markets, SortKeyFunction(8)), "|", IndexFormatter(4), 30)
                        if (fixture.kickoff > currentTimeMillis && entry.optLong("kickoff") == fixture.kickoff && entry.optString("fixture") == fixture.id && entry.optString("odds") == marketSignature && entry.optString("tier") == "FULL" && entry.optBoolean("produced") && entry.optJSONObject("model") != null && entry.optString("fixtureSignature") == fixture.competition + "|" + TeamNameNormalizer.normalizeTeamName(fixture.home) + "|" + TeamNameNormalizer.normalizeTeamName(fixture.away) + "|" + fixture.kickoff) {
                            val couponQuote = entry.optString("couponQuote")
                            // SHA-256 over the sorted coupon odds, as lowercase hex
                            val digest = MessageDigest.getInstance("SHA-256")
                            // A TreeMap sorts the odds by key, so the same odds always give the
                            // same digest.
                            val entries = TreeMap(match.couponOdds).entries
                            val bytes = CollectionUtils.joinToString(entries, "|", IndexFormatter(6), 30).toByteArray(Charsets.UTF_8)
                            val hash = digest.digest(bytes)
                            val hex = StringBuilder()
                            for (b in hash) {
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
         * Checks every pick. Each must point at exactly one match, no match may be used twice, and
         * the bulletin must be under an hour old with kickoff still ahead. The evaluation must be
         * from the current UTC day, with matching market signature and FULL model data, and the
         * quoted odds and market must agree. Checking stops at the first failure, which is
         * reported through CoroutineLogger.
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
                // A second match with the same fixture id resets the choice, and the pick then
                // fails as not found.
                for (candidate in selectedMatches) {
                    if (FixtureParser.fixtureOf(candidate).id == evaluation.fixtureId) {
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

                if (!used.add(selectedFixture.id)) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                val fetchedAt = selected.fetchedAt
                val evaluatedAt = evaluation.apiFetchedAt
                val kickoff = selectedFixture.kickoff

                val currentTimeMillis = System.currentTimeMillis()
                // fetchedAt must lie between 0 and 3 600 000 ms before now. A future fetchedAt
                // fails as well.
                if (kickoff <= currentTimeMillis || (currentTimeMillis - fetchedAt) !in 0L..3600000L) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                // Integer division by 86 400 000 gives the UTC day number. An evaluation at 20:30
                // UTC and a check at 22:00 UTC on the same day pass, even though in Istanbul that
                // already falls on the next day.
                if (evaluatedAt > currentTimeMillis || evaluatedAt / 86400000L != currentTimeMillis / 86400000L) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                val marketSignature = CollectionUtils.joinToString(CollectionUtils.sortedWith(selectedFixture.markets, SortKeyFunction(8)), "|", IndexFormatter(4), 30)
                if (evaluation.oddsSignature != marketSignature) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                if (!evaluation.predictionProduced || evaluation.analysisTier != "FULL" || evaluation.modelData == null) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                val expectedKey = CouponMarketKeys.fromLabel(pick.getString("label"))
                var expectedOdd: Double? = null
                if (expectedKey != null) {
                    // A valid coupon odd wins; otherwise fall back to the market list
                    val couponOdd = selected.couponOdds[expectedKey.name]
                    // A finite coupon odd above 1.0 is used. Otherwise the price comes from
                    // buildMarketOdds, which may have no value for the key.
                    expectedOdd = if (couponOdd != null && couponOdd.isFinite() && couponOdd > 1.0) couponOdd else buildMarketOdds(selected.oddsList)[expectedKey]
                }
                if (expectedOdd == null) {
                    CoroutineLogger.fail("Kupon marketi oynanabilir değil")
                    return
                }
                // The odd must be at least 1.1, and the server's odds must equal it to within
                // 0.000001.
                if (!(expectedOdd >= 1.1 && expectedOdd.isFinite() && Math.abs(expectedOdd - pick.getDouble("odds")) < 0.000001)) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
                if (CouponMarketKey.valueOf(pick.getString("market")) != CouponMarketKeys.fromLabel(pick.getString("label"))) {
                    CoroutineLogger.failRequirement("Failed requirement.")
                    return
                }
            }
        }

        /**
         * Writes matches in the layout parseMatches reads: the same keys per match, the pool
         * fixture as JSON, coupon odds as an object and every market with its outcomes. "source"
         * and "savedAt" are added at the top level.
         */
        fun buildExportJson(list: List<Match>): String {
            val marr = JSONArray()
            for (match in list) {
                val obj = JSONObject()
                    .put("id", match.numericId)
                    .put("date", match.date)
                    .put("time", match.time)
                    .put("league", match.league)
                    .put("country", match.country)
                    .put("home", match.homeTeam)
                    .put("away", match.awayTeam)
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
                    .put("pool", FixtureParser.fixtureOf(match).toJson())
                val quotes = JSONObject()
                for ((key, value) in match.couponOdds) {
                    quotes.put(key, value)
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

        /**
         * Every field except "model" is read with a get call, so a missing key throws
         * JSONException. A missing model is passed on to ModelData.fromJson.
         */
        @JvmStatic
        fun parseRecord(obj: JSONObject): SavedEvaluation {
            return SavedEvaluation(
                obj.getString("key"),
                obj.getString("date"),
                obj.getString("time"),
                obj.getString("league"),
                obj.getString("home"),
                obj.getString("away"),
                obj.getString("report"),
                obj.getBoolean("produced"),
                obj.getLong("saved"),
                ModelData.fromJson(obj.optJSONObject("model")),
                obj.getString("tier"),
                obj.getString("fixture"),
                obj.getString("revision"),
                obj.getLong("api"),
                obj.getString("odds")
            )
        }

        /**
         * Returns an empty string for null, blank or the text "null" in any case. A JSON null read
         * through optString comes back as that text. Anything else is trimmed: "  Beşiktaş "
         * becomes "Beşiktaş".
         */
        fun cleanText(text: String?): String {
            return if (text == null || text.isBlank() || text.equals(
                    "null",
                    ignoreCase = true
                )
            ) ""
            else text.trim()
        }
    }
}

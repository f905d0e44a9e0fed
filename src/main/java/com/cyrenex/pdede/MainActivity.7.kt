package com.cyrenex.pdede

import android.app.job.JobScheduler
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import android.widget.TextView
import java.io.File
import java.util.concurrent.Executors
import org.json.JSONObject
import unnamed.ActivityProvider
import unnamed.AdAction
import unnamed.BaseActivity
import unnamed.CategoryIterator
import unnamed.ClickListener
import unnamed.CouponStore
import unnamed.ListenerRegistry
import unnamed.NamedThreadFactory
import unnamed.PageSelector
import unnamed.Placeholder
import unnamed.PostAction
import unnamed.RecordMerger
import unnamed.RecordStore

class MainActivity : BaseActivity() {

    lateinit var adBannerContainer: FrameLayout
    val mainHandler = Handler(Looper.getMainLooper())
    val executor = Executors.newSingleThreadExecutor(NamedThreadFactory())
    var storeCallback: Placeholder? = null
    var bulletinLoaded = false
    var stateFlag = false
    lateinit var bigSixButton: TextView
    lateinit var allMatchesButton: TextView
    lateinit var bulletinButton: TextView

    val bulletinStore: BulletinStore
    val networkClient: ActivityProvider
    val delayHandler = Handler(Looper.getMainLooper())
    val bulletinSettings: CouponStore
    var currentPage: Page = Page.BULLETIN
    lateinit var selectedDay: String
    var viewMode: BulletinViewMode = BulletinViewMode.DAY
    var filter: BulletinFilter = BulletinFilter.ALL
    val selectedLeagues = LinkedHashSet<String>()
    val bulletinMatches = ArrayList<Any>()
    lateinit var dayScroll: HorizontalScrollView
    lateinit var dayContainer: LinearLayout
    lateinit var statusText: TextView
    lateinit var progressBar: ProgressBar
    lateinit var matchContainer: LinearLayout
    lateinit var evaluationsButton: TextView
    lateinit var footerText: TextView
    var canFetch = false
    @Volatile
    var active = false
    var stateCounter = 0
    val auxiliaryStore: Lazy<*>
    val bulletinProvider: Lazy<RecordStore>
    val couponStore: CouponStore
    @Volatile
    var cachedMatches: Map<String, JSONObject>? = null
    @Volatile
    var cachedResponse: JSONObject? = null
    var dataLoader: AdManager? = null

    enum class Page { BIG_SIX, ALL_MATCHES, BULLETIN }
    enum class BulletinFilter { ALL, BIG_SIX, ULTRA_ONLY }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.rgb(8, 14, 25)
        window.navigationBarColor = Color.rgb(8, 14, 25)
        executor.execute(CategoryIterator(this, 2))
        (getSystemService("jobscheduler") as JobScheduler).cancel(12501)
        // Without saved state, or with no saved day, the day falls back to formatDateOffset(0).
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
        // The LinkedHashSet keeps the saved order and drops duplicate league names.
        savedInstanceState?.getStringArrayList("dede_league_filters")?.let {
            selectedLeagues.addAll(it)
        }

        val scroll = ScrollView(this).apply {
            id = R.id.dede_main_scroll
            setBackgroundColor(Color.rgb(8, 14, 25))
            isFillViewport = true
        }

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(14), dp(10), dp(14), dp(32))
        }
        scroll.addView(root)

        val adFrame = FrameLayout(this).apply {
            contentDescription = "Reklam"
        }
        adBannerContainer = adFrame
        root.addView(
            adFrame,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = dp(8) }
        )

        val banner = FrameLayout(this).apply {
            setPadding(dp(2), dp(2), dp(2), dp(2))
            background = rounded(Color.rgb(8, 14, 25), Color.rgb(177, 126, 42), 18)
            clipChildren = true
            clipToPadding = true
            clipToOutline = true
        }
        val bannerImage = ImageView(this).apply {
            setImageResource(R.drawable.dede_banner_pdede)
            scaleType = ImageView.ScaleType.MATRIX
            contentDescription = "ACME · PDEDE"
            post(PostAction(5, this))
        }
        banner.addView(
            bannerImage,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        root.addView(
            banner,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(282)).apply { bottomMargin = dp(18) }
        )

        val wrap = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
        }
        val title = TextView(this).apply {
            text = ""
            visibility = View.GONE
        }

        // The page buttons are built hidden; styleChip below still marks the restored page.
        val bigSix = pageButton("6 BÜYÜK LİG", PageSelector(0)).apply { visibility = View.GONE }
        bigSixButton = bigSix
        val allMatches = pageButton("TÜM MAÇLAR", PageSelector(1)).apply { visibility = View.GONE }
        allMatchesButton = allMatches
        val bulletin = pageButton("BÜLTEN", PageSelector(2)).apply { visibility = View.GONE }
        bulletinButton = bulletin

        val dede = actionButton("👴", "DEDE TAHMİN", Color.rgb(92, 229, 192), ActivityProvider(this, 5))
        val kahin = actionButton("🔮", "KAHİN", Color.rgb(179, 140, 255), ActivityProvider(this, 6))
        val kupon = actionButton("🇹🇷", "", Color.rgb(229, 72, 82), ActivityProvider(this, 7))
        val hesap = actionButton("🧮", "KÜÇÜK DEDE · HESAPMATİK", Color.rgb(241, 190, 92), ActivityProvider(this, 8))
        val evals = actionButton("📋", "DEĞERLENDİRMELERİM", Color.rgb(108, 193, 250), ActivityProvider(this, 9))
        evaluationsButton = evals

        listOf(
            dede to kahin,
            hesap to evals
        ).forEach { (left, right) ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }
            row.addView(left, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply { marginEnd = dp(5) })
            row.addView(right, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply { marginStart = dp(5) })
            root.addView(row, rootParams().apply { bottomMargin = dp(10) })
        }
        root.addView(kupon, rootParams().apply { bottomMargin = dp(10) })
        refreshUi()

        val bulletinHead = TextView(this).apply {
            text = "İDDAA BÜLTENİ"
            textSize = 13f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(215, 222, 235))
        }
        root.addView(bulletinHead, rootParams().apply { topMargin = dp(8); bottomMargin = dp(10) })

        dayScroll = HorizontalScrollView(this).apply {
            isHorizontalScrollBarEnabled = false
            visibility = View.GONE
        }
        val days = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        dayContainer = days
        dayScroll.addView(days)
        root.addView(dayScroll, rootParams().apply { bottomMargin = dp(10) })
        renderDayTabs()

        val leagueButton = TextView(this).apply {
            text = "🏆  TÜM LİGLER  ▾"
            textSize = 12f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(194, 207, 229))
            setPadding(dp(12), dp(11), dp(12), dp(11))
            background = rounded(Color.rgb(22, 32, 49), Color.rgb(53, 69, 94), 12)
            setOnClickListener(ClickListener(this@MainActivity, 1))
        }
        footerText = leagueButton
        root.addView(leagueButton, rootParams().apply { bottomMargin = dp(10) })

        val bar = ProgressBar(this).apply { visibility = View.GONE }
        progressBar = bar
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42)))

        val status = TextView(this).apply {
            text = "PDEDE fikstürü bekliyor..."
            textSize = 13f
            gravity = Gravity.CENTER
            setTextColor(Color.rgb(139, 151, 175))
        }
        statusText = status
        root.addView(status, rootParams().apply { bottomMargin = dp(12) })

        val matches = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        matchContainer = matches
        root.addView(matches, rootParams())

        val refresh = TextView(this).apply {
            text = "↻  İDDAA BÜLTENİNİ YENİLE"
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(77, 223, 140))
            setPadding(dp(14), dp(13), dp(14), dp(13))
            background = rounded(Color.rgb(18, 37, 32), Color.rgb(47, 109, 76), 15)
            setOnClickListener(ClickListener(this@MainActivity, 0))
        }
        root.addView(refresh, rootParams().apply { topMargin = dp(10); bottomMargin = dp(10) })

        styleChip(bigSixButton, currentPage == Page.BIG_SIX)
        styleChip(allMatchesButton, currentPage == Page.ALL_MATCHES)
        styleChip(bulletinButton, currentPage == Page.BULLETIN)
        setContentView(scroll)
        val adManager = AdManager(this, adBannerContainer)
        dataLoader = adManager
        // The started flag keeps the first ad action from being enqueued twice for the same
        // manager.
        if (!adManager.started) {
            adManager.started = true
            adManager.enqueue(AdAction(adManager, 1))
        }
        render()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("dede_page", currentPage.name)
        outState.putString("dede_day", selectedDay)
        outState.putString("dede_view", viewMode.name)
        outState.putString("dede_filter", filter.name)
        // Bundle stores only an ArrayList, so the set is copied in iteration order.
        outState.putStringArrayList("dede_league_filters", ArrayList(selectedLeagues))
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        bulletinStore.invalidate()
        bulletinLoaded = false
        mainHandler.removeCallbacksAndMessages(null)
        storeCallback = null
        executor.shutdown()
        val adManager = dataLoader
        if (adManager != null) {
            adManager.destroyed = true
            // The action queue is closed and emptied before the handler's callbacks are dropped,
            // and the banner is detached from its parent before destroy.
            val queue = adManager.actionQueue
            queue.closed = true
            queue.pending.clear()
            adManager.handler.removeCallbacksAndMessages(null)
            (adManager.bannerView?.parent as? ViewGroup)?.removeView(adManager.bannerView)
            adManager.bannerView?.destroy()
            adManager.bannerView = null
            // Clearing these references keeps the manager from holding the destroyed activity and
            // its views.
            adManager.activity = null
            adManager.container = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        bulletinLoaded = false
        mainHandler.removeCallbacks(couponStore)
        ListenerRegistry.listeners.remove(networkClient)
        delayHandler.removeCallbacks(bulletinSettings)
        val adManager = dataLoader
        // The resumed flag pairs each pause with one resume, so repeated calls are no-ops.
        if (adManager != null && adManager.resumed) {
            val timer = adManager.visibleTimer
            if (timer.running) {
                // Elapsed time is captured before startedAt is cleared, since elapsedNow still
                // needs the start.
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

    override fun onResume() {
        super.onResume()
        val adManager = dataLoader
        if (adManager != null && !adManager.resumed) {
            adManager.resumed = true
            val timer = adManager.visibleTimer
            if (!timer.running) {
                timer.running = true
                // A disabled timer is still marked running but gets no start time.
                if (timer.enabled) {
                    timer.startedAt = timer.clock.invoke()
                }
            }
            adManager.scheduleRefresh(null)
            adManager.bannerView?.resume()
        }
        bulletinLoaded = true
        ListenerRegistry.listeners.add(networkClient)
        // Removing first keeps at most one pending 60-second post after repeated resumes.
        delayHandler.removeCallbacks(bulletinSettings)
        delayHandler.postDelayed(bulletinSettings, 60_000L)
        // A refetch on resume happens only when matches are already loaded.
        if (bulletinMatches.isNotEmpty()) {
            requestFetch()
        }
        mainHandler.post(couponStore)
    }

    enum class BulletinViewMode {
        DAY, WEEK, ALL
    }

    fun requestFetch() {
        // While a fetch is in flight, further requests collapse into the single canFetch flag
        // rather than queueing a second task.
        if (active) {
            canFetch = true
            return
        }
        active = true
        canFetch = false
        executor.execute(CategoryIterator(this, 0))
    }

    fun applyPayload(payload: JSONObject, persist: Boolean) {
        // Throws before anything is written or cached unless processor is "server" and schema is
        // 1; a missing key throws JSONException from getString or getInt.
        require(payload.getString("processor") == "server" && payload.getInt("schema") == 1)
        val items = payload.getJSONArray("items")
        val serverRows = (0 until items.length()).map { items.getJSONObject(it) }
            .filter { it.optString("processor") == "server" }
        val incoming = serverRows.map { parseRecord(it) }
        if (persist) {
            // AtomicFile writes beside the target and replaces it only in finishWrite, so a failed
            // write leaves the last good file in place.
            val file = AtomicFile(File(filesDir, "central_ready.json"))
            val output = file.startWrite()
            try {
                output.write(payload.toString().toByteArray(Charsets.UTF_8))
                file.finishWrite(output)
            } catch (error: Exception) {
                // failWrite discards the partial output; the rethrow skips the merge and the cache
                // update.
                file.failWrite(output)
                throw error
            }
        }
        val currentById = bulletinProvider.value.records().associateBy { it.key }
        // The store is rewritten once when any incoming record is new, changed or still lacks its extra data
        if (incoming.any { next ->
                val current = currentById[next.key]
                current == null || current.revision != next.revision || current.title != next.title ||
                    current.summary != next.summary || current.extra == null
            }
        ) {
            val store = bulletinProvider.value
            val merger = RecordMerger(1, this, incoming)
            // The merge reads and replaces the records while holding the store's lock; current is
            // reassigned only after persist returns, so a throwing persist leaves current
            // unchanged.
            synchronized(store) {
                val merged = merger.invoke(store.records()).toList()
                store.persist.invoke(merged)
                store.current = merged
            }
        }
        // Set last, only after the file and the store are updated; a server row without "fixture"
        // throws here after the store was already rewritten, and a repeated fixture keeps its last
        // row.
        cachedMatches = serverRows.associateBy { it.getString("fixture") }
        cachedResponse = payload
    }

    fun acknowledgeResult(item: JSONObject) {
        // Results not from the server, or with a blank requestId, are never queued for
        // acknowledgement.
        if (item.optString("processor") != "server" || item.optString("requestId").isBlank()) {
            return
        }
        val prefs = getSharedPreferences("central_results", Context.MODE_PRIVATE)
        // The set returned by getStringSet must not be modified, so a mutable copy is edited; the
        // set also drops a repeated requestId.
        val queue = prefs.getStringSet("ack_pending", emptySet()).orEmpty().toMutableSet()
        queue.add(item.getString("requestId"))
        // commit writes synchronously, so the task queued next on the single-thread executor sees
        // the new id.
        prefs.edit().putStringSet("ack_pending", queue).commit()
        executor.execute(CategoryIterator(this, 5))
    }

    fun refreshUi() {
        runOnUiThread(CategoryIterator(this, 4))
    }
}

package com.cyrenex.pdede

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import unnamed.BatchRenderStep
import unnamed.BulletinMatchFilter
import unnamed.BulletinRangeFilter
import unnamed.BulletinRecord
import unnamed.CardRefreshTask
import unnamed.ConfidenceClickListener
import unnamed.CouponDialogShowListener
import unnamed.Match
import unnamed.MatchCardTask
import unnamed.MatchComparator
import unnamed.MatchCountClickListener
import unnamed.MatchCountSeekListener
import unnamed.MatchPool
import unnamed.NamedThreadFactory
import unnamed.RefreshTask
import unnamed.ShowMoreTask
import unnamed.ThenComparator
import unnamed.TickTask
import unnamed.d4
import unnamed.e3
import unnamed.i3
import unnamed.matchKeyOf
import unnamed.throwUnexpectedRow
import unnamed.unexpectedElement

class MainActivity : d4() {
    var isRefreshing = false
    var isBulletinLoading = false
    var lastFetchTime = 0L
    lateinit var bigSixButton: TextView
    lateinit var allMatchesButton: TextView
    lateinit var bulletinButton: TextView
    lateinit var dayScroll: HorizontalScrollView
    lateinit var dayContainer: LinearLayout
    lateinit var statusText: TextView
    lateinit var matchContainer: LinearLayout
    lateinit var evaluationsButton: TextView
    var footerText: TextView? = null
    lateinit var session: Session
    /**
     * A single worker thread runs submitted tasks one at a time, in the order they were submitted.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory())
    val bulletinProvider: Lazy<Any>
    val cacheStore: RefreshState
    val bulletinRecords: ArrayList<Any>
    val deviceIdProvider: Lazy<Any>
    /**
     * Volatile, so a map assigned on one thread is seen by the others. This covers only replacing
     * the reference, not changes made inside the map.
     */
    @Volatile
    var scoreMap: Map<*, *>
    val preferencesProvider: Lazy<Any>
    val scoresProvider: Lazy<Any>
    val resultsProvider: Lazy<Any>
    val handler: Handler
    val cacheTtlMillis: Long
    var visibleLimit: Int
    val visibleStep: Int
    val refreshTask: RefreshTask
    val tickTask: TickTask
    var currentPage: Page
    var selectedDay: String
    var viewMode: BulletinViewMode
    val selectedLeagues: LinkedHashSet<String>
    val allMatches: ArrayList<Any>
    val bulletinMatches: ArrayList<Match>
    val cacheDirSource: Lazy<File>
    val locale: Locale

    enum class BulletinViewMode { DAY, WEEK, ALL }

    enum class Page { BIG_SIX, ALL_MATCHES, BULLETIN }

    fun findMatch(record: BulletinRecord): Match? {
        // When MatchPool holds a latest list, it is used in place of bulletinMatches.
        val matches = MatchPool.latest.get() ?: bulletinMatches
        if (record.mode == "FULL") {
            // FULL records match by key alone, and the match still has to pass isCacheFresh. The
            // other modes fall through to name matching below.
            return matches.firstOrNull { matchKeyOf(it).value == record.matchKey && isCacheFresh(it) }
        }
        // Both names are normalized first, so spelling differences that normalizeName removes do
        // not stop a match.
        val home = normalizeName(record.homeTeam)
        val away = normalizeName(record.awayTeam)
        val match = findBestMatch(record, this, home, away, matches)
        if (match != null) {
            return match
        }
        // Falls back to the pool saved on disk when it is at most five minutes old.
        try {
            val pool = readPoolCache(5)
            if (pool != null) {
                return findBestMatch(record, this, home, away, parseMatches(pool))
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun readPoolCache(maxAgeMinutes: Int): String? {
        try {
            // Must stay the same file name that writePoolCache writes.
            val file = File(cacheDirSource.value, "iddaa_bulletin_v25_pool.json")
            // An empty file counts as missing. The age check is in milliseconds: 5 minutes gives 5
            // × 60000 = 300000 ms, computed as a Long.
            if (file.exists() && file.length() != 0L && System.currentTimeMillis() - file.lastModified() <= maxAgeMinutes * 60000L) {
                return file.readText()
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun render() {
        // Invalidated because the next line removes the cards this cache describes.
        cacheStore.invalidate()
        matchContainer.removeAllViews()
        if (currentPage == Page.BULLETIN) {
            dayScroll.visibility = View.VISIBLE
            renderDayTabs()
            if (bulletinMatches.isNotEmpty()) {
                renderBulletin()
                return
            }
            loadBulletin(false, false)
            return
        }
        // Both other pages read from allMatches, so they have nothing to show until it is filled.
        if (allMatches.isEmpty()) {
            statusText.text = "İddaa bülteni henüz hazır değil."
            return
        }
        when (currentPage) {
            Page.BIG_SIX -> {
                dayScroll.visibility = View.GONE
                val matches = ArrayList<Any>()
                // Any element of these lists is unexpected and aborts rendering.
                val items = allMatches.iterator()
                if (items.hasNext()) {
                    throw unexpectedElement(items)
                }
                if (matches.isEmpty()) {
                    statusText.text = "Dün, bugün ve yarın 6 büyük ligde maç görünmüyor."
                    return
                }
                statusText.text = "3 günlük pencerede ${matches.size} büyük lig maçı var."
                val cards = matches.iterator()
                if (cards.hasNext()) {
                    throw unexpectedElement(cards)
                }
            }

            Page.ALL_MATCHES -> {
                dayScroll.visibility = View.VISIBLE
                renderDayTabs()
                val matches = ArrayList<Any?>()
                val items = allMatches.iterator()
                if (items.hasNext()) {
                    throw unexpectedElement(items)
                }
                if (matches.isEmpty()) {
                    statusText.text = "${formatDate(selectedDay)} tarihinde maç görünmüyor."
                    return
                }
                statusText.text = "${formatDate(selectedDay)} • ${matches.size} maç"
                val rows = matches.iterator()
                if (rows.hasNext()) {
                    if (rows.next() == null) {
                        val row = LinearLayout(this)
                        row.orientation = LinearLayout.VERTICAL
                        row.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))
                        row.background = createRoundedBackground(Color.rgb(17, 25, 40), Color.rgb(42, 54, 74), 17)
                        val header = LinearLayout(this)
                        header.orientation = LinearLayout.HORIZONTAL
                        header.gravity = Gravity.CENTER_VERTICAL
                        TextView(this)
                        throw NullPointerException()
                    }
                    throwUnexpectedRow()
                    return
                }
            }

            Page.BULLETIN -> Unit
        }
    }

    fun renderBulletin() {
        refreshUi()
        // start is part of the cache key below, so when the date window moves, the cards are
        // rebuilt.
        val start = formatDateOffset(0)
        val end = formatDateOffset(6)
        val filtered = bulletinMatches.asSequence()
            .filter(BulletinRangeFilter(this, start, end))
            .filter(BulletinMatchFilter(this, 0))
            .sortedWith(ThenComparator(6, ThenComparator(5, MatchComparator(4))))
            .toList()
        // Only the first visibleLimit sorted matches are shown. A limit above the list size shows
        // them all.
        val matches = filtered.take(visibleLimit)
        // filtered.size is in the key, so matches added beyond the visible limit still force a
        // rebuild. The leagues are copied with toSet(), so later edits to selectedLeagues cannot
        // alter a stored key.
        val hash = listOf(viewMode, selectedDay, selectedLeagues.toSet(), visibleLimit, filtered.size, start)
        val state = cacheStore
        // Reuses the rendered cards when neither the filters nor the shown matches changed.
        if (state.cacheKey == hash && state.destinationDates == matches) {
            // The task gets a snapshot of the records, so clearing bulletinRecords during a later
            // rebuild does not change what it iterates.
            executor.execute(CardRefreshTask(bulletinRecords.toList(), this))
            return
        }
        state.invalidate()
        state.cacheKey = hash
        // Stored as a copy, so the next comparison is against what was actually rendered.
        state.destinationDates = matches.toList()
        matchContainer.removeAllViews()
        bulletinRecords.clear()
        val tasks = ArrayList<Any>()
        val title = when (viewMode) {
            BulletinViewMode.DAY -> formatDate(selectedDay)
            BulletinViewMode.WEEK -> formatDate(start) + " - " + formatDate(end)
            BulletinViewMode.ALL -> "Tüm İddaa bülteni"
        }
        val leagueButton = footerText
        if (leagueButton != null) {
            val leagueLabel = when (selectedLeagues.size) {
                0 -> "TÜM LİGLER"
                // Uppercased with the activity's locale instead of the default one, which matters
                // for letters such as i and İ.
                1 -> selectedLeagues.first().uppercase(locale)
                else -> "${selectedLeagues.size} LİG SEÇİLİ"
            }
            leagueButton.text = "🏆  $leagueLabel  ▾"
        }
        val leagueText = when (selectedLeagues.size) {
            0 -> "İddaa"
            1 -> selectedLeagues.first()
            else -> "${selectedLeagues.size} lig"
        }
        val status = StringBuilder("$title • $leagueText • ${filtered.size} maç")
        // Appended only when the list is cut. For example, 45 filtered with a limit of 30 gives "…
        // • 45 maç • 30 gösteriliyor".
        if (matches.size < filtered.size) {
            status.append(" • ${matches.size} gösteriliyor")
        }
        statusText.text = status.toString()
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
        // One reference is shared by every card task, so a value set while building one card is
        // visible to the next. It starts empty.
        val previousLeague = Ref.ObjectRef<String>()
        previousLeague.element = ""
        // Cards show their date in WEEK and ALL views, but not in DAY view.
        val showDate = viewMode != BulletinViewMode.DAY
        for (match in matches) {
            tasks.add(MatchCardTask(showDate, match, previousLeague, this))
        }
        // The show-more entry is added last and only when some filtered matches are hidden.
        if (matches.size < filtered.size) {
            tasks.add(ShowMoreTask(this, filtered, matches))
        }
        // Each rebuild takes a new id. BatchRenderStep gets it with the task list and a shared
        // position that starts at 0.
        val workId = ++state.nextWorkId
        val position = Ref.IntRef()
        // With position at 0, this returns only when there are no tasks.
        if (position.element >= tasks.size) {
            return
        }
        state.post(BatchRenderStep(workId, state, tasks, position))
    }

    fun createRoundedBackground(fillColor: Int, strokeColor: Int, radiusDp: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(fillColor)
        // Radius and stroke are given in dp and converted to pixels, so the shape looks the same
        // at any screen density.
        drawable.cornerRadius = dpToPx(radiusDp).toFloat()
        drawable.setStroke(dpToPx(1), strokeColor)
        return drawable
    }

    fun writePoolCache(json: String) {
        try {
            // Overwrites any earlier pool. A failed write is ignored, and readPoolCache then finds
            // the old file or nothing.
            File(cacheDirSource.value, "iddaa_bulletin_v25_pool.json").writeText(json)
        } catch (e: Exception) {
        }
    }

    fun showInfoDialog(title: String, message: String) {
        val builder = i3(this)
        val params = builder.g as e3
        params.d = title
        // Blank lines are dropped. A surprise line that says no option fits gets that phrase
        // replaced, matched without regard to case.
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
        params.f = body.trim()
        builder.b("Tamam", null)
        builder.d()
    }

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
        val matchCount = Ref.IntRef()
        // The turkey chips offer 1 to 9 and the slider offers 2 to 20, so each default lies inside
        // its own range.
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
            // Styles the chips once up front, so the default count is already marked before any
            // tap.
            updateDayChipStyles(countChips, matchCount, this)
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
            // For example, the default of 4 sets progress to 2.
            seekBar.progress = matchCount.element - 2
            seekBar.contentDescription = "Maç adedi 2 ile 20"
            seekBar.setOnSeekBarChangeListener(MatchCountSeekListener(matchCount, countLabel))
            val sliderColumn = LinearLayout(this)
            sliderColumn.orientation = LinearLayout.VERTICAL
            sliderColumn.addView(countLabel)
            sliderColumn.addView(seekBar, createFullWidthParams())
            // Zero width with weight 1 lets the slider take the whole row.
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
        val tier = Ref.ObjectRef<String>()
        tier.element = "BANKO"
        val tierChips = ArrayList<Pair<String, TextView>>()
        // The key is what the tier holds and what is passed on. The label is only what the chip
        // shows. The default is the first key.
        for ((key, label) in listOf(Pair("BANKO", "Temkinli"), Pair("RİSKLİ", "Dengeli"), Pair("ŞANS", "Cesur"))) {
            val chip = TextView(this)
            chip.text = label
            chip.textSize = 12f
            chip.gravity = Gravity.CENTER
            chip.setTypeface(chip.typeface, Typeface.BOLD)
            chip.setPadding(dpToPx(10), dpToPx(11), dpToPx(10), dpToPx(11))
            chip.setOnClickListener(ConfidenceClickListener(tier, key, tierChips, this))
            tierChips.add(Pair(key, chip))
            // Zero width with equal weights gives the three chips the same width.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            params.marginStart = dpToPx(3)
            params.marginEnd = dpToPx(3)
            tierRow.addView(chip, params)
        }
        updateTabStyles(tierChips, tier, this)
        content.addView(tierRow)
        val builder = i3(this)
        val params = builder.g as e3
        params.e = createHeader(if (region == "turkey") "🇹🇷 • Süper Lig kuponu" else "Dede Tahmin • Kupon ayarları")
        val scroll = ScrollView(this)
        scroll.addView(content)
        params.q = scroll
        params.i = "Vazgeç"
        builder.b("KUPON OLUŞTUR", null)
        val dialog = builder.a()
        // Set before show() so the listener is in place when the dialog appears. It gets the same
        // tier and count references that the chips and slider update.
        dialog.setOnShowListener(CouponDialogShowListener(dialog, this, tier, matchCount, region))
        dialog.show()
        styleDialog(dialog)
    }

    fun showMatchOdds(record: BulletinRecord) {
        val match = findMatch(record)
        // With no current match, only the team names and a no-odds message are shown.
        if (match == null) {
            showInfoDialog(record.homeTeam + " - " + record.awayTeam, "Güncel oran yok.")
            return
        }
        showMatchChoices(match, record.prediction, record.odds)
    }
}

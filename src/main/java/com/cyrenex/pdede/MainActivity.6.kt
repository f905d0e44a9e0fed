package com.cyrenex.pdede

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import unnamed.AlertDialogBuilder
import unnamed.AlertParams
import unnamed.BaseActivity
import unnamed.BulletinClientHolder
import unnamed.BulletinUiTask
import unnamed.CouponSelection
import unnamed.CouponStore
import unnamed.CoroutineLogger
import unnamed.FileSupplier
import unnamed.FixtureParser
import unnamed.ImportManager
import unnamed.ImportTask
import unnamed.LoadingDialog
import unnamed.Match
import unnamed.MatchChoice
import unnamed.MatchChoices
import unnamed.MatchClickListener
import unnamed.ModelData
import unnamed.PD03SnapshotGateway
import unnamed.PdedeUtils

class MainActivity : BaseActivity() {

    var bulletinLoaded = false
    var lastRefreshMillis = 0L

    /**
     * Written by loadBulletin, which posts its results back through runOnUiThread, so these are
     * shared across threads.
     */
    @Volatile var cachedResponse: JSONObject? = null
    @Volatile var cancelled = false

    var statusText: TextView? = null
    var leagueFilterStatus: TextView? = null
    var matchContainer: LinearLayout? = null
    var evaluationsButton: TextView? = null
    var footerText: TextView? = null

    lateinit var bulletinProvider: FileSupplier
    lateinit var ackClientProvider: FileSupplier
    lateinit var deviceIdProvider: FileSupplier
    lateinit var clockSource: FileSupplier
    lateinit var couponStore2: FileSupplier
    lateinit var bulletinSettings: CouponStore
    lateinit var pd03SnapshotGateway: PD03SnapshotGateway
    var currentPage: Page? = null
    var selectedDay: String? = null

    fun showMatchChoices(match: Match, key: String, model: ModelData) {
        val title = "${match.homeTeam} - ${match.awayTeam}"

        val choices = PdedeUtils.buildCoupon(match, key, model)
        val alternatives = choices.alternatives
        val surprises = choices.surprises
        val selection = choices.selection

        // Without a selection, surprises and alternatives are not shown even if present.
        val text = if (selection == null) {
            "Güncel oran yok."
        } else {
            val main = MatchChoices.format(selection)
            val sur = surprises.joinToString("\n") { MatchChoices.format(it as MatchChoice) }
            val alt = alternatives.joinToString("\n") { MatchChoices.format(it as MatchChoice) }
            buildString {
                append("Seçim\n$main")
                if (surprises.isNotEmpty()) append("\n\nSürpriz\n$sur")
                if (alternatives.isNotEmpty()) append("\n\nAlternatif\n$alt")
            }
        }

        showInfoDialog(title, text)
    }

    fun showCoupon(mode: String, requestedCount: Int, selections: ArrayList<*>, defaultCode: String, codesByLeague: LinkedHashMap<String, String>) {
        // Matching is exact; "RİSKLİ" uses the dotted capital İ, and every other mode falls
        // through to "Cesur".
        val modeTitle = when {
            mode == "BANKO" -> "Temkinli"
            mode == "RİSKLİ" -> "Dengeli"
            else -> "Cesur"
        }
        val title = "Dede Kuponu 👴 • $modeTitle"
        val panel = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(8)) }
        selections.forEachIndexed { index, raw ->
            val selection = raw as CouponSelection
            val match = selection.match
            // Locale.US keeps a decimal point whatever the device locale, e.g. 1.85 instead of
            // 1,85.
            val text = "${index + 1}. ${match.homeTeam} - ${match.awayTeam}\n🎯 ${selection.pick} • oran ${String.format(Locale.US, "%.2f", selection.odds.toDouble())}"
            val view = TextView(this)
            view.text = text
            view.textSize = 14f
            view.setTextColor(Color.rgb(225, 232, 243))
            view.setPadding(dpToPx(12), dpToPx(11), dpToPx(12), dpToPx(11))
            // Leagues without their own code use defaultCode.
            val code = codesByLeague[match.leagueId] ?: defaultCode
            // These two codes get a darker, grey-toned card
            val muted = code == "yuvron" || code == "turkey"
            view.background = createRoundedBackground(
                if (muted) Color.rgb(5, 7, 10) else Color.rgb(12, 30, 58),
                if (muted) Color.rgb(70, 76, 86) else Color.rgb(44, 110, 184), 12
            )
            view.setOnClickListener(MatchClickListener(this, match, 1))
            val params = fullWidthParams()
            params.bottomMargin = dpToPx(8)
            panel.addView(view, params)
        }
        // With selections of odds 1.50 and 2.00 the summary reads "2/3 maç • toplam oran 3.00"
        // when 3 were requested.
        if (selections.isNotEmpty()) {
            // Total odds are the product of every selection's odds
            val product = selections.map { (it as CouponSelection).odds }.takeIf { it.size == selections.size }?.fold(1.0) { acc, odds -> acc * odds.toDouble() }
            val summary = TextView(this)
            summary.text = buildString { append("🎫 ${selections.size}/$requestedCount maç"); product?.let { append(" • toplam oran ${String.format(Locale.US, "%.2f", it)}") } }
            summary.textSize = 12f
            summary.setTypeface(summary.typeface, Typeface.BOLD)
            summary.setTextColor(Color.rgb(166, 226, 209))
            summary.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5))
            panel.addView(summary)
        }
        // Shown whenever fewer matches were found than requested, with separate wording for none
        // at all.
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
        val alertParams = builder.params as AlertParams
        alertParams.customTitle = header
        alertParams.view = scroll
        builder.setPositiveButton("Tamam", null)
        styleDialog(builder.show())
    }

    fun styleDialog(dialog: LoadingDialog) { val window = dialog.window; window?.setBackgroundDrawable(createRoundedBackground(Color.rgb(10,18,32), Color.rgb(45,63,88), 18)); dialog.getButton(-1)?.setTextColor(Color.rgb(92,229,192)); dialog.getButton(-2)?.setTextColor(Color.rgb(166,183,208)) }
    fun styleChip(view: TextView, selected: Boolean) { view.setTextColor(if (selected) Color.rgb(8,24,16) else Color.rgb(183,192,209)); view.background = createRoundedBackground(if (selected) Color.rgb(77,223,140) else Color.rgb(17,25,40), if (selected) Color.rgb(77,223,140) else Color.rgb(46,58,78), 15) }

    @Throws(IOException::class, JSONException::class)
    fun loadBulletin(): List<*>? {
        // A missing or unreadable snapshot file is ignored here, so startup still works without
        // it; it is only tried while nothing is cached yet.
        if (cachedResponse == null) runCatching { val file = File(filesDir, "central_ready.json"); if (file.exists()) applyPayload(JSONObject(file.readText(Charsets.UTF_8)), false) }
        val client = ackClientProvider.get() as ApiClient
        var list: List<*>? = null
        val status = client.getJson("evaluations", null)
        // Any status that does not report a server processor at schema 1 is logged as "Failed
        // requirement." and yields null without touching the cache.
        if (status.getString("processor") == "server" && status.getInt("schema") == 1) {
            val stored = database().queryString("SELECT value FROM metadata WHERE id=?", arrayOf("bulletin_fetched_at"))
            // A missing or non-numeric stored timestamp counts as 0, so any positive server
            // timestamp triggers a refetch.
            val metaFetchedAt = stored?.toLongOrNull() ?: 0L

            // optLong gives 0 when the field is absent, which never passes the check below.
            val veriyon = status.optLong("bulletinFetchedAt")
            // Only refetch when the server reports a newer bulletin than the stored one
            if (veriyon > 0L && veriyon > metaFetchedAt) {
                val sync = (BulletinClientHolder.client.get() as BulletinClient).fetch(3600)
                list = parseBulletin(sync.body, sync.processVersion, sync.cacheKey, sync.fetchedAt)
                // An empty bulletin returns before the pool file, database or status payload are
                // updated, so the previous data stays in place.
                if (list.isEmpty()) {
                    CoroutineLogger.report("Ortak bülten yanıtı boş")
                    return null
                }

                // The export file and database are written before the UI task is posted, so the
                // screen shows data that is already stored.
                writeCachedPool(buildExportJson(list))
                val db = database()
                db.saveFixtures(list.map { FixtureParser.toEntity(it as Match) })

                runOnUiThread(BulletinUiTask(this, list, 2))
            }
            // The status payload is applied even when nothing was refetched; list is then still
            // null.
            applyPayload(status, true)
            // Null here means "nothing newer", the same value returned on failure.
            return list
        }
        CoroutineLogger.report("Failed requirement.")
        return null
    }

    fun detectUefaCompetition(competition: String): String? {
        val normalized = normalizeName(competition)
        // Tokens must be bounded by non-alphanumerics or the string ends: "u21" matches but "u211"
        // does not. The pattern lists only lower-case ASCII, so it matches only text in that form.
        val hasYouthOrWomen = Pattern.compile("(^|[^a-z0-9])(women|woman|kadin|ladies|youth|junior|u[0-9]{2}|reserve|reserves|rezerv|afc|caf|concacaf|ofc)([^a-z0-9]|$)").matcher(normalized).find() ||
            normalized.contains("conference") || normalized.contains("konferans")
        if (hasYouthOrWomen) return null
        return when {
            // Champions League is checked first, so a name containing both phrases maps to it.
            normalized.contains("champions league") || normalized.contains("sampiyonlar ligi") -> "UEFA_CHAMPIONS_LEAGUE"
            normalized.contains("europa league") || normalized.contains("avrupa ligi") -> "UEFA_EUROPA_LEAGUE"
            else -> null
        }
    }

    // Request codes 12511-12513 are the import pickers
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { super.onActivityResult(requestCode, resultCode, data); val files = couponStore2.get() as ImportManager; val uri = data?.data; if (requestCode in arrayOf(12511, 12512, 12513) && resultCode == RESULT_OK && uri != null) FixtureParser.launchTask(null, ImportTask(requestCode, files, uri), 31) }
}

package com.cyrenex.pdede

import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseActivity
import unnamed.FileSupplier
import unnamed.FixtureParser
import unnamed.Match
import unnamed.MarketOdds
import unnamed.OutcomeOdd

class MainActivity : BaseActivity() {
    @Volatile var cachedResponse: JSONObject? = null
    lateinit var clockSource: FileSupplier
    lateinit var couponStore2: FileSupplier
    lateinit var locale: Locale
    /**
     * Throws JSONException when jsonStr is not a JSON object. A missing "matches" array gives an
     * empty list.
     */
    fun parseMatches(jsonStr: String): ArrayList<Match> {
        val json = JSONObject(jsonStr)
        val matchesArr = json.optJSONArray("matches") ?: JSONArray()
        val result = ArrayList<Match>()
        for (idx in 0 until matchesArr.length()) {
            // Non-object entries are skipped rather than failing the whole parse.
            val mo = matchesArr.optJSONObject(idx) ?: continue
            val homeName = mo.optString("home"); val awayName = mo.optString("away")
            // Matches flagged by hasSpecialTag are dropped before any odds or fixture parsing.
            if (hasSpecialTag(homeName, awayName)) continue
            val poolObj = mo.optJSONObject("pool")
            val fixture = poolObj?.let { FixtureParser.parse(it) }
            val coJson = mo.optJSONObject("couponOdds")
            val allOddsJson = mo.optJSONArray("allMarketOdds")
            val couponOdds = coJson?.let {
                val keys = it.keys()
                val mapped = keys.asSequence().mapNotNull { key -> key to it.optString(key) }
                mapped.toMap()
            } ?: emptyMap()
            val allMarketOdds = allOddsJson?.let {
                val marketsList = ArrayList<MarketOdds>()
                for (mIdx in 0 until it.length()) {
                    val moObjM = it.optJSONObject(mIdx)?.let { mo2 ->
                        val outcomesArr = mo2.optJSONArray("outcomes") ?: JSONArray(); val mktName = mo2.optString("name")
                        // Outcomes with a blank name or blank odd are discarded, and optString
                        // turns numeric odds into strings.
                        val outcomes = ArrayList<OutcomeOdd>(); for (oIdx in 0 until outcomesArr.length()) { outcomesArr.optJSONObject(oIdx)?.let { oo -> val oName = oo.optString("name"); val oVal = oo.optString("odd"); if (oName.isBlank() || oVal.isBlank()) null else OutcomeOdd(oName, oVal); }?.let(outcomes::add) }
                        // A market with a blank name, or with no valid outcomes left, is dropped
                        // entirely.
                        if (mktName.isBlank() || outcomes.isEmpty()) null else MarketOdds(mktName, outcomes)
                    }
                    moObjM?.let(marketsList::add)
                }; marketsList
            } ?: emptyList()
            // Missing fields become "", a missing id becomes 0, and a missing "pool" gives 0L
            // times, empty strings and no entries.
            result.add(Match(mo.optInt("id", 0), mo.optString("date"), mo.optString("time"), mo.optString("league"), mo.optString("country"), homeName, awayName, mo.optString("odd1"), mo.optString("oddX"), mo.optString("odd2"), mo.optString("under25"), mo.optString("over25"), mo.optString("over15"), mo.optString("under35"), mo.optString("dc1x"), mo.optString("dcx2"), mo.optString("bttsYes"), mo.optString("bttsNo"), mo.optString("homeOver05"), mo.optString("homeOver15"), mo.optString("awayOver05"), mo.optString("awayOver15"), fixture?.startTime ?: 0L, fixture?.endTime ?: 0L, fixture?.state ?: "", fixture?.name ?: "", fixture?.entries ?: emptyList(), fixture?.id ?: "", couponOdds, allMarketOdds))
        }
        return result
    }

    // Lowercases, maps Turkish letters and long dashes to ASCII, collapses whitespace and trims.
    fun normalizeName(s: String): String {
        // Under a Turkish locale "I" lowercases to "ı", which the next step folds back to "i".
        val l = s.lowercase(locale)
        val folded = l.replace("ı", "i", false)
            .replace("ş", "s", false)
            .replace("ğ", "g", false)
            .replace("ü", "u", false)
            .replace("ö", "o", false)
            .replace("ç", "c", false)
            .replace("–", "-", false)
            .replace("—", "-", false)
        // For example, "  Beşiktaş   —  Galatasaray " becomes "besiktas - galatasaray".
        return Pattern.compile("\\s+").matcher(folded).replaceAll(" ")
            .trim()
    }

}

package com.cyrenex.pdede

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.BaseActivity
import unnamed.CloseableUtils
import unnamed.CouponStore
import unnamed.FileSupplier
import unnamed.Fixture
import unnamed.MarketOdds
import unnamed.Match
import unnamed.MemoryStore
import unnamed.OutcomeOdd

class MainActivity : BaseActivity() {

    var initialized = false
    var lastRefreshMillis = 0L
    var loading = false
    val archiveSource: FileSupplier
    val clockSource: FileSupplier
    val timeZone: TimeZone
    @Volatile
    var cachedResponse: JSONObject? = null
    @Volatile
    var cancelled = false
    var active = false
    val couponStore: CouponStore

    /**
     * OTHER covers every market that fills none of the coupon slots.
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

    @Throws(
        JSONException::class
    )
    /**
     * Builds one Match for each event that has a fixture, a listed country, a positive date and
     * both team names. The result is de-duplicated by day, time and teams, then sorted. It throws
     * JSONException when any of the three inputs is not a JSON object.
     */
    fun buildCouponMatches(
        countriesJson: String,
        oddsJson: String,
        eventsJson: String,
        cacheVersion: Long
    ): List<Match> {
        // A missing "data" array gives an empty country map, so every event is skipped.
        val countriesArray: JSONArray = JSONObject(countriesJson).optJSONArray("data") ?: JSONArray()
        val countryMap: LinkedHashMap<String, String> = LinkedHashMap()

        var i: Int = 0
        while (i < countriesArray.length()) {
            val item: JSONObject? = countriesArray.optJSONObject(i)
            if (item != null && item.optString("si") == "1") {
                // "i" is read as a string, so numeric and text ids both become keys that compare
                // with the event's "ci".
                val id: String = item.opt("i")?.toString()?.trim() ?: ""
                val name: String = cleanText(item.optString("n"))
                if (!id.isBlank() && !name.isBlank()) {
                    countryMap[id] = name
                }
            }
            i++
        }

        val marketCatalog: JSONObject = JSONObject(oddsJson).optJSONObject("data")?.optJSONObject("m") ?: JSONObject()
        val eventsArray: JSONArray = JSONObject(eventsJson).optJSONObject("data")?.optJSONArray("events") ?: JSONArray()

        val history: Iterable<Fixture> = CloseableUtils.parseFixtures(
            countriesJson,
            oddsJson,
            eventsJson,
            System.currentTimeMillis()
        )
        // associateBy keeps the last fixture for a repeated eventId. Only that surviving set is
        // saved and used for lookup.
        val learned: List<Fixture> = history.map { Fixture.withCacheVersion(it, cacheVersion) }
        val historyByKey: Map<String, Fixture> = learned.associateBy { it.eventId }

        val snapshotSettings: MemoryStore = getSettings()
        // The fixtures are saved before any event is checked, so they are stored even when no
        // Match is built.
        snapshotSettings.saveFixtures(historyByKey.values.toList())

        val out: MutableList<Match> = ArrayList()
        val eventsLength: Int = eventsArray.length()

        for (idx in 0 until eventsLength) {
            val evt: JSONObject = eventsArray.optJSONObject(idx) ?: continue
            // When "i" is missing, opt returns null and toString gives "null", so the lookup
            // misses and the event is skipped. Only events with a fixture in the parsed history
            // are built.
            val fix: Fixture = historyByKey[evt.opt("i").toString()] ?: continue
            val countryId: String = evt.opt("ci")?.toString()?.trim() ?: ""
            // countryMap holds only entries with "si" == "1". Events whose "ci" is not among them
            // are dropped, and the mapped name is used as the league name.
            val leagueName: String = countryMap[countryId] ?: continue
            // A league with no country mapping gets an empty country name but is still kept.
            val countryName: String = mapLeagueToCountry(leagueName) ?: ""
            // "d" is in seconds. Missing, zero or negative values skip the event, because they
            // cannot be dated.
            val epoch: Long = evt.optLong("d", 0L)
            if (epoch <= 0L) {
                continue
            }
            val date: Date = Date(1000L * epoch)
            // SimpleDateFormat is not thread-safe, so one is built per event. Locale.US keeps the
            // digits ASCII, and the shared timeZone makes the day and the time agree.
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

            // An empty string means no odd has been found yet. Every slot is set by its first
            // valid outcome only, and later markets cannot overwrite it.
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
                // Int.MIN_VALUE marks a missing "t" or "st". Such a market cannot be looked up in
                // the catalog and is skipped.
                val marketType: Int = marketObj.optInt("t", Int.MIN_VALUE)
                val marketSort: Int = marketObj.optInt("st", Int.MIN_VALUE)
                if (marketType == Int.MIN_VALUE || marketSort == Int.MIN_VALUE) {
                    continue
                }

                // The catalog is keyed "type_sort"; for example t=2 and st=101 give "2_101". An
                // unknown key leaves the name blank, so the market is not listed but can still be
                // classified.
                val catalogMarket: JSONObject? = marketCatalog.optJSONObject("${marketType}_$marketSort")
                var marketNameTemplateValue: String = catalogMarket?.optString("n") ?: ""
                val handicapValue0: Any? = marketObj.opt("sov")
                // JSONObject.NULL must be turned into null here, or toString would give "null" and
                // be used as the handicap.
                val handicapValue: Any? = if (handicapValue0 == JSONObject.NULL) null else handicapValue0
                val handicapValueString: String = handicapValue?.toString()?.trim() ?: ""

                // A placeholder stays in the name when there is no handicap value to put in it.
                if (marketNameTemplateValue.contains("{0}") && !handicapValueString.isBlank()) {
                    marketNameTemplateValue = marketNameTemplateValue.replace("{0}", handicapValueString)
                }
                if (marketNameTemplateValue.contains("{h}") && !handicapValueString.isBlank()) {
                    marketNameTemplateValue = marketNameTemplateValue.replace("{h}", handicapValueString)
                }

                // The title is normalized after the placeholders are replaced, so the line value
                // in the name takes part in classification.
                val marketTitle: String = normalizeName(marketNameTemplateValue)
                val outcomesArray: JSONArray = marketObj.optJSONArray("o") ?: JSONArray()

                val outcomes: List<OutcomeOdd> = buildList {
                    for (oi in 0 until outcomesArray.length()) {
                        val outcomeObj: JSONObject? = outcomesArray.optJSONObject(oi)
                        if (outcomeObj != null && CloseableUtils.isAvailable(outcomeObj, false)) {
                            val outcomeName: String = cleanText(outcomeObj.optString("n"))
                            // NaN stands for a missing "odd", so formatOdd decides whether the
                            // outcome is kept. A blank result drops it.
                            val outcomeOdd: String = formatOdd(outcomeObj.optDouble("odd", Double.NaN))
                            if (!outcomeName.isBlank() && !outcomeOdd.isBlank()) {
                                add(OutcomeOdd(outcomeName, outcomeOdd))
                            }
                        }
                    }
                }
                // Outcomes whose normalized names are equal collapse to the first one.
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
                    // The match-result slots are filled only while blank. The home and away names
                    // are also accepted as outcome keys, compared after normalizing both sides.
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

                // Spaces, dots, dashes and slashes are stripped, so "1. yari" becomes "1yari" and
                // matches "1y". The checks are substring checks anywhere in the stripped title.
                val bucketKey: String = marketTitle
                    .replace(" ", "")
                    .replace(".", "")
                    .replace("-", "")
                    .replace("/", "")
                val ht: Boolean = marketTitle.contains("yari") ||
                        marketTitle.contains("devre") ||
                        bucketKey.contains("1y") ||
                        bucketKey.contains("2y") ||
                        bucketKey.contains("iy")

                // Both "taç" and "tac" are listed, so the title matches with or without the
                // cedilla.
                val excluded: List<String> =
                    listOf("korner", "kart", "ofsayt", "sut", "faul", "penalti", "oyuncu", "aut", "taç", "tac")
                val newMarket: Boolean = excluded.any { entry -> marketTitle.contains(entry) }

                // Because && binds tighter than ||, any title containing "kombine" is flagged here
                // even without "karsilikli gol", and a "karsilikli gol" title needs both "alt" and
                // "ust" to be flagged. A flagged title becomes OTHER below, so it never fills the
                // BTTS slots.
                val btts: Boolean = marketTitle.contains("karsilikli gol") &&
                        (marketTitle.contains("alt") && marketTitle.contains("ust")) ||
                        marketTitle.contains("kombine")

                val key: IddaaMarketKey
                // The order of these branches matters. Half-time, excluded and combined titles are
                // checked first, so they become OTHER even when they also contain "mac sonucu",
                // "cifte sans" or "alt"/"ust".
                key = if (ht || newMarket || btts) {
                    IddaaMarketKey.OTHER
                } else if (marketTitle == "mac sonucu") {
                    IddaaMarketKey.MATCH_RESULT
                } else if (marketTitle.contains("cifte sans")) {
                    IddaaMarketKey.DOUBLE_CHANCE
                } else if (marketTitle.contains("karsilikli gol")) {
                    IddaaMarketKey.BTTS
                } else if (marketTitle.contains("alt") && marketTitle.contains("ust") && line != null) {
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

                        // Team markets are checked before match totals. A home or away line other
                        // than 0.5 or 1.5, or a match line other than 1.5, 2.5 or 3.5, falls to
                        // OTHER.
                        when {
                            homeTeamMarket && approxEquals(line, 0.5) -> IddaaMarketKey.HOME_TOTAL_05
                            homeTeamMarket && approxEquals(line, 1.5) -> IddaaMarketKey.HOME_TOTAL_15
                            awayTeamMarket && approxEquals(line, 0.5) -> IddaaMarketKey.AWAY_TOTAL_05
                            awayTeamMarket && approxEquals(line, 1.5) -> IddaaMarketKey.AWAY_TOTAL_15
                            !homeTeamMarket && !awayTeamMarket && approxEquals(line, 1.5) -> IddaaMarketKey.MATCH_TOTAL_15
                            !homeTeamMarket && !awayTeamMarket && approxEquals(line, 2.5) -> IddaaMarketKey.MATCH_TOTAL_25
                            !homeTeamMarket && !awayTeamMarket && approxEquals(line, 3.5) -> IddaaMarketKey.MATCH_TOTAL_35
                            else -> IddaaMarketKey.OTHER
                        }
                    }
                } else {
                    IddaaMarketKey.OTHER
                }

                // In the pair, first is stored as the under odd and second as the over odd. Each
                // slot is filled only once, so the first market of each kind wins.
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

                if (key == IddaaMarketKey.DOUBLE_CHANCE) {
                    for (dci in 0 until outcomesArray.length()) {
                        val dcEntry: JSONObject? = outcomesArray.optJSONObject(dci)
                        if (dcEntry != null && CloseableUtils.isAvailable(dcEntry, false)) {
                            // Separators are removed after normalizing, so "1-x", "1/x" and "1 x"
                            // all become "1x".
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

            val directFinal: Map<CouponMarketKey, String> = mapOf(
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
            val parsedOdds: Map<String, Double> = directFinal.mapNotNull { (couponKey, value) ->
                value.trim().replace(',', '.').toDoubleOrNull()
                    ?.takeIf { it.isFinite() && it > 1.0 }
                    ?.let { couponKey.name to it }
            }.toMap()

            // On the right side of +, so a key produced by mapButtons replaces the parsed odd of
            // the same name.
            val mappedFinal = mapButtons(fix.picks).mapKeys { it.key.name }
            val countriesMapFinal = parsedOdds + mappedFinal

            // A non-numeric or missing "i" gives 0 here, although the fixture lookup above used
            // its string form.
            val matchId: Int = evt.optInt("i", 0)
            val dateString: String = dayFormat.format(date)
            val timeString: String = timeFormat.format(date)

            // Markets count as duplicates only when the name and every outcome name and odd match,
            // in the same order.
            val uniqueMarkets: List<MarketOdds> = markets.distinctBy { market ->
                normalizeName(market.name) + "|" +
                        market.outcomes.joinToString("|") { "${normalizeName(it.name)}=${it.odd}" }
            }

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
                    fix.createdAt,
                    fix.updatedAt,
                    fix.subtitle,
                    fix.title,
                    fix.picks,
                    fix.eventId,
                    countriesMapFinal,
                    uniqueMarkets
                )
            )
        }

        // Drops a second event with the same day, time and normalized teams. The first one in
        // event order is kept, with its odds.
        val deduped2: List<Match> = out.distinctBy { match0 ->
            "${match0.date}|${match0.time}|${normalizeName(match0.homeTeam)}|${normalizeName(match0.awayTeam)}"
        }

        // The date and time are zero-padded "yyyy-MM-dd" and "HH:mm" strings, so sorting them as
        // text gives chronological order. The home team name breaks ties.
        val comparator: Comparator<Match> = compareBy<Match> { it.date }
            .thenBy { it.time }
            .thenBy { it.homeTeam }
        return deduped2.sortedWith(comparator)
    }

}

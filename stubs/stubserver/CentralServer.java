// Stand-in for the app maker's central PDEDE prediction server (ApiClient's "central_url"). It is
// not a rebuild of that server: it answers GET /evaluations, POST /coupons and POST /coupons/ack
// with only the fields the client reads, computed from the same data folder as IddaaServer so that
// the items pass the client's own checks (isMatchCached, filterActiveRecords, validatePicks).
package stubserver;

import com.cyrenex.pdede.CouponMarketKey;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloseableUtils;
import unnamed.DetailAvailability;
import unnamed.Fixture;
import unnamed.IndexFormatter;
import unnamed.OptionAvailability;
import unnamed.SortKeyFunction;
import unnamed.TeamNameNormalizer;

public final class CentralServer extends LoopbackServer {
    private static final ZoneId ISTANBUL = ZoneId.of("Europe/Istanbul");
    private static final Locale TURKISH = new Locale("tr", "TR");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final List<JSONObject> couponRequests = new CopyOnWriteArrayList<>();
    private final List<String> ackedRequestIds = new CopyOnWriteArrayList<>();

    /** One evaluation item, with its coupon odds, kickoff and league for the coupon answer. */
    private static final class Entry {
        final JSONObject item;
        final Map<CouponMarketKey, Double> odds;
        final long kickoff;
        final String league;

        Entry(JSONObject item, Map<CouponMarketKey, Double> odds, long kickoff, String league) {
            this.item = item;
            this.odds = odds;
            this.kickoff = kickoff;
            this.league = league;
        }
    }

    private CentralServer(Path dataDir) {
        super(dataDir);
    }

    /** Answers from countries.json, markets.json and events.json of dataDir, read at each request. */
    public static CentralServer start(Path dataDir) {
        return new CentralServer(dataDir);
    }

    /** Every body received on POST /coupons, in order. */
    public List<JSONObject> couponRequests() {
        return new ArrayList<>(couponRequests);
    }

    /** The requestId of every body received on POST /coupons/ack, in order. */
    public List<String> ackedRequestIds() {
        return new ArrayList<>(ackedRequestIds);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            long now = System.currentTimeMillis();
            if (route.equals("GET /evaluations")) {
                send(exchange, 200, JSON, evaluations(now).toString());
            } else if (route.equals("POST /coupons")) {
                JSONObject body = readBody(exchange);
                couponRequests.add(body);
                send(exchange, 200, JSON, coupons(body, now).toString());
            } else if (route.equals("POST /coupons/ack")) {
                ackedRequestIds.add(readBody(exchange).optString("requestId"));
                send(exchange, 200, JSON, new JSONObject().put("ok", true).toString());
            } else {
                send(exchange, 404, TEXT, "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, TEXT, "error: " + e);
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private long bulletinTime() throws IOException {
        return Files.getLastModifiedTime(dataDir.resolve("events.json")).toMillis();
    }

    private JSONObject evaluations(long now) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (Entry entry : entries(now)) {
            items.put(entry.item);
        }
        return new JSONObject().put("processor", "server").put("schema", 1).put("asOf", now)
                .put("validUntil", now + 3600000L).put("bulletinFetchedAt", bulletinTime()).put("items", items);
    }

    private JSONObject coupons(JSONObject body, long now) throws IOException, JSONException {
        String pool = body.optString("pool", "");
        String dataPool = pool.isBlank() ? "pdede" : pool;
        String profile = body.optString("profile");
        int count = body.optInt("count");
        Set<String> leagues = new HashSet<>();
        JSONArray leagueArray = body.optJSONArray("leagues");
        for (int i = 0; leagueArray != null && i < leagueArray.length(); i++) {
            leagues.add(leagueArray.getString(i));
        }
        List<Entry> entries = entries(now);
        entries.sort(Comparator.comparingLong(e -> e.kickoff));
        JSONArray picks = new JSONArray();
        Set<String> used = new HashSet<>();
        for (Entry entry : entries) {
            if (picks.length() >= count) {
                break;
            }
            if (!leagues.isEmpty() && !leagues.contains(entry.league)
                    || pool.equals("turkey") && !entry.league.contains("Türkiye")) {
                continue;
            }
            CouponMarketKey key = choose(entry.odds, profile);
            if (key != null && used.add(entry.item.getString("fixture"))) {
                picks.put(pick(entry, key, dataPool));
            }
        }
        return new JSONObject().put("processor", "server").put("requestId", body.optString("requestId"))
                .put("kind", body.optString("kind")).put("count", count).put("dataPool", dataPool).put("picks", picks);
    }

    /** BANKO: lowest odd; RİSKLİ: odd closest to 2.00; ŞANS: highest odd. Only odds of at least 1.10. */
    private static CouponMarketKey choose(Map<CouponMarketKey, Double> odds, String profile) {
        CouponMarketKey best = null;
        double bestScore = 0;
        for (CouponMarketKey key : CouponMarketKey.values()) {
            Double odd = odds.get(key);
            if (odd == null || odd < 1.10) {
                continue;
            }
            double score = profile.equals("ŞANS") ? -odd : profile.equals("RİSKLİ") ? Math.abs(odd - 2.0) : odd;
            if (best == null || score < bestScore) {
                best = key;
                bestScore = score;
            }
        }
        return best;
    }

    private static JSONObject pick(Entry entry, CouponMarketKey key, String dataPool) throws JSONException {
        double odds = entry.odds.get(key);
        double p = round(1.0 / odds, 4);
        int confidence = (int) Math.max(0, Math.min(100, Math.round(100 * p)));
        JSONArray brains = new JSONArray().put(p).put(round(p * 0.97, 4)).put(round(Math.min(1.0, p * 1.03), 4));
        return new JSONObject().put("label", key.getLabel()).put("market", key.name()).put("odds", odds)
                .put("probability", p).put("confidence", confidence)
                .put("coverage", (int) Math.round(100.0 * entry.odds.size() / CouponMarketKey.values().length))
                .put("implied", p).put("gap", 0.0).put("brains", brains).put("councilVotes", round(p * 7, 2))
                .put("simulationVotes", (double) Math.round(p * 10000)).put("simulationSum", 10000.0)
                .put("agreement", p >= 0.5 ? 3 : p >= 0.33 ? 2 : 1).put("finalScore", round(p * confidence / 100.0, 4))
                .put("dataPool", dataPool).put("evaluation", entry.item);
    }

    /**
     * One entry per event that buildCouponMatches turns into a match (listed league, dated, both
     * teams, no special tag, first of its day, time and teams) whose kickoff is more than five
     * minutes ahead and which has at least one coupon odd.
     */
    private List<Entry> entries(long now) throws IOException, JSONException {
        String countriesJson = read("countries.json");
        String marketsJson = read("markets.json");
        String eventsJson = read("events.json");
        long saved = bulletinTime();
        Map<String, String> leagues = new HashMap<>();
        JSONArray countries = new JSONObject(countriesJson).optJSONArray("data");
        for (int i = 0; countries != null && i < countries.length(); i++) {
            JSONObject country = countries.optJSONObject(i);
            if (country != null && country.optString("si").equals("1")) {
                String id = country.opt("i") == null ? "" : country.opt("i").toString().strip();
                String name = clean(country.optString("n"));
                if (!id.isBlank() && !name.isBlank()) {
                    leagues.put(id, name);
                }
            }
        }
        Map<String, Fixture> fixtures = new HashMap<>();
        for (Fixture fixture : CloseableUtils.parseFixtures(countriesJson, marketsJson, eventsJson, now)) {
            fixtures.put(fixture.id, fixture);
        }
        JSONObject data = new JSONObject(marketsJson).optJSONObject("data");
        JSONObject catalog = data == null || data.optJSONObject("m") == null ? new JSONObject() : data.optJSONObject("m");
        JSONObject eventsData = new JSONObject(eventsJson).optJSONObject("data");
        JSONArray events = eventsData == null || eventsData.optJSONArray("events") == null ? new JSONArray()
                : eventsData.optJSONArray("events");
        DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
        DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
        Set<String> seen = new HashSet<>();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            Fixture fixture = event == null ? null : fixtures.get(String.valueOf(event.opt("i")));
            if (fixture == null) {
                continue;
            }
            String league = leagues.get(event.opt("ci") == null ? "" : event.opt("ci").toString().strip());
            long seconds = event.optLong("d", 0L);
            String home = clean(event.optString("hn"));
            String away = clean(event.optString("an"));
            if (league == null || seconds <= 0L || home.isBlank() || away.isBlank() || specialTag(home) || specialTag(away)) {
                continue;
            }
            ZonedDateTime local = Instant.ofEpochMilli(seconds * 1000L).atZone(ISTANBUL);
            String date = dayFormat.format(local);
            String time = timeFormat.format(local);
            if (!seen.add(date + "|" + time + "|" + normalizeName(home) + "|" + normalizeName(away))) {
                continue;
            }
            Map<CouponMarketKey, Double> odds = couponOdds(event, catalog, fixture, home, away);
            if (fixture.kickoff <= now + 300000L || odds.isEmpty()) {
                continue;
            }
            JSONObject item = item(fixture, league, date, time, home, away, odds, saved, now);
            entries.add(new Entry(item, odds, fixture.kickoff, league));
        }
        return entries;
    }

    private static JSONObject item(Fixture fixture, String league, String date, String time, String home, String away,
            Map<CouponMarketKey, Double> odds, long saved, long now) throws JSONException {
        List<CouponMarketKey> byOdds = new ArrayList<>(odds.keySet());
        byOdds.sort(Comparator.comparingDouble(odds::get));  // stable, so ties keep CouponMarketKey order
        CouponMarketKey main = byOdds.get(0);
        JSONArray selections = new JSONArray();
        for (int i = 0; i < Math.min(2, byOdds.size()); i++) {
            CouponMarketKey key = byOdds.get(i);
            selections.put(new JSONObject().put("label", i == 0 ? "EN GERÇEKÇİ:" : "ALTERNATİF:")
                    .put("market", key.name()).put("probability", round(1.0 / odds.get(key), 4)));
        }
        double total = 2.5;
        Double under = odds.get(CouponMarketKey.MATCH_TOTAL_25_UNDER);
        Double over = odds.get(CouponMarketKey.MATCH_TOTAL_25_OVER);
        if (under != null && over != null) {
            total = round(2.5 + 2 * ((1 / over) / (1 / over + 1 / under) - 0.5), 1);
        }
        double margin = 0.0;
        Double ms1 = odds.get(CouponMarketKey.MS1);
        Double ms2 = odds.get(CouponMarketKey.MS2);
        if (ms1 != null && ms2 != null) {
            margin = round(1.5 * (1 / ms1 - 1 / ms2) / (1 / ms1 + 1 / ms2), 2);
        }
        String report = home + " - " + away + " (" + league + ", " + date + " " + time + ")\n"
                + "Beklenen toplam gol " + String.format(Locale.US, "%.1f", total) + ", güç farkı "
                + String.format(Locale.US, "%.2f", margin) + ".\n"
                + "EN GERÇEKÇİ: " + main.getLabel() + "\n"
                + "Oran " + String.format(Locale.US, "%.2f", odds.get(main)) + ".";
        JSONObject model = new JSONObject().put("selections", selections).put("total", total).put("margin", margin);
        return new JSONObject().put("processor", "server").put("fixture", fixture.id).put("key", "eval-" + fixture.id)
                .put("date", date).put("time", time).put("league", league).put("home", home).put("away", away)
                .put("report", report).put("produced", true).put("saved", saved).put("model", model)
                .put("tier", "FULL").put("revision", "r1").put("api", now).put("odds", oddsSignature(fixture))
                .put("kickoff", fixture.kickoff)
                .put("fixtureSignature", fixture.competition + "|" + TeamNameNormalizer.normalizeTeamName(home) + "|"
                        + TeamNameNormalizer.normalizeTeamName(away) + "|" + fixture.kickoff)
                .put("couponQuote", couponQuote(odds));
    }

    /** The markets signature of isMatchCached and validatePicks. */
    static String oddsSignature(Fixture fixture) {
        List<OptionAvailability> markets = new ArrayList<>(fixture.markets);
        markets.sort(new SortKeyFunction(8));
        IndexFormatter format = new IndexFormatter(4);
        List<String> parts = new ArrayList<>();
        for (OptionAvailability market : markets) {
            parts.add(format.invoke(market).toString());
        }
        return String.join("|", parts);
    }

    /** SHA-256 of the coupon odds sorted by key as "KEY=1.85|...", lowercase hex, as isMatchCached checks. */
    static String couponQuote(Map<CouponMarketKey, Double> odds) {
        TreeMap<String, Double> sorted = new TreeMap<>();
        odds.forEach((key, value) -> sorted.put(key.name(), value));
        List<String> parts = new ArrayList<>();
        sorted.forEach((key, value) -> parts.add(key + "=" + String.format(Locale.US, "%.2f", value)));
        return IddaaServer.sha256Hex(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Match.couponOdds as buildCouponMatches fills it: the first usable odd of each coupon slot,
     * rounded to two decimals, then the fixture's own odds (buildMarketOdds) on top.
     */
    static Map<CouponMarketKey, Double> couponOdds(JSONObject event, JSONObject catalog, Fixture fixture, String home,
            String away) {
        Map<CouponMarketKey, String> slots = new EnumMap<>(CouponMarketKey.class);
        JSONArray markets = event.optJSONArray("m");
        for (int i = 0; markets != null && i < markets.length(); i++) {
            JSONObject market = markets.optJSONObject(i);
            if (market == null || !market.optBoolean("active", false)) {
                continue;
            }
            int type = market.optInt("t", Integer.MIN_VALUE);
            int sort = market.optInt("st", Integer.MIN_VALUE);
            if (type == Integer.MIN_VALUE || sort == Integer.MIN_VALUE) {
                continue;
            }
            JSONObject entry = catalog.optJSONObject(type + "_" + sort);
            String name = entry == null ? "" : entry.optString("n");
            Object sovValue = market.opt("sov");
            String sov = sovValue == null || sovValue == JSONObject.NULL ? "" : sovValue.toString().strip();
            if (!sov.isBlank()) {
                name = name.replace("{0}", sov).replace("{h}", sov);
            }
            String title = normalizeName(name);
            JSONArray outcomes = market.optJSONArray("o") == null ? new JSONArray() : market.optJSONArray("o");

            if (title.equals("mac sonucu") || title.startsWith("mac sonucu ") && !title.contains("alt")
                    && !title.contains("ust") && !title.contains("handikap")) {
                for (int k = 0; k < outcomes.length(); k++) {
                    JSONObject outcome = outcomes.optJSONObject(k);
                    String odd = outcome == null || !outcome.optBoolean("active", false) ? "" : formatOdd(outcome);
                    String n = outcome == null ? "" : normalizeName(clean(outcome.optString("n")));
                    if (odd.isBlank()) {
                        continue;
                    }
                    if (Arrays.asList("1", "ev sahibi", "home").contains(n) || n.equals(normalizeName(home))) {
                        slots.putIfAbsent(CouponMarketKey.MS1, odd);
                    } else if (Arrays.asList("x", "0", "beraberlik", "draw").contains(n)) {
                        slots.putIfAbsent(CouponMarketKey.MSX, odd);
                    } else if (Arrays.asList("2", "deplasman", "away").contains(n) || n.equals(normalizeName(away))) {
                        slots.putIfAbsent(CouponMarketKey.MS2, odd);
                    }
                }
            }

            Double line = toDouble(sov.replace(",", "."));
            Matcher number = Pattern.compile("([0-9]+(?:[.,][0-9]+)?)").matcher(name);
            if (line == null && number.find()) {
                line = toDouble(number.group(1).replace(',', '.'));
            }
            String bucket = title.replace(" ", "").replace(".", "").replace("-", "").replace("/", "");
            boolean half = title.contains("yari") || title.contains("devre") || bucket.contains("1y")
                    || bucket.contains("2y") || bucket.contains("iy");
            boolean excluded = false;
            for (String word : new String[] {"korner", "kart", "ofsayt", "sut", "faul", "penalti", "oyuncu", "aut", "taç", "tac"}) {
                excluded |= title.contains(word);
            }
            boolean combined = title.contains("karsilikli gol") && title.contains("alt") && title.contains("ust")
                    || title.contains("kombine");
            if (half || excluded || combined || title.equals("mac sonucu")) {
                continue;
            }

            if (title.contains("cifte sans")) {
                for (int k = 0; k < outcomes.length(); k++) {
                    JSONObject outcome = outcomes.optJSONObject(k);
                    if (outcome == null || !outcome.optBoolean("active", false) || formatOdd(outcome).isBlank()) {
                        continue;
                    }
                    String n = normalizeName(outcome.optString("n")).replace("-", "").replace("/", "").replace(" ", "");
                    if (Arrays.asList("02", "x2", "0x2").contains(n)) {
                        slots.putIfAbsent(CouponMarketKey.DOUBLE_CHANCE_X2, formatOdd(outcome));
                    } else if (Arrays.asList("10", "1x", "1x0").contains(n)) {
                        slots.putIfAbsent(CouponMarketKey.DOUBLE_CHANCE_1X, formatOdd(outcome));
                    }
                }
            } else if (title.contains("karsilikli gol")) {
                for (int k = 0; k < outcomes.length(); k++) {
                    JSONObject outcome = outcomes.optJSONObject(k);
                    if (outcome == null || !outcome.optBoolean("active", false) || formatOdd(outcome).isBlank()) {
                        continue;
                    }
                    String n = normalizeName(outcome.optString("n"));
                    if (Arrays.asList("var", "evet", "yes").contains(n)) {
                        slots.putIfAbsent(CouponMarketKey.BTTS_YES, formatOdd(outcome));
                    } else if (Arrays.asList("yok", "hayir", "no").contains(n)) {
                        slots.putIfAbsent(CouponMarketKey.BTTS_NO, formatOdd(outcome));
                    }
                }
            } else if (title.contains("alt") && title.contains("ust") && line != null && (title.contains("gol")
                    || title.contains("mac sonucu alt") || title.contains("mac sonucu ust"))) {
                boolean homeSide = title.contains("ev sahibi") || title.contains("1. takim") || title.contains("takim 1");
                boolean awaySide = title.contains("deplasman") || title.contains("2. takim") || title.contains("takim 2");
                String[] pair = underOver(outcomes);
                if (homeSide && near(line, 0.5)) {
                    fill(slots, CouponMarketKey.HOME_TOTAL_05_OVER, pair[1]);
                } else if (homeSide && near(line, 1.5)) {
                    fill(slots, CouponMarketKey.HOME_TOTAL_15_OVER, pair[1]);
                } else if (awaySide && near(line, 0.5)) {
                    fill(slots, CouponMarketKey.AWAY_TOTAL_05_OVER, pair[1]);
                } else if (awaySide && near(line, 1.5)) {
                    fill(slots, CouponMarketKey.AWAY_TOTAL_15_OVER, pair[1]);
                } else if (!homeSide && !awaySide && near(line, 1.5)) {
                    fill(slots, CouponMarketKey.MATCH_TOTAL_15_OVER, pair[1]);
                } else if (!homeSide && !awaySide && near(line, 2.5)) {
                    fill(slots, CouponMarketKey.MATCH_TOTAL_25_UNDER, pair[0]);
                    fill(slots, CouponMarketKey.MATCH_TOTAL_25_OVER, pair[1]);
                } else if (!homeSide && !awaySide && near(line, 3.5)) {
                    fill(slots, CouponMarketKey.MATCH_TOTAL_35_UNDER, pair[0]);
                }
            }
        }

        Map<CouponMarketKey, Double> odds = new EnumMap<>(CouponMarketKey.class);
        slots.forEach((key, value) -> {
            Double odd = toDouble(value);
            if (odd != null && Double.isFinite(odd) && odd > 1.0) {
                odds.put(key, odd);
            }
        });
        odds.putAll(fixtureOdds(fixture));
        return odds;
    }

    /** MainActivity.buildMarketOdds: a key counts only when exactly one open odd above 1.0 gives it. */
    static Map<CouponMarketKey, Double> fixtureOdds(Fixture fixture) {
        Map<CouponMarketKey, List<Double>> grouped = new EnumMap<>(CouponMarketKey.class);
        for (OptionAvailability market : fixture.markets) {
            for (DetailAvailability detail : market.details) {
                CouponMarketKey key = null;
                switch (market.family) {
                    case MATCH_RESULT:
                        key = detail.name.equals("1") ? CouponMarketKey.MS1 : detail.name.equals("X") ? CouponMarketKey.MSX
                                : detail.name.equals("2") ? CouponMarketKey.MS2 : null;
                        break;
                    case TOTALS:
                        key = !"2.5".equals(market.line) ? null : detail.name.equals("under")
                                ? CouponMarketKey.MATCH_TOTAL_25_UNDER
                                : detail.name.equals("over") ? CouponMarketKey.MATCH_TOTAL_25_OVER : null;
                        break;
                    case BTTS:
                        key = detail.name.equals("yes") ? CouponMarketKey.BTTS_YES
                                : detail.name.equals("no") ? CouponMarketKey.BTTS_NO : null;
                        break;
                    case DOUBLE_CHANCE:
                        key = detail.name.equals("1X") ? CouponMarketKey.DOUBLE_CHANCE_1X
                                : detail.name.equals("X2") ? CouponMarketKey.DOUBLE_CHANCE_X2 : null;
                        break;
                    default:
                        break;
                }
                if (key != null && detail.available && detail.value != null && !detail.value.isInfinite()
                        && detail.value > 1.0) {
                    grouped.computeIfAbsent(key, k -> new ArrayList<>()).add(detail.value);
                }
            }
        }
        Map<CouponMarketKey, Double> odds = new EnumMap<>(CouponMarketKey.class);
        grouped.forEach((key, values) -> {
            if (values.size() == 1) {
                odds.put(key, values.get(0));
            }
        });
        return odds;
    }

    /** MainActivity.parseOddsPair: the first open "alt" odd and the first open "ust" odd. */
    private static String[] underOver(JSONArray outcomes) {
        String[] pair = {"", ""};
        for (int k = 0; k < outcomes.length(); k++) {
            JSONObject outcome = outcomes.optJSONObject(k);
            if (outcome == null || !outcome.optBoolean("active", false) || formatOdd(outcome).isEmpty()) {
                continue;
            }
            String n = normalizeName(outcome.optString("n"));
            if (n.contains("alt") && pair[0].isEmpty()) {
                pair[0] = formatOdd(outcome);
            }
            if (n.contains("ust") && pair[1].isEmpty()) {
                pair[1] = formatOdd(outcome);
            }
        }
        return pair;
    }

    private static void fill(Map<CouponMarketKey, String> slots, CouponMarketKey key, String odd) {
        if (!odd.isBlank()) {
            slots.putIfAbsent(key, odd);
        }
    }

    /** MainActivity.formatOdd of the outcome's "odd": "" unless finite and above 1.0. */
    private static String formatOdd(JSONObject outcome) {
        double odd = outcome.optDouble("odd", Double.NaN);
        return Double.isNaN(odd) || Double.isInfinite(odd) || odd <= 1.0 ? "" : String.format(Locale.US, "%.2f", odd);
    }

    private static boolean near(double value, double target) {
        return Math.abs(value - target) < 0.01;
    }

    private static Double toDouble(String text) {
        try {
            return text.isBlank() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    /** MainActivity.cleanText: blank or "null" becomes "", otherwise trimmed. */
    private static String clean(String text) {
        return text == null || text.isBlank() || text.equalsIgnoreCase("null") ? "" : text.strip();
    }

    /** MainActivity.normalizeName: Turkish lower case folded to ASCII, whitespace collapsed. */
    static String normalizeName(String text) {
        String folded = text.toLowerCase(TURKISH).replace("ı", "i").replace("ş", "s").replace("ğ", "g")
                .replace("ü", "u").replace("ö", "o").replace("ç", "c").replace("–", "-").replace("—", "-");
        return folded.replaceAll("\\s+", " ").strip();
    }

    /** MainActivity.hasSpecialTag for one name. */
    private static boolean specialTag(String name) {
        return Pattern.compile("(^|[^a-z0-9])(ozel|special|kombine)([^a-z0-9]|$)").matcher(normalizeName(name)).find();
    }
}

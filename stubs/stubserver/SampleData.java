// Stand-in for a day of the İddaa bulletin: writes demo countries.json, markets.json and
// events.json for IddaaServer and CentralServer, with kickoffs relative to a given time.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SampleData {
    /** Leagues: id, name, listed ("1") or not ("0"). */
    private static final String[][] LEAGUES = {
        {"1", "Türkiye Süper Lig", "1"},
        {"2", "İngiltere Premier Lig", "1"},
        {"3", "İspanya LaLiga", "1"},
        {"4", "Almanya 2. Bundesliga", "0"},
    };

    /** Events: id, league id, hours after now, home, away. */
    private static final String[][] EVENTS = {
        {"1001", "1", "2", "Galatasaray", "Fenerbahçe"},
        {"1002", "1", "3", "Beşiktaş", "Trabzonspor"},
        {"1003", "4", "4", "Hamburger SV", "Hertha BSC"},
        {"1004", "2", "26", "Arsenal", "Liverpool"},
        {"1005", "2", "27", "Manchester City", "Tottenham"},
        {"1006", "3", "28", "Real Madrid", "Barcelona"},
        {"1007", "1", "50", "Göztepe", "Başakşehir"},
        {"1008", "3", "51", "Atletico Madrid", "Sevilla"},
    };

    /** Per event: home win and draw probabilities and expected goals, from which all odds follow. */
    private static final double[][] STRENGTH = {
        {0.47, 0.26, 2.9}, {0.50, 0.25, 2.6}, {0.45, 0.27, 3.1}, {0.42, 0.27, 2.8},
        {0.66, 0.19, 3.4}, {0.40, 0.25, 3.2}, {0.38, 0.30, 2.3}, {0.55, 0.27, 2.1},
    };

    /** Market catalog: key "t_st" and name. */
    private static final String[][] CATALOG = {
        {"1_1", "Maç Sonucu"}, {"2_1", "Çifte Şans"}, {"3_1", "Karşılıklı Gol"},
        {"4_1", "Alt/Üst {0} Gol"}, {"5_1", "İlk Yarı Sonucu"}, {"6_1", "Toplam Gol"},
    };

    private SampleData() {
    }

    /** Writes countries.json, markets.json and events.json into dir (created if missing). */
    public static void write(Path dir, long nowMillis) {
        try {
            JSONArray countries = new JSONArray();
            for (String[] league : LEAGUES) {
                countries.put(new JSONObject().put("i", league[0]).put("n", league[1]).put("si", league[2]));
            }
            JSONObject catalog = new JSONObject();
            for (String[] market : CATALOG) {
                catalog.put(market[0], new JSONObject().put("n", market[1]));
            }
            JSONArray events = new JSONArray();
            for (int i = 0; i < EVENTS.length; i++) {
                String[] row = EVENTS[i];
                long kickoffSeconds = (nowMillis + Long.parseLong(row[2]) * 3600000L) / 60000L * 60L;
                events.put(new JSONObject().put("i", Integer.parseInt(row[0])).put("ci", row[1])
                        .put("d", kickoffSeconds).put("hn", row[3]).put("an", row[4]).put("m", markets(STRENGTH[i])));
            }
            Files.createDirectories(dir);
            save(dir.resolve("countries.json"), new JSONObject().put("data", countries));
            save(dir.resolve("markets.json"), new JSONObject().put("data", new JSONObject().put("m", catalog)));
            save(dir.resolve("events.json"), new JSONObject().put("data",
                    new JSONObject().put("version", 1).put("events", events)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray markets(double[] strength) throws JSONException {
        double home = strength[0];
        double draw = strength[1];
        double away = 1 - home - draw;
        double goals = strength[2];
        double homeGoals = goals * (0.5 + (home - away) / 2);
        double bothScore = (1 - Math.exp(-homeGoals)) * (1 - Math.exp(-(goals - homeGoals)));
        double[] upTo = new double[7];  // chance of at most k goals
        double term = Math.exp(-goals);
        for (int k = 0; k < upTo.length; k++) {
            upTo[k] = (k == 0 ? 0 : upTo[k - 1]) + term;
            term *= goals / (k + 1);
        }
        double halfDraw = 0.42;
        JSONArray markets = new JSONArray();
        markets.put(market(1, null, new String[] {"1", "X", "2"}, home, draw, away));
        markets.put(market(2, null, new String[] {"1-X", "X-2", "1-2"}, home + draw, draw + away, home + away));
        markets.put(market(3, null, new String[] {"Var", "Yok"}, bothScore, 1 - bothScore));
        for (int line = 1; line <= 3; line++) {
            markets.put(market(4, line + 0.5, new String[] {"Alt", "Üst"}, upTo[line], 1 - upTo[line]));
        }
        markets.put(market(5, null, new String[] {"1", "X", "2"}, (1 - halfDraw) * home / (home + away), halfDraw,
                (1 - halfDraw) * away / (home + away)));
        markets.put(market(6, null, new String[] {"0-1", "2-3", "4-5", "6+"}, upTo[1], upTo[3] - upTo[1],
                upTo[5] - upTo[3], 1 - upTo[5]));
        return markets;
    }

    /** An active market of type t (st 1) whose outcomes are priced from their chances with a 7% margin. */
    private static JSONObject market(int type, Double sov, String[] names, double... chances) throws JSONException {
        JSONArray outcomes = new JSONArray();
        for (int k = 0; k < names.length; k++) {
            double odd = Math.max(1.01, Math.round(93.0 / chances[k]) / 100.0);
            outcomes.put(new JSONObject().put("n", names[k]).put("odd", odd).put("active", true));
        }
        return new JSONObject().put("t", type).put("st", 1).put("sov", sov == null ? JSONObject.NULL : sov)
                .put("active", true).put("o", outcomes);
    }

    private static void save(Path file, JSONObject json) throws IOException {
        Files.write(file, json.toString().getBytes(StandardCharsets.UTF_8));
    }
}

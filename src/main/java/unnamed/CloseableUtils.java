/*
 * Turns the three bulletin JSON documents into Fixture objects. parseFixtures first maps league
 * ids to names from the countries document. For each usable event, toOption classifies each market
 * into a MatikFamily, using the odds document's catalog as the source of the market name.
 * detailName maps each outcome name onto that family's required names. closeAndAddSuppressed and
 * sneakyThrow are separate resource helpers.
 */
package unnamed;

import com.cyrenex.pdede.MatikFamily;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Helpers over the İddaa bulletin documents and over closeable resources. */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    /** Closes the resource; a failure while closing is added to the error that is already on its way. */
    public static void closeAndAddSuppressed(AutoCloseable resource, Throwable error) {
        try {
            resource.close();
        } catch (Throwable closeError) {
            // With no error already thrown, the close failure itself is rethrown, even a checked
            // one. Otherwise it is attached to that error and swallowed.
            if (error == null) {
                throw CloseableUtils.<RuntimeException>sneakyThrow(closeError);
            }
            error.addSuppressed(closeError);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is never checked and a checked exception leaves
        // without a throws clause.
        throw (T) thrown;
    }

    /** A market or outcome is open when its "active" flag says so; without the flag, the given default. */
    public static boolean isAvailable(JSONObject item, boolean absent) {
        // Both calls here pass false, so a market or outcome without the flag counts as
        // unavailable.
        return item.optBoolean("active", absent);
    }

    /**
     * The Hesapmatik fixtures of the bulletin: one per dated event of a listed league with both
     * teams, holding its match result, double chance, both-teams-score and goal total markets.
     */
    public static List<Fixture> parseFixtures(String countriesJson, String oddsJson, String eventsJson, long now)
            throws JSONException {
        HashMap<String, String> leagues = new HashMap<>();
        JSONArray countries = new JSONObject(countriesJson).optJSONArray("data");
        for (int i = 0; countries != null && i < countries.length(); i++) {
            JSONObject item = countries.getJSONObject(i);
            // Only entries whose "si" is the string "1" give a league, and a later duplicate id
            // overwrites the name.
            if (item.optString("si").equals("1")) {
                leagues.put(item.optString("i"), item.optString("n"));
            }
        }
        // getJSONObject throws when a key is missing, so a document without these objects fails
        // the whole parse rather than yielding no fixtures.
        JSONObject catalog = new JSONObject(oddsJson).getJSONObject("data").getJSONObject("m");
        JSONArray events = new JSONObject(eventsJson).getJSONObject("data").getJSONArray("events");
        ArrayList<Fixture> fixtures = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            String leagueId = event.optString("ci");
            String home = event.optString("hn").trim();
            String away = event.optString("an").trim();
            // Seconds become milliseconds. A missing value gives 0, and such an event is skipped
            // below.
            long kickoff = event.optLong("d") * 1000L;
            if (!leagues.containsKey(leagueId) || home.isEmpty() || away.isEmpty() || kickoff <= 0L) {
                continue;
            }
            ArrayList<OptionAvailability> markets = new ArrayList<>();
            JSONArray marketArray = event.optJSONArray("m");
            for (int j = 0; marketArray != null && j < marketArray.length(); j++) {
                OptionAvailability market = toOption(marketArray.getJSONObject(j), catalog);
                if (market != null) {
                    markets.add(market);
                }
            }
            // get throws when "i" is missing. Numeric and string ids both become their string
            // form.
            fixtures.add(new Fixture(event.get("i").toString(), kickoff, now, leagueId, leagues.get(leagueId), home,
                    away, markets, 0L));
        }
        return fixtures;
    }

    private static OptionAvailability toOption(JSONObject market, JSONObject catalog) throws JSONException {
        // The catalog key joins the two numbers, so t 1 and st 2 look up "1_2". Missing numbers
        // read as 0.
        JSONObject type = catalog.optJSONObject(market.optInt("t") + "_" + market.optInt("st"));
        if (type == null || !isAvailable(market, false)) {
            return null;
        }
        // A decimal comma becomes a dot, so "2,5" reads as "2.5". A JSON null becomes an empty
        // string.
        String sov = market.isNull("sov") ? "" : market.optString("sov").trim().replace(',', '.');
        String name = TeamNameNormalizer.normalizeText(type.optString("n").replace("{0}", sov).replace("{h}", sov));
        MatikFamily family;
        String line = null;
        // A name containing any of these four words is dropped before family matching, whatever
        // else it says.
        if (name.contains("yari") || name.contains("devre") || name.contains("korner") || name.contains("kart")) {
            return null;
        } else if (name.equals("mac sonucu")) {
            family = MatikFamily.MATCH_RESULT;
        } else if (name.equals("cifte sans")) {
            family = MatikFamily.DOUBLE_CHANCE;
        } else if (name.equals("karsilikli gol")) {
            family = MatikFamily.BTTS;
        } else if (name.matches("(toplam gol )?alt(i)? ust(u)?( [0-9 ]+)?( gol)?") && !sov.isEmpty()) {
            family = MatikFamily.TOTALS;
            line = new BigDecimal(sov).stripTrailingZeros().toPlainString();
        } else {
            return null;
        }
        ArrayList<DetailAvailability> details = new ArrayList<>();
        JSONArray outcomes = market.optJSONArray("o");
        for (int k = 0; outcomes != null && k < outcomes.length(); k++) {
            JSONObject outcome = outcomes.getJSONObject(k);
            // Spaces are removed after normalising, so detailName compares a single token.
            String detail = detailName(family, TeamNameNormalizer.normalizeText(outcome.optString("n")).replace(" ", ""));
            double odd = outcome.optDouble("odd", Double.NaN);
            if (detail != null) {
                // NaN marks a missing odd, which is stored as null. Unavailable outcomes are kept,
                // flagged false, while unrecognised names are dropped.
                details.add(new DetailAvailability(detail, Double.isNaN(odd) ? null : odd, isAvailable(outcome, false)));
            }
        }
        return new OptionAvailability(family, line, details);
    }

    private static String detailName(MatikFamily family, String name) {
        switch (family) {
            case MATCH_RESULT:
                // Both "x" and "0" mean the draw, so "0" gives "X".
                return name.equals("1") || name.equals("2") ? name : name.equals("x") || name.equals("0") ? "X" : null;
            case DOUBLE_CHANCE:
                // The draw can also be written as 0, so "10" gives "1X" and "02" gives "X2".
                return name.equals("1x") || name.equals("10") ? "1X" : name.equals("x2") || name.equals("02") ? "X2"
                        : name.equals("12") ? "12" : null;
            case BTTS:
                return name.equals("var") || name.equals("evet") || name.equals("yes") ? "yes"
                        : name.equals("yok") || name.equals("hayir") || name.equals("no") ? "no" : null;
            default:
                // Only TOTALS reaches this default. A prefix match, so any name that starts with
                // "alt" counts as under.
                return name.startsWith("alt") || name.equals("under") ? "under"
                        : name.startsWith("ust") || name.equals("over") ? "over" : null;
        }
    }
}

/*
 * Reverses Fixture.toJson, and also converts a bulletin Match into a Fixture. parse requires every
 * key that toJson writes except value, line and cacheVersion, so a missing required key throws
 * JSONException.
 */
package unnamed;

import com.cyrenex.pdede.MatikFamily;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a fixture back from its JSON, and gives a match's fixture. */
public final class FixtureParser {
    private FixtureParser() {
    }

    public static Fixture parse(JSONObject json) throws JSONException {
        ArrayList<OptionAvailability> markets = new ArrayList<>();
        JSONArray marketArray = json.getJSONArray("markets");
        for (int i = 0; i < marketArray.length(); i++) {
            JSONObject market = marketArray.getJSONObject(i);
            ArrayList<DetailAvailability> details = new ArrayList<>();
            JSONArray detailArray = market.getJSONArray("details");
            for (int j = 0; j < detailArray.length(); j++) {
                JSONObject detail = detailArray.getJSONObject(j);
                details.add(new DetailAvailability(detail.getString("name"),
                        detail.isNull("value") ? null : detail.getDouble("value"), detail.getBoolean("available")));
            }
            // For an unknown family name, valueOf throws IllegalArgumentException rather than
            // JSONException, so it escapes callers that catch only JSONException.
            markets.add(new OptionAvailability(MatikFamily.valueOf(market.getString("family")),
                    market.isNull("line") ? null : market.getString("line"), details));
        }
        return new Fixture(json.getString("id"), json.getLong("kickoff"), json.getLong("updatedAt"),
                json.getString("leagueId"), json.getString("competition"), json.getString("home"),
                json.getString("away"), markets, json.optLong("cacheVersion"));
    }

    public static Fixture fixtureOf(Match match) {
        // The match's iddaaCode becomes the fixture id; MatchClickListener and the coupon dialog
        // compare against ids built this way.
        return new Fixture(match.iddaaCode, match.kickoff, match.fetchedAt, match.leagueId, match.competition,
                match.homeTeam, match.awayTeam, match.oddsList, 0L);
    }
}

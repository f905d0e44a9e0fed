/*
 * Immutable event record with a JSON form: toJson writes every field, and FixtureParser.parse
 * reads the same keys back. withCacheVersion is the only way to vary a fixture; it returns a copy
 * that differs only in cacheVersion. The markets list is copied at construction, but the
 * OptionAvailability items inside it are shared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bulletin event as Hesapmatik and the central checks see it: key, kickoff, fetch time,
 * competition, teams and the markets grouped by MatikFamily. Stored as JSON in the fixture table.
 */
public final class Fixture {
    public final String id;
    public final long kickoff;
    public final long updatedAt;
    public final String leagueId;
    public final String competition;
    public final String home;
    public final String away;
    public final List<OptionAvailability> markets;
    public final long cacheVersion;

    public Fixture(String id, long kickoff, long updatedAt, String leagueId, String competition, String home,
            String away, List<OptionAvailability> markets, long cacheVersion) {
        this.id = id;
        this.kickoff = kickoff;
        this.updatedAt = updatedAt;
        this.leagueId = leagueId;
        this.competition = competition;
        this.home = home;
        this.away = away;
        // Because the list is copied, later changes to the caller's list do not reach this
        // fixture.
        this.markets = new ArrayList<>(markets);
        this.cacheVersion = cacheVersion;
    }

    /**
     * Builds the copy through the constructor, which copies markets once more; every other field
     * is carried over unchanged.
     */
    public static Fixture withCacheVersion(Fixture fixture, long cacheVersion) {
        return new Fixture(fixture.id, fixture.kickoff, fixture.updatedAt, fixture.leagueId, fixture.competition,
                fixture.home, fixture.away, fixture.markets, cacheVersion);
    }

    public JSONObject toJson() {
        try {
            JSONArray markets = new JSONArray();
            for (OptionAvailability market : this.markets) {
                JSONArray details = new JSONArray();
                for (DetailAvailability detail : market.details) {
                    // JSONObject.put with a null value leaves the key out, and parse's isNull
                    // check treats a missing key as null, so a null odd survives the round trip.
                    details.put(new JSONObject().put("name", detail.name).put("value", detail.value)
                            .put("available", detail.available));
                }
                // family is written by its enum name, and parse reads it back with valueOf, so
                // renaming a MatikFamily constant makes stored rows unreadable; a null line is
                // left out just like a null odd.
                markets.put(new JSONObject().put("family", market.family.name()).put("line", market.line)
                        .put("details", details));
            }
            return new JSONObject().put("id", id).put("kickoff", kickoff).put("updatedAt", updatedAt)
                    .put("leagueId", leagueId).put("competition", competition).put("home", home).put("away", away)
                    .put("cacheVersion", cacheVersion).put("markets", markets);
        } catch (JSONException e) {
            // put rejects NaN or infinite numbers with a JSONException; rethrowing it as an
            // unchecked IllegalStateException means callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}

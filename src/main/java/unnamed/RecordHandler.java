/*
 * Stores each parsed dataset record once. The shared seenIds set filters out repeats,
 * FixtureDatabase.insertRow writes the history row, and the shared Counter counts only the rows
 * actually written.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores one dataset record in history after AppUtils.parseMatch accepts it; a repeated event is counted once. */
public final class RecordHandler {
    private final Set<String> seenIds;
    private final FixtureDatabase owner;
    private final Counter count;

    public RecordHandler(Set<String> seenIds, SQLiteDatabase database, FixtureDatabase owner, Counter count) {
        this.seenIds = seenIds;
        this.owner = owner;
        this.count = count;
    }

    public void invoke(Object record) throws JSONException {
        // A record that is not a JSONObject throws ClassCastException here.
        JSONObject json = (JSONObject) record;
        MatchData match = AppUtils.parseMatch(json);
        // Set.add returns false for an id already present, so a second copy of an event is neither
        // inserted nor counted.
        if (!seenIds.add(match.eventId)) {
            return;
        }
        // The body column keeps the whole record text; the other columns copy fields parsed from
        // it.
        owner.insertRow("history", new ButtonPair("id", match.eventId), new ButtonPair("body", json.toString()),
                new ButtonPair("kickoff", match.kickoffUtc), new ButtonPair("league", match.leagueKey),
                new ButtonPair("home", match.homeTeamId), new ButtonPair("away", match.awayTeamId));
        count.value++;
    }
}

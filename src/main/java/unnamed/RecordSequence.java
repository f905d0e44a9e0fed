/*
 * Turns a LineSource into JSON objects for iteration. Every iterator() call reads all the lines
 * again and parses them before returning.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** The records of a JSON-lines dataset: one object per non-blank line; a malformed line throws. */
public final class RecordSequence implements Iterable<JSONObject> {
    private final LineSource lines;

    public RecordSequence(LineSource lines) {
        this.lines = lines;
    }

    @Override
    public Iterator<JSONObject> iterator() {
        ArrayList<JSONObject> records = new ArrayList<>();
        for (String line : lines) {
            // Lines that are empty or only whitespace are skipped, not parsed.
            if (!line.trim().isEmpty()) {
                try {
                    records.add(new JSONObject(line));
                } catch (JSONException e) {
                    // Iterator cannot throw the checked JSONException, so the failure is rethrown
                    // unchecked and stops the whole read.
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return records.iterator();
    }
}

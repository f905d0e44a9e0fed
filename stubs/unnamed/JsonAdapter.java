/** Stand-in for a JSON adapter that converts values to and from JSONObject. */
package unnamed;

import org.json.JSONObject;

public interface JsonAdapter {
    Object passThroughJson(JSONObject json);

    JSONObject toJson(Object value);
}

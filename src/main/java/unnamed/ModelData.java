/*
 * Holds one model evaluation and round-trips it through JSON. fromJson builds the selection list
 * in array order, and toJson writes the same fields back with each market as its enum name, which
 * valueOf reads again. Equality and hash both compare the toJson text, so two instances match only
 * when their selections, order included, and their totals serialize alike.
 */
package unnamed;

import com.cyrenex.pdede.CouponMarketKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The Dede model's output for one evaluation: its market selections, expected goals and margin. */
public final class ModelData {
    public final ArrayList<ModelSelection> selections;
    public final double total;
    public final double margin;

    public ModelData(List<ModelSelection> selections, double total, double margin) {
        // Copies the list, so later changes to the caller's list don't reach this instance.
        this.selections = new ArrayList<>(selections);
        this.total = total;
        this.margin = margin;
    }

    /** Null for a missing model; a market name that is no CouponMarketKey throws. */
    public static ModelData fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ArrayList<ModelSelection> selections = new ArrayList<>();
        JSONArray array = json.getJSONArray("selections");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A missing label, market or probability key makes the get calls throw JSONException.
            selections.add(new ModelSelection(item.getString("label"), CouponMarketKey.valueOf(item.getString("market")),
                    item.getDouble("probability")));
        }
        return new ModelData(selections, json.getDouble("total"), json.getDouble("margin"));
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (ModelSelection selection : selections) {
            array.put(new JSONObject().put("label", selection.label).put("market", selection.marketKey.name())
                    .put("probability", selection.probability));
        }
        return new JSONObject().put("selections", array).put("total", total).put("margin", margin);
    }

    @Override
    public boolean equals(Object other) {
        try {
            // Compares serialized text, so equal selections in a different order count as unequal;
            // a JSONException also counts as unequal.
            return other instanceof ModelData && toJson().toString().equals(((ModelData) other).toJson().toString());
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            // Hashes the same text that equals compares, so equal instances always get equal
            // hashes.
            return toJson().toString().hashCode();
        } catch (JSONException e) {
            return 0;
        }
    }
}

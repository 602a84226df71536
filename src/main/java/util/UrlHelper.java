/*
 * Works on JSON array strings; when one side is empty, the other is returned unchanged.
 */
package util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/** Joins a region's server order with the general one: the region's tokens first. */
public class UrlHelper {
    public static String combine(String regionOrder, String order) {
        if (TextUtils.isEmpty(regionOrder)) {
            return order;
        }
        if (TextUtils.isEmpty(order)) {
            return regionOrder;
        }
        try {
            JSONArray result = new JSONArray(regionOrder);
            JSONArray rest = new JSONArray(order);
            for (int i = 0; i < rest.length(); i++) {
                // Duplicates are kept: [a,b] and [b,c] give [a,b,b,c].
                result.put(rest.get(i));
            }
            return result.toString();
        } catch (JSONException e) {
            // If either text is not a JSON array, the region order alone is returned.
            return regionOrder;
        }
    }
}

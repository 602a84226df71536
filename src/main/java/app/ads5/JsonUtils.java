package app.ads5;

import org.json.JSONObject;

/**
 * Static JSON helpers.
 */
public abstract class JsonUtils {

    // Returns null when the key is missing or holds JSON null
    public static String optStringOrNull(JSONObject jsonObject, String key) {
        // optString alone would return an empty string for missing keys and "null" text for JSON
        // null.
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }
}

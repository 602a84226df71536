/*
 * Builds a one-field JSON object holding a timestamp under "ts".
 */
package app.logging;

import app.config2.AppConfig;

import org.json.JSONObject;

public class TimestampJson {
    private static final TagHolder logger = new TagHolder(TimestampJson.class.getName(), AppConfig.getLogLevel());
    
    public static JSONObject buildTimestampJson(Long timestamp) {
        // A null argument falls back to the current time in epoch milliseconds.
        Long ts = timestamp != null ? timestamp : System.currentTimeMillis();
        try {
            return new JSONObject().put("ts", ts);
        } catch (Exception e) {
            // If put fails, an empty object is returned instead of an exception.
            return new JSONObject();
        }
    }
}

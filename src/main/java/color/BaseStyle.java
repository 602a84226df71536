/*
 * Provides the shared base for style classes, with helpers that read flag and gradient values from
 * a JSON style object. The constructor stores nothing, so subclasses read every value they need
 * themselves.
 */
package color;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseStyle<T> {
    public BaseStyle(JSONObject data, BaseStyle all) {
    }

    /**
     * Needs exactly three elements: an integer first, then two colour strings. For example
     * [0,"#FF0000","#0000FF"] gives {0, red, blue}. Any other length or any parse failure returns
     * null.
     */
    public static int[] parseGradientColors(String str) {
        try {
            if (TextUtils.isEmpty(str)) return null;
            JSONArray colors = new JSONArray(str);
            if (colors.length() == 3) {
                int[] result = new int[3];
                result[0] = colors.getInt(0);
                result[1] = Color.parseColor(colors.getString(1));
                result[2] = Color.parseColor(colors.getString(2));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean readShadow(JSONObject json, boolean defaultValue) {
        // A present key counts as true only when its value is 1. A non-numeric value makes optInt
        // return the fallback, so the result is then defaultValue.
        return json.has("shadow") ? json.optInt("shadow", defaultValue ? 1 : 0) == 1 : defaultValue;
    }

    public boolean readAllRadius(JSONObject json, boolean defaultValue) {
        return json.has("all_radius") ? json.optInt("all_radius", defaultValue ? 1 : 0) == 1 : defaultValue;
    }
}

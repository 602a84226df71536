/*
 * Expands two kinds of paired markers in a text: #!MLS#key#!MLS# becomes the string value for key
 * in a JSON config, and #!MLN#key#!MLN# becomes what the workout item produces for key.
 * replacePlaceholders handles the first occurrence of each per pass and recurses until the text
 * stops changing.
 */
package app.explore;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.avo.module.WorkoutData;

import org.json.JSONObject;

public class PlaceholderFormatter {
    /**
     * Splits around the first closing marker after the opening one, so "Do #!MLN#k#!MLN# now"
     * becomes "Do " + value + " now". A null item substitutes an empty string; any exception
     * returns the input unchanged.
     */
    private static String replaceKeyPlaceholder(Context context, String content, int placeholderIndex, WorkoutData item) {
        try {
            String before = content.substring(0, placeholderIndex);
            String after = content.substring(placeholderIndex + "#!MLN#".length(), content.length());
            int stop = after.indexOf("#!MLN#");
            String keyElement = after.substring(0, stop);
            String remaining = after.substring(stop + "#!MLN#".length(), after.length());
            String value = "";
            if (item != null) {
                value = item.creatKeyToStringElement(context, keyElement);
            }
            return before + value + remaining;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * With config {"k": "10"}, "x#!MLS#k#!MLS#y" becomes "x10y"; a null config or an absent key
     * drops the placeholder and leaves "xy".
     */
    private static String replaceJsonPlaceholder(String content, int placeholderIndex, JSONObject jsonConfig) {
        try {
            String before = content.substring(0, placeholderIndex);
            String after = content.substring(placeholderIndex + "#!MLS#".length(), content.length());
            int stop = after.indexOf("#!MLS#");
            String keyElement = after.substring(0, stop);
            String remaining = after.substring(stop + "#!MLS#".length(), after.length());
            String value = "";
            if (jsonConfig != null && jsonConfig.has(keyElement)) {
                value = jsonConfig.optString(keyElement);
            }
            return before + value + remaining;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Replaces one JSON placeholder and one item placeholder per pass, then recurses until neither
     * marker is found or a pass changes nothing.
     */
    public static String replacePlaceholders(Context context, String content, WorkoutData item, JSONObject jsonConfig) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        String given = content;
        int jsonPlaceholderIndex = content.indexOf("#!MLS#");
        if (jsonPlaceholderIndex >= 0) {
            content = replaceJsonPlaceholder(content, jsonPlaceholderIndex, jsonConfig);
        }

        // The item marker is searched for after the JSON replacement, so a JSON value that itself
        // contains an item marker is expanded in the same pass.
        int itemPlaceholderIndex = content.indexOf("#!MLN#");
        if (itemPlaceholderIndex >= 0) {
            content = replaceKeyPlaceholder(context, content, itemPlaceholderIndex, item);
        }

        // An unclosed marker leaves content unchanged while its index stays non-negative, so an
        // unchanged pass ends the recursion too.
        if (jsonPlaceholderIndex < 0 && itemPlaceholderIndex < 0 || content.equals(given)) {
            return content;
        }

        return replacePlaceholders(context, content, item, jsonConfig);
    }
}

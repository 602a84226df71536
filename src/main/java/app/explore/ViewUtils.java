/*
 * Static helpers for the explore screens: reading "datavalue" fields from config JSON, resolving
 * card margins against the body style, loading the bundled default config, styling title and
 * subtitle views, building gradient backgrounds, and small thread and date checks.
 */
package app.explore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import color.StyleManager;
import color.TextStyle;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class ViewUtils {
    /**
     * Each channel becomes two lowercase hex digits in ARGB order, so 0xFF336699 gives
     * "#ff336699".
     */
    public static String colorToHex(int color) {
        return "#" +
                String.format("%02x", Color.alpha(color)) +
                String.format("%02x", Color.red(color)) +
                String.format("%02x", Color.green(color)) +
                String.format("%02x", Color.blue(color));
    }

    /**
     * Reads jsonObject[type].datavalue; a missing key or a wrong type throws the JSONException
     * unchecked instead of returning a default. The three methods below work the same way.
     */
    public static boolean getDataBoolean(JSONObject jsonObject, String type) {
        try {
            JSONObject dataJson = jsonObject.getJSONObject(type);
            return dataJson.getBoolean("datavalue");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static int getDataInt(JSONObject jsonObject, String type) {
        try {
            JSONObject dataJson = jsonObject.getJSONObject(type);
            return dataJson.getInt("datavalue");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static JSONArray getDataArray(JSONObject jsonObject, String type) {
        try {
            JSONObject dataJson = jsonObject.getJSONObject(type);
            return dataJson.getJSONArray("datavalue");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static String getDataString(JSONObject jsonObject, String type) {
        try {
            JSONObject dataJson = jsonObject.getJSONObject(type);
            return dataJson.getString("datavalue");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the text after a leading "encryption_" prefix, so "encryption_k1" gives "k1"; text
     * that is null, empty or lacks that prefix at position 0 gives an empty string.
     */
    public static String extractEncryptionKey(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.indexOf("encryption_") == 0) {
            return text.substring("encryption_".length(), text.length());
        }
        return "";
    }

    /**
     * Uses style.marginbottom when it is present and non-negative, otherwise the body style's
     * bottom margin, and clamps a still-negative value to 0.
     */
    public static int getMarginBottom(JSONObject card) {
        int value = -1;
        try {
            JSONObject styleJson = card.getJSONObject("style");
            value = styleJson.optInt("marginbottom", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (value < 0) {
            value = StyleManager.getBodyStyle().marginBottom;
        }
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * Reads remoteconfig.json under the given asset root, stores it synchronously under
     * "explore_defaultassets_config" and returns its "ver" field. A missing file, bad JSON or
     * absent "ver" clears the stored value and returns -1.
     */
    public static int loadDefaultAssetsConfig(Context context, String defaultAssetsRoot) {
        try {
            JSONObject defaultAssetsConfig = ExploreFiles.readJsonAsset(context, defaultAssetsRoot + File.separator + "remoteconfig.json", false);
            int defaultAssetsConfigVer = defaultAssetsConfig.getInt("ver");
            SharedPrefsHelper.putStringSync(context, "explore_defaultassets_config", defaultAssetsConfig.toString());
            return defaultAssetsConfigVer;
        } catch (Exception e) {
            e.printStackTrace();
            SharedPrefsHelper.putStringSync(context, "explore_defaultassets_config", "");
        }
        return -1;
    }

    /**
     * Each text view is shown only when its style is non-null and apply returns true, and is
     * hidden otherwise. When checkFlag is true, the style's marginLeft is applied as a right
     * margin instead; the value is in dp and converted to pixels.
     */
    public static void bindTextMargins(View view, TextStyle titleStyle, TextStyle subtitleStyle) {
        if (view == null) {
            return;
        }
        TextView title = view.findViewById(R.id.workout_title);
        TextView subtitle = view.findViewById(R.id.workout_subtitle);
        if (title != null) {
            if (titleStyle != null && titleStyle.apply(title)) {
                if (view.getContext() != null && titleStyle.marginLeft >= 0) {
                    // The title keeps its existing params and changes only one margin, so it must
                    // already hold LinearLayout params or the cast fails.
                    LayoutParams params = (LayoutParams) title.getLayoutParams();
                    if (LanguageHelper.getInstance().checkFlag(view.getContext())) {
                        params.rightMargin = DimensionUtils.dpToPx(view.getContext(), titleStyle.marginLeft);
                    } else {
                        params.leftMargin = DimensionUtils.dpToPx(view.getContext(), titleStyle.marginLeft);
                    }
                    title.setLayoutParams(params);
                }
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }
        if (subtitle != null) {
            if (subtitleStyle != null && subtitleStyle.apply(subtitle)) {
                if (view.getContext() != null && subtitleStyle.marginLeft >= 0) {
                    // The subtitle gets fresh wrap-content params, which drops any earlier
                    // margins, and then takes the subtitle top margin from resources.
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    if (LanguageHelper.getInstance().checkFlag(view.getContext())) {
                        params.rightMargin = DimensionUtils.dpToPx(view.getContext(), subtitleStyle.marginLeft);
                    } else {
                        params.leftMargin = DimensionUtils.dpToPx(view.getContext(), subtitleStyle.marginLeft);
                    }
                    params.topMargin = (int) view.getContext().getResources().getDimension(R.dimen.subtitleTopMargin);
                    subtitle.setLayoutParams(params);
                }
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects exactly three ints, an orientation code followed by two colors; 0 means top to
     * bottom and any other code left to right, so {1, red, blue} fills from red on the left to
     * blue on the right. Other lengths or null give null.
     */
    public static GradientDrawable createGradient(int[] colors) {
        if (colors != null && colors.length == 3) {
            GradientDrawable.Orientation orientation;
            if (colors[0] == 0) {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            } else if (colors[0] == 1) {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            } else {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            }

            int[] gradientColors = {colors[1], colors[2]};
            return new GradientDrawable(orientation, gradientColors);
        }

        return null;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Compares calendar dates formatted in the default time zone, so the time of day is ignored.
     */
    public static boolean isSameDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String timeStr = sdf.format(new Date(time));
        String currentStr = sdf.format(new Date(System.currentTimeMillis()));

        return TextUtils.equals(timeStr, currentStr);
    }

    /**
     * Height, when positive, and marginBottomDp are in dp; a non-positive height keeps the
     * resource minimum height. A true marginHorizontal sets both side margins to 0, otherwise both
     * use the body style's left margin. The bottom margin adds the bottomSpacing resource to the
     * converted dp value.
     */
    public static void applyLayoutParams(Context context, View view, int height, boolean marginHorizontal, int marginBottomDp) {
        int minHeight = (int) context.getResources().getDimension(R.dimen.minHeight);
        int marginTop = (int) context.getResources().getDimension(R.dimen.topMargin);
        context.getResources().getDimension(R.dimen.spacing);

        if (height > 0) {
            minHeight = DimensionUtils.dpToPx(context, height);
        }
        int horizontalMargin = marginHorizontal ? 0 : DimensionUtils.dpToPx(context, StyleManager.getBodyStyle().marginLeft);
        int marginBottom = DimensionUtils.dpToPx(context, marginBottomDp) + (int) context.getResources().getDimension(R.dimen.bottomSpacing);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = horizontalMargin;
        params.leftMargin = horizontalMargin;
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
        view.setMinimumHeight(minHeight);
        view.setLayoutParams(params);
    }

    /**
     * Takes effect only when createGradient accepts the array; setCornerRadii takes x and y radii
     * for each of the four corners, hence eight equal values. Otherwise the background is left
     * unchanged.
     */
    public static void setCornerRadius(View view, int[] gradientOrientationColorIds, float radius) {
        if (gradientOrientationColorIds != null) {
            GradientDrawable gradientDrawable = ViewUtils.createGradient(gradientOrientationColorIds);
            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                view.setBackground(gradientDrawable);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates without
        // wrapping; the declared return type only lets callers write "throw".
        throw (T) thrown;
    }
}

/*
 * Scales by the display density and rounds by adding 0.5 before truncating, so positive results
 * round half up in both directions.
 */
package app.explore;

import android.content.Context;

/** dp and px conversions for the explore modules. */
public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        // At density 2.625, 10 dp gives 26.25 + 0.5 = 26.75, truncated to 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The same for a whole number of dp, as the Kotlin modules pass it. */
    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /** Same conversion as dpToPx, the name the card modules use. */
    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // At density 3, 100 px gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Static density helpers: getDensity reads the system resources, while dpToPx reads the given
 * context's resources.
 */
package app.ads5;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen density helpers for the ad views and screens.
 */
public abstract class DisplayUtils {

    /** Density of the device's display (pixels per dp). */
    public static float getDensity() {
        // Resources.getSystem needs no context, so this works before any context is at hand.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** The application's context, for looking up resources apart from the screen that asks. */
    public static Context getContext(Context context) {
        return context.getApplicationContext();
    }

    /** Whole pixels for the given dp on this context's display, rounded. */
    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, which is returned as
        // 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

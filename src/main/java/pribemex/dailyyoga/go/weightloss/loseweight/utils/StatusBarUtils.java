/*
 * Maps the app bar state to the status bar appearance: passing true to
 * setAppearanceLightStatusBars gives dark icons, and false gives light ones.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

/** Status bar look under a collapsing app bar. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Collapsed, the bar sits on a light toolbar and takes dark icons; expanded, light icons on the cover. */
    public static void setAppBarState(Activity activity, boolean collapsed) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(collapsed);
    }
}

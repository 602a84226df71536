/*
 * Static helpers that screens call. Each one forwards to a single platform call, stored preference
 * or other helper, and none of them keeps state.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.paymonth.VipLocalPrefs;

/** Small helpers for screens: liveness, insets, the status bar, the stored intro setting and paid state. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isAlive(Activity activity) {
        // A null, finishing or destroyed activity counts as gone, so callbacks that arrive after
        // the screen has closed can test this first.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Moves the view down by offset (the status bar's height) through its top margin. */
    public static void applyTopOffset(View view, int offset) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only margin-aware layout params have a top margin. For any other params, the offset goes
        // into the top padding and the other paddings stay as they are.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = offset;
            // Setting the params again makes the changed margin trigger a new layout.
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), offset, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** The page the workout intro opens on, as the settings stored it. */
    public static String getSettingValue(Context context) {
        // Returns the default given here when nothing is stored under the key.
        return AppPrefs.getStringPref(context, "action_intro_setting", "");
    }

    /** A paid (manual) VIP time that is still running. */
    public static boolean isPaid(Context context) {
        return VipLocalPrefs.INSTANCE.isVipActive();
    }

    public static void updateStatusBar(Activity activity, boolean collapsed) {
        StatusBarUtils.setAppBarState(activity, collapsed);
    }
}

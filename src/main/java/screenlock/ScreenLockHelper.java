/*
 * Requests portrait orientation for the given activity. A screen that is shown in landscape at the
 * time can be recreated in portrait.
 */
package screenlock;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** Keeps a page in portrait, as the app's screens are laid out. */
public final class ScreenLockHelper {
    private ScreenLockHelper() {
    }

    public static void apply(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

/*
 * Applies a light status bar style to an activity's window; a static helper that is never
 * instantiated.
 */
package windowstyle;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** The light window style of plain pages: a white status bar with dark icons. */
public final class WindowStyleHelper {
    private WindowStyleHelper() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // ORs the light-bar flag into the current flags, so any other system UI flags already set
        // are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

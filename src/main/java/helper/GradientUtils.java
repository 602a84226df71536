/*
 * Sets the status bar's color and its system UI flags in one call.
 */
package helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/** Status bar look of the explore screens. */
public final class GradientUtils {

    private GradientUtils() {
    }

    /**
     * Paints the status bar with the colour resource; fullScreen lets the content draw under it,
     * lightIcons asks for light icons on a dark bar (dark icons otherwise).
     */
    public static void setStatusBar(Activity activity, int colorRes, boolean fullScreen, boolean lightIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        View decor = window.getDecorView();
        // Starts from the current flags, so other flags already set on the decor view survive.
        int flags = decor.getSystemUiVisibility();
        // With fullScreen false the layout flags are left as they were; they are never removed
        // here.
        flags = fullScreen ? flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : flags;
        // LIGHT_STATUS_BAR asks for dark icons, so lightIcons true removes it and false adds it.
        flags = lightIcons ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}

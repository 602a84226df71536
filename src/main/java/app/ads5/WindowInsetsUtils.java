/*
 * Static insets helpers. isEdgeToEdge checks both the device's API level and the app's target SDK,
 * and toEdgeInsets reads the bar and cutout insets with whichever API the device has.
 */
package app.ads5;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets helpers: whether the system lays this app out edge to edge (Android 15 and up, for
 * an app that targets it), and the system bar and cutout insets as EdgeInsets.
 */
public final class WindowInsetsUtils {
    private WindowInsetsUtils() {
    }

    public static boolean isEdgeToEdge(ApplicationInfo info) {
        // Both the device and the target SDK must be at least API 35, and a null info gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && info != null && info.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * Replaces any listener already set on the view, since a view holds only one.
     */
    public static void setOnApplyInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }

    public static EdgeInsets toEdgeInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 on, the typed insets merge the system bars and the display cutout into
            // one Insets, taking the larger value on each side.
            return EdgeInsets.from(insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout()));
        }
        // Below API 30 the four system window insets are passed in left, top, right, bottom order.
        return EdgeInsets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }
}

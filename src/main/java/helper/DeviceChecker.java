/*
 * A singleton whose checks both rest on the smallest screen width.
 */
package helper;

import android.app.Activity;
import android.content.Context;

/** Screen checks that pick a layout: the newer, wider layouts are for tablets (600 dp and more). */
public final class DeviceChecker {
    public static final DeviceChecker INSTANCE = new DeviceChecker();

    private DeviceChecker() {
    }

    public boolean isNewUi(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Gives the same answer as isNewUi; the activity is used only as a Context.
     */
    public boolean useAlternateIntro(Activity activity) {
        return isNewUi(activity);
    }
}

/*
 * Checks one fixed package through the package manager: getPackageInfo throws
 * NameNotFoundException when that package is absent, and the catch turns that into false.
 */
package app.fenvaren;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the Facebook app is on this device: its ads serve only where it is. */
final class AdType {
    private AdType() {
    }

    static boolean isFacebookInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

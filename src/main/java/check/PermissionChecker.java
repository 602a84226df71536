/*
 * Holds two separate checks. The shared instance's check tells whether external storage may be
 * written, and the static check tells whether the named files exist and are not empty.
 */
package check;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;

/** Tells whether the workout may use its files: the storage permission, and the files themselves. */
public final class PermissionChecker {
    public static final PermissionChecker instance = new PermissionChecker();

    private PermissionChecker() {
    }

    /** Storage needs a permission only below Android 10; later the app's own dirs are always open. */
    public boolean check(Context context) {
        // For example, on API 28 an ungranted permission gives false, while on API 29 the answer
        // is true either way.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every named file lies in dir and is not empty. */
    public static boolean check(Context context, File dir, List<String> fileNames) {
        // An empty name list passes. A name that points to a directory or to a zero-byte file
        // fails.
        for (String name : fileNames) {
            File file = new File(dir, name);
            if (!file.isFile() || file.length() == 0) {
                return false;
            }
        }
        return true;
    }
}

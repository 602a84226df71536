/*
 * Stores the current epoch milliseconds in private preferences under "download_" plus the workout
 * id, such as "download_42". A later call overwrites the value, and apply writes it in the
 * background.
 */
package ej;

import android.content.Context;

/** Remembers when the download of each workout's resources was last started. */
public final class DownloadPrefs {
    private static final String PREFS = "download_prefs";

    private DownloadPrefs() {
    }

    public static void recordDownload(Context context, long workoutId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("download_" + workoutId, System.currentTimeMillis())
                .apply();
    }
}

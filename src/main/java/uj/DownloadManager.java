/*
 * One eagerly created instance builds a DownloadTask for each workout id.
 */
package uj;

import android.content.Context;

import ak.DownloadTask;

/** Makes the task that fetches a workout's voice package; the tasks report through Listener. */
public final class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public DownloadTask createTask(Context context, long workoutId) {
        // Hands the task the application context, so a task does not hold on to the activity or
        // screen that asked for it.
        return new DownloadTask(context.getApplicationContext(), workoutId);
    }

    /** Progress is in percent; onSuccess or onError ends the task. */
    public interface Listener {
        void onError(String error);

        void onSuccess();

        void onProgress(int progress);
    }
}

/*
 * Downloads one workout day's zip with okdownload and reports to a DownloadListener: progress as a
 * whole percent, then success or an error message, each tagged with the URL. The URL comes from
 * ActionConfig's domain and the WorkoutFiles public path, and the file lands in the WorkoutFiles
 * workout directory. INSTANCE is the only instance.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.content.Context;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

import actionresource.ActionConfig;
import app.firebase.WorkoutFiles;
import qf.DownloadListener;

/**
 * Fetches the package of one day of a workout from the resource server into the workout's own
 * folder ("<workout dir>/<day>.zip"); a package already complete is not fetched again.
 */
public final class WorkoutFileDownloader {
    public static final WorkoutFileDownloader INSTANCE = new WorkoutFileDownloader();

    private WorkoutFileDownloader() {
    }

    public void download(Context context, long workoutId, int day, DownloadListener listener) {
        // The domain and path are joined by a single slash, so the path is expected without a
        // leading one.
        String url = "https://" + ActionConfig.INSTANCE.getDomain() + "/" + WorkoutFiles.getPublicZipPath(workoutId, day);
        File dir = new File(WorkoutFiles.getWorkoutDirPath(context, workoutId));
        // Because the task passes when already completed, a day whose zip is complete is not
        // fetched again, and a repeat call still ends with the COMPLETED cause and onSuccess.
        DownloadTask task = new DownloadTask.Builder(url, dir)
                .setFilename(day + ".zip")
                .setPassIfAlreadyCompleted(true)
                .build();
        // enqueue runs the task in the background, so download returns at once. Start, retry and
        // connection events are not forwarded, because their callbacks below are empty.
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // An unknown total (0 or less) sends no progress. 512 KB of 2 MB gives 25, and the
                // cap keeps the value within 100 before the int cast.
                if (totalLength > 0) {
                    // Listener1 counts bytes fetched before its posted start callback ran twice: keep to 100
                    listener.onProgress(url, (int) Math.min(100, currentOffset * 100 / totalLength));
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                if (cause == EndCause.COMPLETED) {
                    listener.onSuccess(url);
                } else {
                    // The underlying exception's message is preferred; without an exception, the
                    // cause's name, such as ERROR or CANCELED, is sent.
                    listener.onError(url, realCause != null ? realCause.getMessage() : cause.name());
                }
            }
        });
    }
}

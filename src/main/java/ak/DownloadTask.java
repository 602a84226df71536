/*
 * Downloads one voice zip with OkDownload into the file the audio cache names for the params, and
 * reports progress, success or error to the caller's listener. start first checks that file: a
 * non-empty one finishes at once with 100 and success. Otherwise the placeholder is removed and a
 * task for the app URL built from the params is queued, and its byte progress is turned into a
 * percentage.
 */
package ak;

import android.content.Context;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

import app.tts.TtsConfig;
import archive.AudioFileCache2;
import tts.AudioParams;
import uj.DownloadManager;

/**
 * Fetches one voice package: the zip the voice server keeps for the audio params (a workout's,
 * under the workout's id, in the current voice language), saved where the audio cache keeps zips.
 * A package already on the device counts as done at once.
 */
public final class DownloadTask {
    private final Context context;
    private final AudioParams params;

    public DownloadTask(Context context, long workoutId) {
        this(context, new AudioParams());
        // The workout id becomes the params' text; for example, 42 gives "42".
        params.setText(String.valueOf(workoutId));
    }

    public DownloadTask(Context context, AudioParams params) {
        this.context = context;
        this.params = params;
    }

    public void start(DownloadManager.Listener listener) {
        File file = AudioFileCache2.Companion.getZipFile(context, params);
        // Any non-empty file counts as done, with no check of its size or checksum.
        if (file.length() > 0) {
            listener.onProgress(100);
            listener.onSuccess();
            return;
        }
        // getZipFile leaves an empty placeholder, which the downloader would take for a finished file.
        file.delete();
        // The task writes into the zip file's own directory under its own name, so the result
        // lands where getZipFile looks next time.
        com.liulishuo.okdownload.DownloadTask task = new com.liulishuo.okdownload.DownloadTask.Builder(TtsConfig.INSTANCE.buildAppUrl(context, params), file.getParentFile())
                .setFilename(file.getName())
                .build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(com.liulishuo.okdownload.DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(com.liulishuo.okdownload.DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
                // An unknown or zero total gives no progress update instead of a division by zero.
                // For 512 of 1024 bytes it reports 50, and the product is a long, so large files
                // don't overflow before the division.
                if (totalLength > 0) {
                    // Listener1 counts bytes fetched before its posted start callback ran twice: keep to 100
                    listener.onProgress((int) Math.min(100, currentOffset * 100 / totalLength));
                }
            }

            @Override
            public void taskEnd(com.liulishuo.okdownload.DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // Any other end, such as a cancel or an error, goes to onError with the
                // exception's message, or with the cause's name when there is no exception.
                if (cause == EndCause.COMPLETED) {
                    listener.onSuccess();
                } else {
                    listener.onError(realCause != null ? realCause.getMessage() : cause.name());
                }
            }
        });
    }
}

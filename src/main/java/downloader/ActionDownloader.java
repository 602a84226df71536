/*
 * Builds one okdownload DownloadContext with a task per action, runs the tasks in parallel and
 * turns the context listener's events into DownloadCallback calls under one batch id. Each
 * completed file also writes its version to ActionDownloadDao. The first failed file stops the
 * whole context, so a batch ends in either one onFailed or one onSuccess, never both.
 */
package downloader;

import android.content.Context;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.util.List;

import actionresource.ActionConfig;
import app.action.db.ActionDownloadDao;
import callback.DownloadCallback;
import core.AppContext;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FileUtils;

/**
 * Downloads the videos of a list of actions into the resource dir, all at once, from the action
 * server set in ActionConfig. A file is named "<action id>_video_<version>"; files already
 * complete are not fetched again, and each finished one is recorded as the action's download.
 */
public final class ActionDownloader {
    private ActionDownloader() {
    }

    public static String getFileName(int actionId) {
        return actionId + "_video_" + ActionConfig.INSTANCE.getResourceVersion();
    }

    /** highQuality fetches the 720p archive of each video. */
    public static void download(List<Integer> actionIds, boolean highQuality, DownloadCallback callback) {
        // The start time serves as the batch id, passed with every callback of this run.
        final long batchId = System.currentTimeMillis();
        final int total = actionIds.size();
        // An empty list reports success at once, without touching the resource dir or starting a
        // download.
        if (total == 0) {
            callback.onSuccess(batchId);
            return;
        }
        Context context = AppContext.getContext();
        File dir = FileUtils.instance.getResourceDir(context);
        DownloadContext.QueueSet set = new DownloadContext.QueueSet()
                .setParentPathFile(dir)
                .setPassIfAlreadyCompleted(true);
        int version = ActionConfig.INSTANCE.getResourceVersion();
        DownloadContext.Builder builder = set.commit();
        for (Integer id : actionIds) {
            String fileName = getFileName(id);
            // For action 12 with resource version 3 and highQuality, the URL ends in
            // "12/video/3/data_720.zip" after the action server prefix.
            String url = ActionConfig.getActionUrl() + id + "/video/" + version + (highQuality ? "/data_720.zip" : "/data.zip");
            builder.bind(new DownloadTask.Builder(url, dir).setFilename(fileName));
        }
        builder.setListener(new DownloadContextListener() {
            private boolean failed;

            @Override
            public void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount) {
                if (failed) {
                    return;
                }
                if (cause == EndCause.COMPLETED) {
                    String name = task.getFilename();
                    // The id is read back from the file name up to its first underscore, so
                    // "12_video_3" gives action 12, whose video entry gets this batch's version.
                    ActionDownloadDao.INSTANCE.putVersionField(Integer.parseInt(name.substring(0, name.indexOf('_'))), "video", version);
                    // Total minus remainCount is the finished count reported; for example, 5 tasks
                    // with 3 remaining report 2 of 5.
                    callback.onProgress(batchId, task.getUrl(), task.getFilename(), total - remainCount, total);
                } else {
                    // The first failure ends the batch; the other files are cancelled.
                    failed = true;
                    context.stop();
                    callback.onFailed(batchId, realCause != null ? realCause.getMessage() : cause.name());
                }
            }

            @Override
            public void queueEnd(DownloadContext context) {
                // After a failure the callback has already had onFailed, so the end of the queue
                // is not also reported as success.
                if (!failed) {
                    callback.onSuccess(batchId);
                }
            }
        });
        builder.build().startOnParallel(null);
    }
}

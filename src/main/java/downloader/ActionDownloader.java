package downloader;

import android.content.Context;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.util.List;

import actionresource.ActionConfig;
import callback.DownloadCallback;
import core.AppContext;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FileUtils;

/**
 * Downloads the resource files of a list of actions into the resource dir, all at once. A file
 * is named after its action ("12_1.zip" for action 12, resource version 1) and fetched from the
 * action server set in ActionConfig; files already complete are not fetched again unless forced.
 */
public final class ActionDownloader {
    private ActionDownloader() {
    }

    public static String getFileName(int actionId) {
        return actionId + "_" + ActionConfig.INSTANCE.getResourceVersion() + ".zip";
    }

    public static void download(List<Integer> actionIds, boolean forceDownload, DownloadCallback callback) {
        final long batchId = System.currentTimeMillis();
        final int total = actionIds.size();
        if (total == 0) {
            callback.onSuccess(batchId);
            return;
        }
        Context context = AppContext.getContext();
        File dir = FileUtils.instance.getResourceDir(context);
        DownloadContext.QueueSet set = new DownloadContext.QueueSet()
                .setParentPathFile(dir)
                .setPassIfAlreadyCompleted(!forceDownload);
        DownloadContext.Builder builder = set.commit();
        for (Integer id : actionIds) {
            String fileName = getFileName(id);
            builder.bind(new DownloadTask.Builder(ActionConfig.getActionUrl() + fileName, dir).setFilename(fileName));
        }
        builder.setListener(new DownloadContextListener() {
            private boolean failed;

            @Override
            public void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount) {
                if (failed) {
                    return;
                }
                if (cause == EndCause.COMPLETED) {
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
                if (!failed) {
                    callback.onSuccess(batchId);
                }
            }
        });
        builder.build().startOnParallel(null);
    }
}

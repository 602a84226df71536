/*
 * Turns a download task's events into calls on one Callback, keeping a per-task record of block
 * count, total length, running offset and three recovery flags in a TaskInfoCache keyed by task
 * id. Start, connect, info-ready and progress events look the record up, and do nothing when there
 * is none. Connect and info-ready rebind the record from the breakpoint data and reset its flags,
 * and progress adds to its offset. Error and end events take the record out of the cache and hand
 * it to the callback. The cache's lookup only adds records after always-recover-all is switched
 * on.
 */
package download.breakpoint;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.cause.EndCause;

public class BreakpointInfoListener implements AlwaysRecoverSetter,
        TaskInfoCache.InfoFactory<BreakpointInfoListener.TaskInfo> {
    private Callback callback;
    /**
     * The listener is its own factory, so every record this cache builds is a TaskInfo.
     */
    private final TaskInfoCache<TaskInfo> infoCache = new TaskInfoCache<>(this);

    public static class TaskInfo implements TaskInfoCache.InfoRecord {
        final int taskId;
        int blockCount;
        long totalLength;
        /**
         * Atomic because progress adds to it in place; each bind resets it to the breakpoint's
         * total offset.
         */
        final AtomicLong currentOffset = new AtomicLong();
        Boolean resumable;
        Boolean alwaysRecover;

        volatile Boolean alwaysRecoverFlag;

        TaskInfo(int taskId) {
            this.taskId = taskId;
        }

        /**
         * Copies the sizes and offset on every bind, but fills a flag only while it is still null,
         * so flags set by the listener's events survive later binds. Resumable defaults from the
         * offset: 0 bytes gives false and 2048 gives true.
         */
        @Override
        public void bindBreakpoint(@NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
            blockCount = info.getBlockCount();
            totalLength = info.getTotalLength();
            currentOffset.set(info.getTotalOffset());
            if (alwaysRecover == null) alwaysRecover = false;
            if (resumable == null)
                resumable = currentOffset.get() > 0;
            if (alwaysRecoverFlag == null)
                alwaysRecoverFlag = true;
        }

        @Override
        public int getId() {
            return taskId;
        }
    }

    public void onTaskStart(DownloadTask task) {
        // Null here means no record exists and always-recover-all is off, so the event is dropped.
        TaskInfo info = infoCache.getOrCreate(task, task.getInfo());
        if (info == null) return;

        // A resumable record whose flag is still set has the flag cleared at start.
        if (info.resumable != null && info.resumable && info.alwaysRecoverFlag != null && info.alwaysRecoverFlag) {
            info.alwaysRecoverFlag = false;
        }

        if (callback != null) {
            callback.onBlockStart(task, info.blockCount, info.currentOffset.get(), info.totalLength);
        }
    }

    @Override
    public TaskInfo createInfo(int taskId) {
        return new TaskInfo(taskId);
    }

    public void onConnected(
            DownloadTask task,
            @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info,
            ResumeFailedCause cause) {
        TaskInfo cache = infoCache.getOrCreate(task, info);
        if (cache == null) return;

        // Binding first also makes alwaysRecover non-null before it is unboxed below.
        cache.bindBreakpoint(info);
        // A fresh bind leaves alwaysRecover false, so a record's first connect is not reported; a
        // later connect, or one after onInfoReady, is.
        if (cache.alwaysRecover) {
            if (callback != null) {
                callback.onTaskConnected(task, cause);
            }
        }

        // Set after the check so the next connect is reported; resumable is cleared here, while
        // info-ready sets it.
        cache.alwaysRecover = true;
        cache.resumable = false;
        cache.alwaysRecoverFlag = true;
    }

    public void onInfoReady(DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
        TaskInfo cache = infoCache.getOrCreate(task, info);
        if (cache == null) return;

        cache.bindBreakpoint(info);
        cache.alwaysRecover = true;
        cache.resumable = true;
        cache.alwaysRecoverFlag = true;
    }

    public void onProgress(DownloadTask task, long increaseLength) {
        TaskInfo info = infoCache.getOrCreate(task, task.getInfo());
        if (info == null) return;

        // The offset is cumulative: bound at 1000, an increase of 500 reports 1500.
        info.currentOffset.addAndGet(increaseLength);
        if (callback != null) {
            callback.onProgress(task, info.currentOffset.get(), info.totalLength);
        }
    }

    public void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    public void onError(DownloadTask task, EndCause taskState, Exception e) {
        // Takes the record out, building an uncached one if needed, so the callback's info is
        // never null.
        TaskInfo info = infoCache.takeOrCreate(task, task.getInfo());
        if (callback != null) {
            callback.onError(task, taskState, e, info);
        }
    }

    public void onTaskEnd(DownloadTask task) {
        // This removes the task's record and passes it to the callback. If none existed, an
        // unbound record is made, so the callback never gets null.
        TaskInfo cache = infoCache.takeOrCreate(task, task.getInfo());
        if (callback != null) {
            callback.onTaskEnd(task, cache);
        }
    }

    @Override
    public void setAlwaysRecoverAll(boolean alwaysRecoverAll) {
        infoCache.setAlwaysRecoverAll(alwaysRecoverAll);
    }

    public interface Callback {
        void onTaskConnected(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause);
        void onBlockStart(@NonNull DownloadTask task, int blockCount, long totalOffset,
                          long totalLength);
        void onProgress(@NonNull DownloadTask task, long currentOffset, long totalLength);
        void onError(@NonNull DownloadTask task, @NonNull EndCause taskState, Exception e,
                     @NonNull TaskInfo info);
        void onTaskEnd(@NonNull DownloadTask task, @NonNull TaskInfo info);
    }
}

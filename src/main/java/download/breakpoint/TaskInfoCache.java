/*
 * Holds per-task records of one type built by a factory: a record made while the primary slot is
 * empty goes into that slot, and others go into a SparseArray keyed by task id. Lookups check the
 * slot and then the array, and create and store a record only once always-recover-all is on.
 * Taking removes a record, or builds an uncached one, so it never returns null.
 */
package download.breakpoint;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;

public class TaskInfoCache<T extends TaskInfoCache.InfoRecord> implements AlwaysRecoverSetter {
    private final InfoFactory<T> factory;
    final SparseArray<T> infoById = new SparseArray<>();
    volatile T primaryInfo;
    /**
     * Null until first set; setAlwaysRecoverAll keeps only the first value, and null reads as
     * false.
     */
    private Boolean alwaysRecoverAll;

    TaskInfoCache(InfoFactory<T> factory) {
        this.factory = factory;
    }

    @NonNull T createAndCache(@NonNull DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
        T cache = factory.createInfo(task.getId());
        synchronized (this) {
            // Once takeOrCreate empties the slot, the next record made refills it.
            if (primaryInfo == null) primaryInfo = cache;
            else infoById.put(task.getId(), cache);
            
            if (info != null) {
                cache.bindBreakpoint(info);
            }
        }
        return cache;
    }

    synchronized T getOrCreate(@NonNull DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
        final int id = task.getId();
        T cache;
        synchronized (this) {
            cache = primaryInfo != null && primaryInfo.getId() == id? primaryInfo : null;
        }
        if (cache == null) cache = infoById.get(id);

        // Without always-recover-all this returns null for an unknown id.
        if (cache == null && isAlwaysRecoverAll()) {
            cache = createAndCache(task, info);
        }
        return cache;
    }

    public boolean isAlwaysRecoverAll() {
        return alwaysRecoverAll != null && alwaysRecoverAll;
    }

    @NonNull T takeOrCreate(@NonNull DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
        final int id = task.getId();
        T cache = null;

        synchronized (this) {
            if (primaryInfo != null && primaryInfo.getId() == id) {
                cache = primaryInfo;
                primaryInfo = null;
            } else {
                cache = infoById.get(id);
                infoById.remove(id);
            }
        }
        // This new record is not stored, so a later lookup will not find it.
        if (cache == null) {
            cache = factory.createInfo(id);
            if (info != null) {
                cache.bindBreakpoint(info);
            }
        }
        return cache;
    }

    interface InfoRecord {
        void bindBreakpoint(@NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info);
        int getId();
    }

    public interface InfoFactory<T extends InfoRecord> {
        T createInfo(int taskId);
    }

    @Override
    public void setAlwaysRecoverAll(boolean alwaysRecoverAll) {
        if (this.alwaysRecoverAll == null) this.alwaysRecoverAll = alwaysRecoverAll;
    }
}

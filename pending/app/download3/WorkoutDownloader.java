/*
 * Downloads one workout's zip archive, extracts it, checks its contents and saves its version,
 * running the steps on its own HandlerThread and posting progress and results to the main handler.
 * start() starts the thread and sends message 0; startDownload takes the version from the params,
 * the cache or a remote config fetch (message 1), then picks Firebase Storage or the other
 * download path by download mode. Each path answers with a message: 2 or 4 on success leads to
 * unzipFile, and 3 or 5 on failure either falls back to the other path or ends in an error. A
 * ProgressTracker is fed download ratios and extraction percentages and forwards its values
 * through reportProgress. finish stops any running transfer, quits the thread and notifies the
 * TaskListener.
 */
package app.download3;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import app.firebase.DownloadTimeout;
import app.firebase.NetworkUtil;
import app.firebase.ProgressTracker;
import app.firebase.WorkoutAnalytics;
import app.firebase.WorkoutFiles;
import app.firebase.WorkoutLog;
import app.firebase.ZipExtractor;

import crash.ErrorReporter;
import level.LevelTable;
import remote.UrlBuilder;
import workout.WorkoutRepository;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class WorkoutDownloader extends DownloadTask {

    private Context context;

    private WorkoutRepository.WorkoutListener listener;

    private Handler handler;
    private HandlerThread thread;
    private ProgressTracker progressTracker;

    /**
     * Set only in downloadRemote; finish stops it if present.
     */
    private Z7.c_2 downloadTask;
    /**
     * Set only in downloadFirebase; finish cancels it if it has not completed.
     */
    private FileDownloadTask storageTask;

    private DownloadTask.TaskListener callback;

    /**
     * Handler cases 1, 2 and 4 wait on this latch before going on; finish counts it down under the
     * class lock so a waiting case is released.
     */
    private CountDownLatch latch;

    /**
     * Set by finish and cleared by start; once set, reportError and reportSuccess drop results and
     * handler cases 1, 2 and 4 return after the latch.
     */
    private boolean cancelled = false;

    /**
     * Set in downloadRemote and carried as msg.obj in messages 4 and 5 so unzipFile gets the path
     * that was downloaded.
     */
    private File zipFile;

    /**
     * Copied in downloadRemote so the downloadListener callbacks can pass the id and version to
     * analytics.
     */
    private long workoutId = 0;
    private int version = -1;

    public WorkoutDownloader(Context context, DownloadParams params, DownloadTask.TaskListener callback) {
        super(context, params);
        this.context = context;
        this.callback = callback;
        thread = new HandlerThread("download_thread:" + params.getWorkoutId());
    }

    public static class DownloadParams extends DownloadTask.TaskParams {
        private long workoutId;
        /**
         * Used by startDownload as the version to fetch; a negative value means the version must
         * be looked up.
         */
        private int type;
        private boolean resumable, forced;

        public DownloadParams(long workoutId, int type, boolean resumable, boolean forced) {
            this.workoutId = workoutId;
            this.type = type;
            this.resumable = resumable;
            this.forced = forced;
        }

        @Override
        public long getWorkoutId() {
            return workoutId;
        }

        public int getType() {
            return type;
        }

        public boolean isForced() {
            return forced;
        }

        /**
         * Example: resumable true and forced false gives true; forced true gives false whatever
         * resumable is. In this file it only feeds analytics.
         */
        public boolean canResume() {
            return resumable && !forced;
        }

        /**
         * When false and the workout is already downloaded, startDownload reports success at once
         * without any network check.
         */
        public boolean isResumable() {
            return resumable;
        }
    }

    private void reportError(final String message) {
        // Nothing reaches the listener once finish has run, and finish is not called a second time
        // from here.
        if (cancelled) return;
        LevelTable.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(message);
                }
                finish();
            }
        });
    }

    /**
     * Unlike the other reports it ignores cancelled and does not call finish; after clearListener
     * the listener is null and the value is dropped.
     */
    private void reportProgress(final int progress) {
        LevelTable.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void reportSuccess() {
        if (cancelled) return;
        LevelTable.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
                finish();
            }
        });
    }

    private void unzipFile(final Context context, final long workoutId, final int version, final File zip) {
        // With a preloaded repository and storage enabled, extraction, the content check and
        // saving the version are all skipped and success is reported at once.
        if (WorkoutRepository.getInstance().isPreloaded() && WorkoutRepository.getInstance().isStorageEnabled()) {
            reportSuccess();
            return;
        }
        // The archive is extracted into its own directory.
        new ZipExtractor(zip.getAbsolutePath(), zip.getParentFile().getAbsolutePath(), new ZipExtractor.ExtractListener() {
            @Override
            public void onSuccess() {
                if (progressTracker != null) {
                    progressTracker.finish();
                }
                // The null check comes after extraction, so on this path the zip file is left in
                // place.
                if (context == null) {
                    reportError("context is null");
                    return;
                }

                // The zip is deleted before the content check, so a failed check leaves no archive
                // to extract again.
                zip.delete();
                boolean enabled = WorkoutRepository.getInstance().shouldVerify(getParams().getWorkoutId());
                if (WorkoutFiles.checkContent(context, workoutId, version, enabled)) {
                    // The version is saved twice: through saveVersions with a single-entry map,
                    // and through saveVersion.
                    Map<Long, Integer> versionMap = new ConcurrentHashMap<>();
                    versionMap.put(workoutId, version);
                    LevelTable.saveVersions(context, versionMap);
                    LevelTable.saveVersion(context, workoutId, version);
                    WorkoutAnalytics.zipSuccess(workoutId, version);
                    reportSuccess();
                } else {
                    WorkoutAnalytics.zipError(workoutId, version, "download success,but file is error");
                    reportError("download success,but file is error");
                }
            }

            @Override
            public void onError(Exception e) {
                String message = "ZipThread error:" + e.getMessage();
                WorkoutAnalytics.zipError(workoutId, version, message);
                reportError(message);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int progress) {
                if (progressTracker != null) {
                    // Extraction reports 0 to 100, scaled here to 0 to 1; for example 40 becomes
                    // 0.4.
                    progressTracker.updateFinal(progress / 100f);
                }
            }
        }).extract();
    }

    /**
     * Attached to downloadTask in downloadRemote; only k and d have bodies, and d posts message 4
     * or 5 to the handler.
     */
    Z7.a_2 downloadListener = new k8.a_2() {

        @Override
        public void h(@NonNull Z7.c_2 task, @NonNull l8.a_2.b_2 detail) {
        }

        @Override
        public void p(@NonNull Z7.c_2 task, int retryingTimes, long currentOffset, long totalLength) {
        }

        @Override
        public void k(@NonNull Z7.c_2 task, long currentOffset, long totalLength) {
            WorkoutLog.logDebug("currentOffset" + currentOffset + "totalLength" + totalLength);
            // Example: offset 512 of 2048 gives 0.25. Float division does not throw, so a zero
            // totalLength yields NaN or infinity instead of an exception.
            float ratio = ((float) currentOffset) / totalLength;
            if (progressTracker != null) {
                progressTracker.updateDownload(ratio);
            }
        }

        @Override
        public void d(@NonNull Z7.c_2 task, @NonNull c8.a_2 state, Exception exception, @NonNull l8.a_2.b_2 detail) {
            // COMPLETED sends message 4 with zipFile and version; any other state sends message 5,
            // with the state name plus any exception message logged as the error text.
            if (c8.a_2.COMPLETED == state) {
                WorkoutLog.logDebug("Workout download update success");
                WorkoutAnalytics.downloadSuccess(workoutId, version, getParams().canResume());
                if (handler != null) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = zipFile;
                    message.arg1 = version;
                    handler.sendMessage(message);
                }
            } else {
                String message = exception == null ? state.name() : (state.name() + exception.getMessage());
                WorkoutAnalytics.downloadAwsError(workoutId, version,message, getParams().canResume());
                WorkoutLog.logDebug("Workout download error = " + message);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = zipFile;
                    msg.arg1 = version;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void f(@NonNull Z7.c_2 task, @NonNull c8.b_2 taskCause) {

        }
    };

    private void downloadRemote(@NonNull Context context, long workoutId, int version) {

        try {
            if (progressTracker != null) {
                // Called before any transfer starts, on both paths.
                progressTracker.startFinishing();
            }
            // Stored in fields for the downloadListener callbacks, which run outside this method.
            this.workoutId = workoutId;
            this.version = version;
            String remoteUrl = UrlBuilder.buildUrl(context, workoutId, version);
            // Same choice of zip location as downloadFirebase, so both paths write the archive to
            // the same place.
            zipFile = WorkoutRepository.getInstance().isStorageEnabled() ? WorkoutFiles.getStorageZipFile(context, workoutId, version) : WorkoutFiles.getZipFile(context, workoutId, version);
            String absoluteFilePath = zipFile.getParent();

            // An empty parent path takes the same route as a failed transfer, message 5, so the
            // download mode decides whether Firebase is tried next.
            if (absoluteFilePath == null || absoluteFilePath.isEmpty()) {
                String message = "Workout download failed: zip file parent path is error";
                WorkoutAnalytics.downloadAwsError(workoutId, version,message, getParams().canResume());
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = zipFile;
                    msg.arg1 = version;
                    handler.sendMessage(msg);
                }
                return;
            }

            WorkoutAnalytics.downloadBegin(getParams().getWorkoutId(), getParams().canResume());
            WorkoutLog.logDebug("remoteUrl = " + remoteUrl + ",localPath = " + zipFile.getPath());
            downloadTask = new Z7.c_2.a_2(remoteUrl, absoluteFilePath, zipFile.getName())
                    .e(100)
                    .d(false)
                    .b(1).a();
            // downloadListener passed here is the one whose callbacks post messages 4 and 5.
            downloadTask.u(downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "download:" + e.getMessage();
            WorkoutAnalytics.downloadAwsError(workoutId, version,message, getParams().canResume());
            ErrorReporter.getInstance().report(context, e);
            reportError(message);
        }


    }

    private void downloadFirebase(@NonNull final Context context, final long workoutId, final int version) {
        try {
            if (progressTracker != null) {

                progressTracker.startFinishing();
            }
            WorkoutAnalytics.storageBegin(getParams().getWorkoutId(),  getParams().canResume());

            FirebaseStorage storage;
            String url = WorkoutRepository.getInstance().getStorageBucket();
            // An empty bucket setting falls back to the default FirebaseStorage instance.
            if (TextUtils.isEmpty(url)) {
                storage = FirebaseStorage.getInstance();
            } else {
                storage = FirebaseStorage.getInstance(url);
            }

            String publicPath =  WorkoutFiles.getPublicZipPath(workoutId, version);
            StorageReference ref = storage.getReference().child(publicPath);
            final File localFile = WorkoutRepository.getInstance().isStorageEnabled() ? WorkoutFiles.getStorageZipFile(context, workoutId, version) :
                    WorkoutFiles.getZipFile(context, workoutId, version);
            // A null file ends with an error directly, without message 3, so no fallback is tried.
            if (localFile == null) {
                String message = "Workout download downloadFile null";
                WorkoutAnalytics.storageError(workoutId, version,message, getParams().canResume());
                reportError(message);
                return;
            }

            WorkoutLog.logDebug("Workout download update start...");
            storageTask = ref.getFile(localFile);

            // The timeout callback sends message 3 itself, because the failure listener below
            // returns early on a cancelled download; a timeout therefore follows the same fallback
            // rules as any other failure.
            DownloadTimeout.cancelTasksAfter(WorkoutRepository.TIMEOUT_MS, ref.getActiveDownloadTasks(), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    String message = "firebase timeout";
                    WorkoutAnalytics.storageError(getParams().getWorkoutId(),  version, message, getParams().canResume());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = localFile;
                        msg.arg1 = version;
                        handler.sendMessage(msg);
                    }
                    return null;
                }
            });

            // Results come back on the Task callbacks and are passed to the handler thread as
            // messages 2 and 3, carrying the local file and version.
            storageTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    WorkoutLog.logDebug("Workout download update success");
                    WorkoutAnalytics.storageSuccess(getParams().getWorkoutId(),  version, getParams().canResume());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = localFile;
                        msg.arg1 = version;
                        handler.sendMessage(msg);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // a cancelled download is not reported as an error
                    if (e instanceof StorageException) {
                        if (((StorageException) e).getErrorCode() == -13040) {
                            return;
                        }
                    }
                    String message = e.getMessage();
                    WorkoutAnalytics.storageError(workoutId, version,message, getParams().canResume());
                    ErrorReporter.getInstance().report(context, e);
                    WorkoutLog.logDebug("Workout download update error");
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = localFile;
                        msg.arg1 = version;
                        handler.sendMessage(msg);
                    }
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    if (taskSnapshot == null) {
                        return;
                    }

                    // Example: 300 bytes transferred of 1200 gives 0.25.
                    double ratio = ((double) taskSnapshot.getBytesTransferred()) / ((double) taskSnapshot.getTotalByteCount());
                    if (progressTracker != null) {
                        progressTracker.updateDownload((float) ratio);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "download:" + e.getMessage();
            WorkoutAnalytics.storageError(workoutId, version,message, getParams().canResume());
            ErrorReporter.getInstance().report(context, e);
            reportError(message);
        }


    }

    private void setupHandler() {
        if (thread == null) {

            return;
        }

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // 0: start, 1: remote config fetched, 2/3: firebase result, 4/5: server result
                switch (msg.what) {
                    case 1:
                        if (progressTracker != null) {
                            // The tracker is paused while the remote version is resolved and the
                            // chosen download starts.
                            progressTracker.pause();
                        }
                        WorkoutLog.logDebug("onSuccess:" + msg.obj);
                        try {
                            if (latch != null) {
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(cancelled) return;

                        // The version is read from the fetched config string; a negative result
                        // means the workout is not listed and ends in an error.
                        int version = LevelTable.getVersionFromConfig(context, getParams().getWorkoutId(), (String) msg.obj);
                        if (version < 0) {
                            String message = "remoteconfig don't have workoutId:" + getParams().getWorkoutId();
                            WorkoutAnalytics.downloadError(getParams().getWorkoutId(), -1, message, getParams().canResume());
                            reportError(message);
                        } else {
                            // A forced download of a workout already on disk is skipped when the
                            // saved version is at least the remote one: remote 5 with saved 5
                            // reports success, remote 6 downloads.
                            if (getParams().isForced() && WorkoutRepository.getInstance().isDownloaded(context, getParams().getWorkoutId())) {
                                // The saved version is null when the id has no saved entry; the
                                // download then proceeds.
                                Integer saved = (Integer) LevelTable.getSavedVersions(context).get(getParams().getWorkoutId());
                                if (saved != null && version <= saved) {
                                    reportSuccess();
                                    return;
                                }
                            }
                            // Modes 1 and 3 start with Firebase Storage; every other mode starts
                            // with downloadRemote.
                            if (WorkoutRepository.getInstance().getDownloadMode() == 1 || WorkoutRepository.getInstance().getDownloadMode() == 3) {
                                downloadFirebase(context, getParams().getWorkoutId(), version);
                            } else {
                                downloadRemote(context, getParams().getWorkoutId(), version);
                            }
                        }
                        break;
                    case 2: //for firebase
                    case 4: //for server
                        try {
                            if (latch != null) {
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(cancelled) return;
                        try {
                            // msg.arg1 carries the version the transfer used, so the version saved
                            // after extraction matches the downloaded archive.
                            unzipFile(context, getParams().getWorkoutId(), msg.arg1, (File) msg.obj);
                        } catch (Exception e) {
                            String message = "ZipThread error:" + e.getMessage();
                            WorkoutAnalytics.zipError(getParams().getWorkoutId(), msg.arg1, message);
                            reportError(message);
                            e.printStackTrace();
                        }
                        break;
                    case 3://for firebase
                        // After a Firebase failure, modes 1 and 2 end with an error, while mode 3
                        // falls back to downloadRemote with the same version.
                        if (WorkoutRepository.getInstance().getDownloadMode() == 1 || WorkoutRepository.getInstance().getDownloadMode() == 2) {
                            if (progressTracker != null) {
                                progressTracker.finish();
                            }
                            reportError("storage download error");
                        } else if (WorkoutRepository.getInstance().getDownloadMode() == 3) {
                            downloadRemote(context, getParams().getWorkoutId(), msg.arg1);
                        }
                        break;
                    case 5://for server
                        // After a server failure, modes 0 and 3 end with an error, while mode 2
                        // falls back to downloadFirebase with the same version.
                        if (WorkoutRepository.getInstance().getDownloadMode() == 0 || WorkoutRepository.getInstance().getDownloadMode() == 3) {
                            if (progressTracker != null) {
                                progressTracker.finish();
                            }
                            reportError("server download error");
                        } else if (WorkoutRepository.getInstance().getDownloadMode() == 2) {
                            downloadFirebase(context, getParams().getWorkoutId(), msg.arg1);
                        }
                        break;
                    case 0:
                        // Message 0 comes from start, so the whole download begins on this thread.
                        startDownload();
                        break;
                }

            }
        };

    }

    private void startDownload() {
        if (!getParams().isResumable() && WorkoutRepository.getInstance().isDownloaded(context, getParams().getWorkoutId())) {
            reportSuccess();
            return;
        }
        // A missing connection ends the task before any tracker or transfer is created.
        if (!NetworkUtil.isNetworkConnected(context)) {
            reportError("Network is error");
            return;
        }
        // A new tracker is made for each startDownload; its values go out through reportProgress
        // to the listener.
        progressTracker = new ProgressTracker(LevelTable.getMainHandler(), new ProgressTracker.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                reportProgress(progress);
            }
        });
        progressTracker.startSimulation();
        int version = getParams().getType();
        // A negative type means look up the version: unless forced, the cached one is used.
        // Example: type -1 with cached 7 downloads version 7; if the cache also gives a negative
        // value, or the download is forced, the config is fetched.
        if (version < 0 && !getParams().isForced()) {
            version = LevelTable.getCachedVersion(getParams().getWorkoutId());
        }
        if (version >= 0) {
            if (WorkoutRepository.getInstance().getDownloadMode() == 3 || WorkoutRepository.getInstance().getDownloadMode() == 1) {
                downloadFirebase(context, getParams().getWorkoutId(), version);
            } else {
                downloadRemote(context, getParams().getWorkoutId(), version);
            }
        } else {
            // The fetch result is posted as message 1 so the version check and download start run
            // on this thread.
            LevelTable.fetchWorkoutId(context, true, new LevelTable.FetchCallback() {
                @Override
                public void onSuccess(String version) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = version;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    public void setListener(WorkoutRepository.WorkoutListener listener) {
        this.listener = listener;
    }

    public void finish() {
        // Set before anything else so pending reports and handler cases see the task as ended.
        cancelled = true;
        // Counting down under the class lock releases any handler case waiting on the latch, so
        // the thread can quit.
        synchronized (WorkoutDownloader.class) {
            if (latch != null) {
                latch.countDown();
            }
        }
        try {
            if (downloadTask != null) {
                downloadTask.r();
            }
            if (storageTask != null && !storageTask.isComplete()) {
                storageTask.cancel();
            }

            if (thread != null) {
                thread.quit();
                thread = null;
            }

            // The TaskListener is told on every finish call, whether the task succeeded, failed or
            // was stopped.
            if (callback != null) {
                callback.onFinished(getParams().getWorkoutId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        clearListener();
    }

    @Override
    public void start() {
        // Resets cancelled so a new start can report results; message 0 then runs startDownload on
        // the thread.
        cancelled = false;
        if (thread != null) {
            thread.start();
            setupHandler();
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public DownloadParams getParams() {
        return (DownloadParams) super.getParams();
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Returns 0 before startDownload has made a tracker, or if reading it throws.
     */
    public int getProgress() {
        try {
            if (progressTracker != null) {
                return progressTracker.getProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}

/*
 * Checks for and installs versioned explore resource packs. checkUpdate reads the remote config
 * JSON and compares its "ver" with two versions: the stored explore config and the caller's
 * httpVersion. When the remote version is newer, it starts a Firebase Storage download of the zip
 * and falls back to a server download if that fails. Both paths end in unzipAndApply, which
 * extracts the pack into the version directory and saves the JSON as the service config.
 * cleanOldVersions later makes that service config the active explore config, but only once the
 * extracted folder is complete, and it then deletes other entries.
 */
package app.explore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreUpdater {
    /**
     * Static and shared by every call. It is reset to false when a Storage download starts and set
     * to true by the first success callback; later successes return early until the next
     * downloadFromStorage call.
     */
    private static boolean updating;


    /**
     * onFinished(true) follows a finished extraction, and onFinished(false) means the remote
     * version is already in place. onError carries a text message for each reported failure.
     */
    public interface UpdateCallback {
        void onFinished(boolean hasUpdated);

        void onError(String msg);
    }


    static boolean isUpdating() {
        return updating;
    }

    static void setUpdating(boolean isUpdating) {
        updating = isUpdating;
    }

    /**
     * downloadByServer only selects which success analytics event is logged after extraction.
     */
    static void handleDownloaded(Context context, int lastVersion, int newVersion, File file, String json, UpdateCallback callback, boolean downloadByServer) {
        unzipAndApply(context, lastVersion, newVersion, file, json, callback, downloadByServer);
    }

    static void startStorageDownload(Context context, int lastVersion, int newVersion, String json, UpdateCallback callback) {
        downloadFromStorage(context, lastVersion, newVersion, json, callback);
    }

    static void startServerDownload(Context context, int lastVersion, int newVersion, File file, String json, UpdateCallback callback) {
        downloadFromServer(context, lastVersion, newVersion, file, json, callback);
    }

    /**
     * Extraction is started and this method returns at once; the callback is reached later from
     * the listener. On finish the zip is deleted first, then the JSON is saved as the service
     * config, so the service config is written here only after extraction completes.
     */
    private static void unzipAndApply(final Context context, final int lastVersion, final int newVersion, final File file, final String json, final UpdateCallback callback, final boolean downloadbyserver) {
        TraceLogger.log("update:doAfterDownload:" + file);

        try {
            ZipExtractor zipThread = new ZipExtractor(file.getAbsolutePath(), ExploreFiles.getVersionDir(context, newVersion), new ProgressListener() {
                @Override
                public void onFinish() {
                    file.delete();
                    ExploreUpdater.saveServiceConfig(context, json);
                    if (downloadbyserver) {
                        ExploreAnalytics.logServerUpdateSuccess(lastVersion, newVersion);
                    } else {
                        ExploreAnalytics.logUpdateSuccess(lastVersion, newVersion);
                    }
                    notifyResult(callback, true);
                }

                @Override
                public void onError(Exception e) {
                    String message = "ZipThread zip error:" + e.getMessage();
                    TraceLogger.log(message);
                    ExploreAnalytics.logUpdateError(lastVersion, newVersion, message);
                    notifyError(callback, message);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int i) {

                }
            });
            zipThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            String message = "ZipThread error:" + e.getMessage();
            TraceLogger.log(message);
            ExploreAnalytics.logUpdateError(lastVersion, newVersion, message);
            notifyError(callback, message);
        }
    }

    private static void downloadFromStorage(final Context context, final int lastVersion, final int newVersion, final String json, final UpdateCallback callback) {

        // With no connection the method returns without touching the callback, so the caller gets
        // neither onFinished nor onError.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        ExploreAnalytics.logUpdateStart(lastVersion, newVersion);
        TraceLogger.log("update:download:" + newVersion + "::" + json);

        // Cleared here so that the success callback below can claim the flag.
        updating = false;

        // An empty configured bucket URL uses the app's default Storage bucket; otherwise the
        // instance for that bucket URL is used.
        StorageReference rootRef = (TextUtils.isEmpty(app.AppSettings.getStorageBucketUrl()) ? FirebaseStorage.getInstance() : FirebaseStorage.getInstance(app.AppSettings.getStorageBucketUrl())).getReference();
        StorageReference storageRef = rootRef.child(ExploreFiles.getResourceZipUrl(context, newVersion));
        File zipFile;
        try {
            // An IOException while preparing the local zip file becomes null. It is reported as an
            // error below without trying the server.
            zipFile = ExploreFiles.getPetZipFile(context, newVersion);
        } catch (IOException e) {
            zipFile = null;
        }
        final File downloadFile = zipFile;
        if (downloadFile == null) {
            ExploreAnalytics.logUpdateError(lastVersion, newVersion, "Storage update downloadFile null");
            notifyError(callback, "Storage update downloadFile null");
            return;
        }

        storageRef.getFile(downloadFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                TraceLogger.log("onSuccess");
                // If the flag is already set, the downloaded result is dropped, so extraction runs
                // at most once per reset of the flag.
                if (isUpdating()) {
                    return;
                }
                setUpdating(true);
                handleDownloaded(context, lastVersion, newVersion, downloadFile, json, callback, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                String msg = "Storage update error:" + exception.getMessage();
                TraceLogger.log(msg);
                ExploreAnalytics.logUpdateError(lastVersion, newVersion, msg);
                // A Storage failure is not sent to the callback. The server download writes into
                // the same local file and reports its own outcome.
                startServerDownload(context, lastVersion, newVersion, downloadFile, json, callback);
            }
        });


    }

    /**
     * Returns 0 for null or empty text or for unparsable JSON, and -1 when the JSON has no usable
     * "ver". For example, {"ver":7} gives 7 and {"sort":1} gives -1.
     */
    public static int parseVersion(String json) {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        int version = 0;

        try {
            JSONObject jsonConfig = new JSONObject(json);
            version = jsonConfig.optInt("ver", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return version;
    }

    public static String getExploreConfig(Context context) {
        return SharedPrefsHelper.getString2(context, "explore_config", "");
    }

    /**
     * Answers only through listener.onSuccess with a String. That String is one of: the remote
     * config value, a fallback from RemoteConfigFetcher when that value is empty, or "" when
     * setting up the fetch throws.
     */
    private static void fetchRemoteConfig(final Context context, final OnSuccessListener listener) {
        try {
            OnCompleteListener completeListener = new OnCompleteListener<Void>() {
                // Runs whether the fetch succeeded or failed, so after a failed fetch the value
                // read below comes from whatever is already activated or defaulted.
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                    com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo info = FirebaseRemoteConfig.getInstance().getInfo();
                    if (info != null) {
                        TraceLogger.log("explore fetchTimeMillis:" + info.getFetchTimeMillis());
                        TraceLogger.log("explore LastFetchStatus:" + info.getLastFetchStatus());
                    }
                    FirebaseRemoteConfig.getInstance().activate();
                    String json = FirebaseRemoteConfig.getInstance().getString(common.AppInfo.getRemoteConfigKey());
                    if (TextUtils.isEmpty(json)) {
                        TraceLogger.log("getRemoteConfig is empty");
                        // The fallback read runs on a new thread. Its result is posted to the main
                        // looper so the listener is called on the main thread, as in the direct
                        // branch.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                final String json = RemoteConfigFetcher.getRemoteConfigText(context);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(json);
                                    }
                                });
                            }
                        }).start();

                    } else {
                        listener.onSuccess(json);
                    }

                }
            };

            // Force refresh passes a zero minimum fetch interval, so a fresh fetch is made instead
            // of using cached values; otherwise the default interval applies.
            if (app.AppSettings.isForceRefresh()) {
                FirebaseRemoteConfig.getInstance().fetch(0L).addOnCompleteListener(completeListener);
            } else {
                FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener(completeListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger.log("Exception:" + e.getMessage());
            // The "" passed here fails JSON parsing in checkUpdate and is reported there through
            // onError.
            listener.onSuccess("");
        }
    }


    public static String getExploreServiceConfig(Context context) {
        return SharedPrefsHelper.getString2(context, "explore_service_config", "");
    }


    /**
     * The request runs on a new thread. Its query carries the package name, the target version as
     * disver, and the density bucket as quality. On completion the file given to this method is
     * extracted, not the downloadedFile argument. A server error is reported straight to the
     * callback.
     */
    private static void downloadFromServer(final Context context, final int lastVersion, final int newVersion, final File file, final String json, final UpdateCallback callback) {

        ExploreAnalytics.logServerUpdateStart(lastVersion, newVersion);
        Downloader.DownloadRequest request = new Downloader.DownloadTaskImpl();
        request.setFile(file);
        request.setUrl(common.AppInfo.getServerDownloadUrl() + "?pkg=" + context.getPackageName() + "&disver=" + newVersion + "&quality=" + ExploreFiles.getDensityBucket(context));
        request.setListener(new Downloader.DownloadListener() {
            @Override
            public void onDownloadComplete(File downloadedFile) {
                TraceLogger.log("onDownloadComplete from our server");
                handleDownloaded(context, lastVersion, newVersion, file, json, callback, true);
            }

            @Override
            public void onDownloadError(Throwable exception) {
                exception.printStackTrace();
                TraceLogger.log("onDownloadError from our server: " + exception.getMessage());
                String msg = "Server update error:" + exception.getMessage();
                ExploreAnalytics.logServerUpdateError(lastVersion, newVersion, msg);
                notifyError(callback, msg);
            }
        });
        new Thread(request).start();
    }

    /**
     * Both notify helpers ignore a null callback, so an update can run without a listener.
     */
    public static void notifyError(UpdateCallback callback, String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public static void notifyResult(UpdateCallback callback, boolean hasUpdated) {
        if (callback != null) {
            callback.onFinished(hasUpdated);
        }
    }

    /**
     * commitsync selects putStringSync rather than putString2 for the same "explore_config" key.
     */
    public static void saveExploreConfig(Context context, String json, boolean commitsync) {
        if (commitsync) {
            SharedPrefsHelper.putStringSync(context, "explore_config", json);
        } else {
            SharedPrefsHelper.putString2(context, "explore_config", json);
        }
    }

    public static void saveServiceConfig(Context context, String json) {
        SharedPrefsHelper.putString2(context, "explore_service_config", json);
    }

    /**
     * Compares the service config version, written after the last extraction, with the active
     * explore config version. Nothing happens unless the service version is positive and newer.
     * For example, with service 7 and active 5, it looks in the data dir for an entry named "7"
     * that holds config (or config.json when encryption is off), strings and images.
     */
    public static void cleanOldVersions(Context context) {
        if (context == null) {
            return;
        }
        String json = getExploreServiceConfig(context);
        TraceLogger.log(json);
        int version = parseVersion(json);
        String json2 = getExploreConfig(context);
        TraceLogger.log(json2);
        int version2 = parseVersion(json2);
        if (version <= 0 || version2 >= version) {
            return;
        }
        File baseDir = ExploreFiles.ensureExploreDataDir(context);
        if (baseDir == null) {
            return;
        }
        boolean successFlag = false;
        File[] listFiles = baseDir.listFiles();
        if (listFiles == null) {
            return;
        }

        // A name match counts only if the folder has at least one child and each of the three
        // required names is found among its children.
        for (File file : listFiles) {
            if (file != null) {
                String fileName = "" + version;
                if (TextUtils.equals(fileName, file.getName())) {
                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        HashMap<String, String> fileNames = new HashMap<>();
                        // Encryption changes the expected config file name: "config" when on,
                        // "config.json" when off.
                        String config = app.AppSettings.isEncryptionEnabled() ? "config" : "config.json";
                        fileNames.put(config, "");
                        fileNames.put("strings", "");
                        fileNames.put("images", "");
                        for (File data : file.listFiles()) {
                            if (fileNames.containsKey(data.getName())) {
                                fileNames.remove(data.getName());
                            }
                        }
                        if (fileNames.size() == 0) {
                            successFlag = true;
                        }
                    }
                }
            }
        }

        if (!successFlag) {
            return;
        }

        try {
            // Deletes every entry not named after the new version, including non-version folders
            // such as uitest, which UiTestDownloader keeps in the same data dir.
            for (File file : listFiles) {
                if (file != null) {
                    String fileName = "" + version;
                    if (!TextUtils.equals(fileName, file.getName())) {
                        ExploreFiles.deletePath(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            // A failing delete ends the loop early, but the service config is still made active
            // below.
            e.printStackTrace();
        }

        // Makes the service JSON the active explore config through the commitsync path, so the
        // next parseVersion comparison sees equal versions.
        saveExploreConfig(context, json, true);
    }


    public static void checkUpdate(final Context context, final int httpVersion, final String json, final UpdateCallback callback) {

        // httpVersion is the caller's baseline version. The remote version must beat both it and
        // the stored explore config version before any download starts.
        fetchRemoteConfig(context, new OnSuccessListener() {
            @Override
            public void onSuccess(Object remoteJson) {
                TraceLogger.log("update:" + (String) remoteJson);
                if (remoteJson != null && remoteJson instanceof String) {
                    try {
                        JSONObject jsonConfig = new JSONObject((String) remoteJson);
                        // Both "ver" and "sort" must be present; if either is missing, the data is
                        // reported as an error.
                        if (!jsonConfig.has("ver") || !jsonConfig.has("sort")) {
                            notifyError(callback, "RemoteConfig update data error");
                            return;
                        }
                        int configVersion = jsonConfig.getInt("ver");
                        String json = getExploreConfig(context);
                        int lastVersion = 0;
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonConfig2 = new JSONObject(json);
                            lastVersion = jsonConfig2.optInt("ver", 0);
                        }

                        // && binds before ||, so the update is skipped when a stored version
                        // exists and is not older, or when httpVersion is not older. With last 5,
                        // http 3 and remote 5, the stored config is refreshed and
                        // onFinished(false) is sent. With last 0, http 3 and remote 3, the JSON is
                        // stored as the default-assets service config. Remote 6 against last 5
                        // passes through to the download.
                        if (lastVersion != 0 && configVersion <= lastVersion || configVersion <= httpVersion) {

                            // If neither equality below holds, the method returns without a
                            // callback; if both hold, onFinished(false) is sent twice.
                            if (lastVersion == configVersion) {
                                ExploreUpdater.saveExploreConfig(context, (String) remoteJson, false);
                                ExploreUpdater.notifyResult(callback, false);
                            }

                            if (httpVersion == configVersion) {
                                SharedPrefsHelper.putStringSync(context, "explore_defaultassets_service_config", (String) remoteJson);
                                ExploreUpdater.notifyResult(callback, false);
                            }
                            return;
                        }

                        // The larger known version is used as the starting version. For example,
                        // http 3, last 5 and remote 6 logs and downloads 5 to 6.
                        int oldVersion = httpVersion > lastVersion ? httpVersion : lastVersion;
                        ExploreUpdater.startStorageDownload(context, oldVersion, configVersion, (String) remoteJson, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyError(callback, "RemoteConfig update onSuccess JSONException:" + e.getMessage());
                    } catch (Exception e) {
                        // only IO failures are reported here, anything else propagates
                        if (!(e instanceof IOException)) {
                            throw e;
                        }
                        e.printStackTrace();
                        notifyError(callback, "RemoteConfig update onSuccess IOException:" + e.getMessage());
                    }
                }
            }
        });


    }


}

/*
 * Finds the local playable file for an action video, or produces it by copying an asset or a
 * source file through DecodeInputStream. getVideoFile picks one of three sources, checked in
 * order. The first is a downloaded resource looked up in the database, used when the download
 * parameters carry an index config. The second is a named asset, and the third is a source file
 * chosen by the locally recorded version. The asset and version paths reuse an existing non-empty
 * cached file before copying. VideoFileResolver.store supplies every file location.
 * preDecodeAssetsVideos runs the asset path on a background thread and then deletes stale cached
 * assets that are not in its list.
 */
package app.video;

import actionresource.ActionConfig;
import app.action.db.ActionDownloadDao;
import app.remoteconfig.VideoConfigManager;
import app.remoteconfig.VideoDownloadHelper;
import app.download2.DownloadParam;
import app.resource.BlueThreeDResource;
import app.resource.GymResource;
import app.resource.LiveResource;
import app.resource.ResourceItem;
import app.resource.ThreeDResource;
import app.resource.TypedResource;
import app.stream.DecodeInputStream;

import android.content.Context;
import android.text.TextUtils;

import com.google.alpha.actionresource.db.ActionDownload;
import com.google.android.decode.AoeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoFileManager {
    /**
     * Copies an asset through DecodeInputStream into newFile. Errors are printed and the partly
     * written newFile is deleted, so a failed copy returns a file that does not exist.
     */
    private static File copyAssetToFile(Context context, String assetFileName, File newFile) {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetFileName);

            bufferedInputStream = new BufferedInputStream(new DecodeInputStream(inputStream));

            fileOutputStream = new FileOutputStream(newFile);

            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            // Each read moves at most 5 * 1024 = 5120 bytes. A 12,000-byte asset takes three reads
            // (5120, 5120, 1760) before read returns -1.
            byte[] buffer = new byte[5 * 1024];

            int count;
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            newFile.delete();
        } finally {
            try {
                // Closing a buffered wrapper also closes the stream under it, so the later
                // raw-stream closes find those streams already closed.
                if (bufferedInputStream != null) bufferedInputStream.close();
                if (bufferedOutputStream != null) bufferedOutputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newFile;
    }

    /**
     * Same as copyAssetToFile but the source is a file on disk. newPath is overwritten; if the
     * copy fails it is deleted, and the File is still returned.
     */
    private static File copyFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // A missing oldPath makes this throw FileNotFoundException. The catch then deletes
            // newPath, even when a file from an earlier copy was there.
            inputStream = new FileInputStream(oldFile);

            bufferedInputStream = new BufferedInputStream(new DecodeInputStream(inputStream));

            fileOutputStream = new FileOutputStream(newFile);

            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            byte[] buffer = new byte[5 * 1024];

            int count;
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            newFile.delete();
        } finally {
            try {
                if (bufferedInputStream != null) bufferedInputStream.close();
                if (bufferedOutputStream != null) bufferedOutputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newFile;
    }


    /**
     * A null input returns null. Otherwise the output is always named decode_video.mp4 in the
     * input's own folder, so each call overwrites the previous result. For example, /data/v/a.bin
     * becomes /data/v/decode_video.mp4.
     */
    private static File decodeVideo(File inputFile) {
        //解码临时文件夹
        if (inputFile == null) return inputFile;
        String cipherPath = inputFile.getAbsolutePath();
        File rootFile = new File(cipherPath).getParentFile();
        String decodePath = new File(rootFile, "decode_video.mp4").getAbsolutePath();
        // The ActionConfig download flag chooses between the AoeUtils copy and this class's
        // copyFile for the same source and target paths.
        if(ActionConfig.INSTANCE.getDownloadEnabled()) {
            return AoeUtils.copyFile(cipherPath, decodePath);
        } else {
            return copyFile(cipherPath, decodePath);
        }
    }


    public static File getVideoFile(final Context context, int actionId, String fileName, boolean isRight,
                                    DownloadParam downloadParam) {
        // The index-config branch returns without looking at fileName or isRight. It returns null
        // when the database has no download row for actionId.
        if (downloadParam.getIndexConfig() != null) {
            ActionDownload actionDownload = ActionDownloadDao.INSTANCE.getDownload(actionId);
            if (actionDownload == null) {
                return null;
            }
            ResourceItem resourceItem = VideoDownloadHelper.getResourceInfo(actionId, downloadParam, actionDownload, true);
            File binFile = null;
            // The first matching type wins. If the resource is none of these, binFile stays null
            // and decodeVideo returns null.
            if (resourceItem instanceof LiveResource) {
                binFile = ((LiveResource) resourceItem).videoFile();
            } else if (resourceItem instanceof GymResource) {
                binFile = ((GymResource) resourceItem).videoFile();
            } else if (resourceItem instanceof ThreeDResource) {
                binFile = ((ThreeDResource) resourceItem).videoFile();
            } else if (resourceItem instanceof BlueThreeDResource) {
                binFile = ((BlueThreeDResource) resourceItem).videoFile();
            } else if (resourceItem instanceof TypedResource) {
                binFile = ((TypedResource) resourceItem).videoFile();
            }
            return decodeVideo(binFile);
        }

        if (!TextUtils.isEmpty(fileName)) {
            File aoeFile = VideoFileResolver.store.getAssetFile(context, fileName, downloadParam);
            // A zero-length file counts as missing, so a copy that left an empty file is done
            // again. A failed copy returns a File that does not exist, and callers must check for
            // that.
            if (aoeFile.exists() && aoeFile.length() > 0) {
                return aoeFile;
            } else {
                return copyAssetToFile(context, fileName, aoeFile);
            }
        }

        // The version recorded on the device picks both the cached file and its source, so this
        // branch depends on updateNativeVersion having stored a version.
        int index = VideoConfigManager.INSTANCE.getLocalVersion(actionId, isRight, downloadParam);
        File aoeFile = VideoFileResolver.store.getCachedFile(context, actionId, index, isRight, downloadParam);
        if (aoeFile.exists() && aoeFile.length() > 0) {
            return aoeFile;
        } else {
            File binFile = VideoFileResolver.store.getSourceFile(context, actionId, index, isRight, downloadParam);
            return copyFile(binFile.getAbsolutePath(), aoeFile.getAbsolutePath());
        }
    }

    public static File getVideoFileForType(Context context, int actionId, int type, boolean isRight,
                                           DownloadParam downloadParam) {

        // Unlike getVideoFile, this never reuses the cached file. Every call copies the source
        // again, and type takes the place of the version index in both lookups.
        File binFile = VideoFileResolver.store.getSourceFile(context, actionId, type, isRight, downloadParam);
        File aoeFile = VideoFileResolver.store.getCachedFile(context, actionId, type, isRight, downloadParam);
        return copyFile(binFile.getAbsolutePath(), aoeFile.getAbsolutePath());
    }

    public static void preDecodeAssetsVideos(final Context context, final List<String> assetsFiles,
                                             DownloadParam downloadParam) {
        // A new thread is started on each call and nothing waits for it. Every exception,
        // including ones from getVideoFile, is caught and printed, so failures are only visible in
        // the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(assetsFiles != null && !assetsFiles.isEmpty()) {
                        List<File> files = new ArrayList<>();
                        for (String assetName : assetsFiles ) {
                            // The actionId is -1 and isRight is false, so the asset branch of
                            // getVideoFile is only reached when downloadParam has no index config.
                            // Otherwise the database lookup for -1 runs instead.
                            files.add(VideoFileManager.getVideoFile(context, -1, assetName, false, downloadParam));
                        }
                        LiveactionLog.log("preDecodeAssetsVideo " + files);

                        //清理不在当前列表中的旧缓存
                        List<File> fileList = VideoFileResolver.store.listAssetFiles(context, downloadParam);
                        // Only files that are both listed by the store and reported stale are
                        // candidates. When there are none, the method returns before deleting
                        // anything.
                        fileList = VideoFileResolver.store.findStaleFiles(fileList);
                        if (fileList == null || fileList.isEmpty()) {
                            return;
                        }

                        for (int i = 0; i < fileList.size(); i++) {
                            File logFile = fileList.get(i);
                            // File.equals compares paths. A stale file is kept only when it has
                            // the same path as one of the files just produced for the current
                            // list.
                            if (!files.contains(logFile)) {
                                try {
                                    LiveactionLog.log("delete old assetsFile " + logFile);
                                    VideoFileResolver.store.deleteFile(logFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Records that the file of this video's version is now on the device. */
    public static void updateNativeVersion(Context context, int videoId, int version, boolean highQuality,
                                           DownloadParam downloadParam) {
        // getVideoFile later reads the local version back through getLocalVersion on the same
        // manager to choose its cached and source files.
        VideoConfigManager.INSTANCE.setLocalVersion(context, videoId, version, highQuality, downloadParam);
    }
}

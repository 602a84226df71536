/*
 * Fetches a UI test resource zip from a fixed URL, unpacks it into the uitest folder of the
 * explore data dir, and installs the resulting explore config in AppSettings. start2 runs
 * synchronously up to the start of extraction: it clears the folder, POSTs the package, density
 * quality and encryption flag, streams the reply into uitest/pet.zip, then starts the extractor.
 * Progress and errors are written to the shared UiTestStatus message. The CountDownLatch held in
 * AppSettings is counted down when extraction ends either way, and isRunning watches that latch.
 */
package app.explore;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import lombok.SneakyThrows;

public class UiTestDownloader {

    /**
     * Returns false instead of throwing, with the exception message stored as the status. It does
     * blocking network I/O on the calling thread, so Android requires it to run off the main
     * thread.
     */
    private static boolean downloadUiTestZip(Context context, String url) {
        try {

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Timeouts are in milliseconds: 20 s to read and 10 s to connect.
            conn.setReadTimeout(20000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");
            StringBuffer sb = new StringBuffer();
            sb.append("pkg=" + context.getPackageName());
            sb.append("&quality=" + getDensityQuality(context));
            sb.append("&encrypt=" + (app.AppSettings.isEncryptionEnabled() ? 1 : 0));
            conn.getOutputStream().write(sb.toString().getBytes());

            int code = conn.getResponseCode();
            UiTestStatus.getInstance().setMessage("download response code:" + code + "___:" + conn.getResponseMessage());
            TraceLogger.log("updateUITest code:" + code + " con:" + conn.getResponseMessage());
            // Any non-200 code becomes an exception. Codes 209 and 210 get their own fixed texts;
            // others carry the server's response message.
            if (code != HttpURLConnection.HTTP_OK) {
                if (code == 209) {
                    throw new Exception("code:" + code + " result: 包名未配置");
                } else if (code == 210) {
                    throw new Exception("code:" + code + " result: 无数据");
                } else {
                    throw new Exception("code:" + code + " result: " + conn.getResponseMessage());
                }
            }

            InputStream in = conn.getInputStream();
            FileOutputStream fos = null;
            if (in != null) {
                fos = new FileOutputStream(getUiTestFile(context));
                byte[] buffer = new byte[1024 * 8];
                int amount = -1;
                long cur = 0l;
                long total = conn.getContentLength();
                while ((amount = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, amount);
                    cur += amount;
                    // The percent is computed in integer arithmetic before becoming a float, so
                    // 4096 of 8192 bytes gives 50.0 and the status moves only in whole percents.
                    float p = cur * 100l / total;

                    UiTestStatus.getInstance().setMessage("loading:" + p + "%");
                }
            }

            if (fos != null) {
                fos.flush();
                fos.close();
            }

            return true;
        } catch (Exception e) {
            UiTestStatus.getInstance().setMessage("download Exception error:" + e.getMessage());
            TraceLogger.log("updateUITest downLoad Error:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @SneakyThrows
    public static File getUiTestFile(Context context) {
        File baseDir = ExploreFiles.ensureExploreDataDir(context);
        File cacheZipFolder = new File(baseDir + File.separator + "uitest" + File.separator);
        if (!cacheZipFolder.exists()) {
            cacheZipFolder.mkdirs();
            if (!cacheZipFolder.isDirectory()) {
                cacheZipFolder.mkdirs();
            }
        }

        // Always returns uitest/pet.zip, creating an empty file when it is absent, so the download
        // has a target even after the folder was deleted.
        File cacheZip = new File(cacheZipFolder + File.separator + "pet.zip");
        if (!cacheZip.exists()) {
            cacheZip.createNewFile();
        }

        return cacheZip;
    }

    /**
     * Lower density maps to a higher number: 1.5 or less gives 3, up to 2.0 gives 2, anything
     * above gives 1. For example, 2.75 gives 1.
     */
    private static int getDensityQuality(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 1.5) {
            return 3;
        } else if (density <= 2) {
            return 2;
        } else {
            return 1;
        }
    }

    public static void start2(Context context) {
        startDownload(context);
    }

    /**
     * The previous uitest folder is deleted first so files from an earlier pack cannot mix with
     * the new one; getUiTestFile recreates the folder.
     */
    private static void startDownload(final Context context) {

        UiTestStatus.getInstance().setMessage("start download");

        File baseDir = ExploreFiles.ensureExploreDataDir(context);
        String uiTestDir = baseDir + File.separator + "uitest";
        ExploreFiles.deletePath(uiTestDir);

        String url = common.AppInfo.getUiTestUrl();

        // A failed download neither starts extraction nor touches the latch; only the extractor's
        // listener counts the latch down.
        if (downloadUiTestZip(context, url)) {
            try {
                final File cacheZip = getUiTestFile(context);

                TraceLogger.log("cacheZipFolder:" + cacheZip.getAbsolutePath());

                UiTestStatus.getInstance().setMessage("start zip");
                ZipExtractor zipThread = new ZipExtractor(cacheZip.getAbsolutePath(), ExploreFiles.ensureExploreDataDir(context) + File.separator + "uitest", new ProgressListener() {
                    @Override
                    public void onFinish() {
                        cacheZip.delete();

                        TraceLogger.log("updateUITest:zipSuccess");
                        vo.ExploreConfig exploreConfigVo = ExploreConfigFactory.createConfig(context.getApplicationContext());
                        if (exploreConfigVo == null) {
                            UiTestStatus.getInstance().setMessage("ui test error: exploreConfigVo null");
                        } else {
                            UiTestStatus.getInstance().setMessage("zip success");
                        }
                        // The config is stored even when null, replacing any previous one; the
                        // status message above records which case occurred.
                        app.AppSettings.setExploreConfig(exploreConfigVo);
                        try {
                            if (app.AppSettings.getUiTestLatch() != null) {
                                app.AppSettings.getUiTestLatch().countDown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The latch is also released on error, so a thread waiting on it is not
                        // left blocked.
                        try {
                            if (app.AppSettings.getUiTestLatch() != null) {
                                app.AppSettings.getUiTestLatch().countDown();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        UiTestStatus.getInstance().setMessage("zip error:" + e.getMessage());
                        TraceLogger.log("updateUITest:doAfterDownload:error:" + e.getMessage());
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
                // getUiTestFile rethrows its IOException unchecked; anything else propagates
                if (!(e instanceof IOException)) {
                    throw e;
                }
                e.printStackTrace();
            }

        }
    }


    /**
     * A lazily created singleton holding only the latest status text; each setMessage overwrites
     * the previous one. isRunning reads the latch from AppSettings rather than any state of its
     * own.
     */
    public static class UiTestStatus {
        private static UiTestStatus instance;
        private String message;


        public static UiTestStatus getInstance() {
            if (instance == null) {
                instance = new UiTestStatus();
            }
            return instance;
        }

        public String getMessage() {
            return message;
        }

        /**
         * True while the latch exists and has not reached zero; a missing latch or any exception
         * counts as not running.
         */
        public boolean isRunning() {
            try {
                CountDownLatch signal = app.AppSettings.getUiTestLatch();
                if (signal == null) {
                    return false;
                }
                return signal.getCount() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

}

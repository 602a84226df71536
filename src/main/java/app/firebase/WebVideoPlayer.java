/*
 * Plays a video in an embedded WebView by loading the bundled page pauseVideo/webvideo.html with
 * the video id, start time, page name and reporting URLs passed as query parameters. The
 * constructor picks the video URL, replacing it with a per-source override from shared preferences
 * when one exists, and logs the click. load then builds the WebView, registers a JsBridge the page
 * can call, and reports to a PlayerCallback. A main-frame load error marks the player failed,
 * after which canLoad is false and later load calls fail at once. pausePlayback and release drive
 * the page through javascript: URLs, and release tears the WebView down, so it should be the last
 * call.
 */
package app.firebase;

import app.prefs.SharedPrefs;
import app.core.EventLogger;
import workout.WorkoutRepository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoPlayer {
    private WebView webView;
    private Activity activity;
    private String videoUrl;
    private PlayerCallback callback;
    /**
     * True when the URL came from the leapvideo_config override; it adds selfvideo=1 to the page
     * URL, changes the logged label and lets clicked links open outside the app.
     */
    private boolean isLeap = false;
    private int source;
    private String sourceName;
    private String pageTag;
    private String packageName;
    /**
     * Set by a main-frame load error and never reset by this class after construction, so one
     * failure blocks every later load on this instance.
     */
    private boolean loadFailed = false;

    public WebVideoPlayer(Activity activity, int source, String url, String sourceName) {
        this.activity = activity;
        this.pageTag = getSimpleClassName(activity.getLocalClassName());
        this.packageName = activity.getPackageName();
        this.videoUrl = url;
        this.source = source;
        this.sourceName = sourceName;
        this.loadFailed = false;
        // The override is looked up by the numeric source, e.g. source 3 reads key "3" from the
        // stored JSON object.
        String override = getVideoOverride(activity, source);
        if (!TextUtils.isEmpty(override)) {
            this.videoUrl = override;
            isLeap = true;
        }
        reportClick();
    }

    /**
     * Synthesizes a tap: a down and an up event at the same point, 90 ms apart, sent straight to
     * the view's onTouchEvent. Non-positive coordinates are ignored, which also covers a view that
     * has not been laid out and reports zero size; both events are recycled after dispatch.
     */
    private static void simulateTouch(View webView, float x, float y) {
        if (webView == null) {
            return;
        }
        if (x <= 0) {
            return;
        }
        if (y <= 0) {
            return;
        }
        long downTime = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(
                downTime, downTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        webView.onTouchEvent(down);

        MotionEvent up = MotionEvent.obtain(
                downTime, downTime + 90,
                MotionEvent.ACTION_UP, x, y, 0);
        webView.onTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Returns the override URL for indexNum, or an empty string when nothing is stored, the key is
     * absent or the stored text is not valid JSON.
     */
    public static String getVideoOverride(Context activity, int indexNum) {
        String videoOverrides = SharedPrefs.getString(activity, "leapvideo_config", "");
        if (TextUtils.isEmpty(videoOverrides)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(videoOverrides);
            if (jsonObject.has("" + indexNum)) {
                return jsonObject.getString("" + indexNum);
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the video id and start time from videoUrl, not from its url argument; e.g. a video URL
     * ending in &t=1m30s gives gotime=90. screenwidth is added only for a positive width, and the
     * subscribe and report URLs go through Uri.encode so their own ? and & characters do not split
     * the page's query.
     */
    private String buildUrl(String url, int screenWidth) {
        String videoId = extractYoutubeId(videoUrl);
        int time = parseStartSeconds(videoUrl);

        url += "?" +
                "videoid=" +
                videoId +
                "&activityname=" + pageTag +
                "&devicetype=1" +
                "&gotime=" + time
                + "&pkg=" + packageName;
        if (screenWidth > 0) {
            url += "&screenwidth=" + screenWidth;
        }
        if (isLeap) {
            url += "&selfvideo=1";
        }
        String subscribeUrl = WorkoutRepository.getInstance().getWebVideoSubscribeUrl();
        String reportUrl = WorkoutRepository.getInstance().getWebVideoReportUrl();
        if (!TextUtils.isEmpty(subscribeUrl)) {
            url += "&subscribeUrl=" + Uri.encode(subscribeUrl);
        } else {
            // Missing reporting URLs are left out silently in release builds but throw in debug
            // builds.
            if (WorkoutRepository.getInstance().isDebug()) {
                throw new IllegalStateException("webVideoSubscribeUrl is empty");
            }
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            url += "&reportUrl=" + Uri.encode(reportUrl);
        } else {
            if (WorkoutRepository.getInstance().isDebug()) {
                throw new IllegalStateException("webVideoReportUrl is empty");
            }
        }
        return url;
    }

    /**
     * Keeps the text after the last dot, e.g. "ui.MainActivity" gives "MainActivity"; the result
     * is both the page name parameter and the JavaScript interface name.
     */
    private String getSimpleClassName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String[] p = name.split("\\.");
        if (p == null || p.length == 0) {
            return "";
        } else {
            return p[p.length - 1];
        }
    }

    private String extractYoutubeId(String youtubeUrl) {
        if (youtubeUrl == null || youtubeUrl.trim().length() <= 0) return null;

        String expression = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})";
        Pattern compiledPattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Reads the start offset after the last &t=, #t= or &#t= marker, trying them in that order.
     * "1m30s" gives 90, "45s" and "45" give 45, and any other text, a missing marker or a parse
     * error, including a null URL, gives 0.
     */
    private int parseStartSeconds(String youtubeUrl) {
        try {
            String[] tags = new String[]{"&t=", "#t=", "&#t="};
            for (String tag : tags) {
                int idx = youtubeUrl.lastIndexOf(tag);
                if (idx != -1) {
                    int res = 0;
                    String vidUrl = youtubeUrl.substring(idx + tag.length());
                    // Needs both letters; the minutes are the text before the first m and the
                    // seconds the text between that m and the first s.
                    if (vidUrl.contains("m") && vidUrl.contains("s")) {
                        int min = Integer.parseInt(vidUrl.substring(0, vidUrl.indexOf("m")));
                        String sec = vidUrl.substring(vidUrl.indexOf("m") + 1, vidUrl.indexOf("s"));
                        res = Integer.parseInt(sec);
                        return min * 60 + res;
                    } else {
                        // A single trailing s marks plain seconds; text made only of digits also
                        // counts as seconds.
                        if (vidUrl.indexOf("s") == vidUrl.length() - 1) {
                            int sec = Integer.parseInt(vidUrl.substring(0, vidUrl.indexOf("s")));
                            res = sec;
                        } else if (TextUtils.isDigitsOnly(vidUrl)) {
                            res = Integer.parseInt(vidUrl);
                        } else {
                            res = 0;
                        }
                    }
                    return res;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void reportClick() {
        String tag = "exepreview_click_video";
        // Produces labels such as 2->home->third for a URL without an override, or 2->home->leap
        // with one.
        String label = source + "->" + sourceName + "->";
        if (isLeap) {
            label += "leap";
        } else {
            label += "third";
        }
        EventLogger.logEvent(activity, tag, label);
    }

    /**
     * The page is told to stop and clear its video while JavaScript is still enabled, and only
     * then are the clients detached, JavaScript turned off and the WebView destroyed.
     */
    public void release() {
        this.callback = null;
        if (webView != null) {
            if (jsBridge != null) {
                jsBridge.release(webView);
                jsBridge = null;
            }
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }

    private JsBridge jsBridge;

    /**
     * Returns with no callback when the callback, activity or parent is null. onLoaded fires as
     * soon as the WebView is set up and the load has started, not when the page finishes, so a
     * later main-frame error can still follow it with onFailed.
     */
    public void load(ViewGroup parent, int screenWidth, final PlayerCallback cb) {
        if (cb == null || activity == null || parent == null) {
            return;
        }
        this.callback = cb;
        if (!canLoad()) {
            callback.onFailed();
            return;
        }
        final long startTime = System.currentTimeMillis();
        EventLogger.logEvent(activity, "action_web_video", "web_init");
        try {
            webView = new WebView(activity);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.parseColor("#000000"));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clears the container so this WebView is its only child.
            parent.removeAllViews();
            parent.addView(webView, layoutParams);
            //启用js支持
            webView.getSettings().setJavaScriptEnabled(true);
            jsBridge = new JsBridge();
            // The page reaches the bridge through a JavaScript global named after pageTag, so that
            // name follows the activity's class name.
            webView.addJavascriptInterface(jsBridge, pageTag);

            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
            String url = "file:////android_asset" + File.separator + "pauseVideo" + File.separator + "webvideo.html";
            String loadUrl = buildUrl(url, screenWidth);
            webView.loadUrl(loadUrl);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Elapsed seconds, truncated, e.g. 2700 ms is logged as 2s.
                    long timeOut = (System.currentTimeMillis() - startTime) / 1000;
                    EventLogger.logEvent(activity, "action_web_video", "pageFinished:" + timeOut + "s");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    int code = Build.VERSION.SDK_INT;
                    EventLogger.logEvent(activity, "action_web_video", "error:" + code + "::" + error.getErrorCode() + "::" + error.getDescription().toString());
                    // This callback can fire for sub-resources as well. Only main-frame errors
                    // report failure.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // Recording the failure makes canLoad false for later load calls.
                    loadFailed = true;
                    callback.onFailed();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (isLeap && activity != null) {
                        EventLogger.logEvent(activity, "exepreview_youtube_click", source + "->" + sourceName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        EventLogger.logEvent(activity, "action_web_video", "click_sub");
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            try {
                                intent.setPackage(null);
                                activity.startActivity(intent);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    return true;
                }
            });
            // Reached only if setup did not throw; any Throwable during setup, including the
            // debug-build exception from buildUrl, goes to onFailed instead.
            callback.onLoaded();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFailed();
        }
    }

    public void load(ViewGroup parent, final PlayerCallback cb) {
        // Width 0 leaves out the screenwidth parameter.
        load(parent, 0, cb);
    }

    public boolean canLoad() {
        return !loadFailed;
    }

    public void pausePlayback() {
        if (jsBridge != null && webView != null) {
            jsBridge.pauseVideo2(webView);
        }
    }

    private class JsBridge {

        public void release(WebView webView) {
            if (webView != null) {
                stopVideo2(webView);
                webView.loadUrl("javascript:clearVideo()");
            }
        }

        private void stopVideo2(WebView webView) {
            if (webView != null) {
                webView.loadUrl("javascript:stopVideo()");
            }
        }

        /**
         * WebView runs such calls off the UI thread, so the tap is posted to the view and runs 1.2
         * s later at its centre; webView is checked again inside the Runnable because release may
         * have cleared it in the meantime.
         */
        @JavascriptInterface
        public void analogPlayVideo() {
            //延迟后模拟点击视图中心
            if (webView != null) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (webView != null) {
                                simulateTouch(webView, webView.getWidth() / 2, webView.getHeight() / 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1200);
            }
        }

        public void pauseVideo2(WebView webView) {
            if (webView != null) {
                webView.loadUrl("javascript:pauseVideo()");
            }
        }

        @JavascriptInterface
        public void gareport(String category, String action, String label, String ext) {
            if (activity != null) {
                String[] keys = new String[]{"t_category", "t_action", "t_label"};
                String[] values = new String[]{action, label, ext};
                EventLogger.logEventWithParams(activity, "action_webvideo", keys, values);
            }
        }
    }

    /**
     * Tries the YouTube app's vnd.youtube: scheme first and falls back to the watch page URL when
     * no app handles it.
     */
    public void openInYoutube() {
        if (activity == null) {
            return;
        }
        String id = extractYoutubeId(videoUrl);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent intent2 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + id));

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(intent2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public interface PlayerCallback {
        void onLoaded();

        void onFailed();
    }
}

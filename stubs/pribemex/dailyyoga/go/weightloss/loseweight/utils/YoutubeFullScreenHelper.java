package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the full-screen YouTube player (an outside video host that can't be had here):
 * a plain WebView page with an HTML5 video element on the course's URL, starting at the given
 * second, with a back button as its controls. The page reports ready, playing, time, stall,
 * end and error to the listener on the main thread.
 */
public class YoutubeFullScreenHelper {

    /** The second the last session stopped at, kept for a re-created screen. */
    public static long savedProgress = -1;

    public interface PlayerListener {
        void onPlayerReady();

        void onCompleteWithScore(float score);

        void onPlayStarted();

        void onPlayComplete();

        void onBackAction();

        void showAd();

        void onNetworkWarning();

        void onLoadError(String error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String url;
    private final int startSecond;
    private PlayerListener listener;
    private WebView webView;
    private View controls;
    private float position;

    public YoutubeFullScreenHelper(Activity activity, String url, int progress) {
        this.activity = activity;
        this.url = url == null ? "" : url;
        this.startSecond = Math.max(progress, 0);
        this.position = startSecond;
        savedProgress = startSecond;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(ViewGroup container, PlayerListener listener, int width, int height) {
        this.listener = listener;
        FrameLayout root = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new Bridge(), "player");
        root.addView(webView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        ImageView back = new ImageView(activity);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setOnClickListener(v -> {
            if (this.listener != null) this.listener.onBackAction();
        });
        root.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        controls = back;
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String src = url.replace("&", "&amp;").replace("\"", "&quot;");
        String page = "<html><body style=\"margin:0;background:#000\">"
                + "<video id=\"v\" src=\"" + src + "\" autoplay playsinline style=\"width:100%;height:100%\"></video>"
                + "<script>var v=document.getElementById('v');"
                + "v.onloadedmetadata=function(){v.currentTime=" + startSecond + ";player.ready();};"
                + "v.onplaying=function(){player.playing();};"
                + "v.ontimeupdate=function(){player.time(v.currentTime);};"
                + "v.onstalled=function(){player.stalled();};"
                + "v.onended=function(){player.ended();};"
                + "v.onerror=function(){player.error('video error');};</script></body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    public boolean isControlsVisible() {
        return controls != null && controls.getVisibility() == View.VISIBLE;
    }

    public void setControlsVisible(boolean visible) {
        if (controls != null) controls.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Pauses and notes the second reached; unless keep, the session ends there with that second. */
    public void setPaused(boolean keep) {
        pause();
        savedProgress = (long) position;
        if (!keep && listener != null) listener.onCompleteWithScore(position);
    }

    public void pause() {
        if (webView != null) webView.evaluateJavascript("v.pause();", null);
    }

    public void release() {
        listener = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void ready() {
            post(() -> listener.onPlayerReady());
        }

        @JavascriptInterface
        public void playing() {
            post(() -> listener.onPlayStarted());
        }

        @JavascriptInterface
        public void time(float second) {
            position = second;
        }

        @JavascriptInterface
        public void stalled() {
            post(() -> listener.onNetworkWarning());
        }

        @JavascriptInterface
        public void ended() {
            post(() -> listener.onPlayComplete());
        }

        @JavascriptInterface
        public void error(String error) {
            post(() -> listener.onLoadError(error));
        }

        private void post(Runnable call) {
            handler.post(() -> {
                if (listener != null) call.run();
            });
        }
    }
}

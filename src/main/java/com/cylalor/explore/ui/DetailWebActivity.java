/*
 * Shows a web page in a WebView that stays hidden behind a progress bar until a page is ready, and
 * switches to a second address from the intent when the first is empty or fails to load. onCreate
 * reads both addresses and starts loading. The view client and the chrome client each reveal the
 * WebView when a load completes. loadFallback runs on an empty primary address or on a load error,
 * and records whether the failure concerned the primary page. The flags urlMatched and
 * fallbackLoaded are shared by these callbacks and decide when the page may be shown.
 */
package com.cylalor.explore.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import res.IdRes;
import res.LayoutRes;

public class DetailWebActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private ImageView closeView;
    private WebView webView;
    private String url;
    private String fallbackUrl;
    /**
     * Set when the fallback load starts, so repeated errors never restart it.
     */
    private boolean fallbackLoaded;
    /**
     * Becomes true once an error's failing address contains the primary address; from then on only
     * the fallback page can reveal the WebView.
     */
    private boolean urlMatched;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_detail_web);

        progressBar = findViewById(IdRes.progress_bar);
        closeView = findViewById(IdRes.close_button);
        closeView.setOnClickListener(this);

        webView = findViewById(IdRes.web_view);
        // Kept invisible so a failed or half-loaded primary page is not seen; the progress bar
        // stays until one of the callbacks reveals it.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("DetailWebActivity", "onProgressChanged: " + newProgress);
                if (newProgress == 100) {
                    // Uses the same reveal rule as onPageFinished, so whichever callback reports
                    // completion first shows the page.
                    if (!urlMatched || view.getUrl().contains(fallbackUrl)) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        url = getIntent().getStringExtra("extra_url");
        fallbackUrl = getIntent().getStringExtra("extra_url2");
        // With no primary address the fallback loads at once; urlMatched stays false, so the
        // fallback shows as soon as it finishes.
        if (TextUtils.isEmpty(url)) {
            loadFallback(null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {

        try {
            if (webView != null) {
                // The view is cleared before destroy(), and the field is nulled afterwards so the
                // onPause and onResume guards skip a destroyed view.
                webView.removeAllViews();
                webView.setTag(null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.close_button) {
            finish();
        }
    }

    // Remembers whether the primary page failed and loads the fallback page only once.
    private void loadFallback(String failUrl) {
        // Example: primary "a/b" and failing "a/b?x=1" sets urlMatched. A failing address that
        // does not contain the primary one still starts the fallback but leaves the flag false.
        if (failUrl != null && url != null && failUrl.contains(url)) {
            urlMatched = true;
        }
        if (!fallbackLoaded) {
            fallbackLoaded = true;
            webView.loadUrl(fallbackUrl);
        }
    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("DetailWebActivity", "onPageFinished: " + urlMatched + ", " + url);
            if (!urlMatched || url.contains(fallbackUrl)) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("DetailWebActivity", "onReceivedError: ");
            loadFallback(failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation stays inside this WebView; the address is loaded here before the default
            // result is returned.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}

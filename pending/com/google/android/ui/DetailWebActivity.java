/*
 * Shows a web page in a WebView and keeps it hidden behind a progress bar until a load completes.
 * The main address comes from the intent extra "extra_url". If that extra is empty, or the WebView
 * reports an error, the activity loads the second address from "extra_url2" instead, at most once.
 * The flags urlLoaded and targetReached are shared by loadFallbackUrl, the chrome client and the
 * view client. Once targetReached is set, the page is revealed only while the loaded address
 * contains the fallback address. The close button finishes the activity.
 */
package com.google.android.ui;

import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;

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

import app.ui.EdgeToEdgeActivity;

public class DetailWebActivity extends EdgeToEdgeActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String fallbackUrl;
    private ImageView closeButton;
    /**
     * Set when the fallback load starts, so later errors never start it again.
     */
    private boolean urlLoaded;

    /**
     * Set when an error's failing address contains the main address. From then on the reveal
     * checks wait for an address containing the fallback one, so the failed main page is not
     * shown.
     */
    private boolean targetReached;

    /**
     * Called with null from onCreate when there is no main address, and with the failing address
     * from onReceivedError. For example, main "a/b" and failing "a/b?x" sets targetReached; a
     * failing "c" leaves it unchanged.
     */
    private void loadFallbackUrl(String url) {
        // Without a main url there is nothing to match, so contains is only called when both
        // urls are present.
        if (url != null && this.url != null && url.contains(this.url)) {
            targetReached = true;
        }
        if (!urlLoaded) {
            urlLoaded = true;
            webView.loadUrl(fallbackUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_detail_web);
        applyBarStyle(this, getSystemBarsType(), shouldFitStatusBar(), shouldFitNavigationBar());
        progressBar = (ProgressBar)findViewById(ModuleResIds.progress_bar);
        closeButton = (ImageView)findViewById(ModuleResIds.btn_close);
        closeButton.setOnClickListener(this);
        webView = (WebView)findViewById(ModuleResIds.web_view);
        // Stays invisible until one of the two reveal checks passes; the progress bar is visible
        // until then.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("DetailWebActivity", "onProgressChanged: " + newProgress);
                // Uses the same reveal rule as onPageFinished, so whichever callback fires first
                // shows the page. With targetReached false, any page that reaches 100% is
                // revealed.
                if(newProgress == 100 && (!targetReached || view.getUrl().contains(fallbackUrl))) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set before the first loadUrl below, so the first page already runs with JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        url = getIntent().getStringExtra("extra_url");
        fallbackUrl = getIntent().getStringExtra("extra_url2");
        // A null or empty main address goes straight to the fallback. targetReached stays false,
        // so the first completed load is revealed.
        if (TextUtils.isEmpty(url)) {
            loadFallbackUrl(null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Link navigations are loaded into this same WebView.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("DetailWebActivity", "onReceivedError: ");
            // Every reported error routes through loadFallbackUrl, but urlLoaded limits the
            // fallback to one load.
            loadFallbackUrl(failingUrl);

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("DetailWebActivity", "onPageFinished: " + targetReached + ", " + url);
            if(!targetReached || url.contains(fallbackUrl)) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);

        }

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
    protected void onDestroy() {
        // The WebView is cleared and destroyed before super.onDestroy. The field is then nulled so
        // the null checks in onPause and onResume skip it.
        try {
            if (webView != null) {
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
    public void onClick(View v) {
        if(v.getId() == ModuleResIds.btn_close) {
            finish();
        }
    }
}

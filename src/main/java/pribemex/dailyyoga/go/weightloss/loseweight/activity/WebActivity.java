package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import base2.BaseActivity;
import app.prefs.ThemeResources;
import app.strings.StringDecoder;

import windowstyle.WindowStyleHelper;
import screenlock.ScreenLockHelper;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class WebActivity extends BaseActivity {
    private static final String PAGE_NAME = StringDecoder.decode("", "");

    public static final String EXTRA_URL = StringDecoder.decode("", "");
    public static final String EXTRA_KEY = StringDecoder.decode("", "");

    ProgressBar progressBar;
    WebView webView;

    private void showErrorStub(int vsId, int shownId) {
        ViewStub viewStub = (ViewStub) findViewById(vsId);
        View shown = null;
        if (viewStub != null && viewStub.isShown()) {
            return;
        }
        shown = findViewById(shownId);
        if (shown != null && shown.isShown()) {
            return;
        }
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    private void showError() {
        if (webView == null) {
            return;
        }

        webView.setVisibility(View.GONE);
        webView.loadUrl(StringDecoder.decode("", ""));
        progressBar.setVisibility(View.GONE);

        showErrorStub(R.id.vs_layout_error, R.id.layout_error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.d9_activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null || !getIntent().hasExtra(EXTRA_URL)) {
            finish();
            return;
        }

        WindowStyleHelper.apply(this);
        ScreenLockHelper.apply(this);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(60);
        int themeColor = ThemeResources.instance.getThemeColor();
        progressBar.getProgressDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, final String str) {
                super.onPageFinished(webView, str);

                if (progressBar == null) {
                    return;
                }

                progressBar.setProgress(60);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean shouldTrack() {
        return false;
    }

    @Override
    public void initListeners() {
    }
}

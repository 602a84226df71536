package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.strings.StringDecoder;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class TermsOfUseActivity extends AppCompatActivity {
    private MaterialToolbar toolbar;
    private ProgressBar progressBar;
    private WebView webView;

    private ActionBar actionBar = null;

    private void initView(String url) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s1) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, s1);
            }

            @Override
            public void onPageStarted(WebView webView, String s1, Bitmap bitmap) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, s1, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s1) {
                webView.loadUrl(s1);
                return super.shouldOverrideUrlLoading(webView, s1);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (actionBar == null) {
                actionBar = getSupportActionBar();
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            actionBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.d9_activity_terms_of_use);
        String url = StringDecoder.decode("", "");
        try {
            setTitle(getString(R.string.d9_terms_of_use_label));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        initView(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            try {
                webView.removeAllViews();
                webView.setTag(null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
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
}

/*
 * Loads the page once in onCreate; the toolbar's up arrow finishes the screen.
 */
package app.lp.common.core.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import policy.PolicyConfig
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Shows the privacy policy page (PolicyConfig.url) in a web view under a toolbar; back closes it. */
open class PolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity)
        val webView = findViewById<WebView>(R.id.web_view)
        // Without a WebViewClient, links clicked in the page would leave the app for an outside
        // browser; with one, they load in this view.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(PolicyConfig.url)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

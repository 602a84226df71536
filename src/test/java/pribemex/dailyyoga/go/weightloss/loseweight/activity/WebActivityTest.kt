/*
 * Opens the web screen with and without a URL extra. With one, the test checks that the page is
 * loaded, then drives the shadow WebView's chrome and view clients by hand to report progress and
 * then an error, and expects the error layout to replace the page and the bar. With none, the
 * screen finishes during setup.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun loadsTheGivenPageShowsItsProgressAndAnErrorHidesIt() {
        val intent = Intent().putExtra(WebActivity.EXTRA_URL, "file:///android_asset/policy.html")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        val progress = activity.findViewById<ProgressBar>(R.id.progressBar)
        assertEquals("file:///android_asset/policy.html", shadowOf(web).lastLoadedUrl)

        // The clients are taken from the shadow and called directly, because the WebView here
        // loads nothing and reports no progress of its own.
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 30)
        assertEquals(30, progress.progress)
        // Uses the four-argument onReceivedError, which takes a code, a description and the
        // failing URL.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "offline", "file:///android_asset/policy.html")

        assertEquals(View.GONE, web.visibility)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_error).visibility)
    }

    @Test
    fun closesWithoutAPage() {
        // The Intent has no EXTRA_URL, and the screen is already finishing when setup() returns.
        val activity = Robolectric.buildActivity(WebActivity::class.java, Intent()).setup().get()
        assertTrue(activity.isFinishing)
    }
}

/*
 * Checks that the video activity shows the given link as text and loads the bundled HTML player
 * page in a WebView it adds to the container. The video id and start time in that page's URL come
 * from the link. Tearing the activity down leaves a script call to clear the video as the
 * WebView's last URL.
 */
package androidx.appcompat.test.exercisestester

import android.content.Intent
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The exercise video screen: the action's YouTube link played in the asset page's WebView. */
@RunWith(RobolectricTestRunner::class)
class YoutubeVideoActivityTest {

    @Test
    fun playsTheLinkOfTheActionFromItsStartTime() {
        // The t parameter 1m5s is 1 × 60 + 5 = 65 seconds, the gotime value asserted below.
        val link = "https://www.youtube.com/watch?v=abcdefghijk&t=1m5s"
        val intent = Intent(RuntimeEnvironment.getApplication(), YoutubeVideoActivity::class.java)
            .putExtra("action_id", 2)
            .putExtra("video_url", link)
        val controller = Robolectric.buildActivity(YoutubeVideoActivity::class.java, intent).setup()
        val activity = controller.get()

        assertEquals(link, activity.findViewById<TextView>(R.id.video_url_text).text.toString())
        val webView = activity.findViewById<FrameLayout>(R.id.video_container).getChildAt(0) as WebView
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("file:////android_asset/pauseVideo/webvideo.html?videoid=abcdefghijk"))
        assertTrue(url, url.contains("&gotime=65&"))

        // Walking the lifecycle through to destroy is what makes the activity load the clearing
        // script, which then replaces the player page as the last loaded URL.
        controller.pause().stop().destroy()
        assertEquals("javascript:clearVideo()", shadowOf(webView).lastLoadedUrl)
    }
}

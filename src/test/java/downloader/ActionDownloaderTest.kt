/*
 * Checks ActionDownloader when it is asked for actions 3 and 5 and the server refuses connections.
 * It should report one failure and nothing else, and store no download for action 3. OkDownload's
 * provider is set up so the library has its context, and the domain points at a closed local port.
 * The test then polls the main looper until the first callback arrives.
 */
package downloader

import actionresource.ActionConfig
import app.action.db.ActionDownloadDao
import callback.DownloadCallback
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A batch of action videos fails once, at its first failed file, when the server can't be reached. */
@RunWith(RobolectricTestRunner::class)
class ActionDownloaderTest {

    @Test
    fun unreachableServerFailsTheBatchOnce() {
        // The manifest's provider, as the system creates it at start.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // This machine, on a port nothing listens on.
        ActionConfig.domain = "localhost:9"
        val events = mutableListOf<String>()
        ActionDownloader.download(listOf(3, 5), false, object : DownloadCallback {
            override fun onProgress(id: Long, url: String, fileName: String, done: Int, total: Int) {
                events.add("progress")
            }

            override fun onFailed(id: Long, message: String) {
                events.add("failed")
            }

            override fun onSuccess(id: Long) {
                events.add("success")
            }
        })
        // Polls for up to 20 seconds, because the connection failure comes from download threads
        // and its callback may be posted to the main looper.
        val end = System.currentTimeMillis() + 20000
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // After the first event, a further half second and looper pass give any second callback
        // time to arrive, such as a progress or action 5's failure. The single-element check
        // therefore shows the batch stopped at its first failure.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("failed"), events)
        // getDownload(3) returns null, so nothing was stored for the first action of the failed
        // batch.
        assertNull(ActionDownloadDao.getDownload(3))
    }
}

/*
 * Checks VideoDownloadHelper against files it finds through VideoFileResolver and a ResourceGate
 * config. hasAllVideos needs every listed id to have a non-empty file. downloadVideo reports
 * failures through DownloadCallback.onError. Each test uses its own video ids (11 and 12, 21, 31),
 * so files written by one do not answer for another.
 */
package app.remoteconfig

import android.content.Context
import android.os.Looper
import app.listener.DownloadCallback
import app.remoteconfig.VideoConfigManager.VideoConfig
import app.video.VideoFileResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate

/** Whether a workout's action videos are on the device, and what a download does when they are not. */
@RunWith(RobolectricTestRunner::class)
class VideoDownloadHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The ResourceGate config for 32 is read once per test instance and passed to every resolver
     * and helper call.
     */
    private val param = ResourceGate.getConfig(32L)

    /**
     * Writes size zero bytes at the resolver's path for this id. A size of 0 leaves an empty file.
     */
    private fun putVideo(id: Int, size: Int) =
        VideoFileResolver.getVideoFile(context, id, 1, false, param).writeBytes(ByteArray(size))

    @Test
    fun hasAllVideosOnlyWhenEveryVideoHasItsFile() {
        val ids = listOf(11, 12)
        assertFalse(VideoDownloadHelper.hasAllVideos(context, ids, false, param))
        putVideo(11, 8)
        // A zero-byte file for 12 does not count as present, so the check still fails.
        putVideo(12, 0)
        assertFalse(VideoDownloadHelper.hasAllVideos(context, ids, false, param))
        putVideo(12, 8)
        assertTrue(VideoDownloadHelper.hasAllVideos(context, ids, false, param))
        // An empty id list answers false, not true.
        assertFalse(VideoDownloadHelper.hasAllVideos(context, emptyList(), false, param))
    }

    /** The app's start named the download server; none runs here, so only the newer video is asked for, and fails. */
    @Test
    fun currentVideoIsKeptAndANewerOneReportsItsFailedDownload() {
        putVideo(21, 8)
        val errors = mutableListOf<String?>()
        val callback = object : DownloadCallback {
            override fun onSuccess(url: String, path: String) {}
            override fun onError(url: String, path: String, err: String?) { errors.add(err) }
        }
        // This first request comes before any newer config is saved. The file on disk counts as
        // current, so no error is expected from it.
        VideoDownloadHelper.downloadVideo(21, false, param, callback)
        // Saves a newer config for video 21, so the next request asks the server for it.
        VideoConfigManager.saveVideoConfig(context, false, VideoConfig(2, 1, 21), param)
        VideoDownloadHelper.downloadVideo(21, false, param, callback)
        // Waits up to 200 rounds of 20 ms (about 4 s), idling the main looper each round, until
        // the first error arrives.
        repeat(200) { if (errors.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } // time for a second failure, were the current video asked for
        assertEquals(1, errors.size)
    }

    @Test
    fun indexedVideoWithNoRecordIsMissingAndReportsAnError() {
        // blankConfig holds no record for 31, so the video counts as missing.
        val indexed = ResourceGate.blankConfig
        assertFalse(VideoDownloadHelper.hasAllVideos(context, listOf(31), false, indexed))
        var error: String? = null
        VideoDownloadHelper.downloadVideo(31, false, indexed, object : DownloadCallback {
            override fun onSuccess(url: String, path: String) {}
            override fun onError(url: String, path: String, err: String?) { error = err }
        })
        // The error is checked without idling the looper, so downloadVideo must report it
        // synchronously.
        assertEquals("resource is null", error)
    }
}

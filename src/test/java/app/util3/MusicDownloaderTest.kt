/*
 * Covers two parts of music downloading: when a track counts as present on the device, and how
 * listener callbacks are delivered. FontLoader.isAvailable serves as the presence check here, and
 * it needs both a file with data and a registration. The second test posts progress and two
 * results, and expects the listener to hear only the first result, after the main looper idles.
 */
package app.util3

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.FontLoader

@RunWith(RobolectricTestRunner::class)
class MusicDownloaderTest {

    @Test
    fun aTrackIsOnTheDeviceOnlyOnceItsDownloadIsRegisteredAndItsFileHoldsData() {
        val context = RuntimeEnvironment.getApplication()
        // The file path comes from MusicStorage, and the same track id is then used with
        // FontLoader.
        val file = MusicStorage.getMusicFile(context, "morning_breeze")
        assertFalse(FontLoader.isAvailable(context, "morning_breeze"))
        file.writeBytes(byteArrayOf(1))
        // A file with data but no registration still does not count as available.
        assertFalse(FontLoader.isAvailable(context, "morning_breeze"))
        FontLoader.registerFile(context, "morning_breeze")
        // Only after registerFile does the track count as present.
        assertTrue(FontLoader.isAvailable(context, "morning_breeze"))
        // a ready track is not fetched again: no callback will come
        assertTrue(MusicDownloader.download(context, "morning_breeze", Recorder(mutableListOf())))
    }

    @Test
    fun aListenerHearsProgressThenOneResult() {
        val heard = mutableListOf<String>()
        MusicDownloader.addListener("rain", Recorder(heard))
        MusicDownloader.postProgress("rain", 40)
        MusicDownloader.postFinished("rain", true)
        MusicDownloader.postFinished("rain", false)
        // The heard list is read only after the main looper idles, since the posts are delivered
        // through it.
        shadowOf(Looper.getMainLooper()).idle()
        // The later failure post is dropped: "rain" reaches the listener once as progress 40 and
        // once as a success.
        assertEquals(listOf("rain 40", "rain ok"), heard)
    }

    /**
     * Writes each callback as "id event" into one list, so a single assertion checks both order
     * and content.
     */
    private class Recorder(val heard: MutableList<String>) : MusicDownloader.DownloadListener {
        override fun onProgress(id: String, progress: Int) { heard += "$id $progress" }
        override fun onSuccess(id: String) { heard += "$id ok" }
        override fun onFailure(id: String) { heard += "$id failed" }
    }
}

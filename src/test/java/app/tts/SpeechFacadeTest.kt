/*
 * Checks that speaking a phrase whose audio is already in the file cache plays that file and calls
 * the finished listener once, with the phrase text as the name. The test writes bytes to the cache
 * file for the phrase's params. It makes Robolectric's media player report a 500 ms length. It
 * then pumps the main looper until the listener fires or ten seconds pass.
 */
package app.tts

import android.os.Looper
import archive.AudioFileCache2
import archive.FinishedListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import tts.AudioParams
import tts.TtsType
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeechFacadeTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun cachedPhraseIsPlayedToTheEndAndReportedFinishedUnderItsName() {
        val params = AudioParams(ttsType = TtsType.AMAZON, audioMan = true).apply { text = "Ready, go" }
        // The file is non-empty so that it counts as cached; AudioFileCacheTest shows that an
        // empty placeholder does not.
        AudioFileCache2.getAudioFile(context, params).writeBytes(byteArrayOf(1, 2, 3))
        // MediaInfo(500, 0) gives every played file a 500 ms duration and no preparation delay, so
        // playback ends after 500 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val finished = mutableListOf<String>()

        SpeechFacade.speak(context, "Ready, go", useExoPlayer = true, finishedListener = object : FinishedListener {
            override fun onFinished(name: String) {
                finished.add(name)
            }
        })
        // The player reports on the main looper; run it until the 500 ms phrase has ended.
        val deadline = System.currentTimeMillis() + 10_000
        while (finished.isEmpty() && System.currentTimeMillis() < deadline) {
            // Each pass moves the looper clock 100 ms, so about five passes cover the phrase. The
            // loop stops as soon as a name is recorded.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }

        assertEquals(listOf("Ready, go"), finished)
    }
}

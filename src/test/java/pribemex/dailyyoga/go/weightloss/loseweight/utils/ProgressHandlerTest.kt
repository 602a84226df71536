/*
 * Tests ProgressHandler's outcome reports to its DownloadCallback. When every requested line
 * already has a cached audio file, the handler reports success. When a line is missing and there
 * is no active network, it reports failure. The callback only records "success" or "failure" in
 * order, so each case is checked by the exact list recorded.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import archive.AudioFileCache2
import audio.download.DownloadCallback
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tts.AudioParams
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProgressHandlerTest {
    private val results = mutableListOf<String>()
    /**
     * Records outcomes in call order, so the assertions also prove that each was reported exactly
     * once.
     */
    private val callback = object : DownloadCallback {
        override fun onSuccess(fbUrl: String) { results.add("success") }
        override fun onFailure(fbUrl: String, errorMsg: String?) { results.add("failure") }
    }

    @Test
    fun reportsSuccessWhenEveryLineIsCachedAndFailureWhenTheNetworkIsLost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = VoiceSelectUtils.createAudioParams(activity)
        // Builds params that match createAudioParams except for the text, so getAudioFile resolves
        // the same cache path the handler will check for the line "one"; writing to that file
        // marks it cached.
        val file = AudioFileCache2.getAudioFile(activity, AudioParams().apply {
            text = "one"; pitch = params.pitch; ttsType = params.ttsType
            audioMan = params.audioMan; generatedSource = params.generatedSource
        }, false)
        file.parentFile!!.mkdirs()
        file.writeText("audio")

        // Sending empty message 500 starts the handler; with "one" cached, idling the looper
        // should yield one success.
        ProgressHandler(activity, params, listOf("one"), callback, Ref.IntRef(), Looper.getMainLooper()).sendEmptyMessage(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success"), results)

        results.clear()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device appear offline, and "two" has no cached file, so
        // the handler cannot finish the list.
        shadowOf(cm).setActiveNetworkInfo(null)
        ProgressHandler(activity, params, listOf("one", "two"), callback, Ref.IntRef(), Looper.getMainLooper()).sendEmptyMessage(500)
        // Two seconds of looper time lets any delayed messages the handler posts run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("failure"), results)
    }
}

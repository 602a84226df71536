/*
 * Checks SecondProgressHandler with an empty list of lines: sending message 500 and idling the
 * main looper should make it report success and then 100% progress, each once and in that order.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.os.Looper
import audio.download.DownloadCallback
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecondProgressHandlerTest {
    @Test
    fun nothingToDownloadReportsFullProgressAndSuccessOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        // Progress is recorded as a percent string in the same list as the outcomes, so the
        // assertion checks both the values and their order.
        val callback = object : DownloadCallback {
            override fun onSuccess(fbUrl: String) { results.add("success") }
            override fun onProgress(url: String, progress: Int) { results.add("$progress%") }
            override fun onFailure(fbUrl: String, errorMsg: String?) { results.add("failure") }
        }

        SecondProgressHandler(activity, VoiceSelectUtils.createAudioParams(activity), emptyList(), callback, Ref.IntRef(), Looper.getMainLooper())
            .sendEmptyMessage(500)
        shadowOf(Looper.getMainLooper()).idle()

        // Success is reported before the final progress, and no failure is recorded.
        assertEquals(listOf("success", "100%"), results)
    }
}

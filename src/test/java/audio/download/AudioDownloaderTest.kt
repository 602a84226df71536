/*
 * Checks that downloadAndUnzip skips fetching a base zip that is already marked verified when the
 * force flag is off. Instead it calls onSuccess at once with the URL that TtsConfig builds for the
 * same params.
 */
package audio.download

import app.tts.TtsConfig
import archive.AudioFileValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tts.AudioParams

@RunWith(RobolectricTestRunner::class)
class AudioDownloaderTest {

    @Test
    fun aBaseZipAlreadyUnpackedIsNotFetchedAgainUnlessForced() {
        val context = RuntimeEnvironment.getApplication()
        val params = AudioParams().apply { text = "base_en" }
        // The verified mark is what lets the zip count as already unpacked.
        AudioFileValidator.markVerified(context, params)
        var url: String? = null
        // The trailing false leaves the force flag off.
        AudioDownloader.downloadAndUnzip(params, object : DownloadCallback {
            override fun onSuccess(fbUrl: String) { url = fbUrl }
            // Any failure callback fails the test with its message.
            override fun onFailure(fbUrl: String, errorMsg: String?) = fail(errorMsg)
        }, false)
        // answered at once, with the URL it would have fetched
        assertEquals(TtsConfig.buildAppUrl(context, params), url)
    }
}

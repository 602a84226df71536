/*
 * Tests where cached phrase audio is stored and how its verification state is kept. The first test
 * shows that a cache file counts only once it holds bytes, that it sits under a folder chosen by
 * voice gender and TTS type, and that it is not found for the other gender. The second test shows
 * the saved base version and the verified flag being read back.
 */
package archive

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tts.AudioParams
import tts.TtsType

@RunWith(RobolectricTestRunner::class)
class AudioFileCacheTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun audioWrittenToItsCacheFileIsFoundAgainForThatVoiceOnly() {
        val params = AudioParams(ttsType = TtsType.MICROSOFT, audioMan = false).apply { text = "Ready, go" }
        assertFalse(AudioFileCounter.isAudioCached(context, params))

        // getAudioFile creates an empty placeholder, which does not count as cached.
        val file = AudioFileCache2.getAudioFile(context, params)
        assertFalse(AudioFileCounter.isAudioCached(context, params))
        file.writeBytes(byteArrayOf(1, 2, 3))

        assertTrue(AudioFileCounter.isAudioCached(context, params))
        // With audioMan false, the file sits under woman_data and then a folder named by the TTS
        // type.
        assertTrue(file.path.contains("woman_data/MICROSOFT/"))
        val manVoice = AudioParams(ttsType = TtsType.MICROSOFT, audioMan = true).apply { text = "Ready, go" }
        // The same text and type with audioMan true looks in another folder, so the file written
        // above is not found.
        assertFalse(AudioFileCounter.isAudioCached(context, manVoice))
    }

    @Test
    fun verifiedFlagAndBaseVersionAreKeptPerVersion() {
        val v3 = AudioParams(ttsType = TtsType.AI, baseDataVersion = 3)
        AudioFileValidator.saveBaseVersion(context, v3)
        AudioFileValidator.markVerified(context, v3)

        // The query params carry no version, yet 3 comes back; the saved base version is found by
        // TTS type alone.
        assertEquals(3, AudioFileValidator.getBaseVersion(context, AudioParams(ttsType = TtsType.AI)))
        assertTrue(AudioFileValidator.isAudioVerified(context, v3))
        // Only version 3 was marked, so the flag does not carry over to version 4.
        assertFalse(AudioFileValidator.isAudioVerified(context, AudioParams(ttsType = TtsType.AI, baseDataVersion = 4)))
    }
}

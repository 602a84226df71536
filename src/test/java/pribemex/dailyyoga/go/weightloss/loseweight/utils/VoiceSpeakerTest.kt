/*
 * Starts TtsManager on a shadow TextToSpeech and reports a successful init by hand. It waits until
 * EngineRegistry sees the engine as ready, then speaks through VoiceSpeaker under each mute
 * setting. What was spoken is read from the shadow's last spoken text. An unchanged value means
 * the call spoke nothing, because the shadow keeps the previous text.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.speech.tts.TextToSpeech
import app.tts2.EngineRegistry
import app.tts2.TtsManager
import app.tts2.TtsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VoiceSpeakerTest {

    @Test
    fun coachSpeaksThroughTheDeviceEngineUnlessVoiceOrAllSoundIsMuted() {
        val app = RuntimeEnvironment.getApplication()
        TtsPreferences.setEngineName("com.google.android.tts")
        TtsPreferences.setVoiceLanguage("en")
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val manager = TtsManager.getInstance(app)
        // stopTts before initTts means the test gets a fresh engine instance, whose init listener
        // is then invoked with SUCCESS directly.
        manager.engineReady = true
        manager.stopTts()
        val tts = manager.initTts()
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // Readiness may settle off the current call, so the loop polls for up to 5 s, draining the
        // main looper with 20 ms sleeps.
        val deadline = System.currentTimeMillis() + 5000
        while (!EngineRegistry.instance().isReady(app) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val speaker = VoiceSpeaker()

        TtsPreferences.setVoiceMute(true)
        speaker.speak(app, "Take a rest", true, null, false)
        assertNull(shadowOf(tts).lastSpokenText)

        // The voice check speaks even while the coach's voice is switched off.
        speaker.speak(app, "Take a rest", true, null, true)
        // The text reaches the engine in lower case, which is why the expected strings differ from
        // those passed in.
        assertEquals("take a rest", shadowOf(tts).lastSpokenText)

        TtsPreferences.setVoiceMute(false)
        TtsPreferences.setAllSoundMute(true)
        speaker.speak(app, "Next exercise", true, null, false)
        // All-sound mute blocks an ordinary call, so the last text is still the earlier phrase.
        assertEquals("take a rest", shadowOf(tts).lastSpokenText)

        TtsPreferences.setAllSoundMute(false)
        speaker.speak(app, "Next exercise", true, null, false)
        assertEquals("next exercise", shadowOf(tts).lastSpokenText)
    }
}

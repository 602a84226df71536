package app.tts2

import android.speech.tts.TextToSpeech
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TtsManagerTest {

    @Test
    fun chosenEngineStartsInVoiceLanguageAndSpeaksAtStoredVolume() {
        val app = RuntimeEnvironment.getApplication()
        TtsPreferences.setEngineName("com.google.android.tts")
        TtsPreferences.setVoiceLanguage("fr")
        ShadowTextToSpeech.addLanguageAvailability(Locale("fr"))
        TtsManager.setVolume(0.5f)
        val manager = TtsManager.getInstance(app)
        manager.engineReady = true

        val tts = manager.initTts()
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val deadline = System.currentTimeMillis() + 5000
        while (!EngineRegistry.instance().isReady(app) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(EngineRegistry.instance().isReady(app))
        assertEquals(Locale("fr"), shadowOf(tts).currentLanguage)

        manager.speakToTts(app, "Next Exercise", true)

        assertEquals("next exercise", shadowOf(tts).lastSpokenText)
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).queueMode)
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams()!!.getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f)
        assertEquals(0.5f, TtsPreferences.getTtsVoiceVolume(), 0f)
    }
}

/*
 * Runs TtsChecker.checkEngine against Robolectric's package manager, with and without a
 * text-to-speech service registered. Each listener callback is logged as a string so the order of
 * events can be compared. With no service, only engine:false is reported and nothing is stored.
 * With one, the check moves to CHECK_DATA and TtsPreferences records the engine package.
 */
package tts2

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.speech.tts.TextToSpeech
import app.tts2.TtsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TtsCheckerTest {
    /**
     * JUnit builds a new test instance per test, so the log starts empty each time.
     */
    private val events = mutableListOf<String>()
    private val listener = object : TtsChecker.TtsCheckListener {
        override fun onStateChanged(state: TtsCheckState) { events.add("state:$state") }
        override fun onEngineChecked(exists: Boolean) { events.add("engine:$exists") }
        override fun onDataChecked(installed: Boolean) { events.add("data:$installed") }
    }

    @Test
    fun withoutEngineTheCheckStaysAtEngineStep() {
        TtsChecker(RuntimeEnvironment.getApplication(), listener).checkEngine()

        assertEquals(listOf("engine:false"), events)
        assertFalse(TtsPreferences.hasCheckedDefaultEngine())
    }

    @Test
    fun installedGoogleEngineIsChosenAndCheckMovesToData() {
        val app = RuntimeEnvironment.getApplication()
        val engine = ComponentName("com.google.android.tts", "GoogleTtsService")
        shadowOf(app.packageManager).addServiceIfNotPresent(engine)
        // The service entry and a filter for the TTS service action with the default category let
        // a query for TTS engines find it.
        shadowOf(app.packageManager).addIntentFilterForService(engine,
            IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        TtsChecker(app, listener).checkEngine()

        assertEquals(listOf("engine:true", "state:CHECK_DATA"), events)
        assertTrue(TtsPreferences.hasCheckedDefaultEngine())
        assertEquals("com.google.android.tts", TtsPreferences.engineName)
    }
}

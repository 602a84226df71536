/*
 * Prepares a ready text-to-speech engine, then opens the voice check screen for two actions and
 * checks that tapping its lines speaks them. The shared TtsManager singleton is reset with
 * stopTts, given a new engine by initTts, and told through the shadow's listener that its init
 * succeeded. A loop then waits until EngineRegistry reports ready. The screen is opened with the
 * intent that VoiceCheckActivity.start produced from a plain host, so the AudioDownloadInfo
 * travels as it would in the app.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.tts2.EngineRegistry
import app.tts2.TtsManager
import app.tts2.TtsPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import pribemex.dailyyoga.go.weightloss.loseweight.R
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VoiceCheckActivityTest {

    @Test
    fun checkerStepsThroughTheActionsAndSpeaksTheTappedLine() {
        val app = RuntimeEnvironment.getApplication()
        // Engine name and voice language are stored before the engine is created.
        TtsPreferences.setEngineName("com.google.android.tts")
        TtsPreferences.setVoiceLanguage("en")
        // Marks English as available on the shadow engine, to match the stored en voice language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val manager = TtsManager.getInstance(app)
        manager.engineReady = true
        // stopTts before initTts drops any engine a previous test left on the singleton.
        manager.stopTts()
        val tts = manager.initTts()
        // The shadow engine does not call its own init listener, so the test fires SUCCESS by
        // hand.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val deadline = System.currentTimeMillis() + 5000
        // Each pass idles the looper and sleeps 20 ms, giving up after 5 s of wall time; the loop
        // itself does not fail when the deadline passes.
        while (!EngineRegistry.instance().isReady(app) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Action 7 has one tip and action 9 has none; the screen starts on the first action.
        VoiceCheckActivity.start(host, AudioDownloadInfo(listOf(
            ActionIdInfo(7, "Squats", "Stand with feet apart", listOf("Keep your back straight")),
            ActionIdInfo(9, "Plank", "Hold still", emptyList()))))
        val activity = Robolectric.buildActivity(VoiceCheckActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()

        val tips = activity.findViewById<LinearLayout>(R.id.ll_items_container)
        assertEquals("Squats", activity.findViewById<TextView>(R.id.tv_link_primary).text.toString())
        // One row appears per entry in the first action's tip list.
        assertEquals(1, tips.childCount)
        tips.getChildAt(0).performClick()
        // The tip was given as Keep your back straight but is spoken in lower case.
        assertEquals("keep your back straight", shadowOf(tts).lastSpokenText)

        // Next moves to action 9, whose empty tip list leaves the container with 0 rows.
        activity.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("Plank", activity.findViewById<TextView>(R.id.tv_link_primary).text.toString())
        assertEquals(0, tips.childCount)
        // The secondary link speaks the action's description, also in lower case.
        activity.findViewById<View>(R.id.tv_link_secondary).performClick()
        assertEquals("hold still", shadowOf(tts).lastSpokenText)
    }
}

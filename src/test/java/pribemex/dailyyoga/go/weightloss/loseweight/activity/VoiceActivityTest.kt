/*
 * Checks the voice settings screen. With no voice language chosen, the engine row's summary shows
 * a fixed string; tapping the TTS settings row starts the system text-to-speech settings action.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class VoiceActivityTest {

    @Test
    fun voiceRowsShowTheEngineAndOpenTtsSettings() {
        val activity = Robolectric.buildActivity(VoiceActivity::class.java).setup().get()
        // no voice language chosen yet: the engine row says so
        val engine = activity.findViewById<View>(R.id.voice_engine)
        // The expected summary is read by raw resource id.
        assertEquals(activity.getString(2131952029), engine.findViewById<TextView>(R.id.summary).text.toString())

        activity.findViewById<View>(R.id.tts_settings).performClick()
        // Only the action is checked, not a component, so the settings screen is reached by action
        // alone.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }
}

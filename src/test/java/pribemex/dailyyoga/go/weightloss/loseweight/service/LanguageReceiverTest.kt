/*
 * Stores a coach voice, sends ACTION_LOCALE_CHANGED to the app's own package, and after the looper
 * delivers it expects the voice selection to read back as an empty string.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.service

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class LanguageReceiverTest {
    /** A change of the phone's language reaches the manifest's receiver, which drops the chosen coach voice. */
    @Test
    fun aLocaleChangeFallsBackFromTheChosenCoachVoice() {
        val app = RuntimeEnvironment.getApplication()
        // A non-empty value is stored first, so an empty result can only come from the receiver.
        AppPrefs.setTtsCoachVoiceType(app, "coach")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED).setPackage(app.packageName))
        // The broadcast is queued, and the assertion is only valid after the main looper has run
        // it.
        ShadowLooper.idleMainLooper()
        assertEquals("", AppPrefs.getTtsCoachVoiceSelectType(app))
    }
}

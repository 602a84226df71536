package pribemex.dailyyoga.go.weightloss.loseweight.service

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class LanguageReceiverTest {
    @Test
    fun aLocaleChangeFallsBackToTheDefaultCoachVoice() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.setTtsCoachVoiceType(app, "voice_of_the_old_language")

        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("", AppPrefs.getTtsCoachVoiceSelectType(app))
    }
}

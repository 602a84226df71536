/*
 * Sends the Google Fit broadcast twice to the app's own package and checks that only the first one
 * starts GoogleFitService. The second one starts nothing. Delivery goes through the
 * manifest-declared receiver, because the test never registers one.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.service

import android.content.Intent
import android.os.Looper
import com.cylalor.fit.GoogleFitService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClickReceiverTest {
    @Test
    fun googleFitBroadcastRestartsTheSyncOnlyOnceInARow() {
        val app = RuntimeEnvironment.getApplication()
        val broadcast = Intent("pribemex.dailyyoga.go.weightloss.loseweight.googlefit").setPackage(app.packageName)

        app.sendBroadcast(broadcast)
        // Broadcasts are delivered on the main looper, so it is drained before the started
        // services are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GoogleFitService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // the retry is spent: the next broadcast only arms it again
        app.sendBroadcast(broadcast)
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedService removes what it returns, so null here means the second broadcast
        // started no service at all.
        assertNull(shadowOf(app).nextStartedService)
    }
}

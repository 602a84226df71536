/*
 * Replaces the install referrer client's implementation with a Robolectric shadow that reports the
 * service as unavailable. It then checks that the app's start asked for a connection exactly once.
 */
package app.log2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The install referrer, asked for by the app's start. */
@RunWith(RobolectricTestRunner::class)
class LogHelperTest {

    /** The Play Store's referrer service as this machine has it (none); counts the connections asked for. */
    @Implements(className = "com.android.installreferrer.api.InstallReferrerClientImpl", isInAndroidSdk = false)
    class NoReferrerService {
        @Implementation
        fun startConnection(listener: InstallReferrerStateListener) {
            // The count lives in the companion, so it is shared by every shadow instance and the
            // test reads it without a handle on the client.
            asked++
            listener.onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE)
        }

        companion object {
            var asked = 0
        }
    }

    @Test
    @Config(shadows = [NoReferrerService::class])
    fun theReferrerClientIsAskedOnceAtFirstStart() {
        // The test method makes no call itself; the count comes from the application Robolectric
        // starts before the test runs.
        assertEquals(1, NoReferrerService.asked)
    }
}

/*
 * Checks how the ConsentManager singleton behaves when its consent request cannot complete.
 * Exactly one error, starting with "ConsentManager FormError:", reaches the callback. No form
 * loads, the status describes as UNKNOWN, and a later attempt to show the form adds a second
 * error.
 */
package consent

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    @Test
    fun consentRequestWithoutTheConsentServiceReportsAnErrorAndNoForm() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = mutableListOf<String>()
        var formLoaded = false
        ConsentManager.getInstance().requestConsent(activity, object : ConsentCallback {
            override fun onFormShowing() {}
            override fun onFormLoaded() { formLoaded = true }
            override fun onError(e: String) { errors.add(e) }
            override fun onStatusChanged(status: Int) {}
        })
        // Runs the posted work, so the error and any form load have arrived before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, errors.size)
        assertTrue(errors[0].startsWith("ConsentManager FormError:"))
        assertTrue(!formLoaded)
        assertEquals("UNKNOWN", ConsentManager.describeStatus(ConsentManager.getInstance().getConsentStatus(activity)))
        // No form was loaded, so showing one reports through the same callback that requestConsent
        // registered. That is why the second entry, errors[1], is read.
        ConsentManager.getInstance().showConsentForm(activity)
        assertEquals("consentForm is null", errors[1])
    }
}

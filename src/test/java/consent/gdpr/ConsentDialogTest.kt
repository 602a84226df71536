/*
 * Checks ConsentManager.requestConsentWithDialog, which asks again only when a personalized_ads
 * value is stored. That value lives in the preferences file named from the package name,
 * "_preferences_" and prefsSuffix. With nothing stored, no toast appears. Once true is stored, the
 * request runs, fails, shows the consent_error_message toast, and leaves no dialog open.
 */
package consent.gdpr

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConsentDialogTest {
    @Test
    fun privacyScreenAsksAgainOnlyWithStoredConsentAndShowsAFailedRequest() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // As the privacy screen calls it: with no consent kept, nothing is asked.
        ConsentManager.requestConsentWithDialog(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())

        // commit() writes synchronously, so the next call sees the stored choice; mode 0 is
        // MODE_PRIVATE.
        activity.getSharedPreferences(activity.packageName + "_preferences_" + ConsentManager.prefsSuffix, 0)
            .edit().putBoolean("personalized_ads", true).commit()
        ConsentManager.requestConsentWithDialog(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // The consent service can't be reached: the error is shown, and no wait dialog stays.
        assertEquals("consent_error_message", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}

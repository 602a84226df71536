/*
 * Checks how checkVipStatus decides VIP. A local VIP-until time in the future answers true. A
 * lapsed one with no signed-in user answers false. A signed-in account with no database entry
 * answers AdType(false, false) and clears the manual VIP time. The FirebaseInitProvider is set up
 * before any FirebaseAuth call so the default Firebase app exists.
 */
package app.paymonth

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class VipEntitlementCheckerTest {

    /**
     * Returns the callback's answer after the main looper is idled. If the checker has not
     * answered by then, null comes back and the caller's assert fails.
     */
    private fun check(): AdType? {
        var answer: AdType? = null
        VipEntitlementChecker.checkVipStatus { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun localVipAnswersAtOnceAndOtherwiseOnlyTheAccountsDatabaseEntryGrantsIt() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // One day in milliseconds, used to set the VIP-until time a day ahead of now or a day
        // behind it.
        val day = 86_400_000L

        VipLocalPrefs.saveVipUntil(System.currentTimeMillis() + day)
        assertEquals(AdType(true), check())

        // Lapsed, and no one is signed in: no VIP.
        VipLocalPrefs.saveVipUntil(System.currentTimeMillis() - day)
        assertEquals(AdType(false), check())

        // Signed in, but the database holds no entry for the account: no VIP, and the lapsed local record goes.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null))
        assertEquals(AdType(false, false), check())
        assertEquals(0L, AppPrefs.getManualVipUntil(context))
    }
}

/*
 * Checks the Google path of LoginManager. login starts the Google sign-in activity for result. The
 * result, fed back through onActivityResult with an empty intent, yields one LoginException
 * through onError.
 */
package login

import android.app.Activity
import android.content.Intent
import com.google.firebase.auth.FirebaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginManagerTest {
    @Test
    fun googleLoginOpensSignInAndReportsItsFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = mutableListOf<Exception>()
        LoginManager.login(activity, LoginType.GOOGLE, object : LoginCallback {
            override fun onSuccess(user: FirebaseUser) {}
            override fun onError(e: Exception) { errors.add(e) }
            override fun onCancel() {}
        })

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.action)

        // the sign-in screen answers; on this device no Google account can sign in
        LoginManager.onActivityResult(started.requestCode, Activity.RESULT_OK, Intent())
        assertEquals(1, errors.size)
        assertTrue(errors[0] is LoginException)
    }
}

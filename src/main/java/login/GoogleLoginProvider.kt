/*
 * Google sign-in provider. attach opens the Google sign-in screen, onActivityResult reads the
 * returned account, and firebaseAuthWithGoogle passes a credential built from it to the shared
 * signInWithCredential in LoginProvider. The client field is set by attach or logout;
 * onActivityResult does not use it. Results reach the caller only through the callback stored by
 * attach.
 */
package login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider

class GoogleLoginProvider : LoginProvider() {

  /**
   * lateinit, so reading this before attach or logout has assigned it throws.
   */
  private lateinit var mGoogleSignInClient: GoogleSignInClient

  override fun getType(): LoginType {
    return LoginType.GOOGLE
  }

  override fun attach(activity: Activity, callback: LoginCallback?) {
    // super runs first, so the activity and callback are stored before the sign-in screen can
    // return a result.
    super.attach(activity, callback)
    val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.l)
      .d(activity.getString(ResourceUtils.googleWebClientId))
      .b()
      .e()
    LoginLog.logInfo("login google: ${builder.build()}")
    // The last account is only logged here; the sign-in screen opens whether or not one exists.
    val lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
    if (lastAccount != null) {
      LoginLog.logInfo("lastAccount grantedScopes: ${lastAccount.I1()}")
    }
    mGoogleSignInClient = GoogleSignIn.getClient(activity, builder.build())
    activity.startActivityForResult(mGoogleSignInClient.signInIntent, REQUEST_CODE)
  }

  /**
   * Builds a fresh client with the same options because logout can run without attach, as
   * LoginManager.signOut does on a new provider. signOut is asynchronous, so its outcome is only
   * logged, and errors while building the client are caught.
   */
  override fun logout(context: Context) {
    try {
      mGoogleSignInClient = GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.l)
          .d(context.getString(ResourceUtils.googleWebClientId))
          .b()
          .e()
          .build()
      )
      mGoogleSignInClient.signOut()
        .addOnSuccessListener {
          LoginLog.logInfo("google logout success")
        }
        .addOnFailureListener { e ->
          LoginLog.logError("google logout fail ${e.message}")
        }
    } catch (e: Exception) {
      e.printStackTrace()
      LoginLog.logInfo("logout error: ${e.message}")
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results with other request codes are ignored, so the host can forward every result here.
    if (requestCode == REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
          // Google Sign In was successful, authenticate with Firebase
          val account = task.getResult(ApiException::class.java)!!
          firebaseAuthWithGoogle(account)
        } catch (e: ApiException) {
          // Google Sign In failed
          e.printStackTrace()
          LoginLog.logError("Google sign in failed: ${e.message}")
          getCallback()?.onError(LoginException("Sign Google Failed:${e.message}", e))
        }
      } else {
        // Any result code other than RESULT_OK is reported as a cancel, not an error.
        LoginLog.logError("Google sign in result cancel: $resultCode")
        getCallback()?.onCancel()
      }
    }
  }

  private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
    val id = acct.J1()!!
    LoginLog.logInfo("firebaseAuthWithGoogle:${id}")
    // The credential is built with no access token.
    val credential = GoogleAuthProvider.getCredential(acct.K1(), null)
    signInWithCredential(credential)
  }

  companion object {
    /**
     * Matched in onActivityResult to pick this sign-in out of the host activity's results.
     */
    private const val REQUEST_CODE = 30001
  }
}

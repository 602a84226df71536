/*
 * Single entry point that runs one login at a time. login stores the caller's callback, creates a
 * provider, attaches it with loginListener and shows a progress dialog. The provider reports to
 * loginListener, which forwards to the caller, logs an event and resets. The host activity must
 * forward its results through onActivityResult for the provider to finish. All state lives in this
 * object, so a new login replaces the previous callback and provider.
 */
package login

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils as EventLogger
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import com.google.firebase.auth.FirebaseUser

object LoginManager {

  private var provider: LoginProvider? = null
  private var callback: LoginCallback? = null
  private var progressDialog: ProgressDialog? = null

  /**
   * Wrapping the caller's callback means every outcome ends in reset, so the dialog and the
   * activity reference are released however the attempt finishes.
   */
  private val loginListener = object : LoginCallback {
    override fun onSuccess(user: FirebaseUser) {
      callback?.onSuccess(user)
      // The provider keeps its activity until reset detaches it, which is why reset comes after
      // this event.
      EventLogger.logEvent(provider?.getActivity(), "login_success", "")
      LoginLog.logInfo("LoginManager onSuccess")
      reset()
    }

    override fun onError(e: Exception) {
      callback?.onError(e)
      // LoginException is a final class, so a NetworkException, for example, reaches the caller
      // but is not logged as login_error.
      if (e is LoginException) {
        logEvent("login_error", "${e.javaClass} ${e.message}")
      }
      LoginLog.logInfo("LoginManager onError:${e.message}")
      reset()
    }

    override fun onCancel() {
      callback?.onCancel()
      reset()
      LoginLog.logInfo("LoginManager onCancel")
    }
  }

  /**
   * The provider object itself is kept, so onActivityResult and getProvider still reach it, but it
   * no longer holds an activity or callback.
   */
  private fun reset() {
    dismissProgress()
    callback = null
    provider?.detach()
  }

  private fun dismissProgress() {
    try {
      // The reference is cleared only if the dialog was showing. dismiss can throw once the
      // dialog's window is gone, hence the catch.
      if (progressDialog != null && progressDialog!!.isShowing) {
        progressDialog?.dismiss()
        progressDialog = null
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun getProvider(): LoginProvider? {
    return provider
  }

  fun getCallback(): LoginCallback? {
    return callback
  }

  private fun createProvider(loginType: LoginType): LoginProvider {
    return GoogleLoginProvider()
  }

  /**
   * attach runs before showProgress because showProgress reads the activity from the attached
   * provider.
   */
  fun login(activity: Activity, type: LoginType, loginCallback: LoginCallback?) {
    callback = loginCallback
    provider = createProvider(type)
    provider?.attach(activity, loginListener)
    logEvent("login_start", "")
    LoginLog.logInfo("LoginManager login:$type")
    if (type == LoginType.GOOGLE) {
      showProgress()
    } else {
      // Show the progress once the provider starts the Firebase sign-in
      provider?.setCancelListener { onShowProgressRequested() }
    }
  }

  /**
   * Signs out of Google for each google.com profile, then out of Firebase. The Google logout is
   * asynchronous, so the Firebase sign-out does not wait for it.
   */
  fun signOut(context: Context) {
    val auth = getFirebaseAuth()
    val user = auth?.currentUser
    if (user != null) {
      val profileList = user.providerData
      if (profileList != null) {
        for (profile in profileList) {
          if (profile?.providerId == "google.com") {
            // A new provider is used because logout builds its own client and needs no attach.
            createProvider(LoginType.GOOGLE).logout(context)
          }
        }
      }
    }
    getFirebaseAuth()?.signOut()
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    provider?.onActivityResult(requestCode, resultCode, data)
  }

  private fun onShowProgressRequested() {
    showProgress()
  }

  private fun showProgress() {
    // With no attached activity there is nothing to show the dialog on, so this does nothing.
    val context = provider?.getActivity() ?: return
    dismissProgress()
    progressDialog = ProgressDialog.show(
      context, null, context.getString(ResourceUtils.loadingMessage)
    )
    // Cancelling only hides the dialog; nothing here stops the login in progress.
    progressDialog?.setCancelable(true)
  }

  /**
   * The detail is prefixed with the provider type, for example "GOOGLE, " for login_start, or
   * "null, " when no provider is set.
   */
  fun logEvent(title: String, detail: String) {
    val activity = provider?.getActivity()
    EventLogger.logEvent(activity, title, "${provider?.getType()}, $detail")
  }
}

/*
 * Base class for sign-in providers. It holds the activity and callback between attach and detach,
 * and finishes sign-in in signInWithCredential once a subclass has a credential. That method
 * checks the activity and the network, runs the optional hook, and signs in to Firebase. On
 * success it saves the photo URL and platform type before calling onSuccess. Every path through it
 * reports a single outcome per call to the callback, if one is set.
 */
package login

import app.reminder.NetworkException
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import rennelia.NetworkUtils

abstract class LoginProvider {

  /**
   * Held only between attach and detach; LoginManager detaches after any outcome so the activity
   * is not kept.
   */
  private var activity: Activity? = null
  private var callback: LoginCallback? = null
  /**
   * Optional hook run just before the Firebase request starts; detach does not clear it.
   */
  private var cancelListener: (() -> Unit)? = null

  abstract fun getType(): LoginType

  fun getActivity(): Activity? = activity

  fun getCallback(): LoginCallback? = callback

  open fun attach(activity: Activity, callback: LoginCallback?) {
    this.activity = activity
    this.callback = callback
  }

  abstract fun logout(context: Context)

  abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

  fun detach() {
    this.activity = null
    this.callback = null
  }

  fun setCancelListener(listener: () -> Unit) {
    cancelListener = listener
  }

  /**
   * Falls back to the Firebase user's own URL when there is no google.com profile. A google.com
   * profile without a photo gives an empty string, and only the first such profile is used.
   */
  private fun savePhotoUrl(activity: Activity, user: FirebaseUser) {
    var photoUrl = ""
    if (user.photoUrl != null) {
      // Prefer the photo of the Google profile, requested at a larger size
      var url: String? = user.photoUrl.toString()
      for (profile in user.providerData) {
        if (profile.providerId == "google.com") {
          url = profile.photoUrl?.toString()
          break
        }
      }
      // Every occurrence of the substring is replaced; a URL without it is stored unchanged.
      photoUrl = url?.replace("s96-c", "s300-c") ?: ""
    }

    // This runs even when there is no photo, so an empty value overwrites any URL left by a
    // previous account.
    LoginPrefs.setUserPhotoUrl(photoUrl)
  }

  fun signInWithCredential(credential: AuthCredential) {
    if (activity == null) {
      callback?.onError(LoginException("context is null"))
      LoginLog.logInfo("signInFirebase context is null")
      return
    }

    // Copied into a local so the listener keeps this activity even if detach clears the field
    // before Firebase answers.
    val context = activity!!

    if (!NetworkUtils.isNetworkAvailable(context)) {
      callback?.onError(NetworkException())
      LoginLog.logInfo("signInFirebase no network")
      return
    }

    // Runs only after both checks pass, so an early error does not trigger it.
    cancelListener?.invoke()
    val auth = getFirebaseAuth()
    if (auth != null) {
      // Registering the listener with the activity ties it to that activity's lifecycle, so a
      // result that arrives after the activity stops is not delivered.
      auth.signInWithCredential(credential)
          .addOnCompleteListener(context) { task ->
            if (task.isSuccessful) {
              // The user is read from auth after completion, not from the task result.
              val user = auth.currentUser
              if (user == null) {
                callback?.onError(LoginException("Auth with ${getType().name} user return null"))
                LoginLog.logInfo("signInFirebase Auth with ${getType().name} user return null")
              } else {
                savePhotoUrl(context, user)
                // Stores the enum name so that getLoginType can read it back with valueOf.
                LoginPrefs.setPlatformType(getType().name)
                callback?.onSuccess(user)
                LoginLog.logInfo("signInFirebase success")
              }
            } else {
              val exception = task.exception
              val detail = if (exception == null) "" else exception.message
              callback?.onError(LoginException("Auth with ${getType().name} failed:$detail"))
              LoginLog.logInfo("signInFirebase Auth with ${getType().name} failed:$detail")
            }
          }
    } else {
      callback?.onError(LoginException("Get auth instance error"))
      LoginLog.logInfo("signInFirebase Get auth instance error")
    }
  }
}

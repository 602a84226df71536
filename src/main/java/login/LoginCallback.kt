/*
 * Receives the outcome of a login attempt: success with the Firebase user, an error, or a cancel.
 */
package login

import com.google.firebase.auth.FirebaseUser

interface LoginCallback {
  fun onSuccess(user: FirebaseUser)
  fun onError(e: Exception)
  fun onCancel()
}

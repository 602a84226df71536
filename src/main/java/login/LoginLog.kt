/*
 * Tagged info and error logging to Logcat, skipped entirely while the private debugEnabled flag is
 * false, which is its starting value.
 */
package login

import android.util.Log

object LoginLog {

  private const val TAG = "--login-log--"

  private var debugEnabled = false

  fun logInfo(msg: String) {
    if (debugEnabled) {
      Log.i(TAG, msg)
    }
  }

  fun logError(msg: String) {
    if (debugEnabled) {
      Log.e(TAG, msg)
    }
  }
}

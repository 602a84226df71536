package rennelia

import actionresource.ActionConfig
import android.util.Log

/**
 * Every entry point checks ActionConfig.debugEnabled on each call, so turning logging
 * off at runtime silences all three levels.
 */
object ActionLog {
  fun logInfo(message: String) {
    if (ActionConfig.debugEnabled) {
      Log.i("RenneLia", message)
    }
  }

  fun logWarning(message: String) {
    if (ActionConfig.debugEnabled) {
      Log.w("RenneLia", message)
    }
  }

  fun logError(message: String, throwable: Throwable? = null) {
    if (ActionConfig.debugEnabled) {
      Log.e("RenneLia", message, throwable)
    }
  }
}

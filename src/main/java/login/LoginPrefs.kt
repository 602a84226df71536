/*
 * Keeps login state in the login_sp shared preferences: the photo URL, the platform type, a
 * per-user sync status and sync markers. Setters write with commit by default and with apply when
 * isSync is false, except setRemoteGeneration, which defaults to apply. Sync status keys include
 * the uid from getUserUid, so each account, and the signed-out "0" case, has its own entry.
 */
package login

import core.AppContext
import common.PrefsProvider
import android.content.Context
import android.content.SharedPreferences
import androidx.core.lg.sync.SyncStatus
import com.google.gson.Gson

object LoginPrefs {

  /**
   * Looked up again on every call through PrefsProvider; no instance is cached here.
   */
  private fun prefs(): SharedPreferences {
    return PrefsProvider.getContext(AppContext.getContext(), "login_sp")
      .getSharedPreferences("login_sp", Context.MODE_PRIVATE)
  }

  fun setUserPhotoUrl(userPhotoUrl: String, isSync: Boolean = true) {
    if (isSync) {
      prefs().edit().putString("login_user_photo_url", userPhotoUrl).commit()
    } else {
      prefs().edit().putString("login_user_photo_url", userPhotoUrl).apply()
    }
  }

  fun getUserPhotoUrl(): String {
    return prefs().getString("login_user_photo_url", "") ?: ""
  }

  fun setPlatformType(platformType: String, isSync: Boolean = true) {
    if (isSync) {
      prefs().edit().putString("login_platform_type", platformType).commit()
    } else {
      prefs().edit().putString("login_platform_type", platformType).apply()
    }
  }

  fun getPlatformType(): String {
    // Defaults to GOOGLE so that getLoginType can parse it when nothing was saved.
    return prefs().getString("login_platform_type", "GOOGLE") ?: "GOOGLE"
  }

  fun setSyncStatus(status: SyncStatus, isSync: Boolean = true) {
    try {
      // Serialization and write errors are swallowed, so a failed save leaves the previous value
      // in place.
      val json = Gson().toJson(status)
      if (isSync) {
        prefs().edit().putString("sync_status_${getUserUid()}", json).commit()
      } else {
        prefs().edit().putString("sync_status_${getUserUid()}", json).apply()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun getSyncStatus(): SyncStatus {
    try {
      // For example, uid abc reads sync_status_abc; a parse failure returns a fresh SyncStatus.
      val json = prefs().getString("sync_status_${getUserUid()}", "")
      return Gson().fromJson(json, SyncStatus::class.java)
    } catch (e: Exception) {
      e.printStackTrace()
      return SyncStatus()
    }
  }

  fun setLastSyncCompletedTime(time: Long, isSync: Boolean = true) {
    if (isSync) {
      prefs().edit().putLong("last_sync_completed_time", time).commit()
    } else {
      prefs().edit().putLong("last_sync_completed_time", time).apply()
    }
  }

  /**
   * Unlike the other setters, this defaults to apply, which writes in the background.
   */
  fun setRemoteGeneration(generation: String, isSync: Boolean = false) {
    if (isSync) {
      prefs().edit().putString("sync_remote_generation", generation).commit()
    } else {
      prefs().edit().putString("sync_remote_generation", generation).apply()
    }
  }

  fun getRemoteGeneration(): String {
    return prefs().getString("sync_remote_generation", "") ?: ""
  }
}

/*
 * Top-level helpers that read the signed-in Firebase user and build per-user paths in the cache.
 * Most helpers go through getFirebaseAuth, which reports a failing FirebaseAuth.getInstance() and
 * returns null, so callers treat a missing instance the same as being signed out. The file helpers
 * all sit under cacheDir/user_data/<uid>, with the uid taken from getUserUid. Each account
 * therefore gets its own folder, and a signed-out session uses the "0" folder.
 */
package login

import crash.ErrorReporter
import core.AppContext
import android.content.Context
import androidx.core.lg.sync.SyncStatus
import com.google.firebase.auth.FirebaseAuth
import java.io.File

/**
 * If the stored name is unknown, valueOf throws, so this falls back to GOOGLE, the same default
 * LoginPrefs returns.
 */
fun getLoginType(): LoginType {
  return try {
    LoginType.valueOf(LoginPrefs.getPlatformType())
  } catch (e: Exception) {
    e.printStackTrace()
    LoginType.GOOGLE
  }
}

fun getFirebaseAuth(): FirebaseAuth? {
  return try {
    FirebaseAuth.getInstance()
  } catch (e: Exception) {
    val exception = LoginException("FirebaseAuth.getInstance() error (${e.message})", e)
    exception.printStackTrace()
    // Reporting has its own try so that a failing reporter cannot escape; callers get null either
    // way.
    try {
      ErrorReporter.getInstance().report(AppContext.getContext(), exception)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    LoginLog.logInfo("ensureFirebaseAuth error: ${exception.message}")
    null
  }
}

fun isLoggedIn(): Boolean {
  return getFirebaseAuth()?.currentUser != null
}

/**
 * While signed in, the userId argument is ignored; it is only returned while signed out, and
 * defaults to an empty string.
 */
fun getUserId(userId: String? = ""): String? {
  if (isLoggedIn()) {
    val auth = getFirebaseAuth()
    val realUserId: String? = auth?.currentUser?.w1()
    if (realUserId.isNullOrEmpty() && auth != null && auth.currentUser != null) {
      // Fall back to the first provider profile that has a value
      val userInfoList = auth.currentUser!!.providerData
      for (userInfo in userInfoList) {
        val providerUserId = userInfo?.w1() ?: ""
        if (providerUserId.isNotEmpty()) {
          return providerUserId
        }
      }
    }
    // This is reached when the value is non-empty, or when no provider entry has one, in which
    // case it may still be null or empty.
    return realUserId
  } else {
    return userId
  }
}

/**
 * As in getUserId, the email argument only matters while signed out.
 */
fun getUserEmail(email: String? = ""): String? {
  if (isLoggedIn()) {
    return getFirebaseAuth()?.currentUser?.G1()
  } else {
    return email
  }
}

/**
 * Returns "0" when Firebase is unavailable, no user is signed in, or the user gives null, so paths
 * built from it can still be formed.
 */
fun getUserUid(): String {
  return getFirebaseAuth()?.currentUser?.L1() ?: "0"
}

/**
 * For example, a uid of abc gives user_data/abc/user_data.zip, and a signed-out session gives
 * user_data/0/user_data.zip.
 */
fun getUserDataZipPath(): String {
  return "user_data/${getUserUid()}/user_data.zip"
}

fun getMergedDataDir(context: Context): File {
  return ensureDir(context, "merged_data_files")
}

fun getMergedDataZip(context: Context): File {
  return ensureFile(context, "merged_data.zip")
}

/**
 * The directory is ensured first, so createNewFile has a parent. An existing file is returned
 * untouched.
 */
fun getMergedDataFile(context: Context, fileName: String): File {
  val file = File(getMergedDataDir(context).absoluteFile, fileName)
  if (!file.exists()) {
    file.createNewFile()
  }
  return file
}

fun getRemoteDataDir(context: Context): File {
  return ensureDir(context, "remote_data_files")
}

fun getRemoteDataZip(context: Context): File {
  return ensureFile(context, "remote_data.zip")
}

fun getRemoteDataFile(context: Context, fileName: String): File {
  val file = File(getRemoteDataDir(context).absoluteFile, fileName)
  if (!file.exists()) {
    file.createNewFile()
  }
  return file
}

/**
 * mkdirs creates the whole user_data/<uid> chain, while mkdir is enough for the single child below
 * it. The uid is read on every call, so if the signed-in user changes between calls, results land
 * in a different folder.
 */
private fun ensureDir(context: Context, dir: String): File {

  var userDir = File("${context.cacheDir.absolutePath}/user_data/${getUserUid()}")
  if (!userDir.exists()) {
    userDir.mkdirs()
  }

  val dataDir = File(userDir, dir)
  if (!dataDir.exists()) {
    dataDir.mkdir()
  }

  return dataDir
}

/**
 * Uses the same layout as ensureDir, but the leaf is an empty file created on first request, for
 * example cacheDir/user_data/0/merged_data.zip when signed out.
 */
private fun ensureFile(context: Context, fileName: String): File {

  var userDir = File("${context.cacheDir.absolutePath}/user_data/${getUserUid()}")
  if (!userDir.exists()) {
    userDir.mkdirs()
  }

  val file = File(userDir, fileName)
  if (!file.exists()) {
    file.createNewFile()
  }

  return file
}

fun getSyncStatus(): SyncStatus {
  return LoginPrefs.getSyncStatus()
}

/**
 * Returns an empty string while signed out, even if a URL from an earlier session is still stored.
 */
fun getCurrentUserPhotoUrl(): String {
  if (isLoggedIn()) {
    return LoginPrefs.getUserPhotoUrl()
  } else {
    return ""
  }
}

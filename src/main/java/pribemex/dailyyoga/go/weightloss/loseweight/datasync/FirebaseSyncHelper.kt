package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import android.content.Context
import android.net.ConnectivityManager
import app.firebase.WorkoutFiles
import app.strings.StringDecoder
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageReference
import core.AppContext
import login.getUserDataZipPath
import login.getUserUid
import sync.zip.SyncLog
import sync.zip.SyncResult
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseSyncHelper {

    private val appContext = AppContext.get()

    // 删除对应用户的本地同步缓存文件
    private fun deleteUserData(context: Context): Boolean {
        val cacheDir = context.cacheDir.absolutePath + "/user_data/" + getUserUid()
        val file = File(cacheDir)
        return if (file.exists()) {
            WorkoutFiles.deleteDirectory(file.absolutePath)
        } else false
    }

    // 删除云端数据
    private suspend fun deleteCloudData(): SyncResult {
        return suspendCoroutine { continuation ->
            try {
                if (!isNetworkAvailable()) {
                    continuation.resume(SyncResult.error(StringDecoder.decode("", "")))
                    return@suspendCoroutine
                }
                val deleteResult = deleteUserData(appContext)
                SyncLog.info("deleteSyncCacheFile: $deleteResult")
                val storage = FirebaseStorage.getInstance()
                val storageRef = storage.reference
                val userFileRef: StorageReference = storageRef.child(getUserDataZipPath())
                userFileRef.delete()
                    .addOnSuccessListener {
                        SyncLog.info(StringDecoder.decode("", ""))
                        continuation.resume(SyncResult.success())
                    }
                    .addOnFailureListener { exception ->
                        if (exception is StorageException &&
                            exception.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            SyncLog.info(StringDecoder.decode("", ""))
                            continuation.resume(SyncResult.success())
                        } else {
                            SyncLog.info(StringDecoder.decode("", ""))
                            continuation.resume(SyncResult.error(exception.message))
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resume(SyncResult.error(e.message))
                return@suspendCoroutine
            }

        }
    }

    // 检查网络连接
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = appContext.getSystemService(StringDecoder.decode("", "")) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    suspend fun clearSyncData(): SyncResult {
        return deleteCloudData()
    }
}

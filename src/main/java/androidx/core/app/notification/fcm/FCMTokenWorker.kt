/*
 * Stores an FCM token passed in as worker input. Work fails when the token is missing or empty, or
 * when saving throws. Success is returned only after the save completes.
 */
package androidx.core.app.notification.fcm

import push.FcmTokenStore
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * FCM Token Worker
 * 使用 WorkManager 来处理 FCM token 的持久化存储
 */
class FCMTokenWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val token = inputData.getString("fcm_token")
        
        if (token.isNullOrEmpty()) {
            return Result.failure()
        }

        return try {
            // 保存 token 到持久化存储
            FcmTokenStore.saveToken(token)

            Log.d("FCM", "FCMTokenWorker: token saved successfully")
            Result.success()
        } catch (e: Exception) {
            // A failed save ends with failure, not retry, so the token is not saved again by this
            // work.
            Log.e("FCM", "FCMTokenWorker: failed to save token", e)
            Result.failure()
        }
    }
}

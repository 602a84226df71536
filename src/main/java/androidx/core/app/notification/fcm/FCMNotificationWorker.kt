/*
 * Shows a notification from WorkManager input and supplies notification details for running the
 * work in the foreground. doWork needs sceneId, notificationId and setTime. A missing value reads
 * as -1 and ends the work with failure. The pair 0/0 selects the generic notification, and any
 * other pair selects the scene-specific one. Exceptions are reported and also end in failure.
 * getForegroundInfo creates a low-importance channel on Android O and later before building a
 * minimal notification with the app icon.
 */
package androidx.core.app.notification.fcm

import push.ChannelFactory
import push.ChannelInitializer
import support.DebugSettings
import support.ErrorReporter
import support.SceneNotifier
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

/**
 * FCM通知显示Worker，支持前台服务
 */
class FCMNotificationWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val sceneId = inputData.getInt("sceneId", -1)
        val notificationId = inputData.getInt("notificationId", -1)
        val setTime = inputData.getLong("setTime", -1L)

        // -1 is the default for absent keys, so a value passed in as -1 is treated as missing.
        if (sceneId == -1 || notificationId == -1 || setTime == -1L) {
            return Result.failure()
        }

        if (DebugSettings.isDebug()) {
            Log.d(DebugSettings.tag(), "FCMNotificationWorker: sceneId=$sceneId, notificationId=$notificationId")
        }

        return try {
            // sceneId 与 notificationId 都为 0 时走通用通知
            if (sceneId == 0 && notificationId == 0) {
                SceneNotifier.showNotification(setTime, "FCM")
            } else {
                SceneNotifier.showSceneNotification(applicationContext, sceneId, notificationId, setTime, "FCM")
            }
            Result.success()
        } catch (e: Exception) {
            // Failure rather than retry, so WorkManager does not rerun a notification that threw.
            ErrorReporter.reportError(e)
            Result.failure()
        }
    }
    
    // 设置前台服务信息
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = "fcm_worker_channel"
        
        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelInitializer.init()
            val channel = ChannelFactory.create(
                id = channelId,
                name = "通知服务",
                importance = NotificationManager.IMPORTANCE_LOW
            )
            applicationContext.getSystemService(android.app.NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(applicationContext.applicationInfo.icon)
            .build()
        
        // The fixed id 10001 means every run of this worker shares one foreground notification.
        return ForegroundInfo(10001, notification)
    }
}

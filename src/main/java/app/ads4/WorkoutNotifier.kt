package app.ads4

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.notification.rule.NotificationReceiver
import app.reminder.NotificationInfo
import app.reminder.NotificationStats
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SplashActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

object WorkoutNotifier {
    @JvmField
    val channelId = StringDecoder.decode("", "")

    private fun createContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), false)
            putExtra(StringDecoder.decode("", ""), true)
        }
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        return PendingIntent.getActivity(context, 1002, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val notificationManager = context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
                if (notificationManager.getNotificationChannel(this.channelId) == null) {
                    val channelName = StringDecoder.decode("", "")
                    notificationManager.createNotificationChannel(NotificationChannel(this.channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                        enableVibration(true)
                        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun sendReminderBroadcast(context: Context?) {
        if (context == null) {
            return
        }
        AnalyzeUtils.logNotiEvent(context, StringDecoder.decode("", ""))
        val intent = Intent(context, NotificationReceiver::class.java).apply {
            action = StringDecoder.decode("", "")
            putExtra(StringDecoder.decode("", ""), System.currentTimeMillis())
            putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            putExtra(StringDecoder.decode("", ""), 36)
            putExtra(StringDecoder.decode("", ""), 39)
        }
        context.sendBroadcast(intent)
    }

    fun isAndroid14Plus(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    }

    fun onAlarmReceived(context: Context, intent: Intent) {
        if (intent.getIntExtra(StringDecoder.decode("", ""), -1) == 39) {
            AnalyzeUtils.logNotiEvent(context, StringDecoder.decode("", ""))
        }
    }

    fun showNotification(context: Context, ni: NotificationInfo) {
        ensureChannel(context)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, this.channelId)
        val remoteViews = RemoteViews(context.packageName, if (isAndroid14Plus()) R.layout.layout_notification_5 else R.layout.ad_notification)
        // On Android 14+ the right-hand part of the collapsed layout is hidden
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            remoteViews.setViewVisibility(R.id.ll_notification_right, View.GONE)
        }
        val remoteViews2 = RemoteViews(context.packageName, R.layout.layout_notification)
        remoteViews.setTextViewText(R.id.tv_notification_content, ni.content)
        remoteViews2.setTextViewText(R.id.tv_notification_content, ni.content)
        remoteViews.setTextViewText(R.id.tv_notification_bottom, ni.action2Title)
        remoteViews2.setTextViewText(R.id.tv_notification_bottom, ni.action1Title)
        val pendingIntent: PendingIntent = if (ni.mainIntent != null) ni.mainIntent else createContentIntent(context)
        builder.setContentIntent(pendingIntent)
        builder.setCustomContentView(remoteViews)
        builder.setCustomBigContentView(remoteViews2)
        builder.setSmallIcon(R.drawable.ic_ad_notify)
        builder.setWhen(System.currentTimeMillis())
        builder.setColor(Color.parseColor(StringDecoder.decode("", "")))
        builder.setAutoCancel(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        try {
            val notificationManager = context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
            notificationManager.notify(1001, builder.build())
            AnalyzeUtils.logNotiEvent(context, StringDecoder.decode("", ""))
            NotificationStats.reportSendSuccess(ni.sceneId, ni.notificationId, ni.notificationType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

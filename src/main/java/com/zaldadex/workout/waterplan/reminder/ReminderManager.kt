/*
 * Decides when to remind the user to drink water and how to do it. It derives reminder slots from
 * the configured start and end times and the interval, and schedules both an alarm broadcast and a
 * job for the next slot. On each trigger it chooses between launching DrinkReminderActivity and
 * posting a notification. scheduleAlarm feeds DrinkReceiver and DrinkJobService, which call back
 * into showReminder; that method runs its checks in a main-thread coroutine and then uses
 * canShowAlert to pick showAlert or showNotification. State shared across calls lives in
 * AlarmPrefs and WaterPlanPrefs: the handled slot, the notified slot, the alert count and time,
 * and the last drink time. onDrinkRecorded and checkReminders update that state and reschedule.
 */
package com.zaldadex.workout.waterplan.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import alarm.AlarmHelper
import app.reminder2.JobReminder
import app.reminder2.TimeUtils
import app.water.AlarmPrefs
import app.water.WaterPlanPrefs
import app.prefs.SharedPrefs
import crash.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zaldadex.workout.waterplan.activity.DrinkReminderActivity
import com.zaldadex.workout.waterplan.data.IntervalFactors
import com.zaldadex.workout.waterplan.data.WaterRecordSet
import waterplan.DataManagerProvider
import waterplan.IconIds
import waterplan.LayoutIds
import waterplan.SoundIds
import waterplan.StringIds
import waterplan.ViewIds
import app.process.getPackageAction
import app.process.isDeviceLocked
import logging.Logger as AppLog
import app.process.ForegroundTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.logIfAllowed
import java.util.Locale

private const val TAG = "WaterReminder"
/**
 * Base action for the drink alarm broadcast; it is internal so DrinkReceiver registers for the
 * same action that scheduleAlarm and cancelAlarm build.
 */
internal const val ACTION_DRINK_ALARM = "alarm_drink"
private const val ACTION_ADD_DRINK = "action_add_drink"
private const val EXTRA_TRIGGER_TIME = "extra_trigger_time"

/**
 * handler defaults to the main looper, so the delayed showReminder posted by checkReminders runs
 * on the main thread.
 */
class ReminderManager(
    val context: Context,
    private val intervalFactors: IntervalFactors,
    private val handler: Handler = Handler(Looper.getMainLooper())
) {

    /**
     * 创建通知前置.
     */
    private fun createNotificationChannel(
        channelId: String,
        isMute: Boolean,
        isForceShowAlert: Boolean
    ) {
        // Notification channels exist only from API 26, so older releases skip this step entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val manager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                manager?.apply {
                    // An existing channel is left untouched, so its importance and sound are fixed
                    // when it is first created; showNotification therefore uses a separate channel
                    // id for each mode.
                    if (getNotificationChannel(channelId) == null) {
                        // Mute wins over forced: a muted reminder gets LOW importance even when it
                        // is forced.
                        val importance: Int = when {
                            isMute -> {
                                NotificationManager.IMPORTANCE_LOW
                            }
                            isForceShowAlert -> {
                                NotificationManager.IMPORTANCE_HIGH
                            }
                            else -> {
                                NotificationManager.IMPORTANCE_DEFAULT
                            }
                        }

                        val nc =
                            NotificationChannel(
                                channelId,
                                context.getString(StringIds.channelName),
                                importance
                            )
                        nc.apply {
                            enableVibration(true)
                            // Muted channels get no sound attached, while vibration is enabled for
                            // every channel.
                            if (!isMute) {
                                val audioAttributes =
                                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build()
                                val soundUri =
                                    Uri.parse("android.resource://" + context.packageName + "/" + SoundIds.reminderSound)
                                setSound(soundUri, audioAttributes)
                            }
                        }
                        createNotificationChannel(nc)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 计算当前时间之前最近的一次提醒时间, 没有则返回 -1.
     */
    fun nextReminderTime(): Long {
        // Returns the latest slot at or before now, counting back from the end time in steps of
        // the interval, or -1 when now lies outside the window or no slot fits. Example with
        // 8:00–22:00, a 2 h interval and the time 13:30: 22 → 20 → 18 → 16 → 14 → 12, so 12:00 is
        // returned.
        val wakeUpTime = reminderStartTime()
        val bedTime = reminderEndTime()
        var rewakeUpTime = wakeUpTime
        var rebedTime = bedTime
        // A window shorter than six hours (360 minutes in milliseconds) is replaced by today's
        // 8:00–22:00. computeNextAlarmTime applies the same rule, so both methods work on the same
        // window.
        if (bedTime - wakeUpTime < 360 * 60 * 1000) {
            rewakeUpTime = TimeUtils.todayAt(8, 0)
            rebedTime = TimeUtils.todayAt(22, 0)
        }
        val interval = WaterPlanPrefs.reminderInterval
        val currentTime = System.currentTimeMillis()
        if (currentTime <= rewakeUpTime) { // 还没有起床
            return -1
        }
        if (currentTime >= rebedTime) { // 已上床休息
            return -1
        }
        var reminderTime: Long = rebedTime
        while (reminderTime > currentTime) {
            reminderTime -= interval
        }
        // Stepping back can pass the start time when the window is not a multiple of the interval,
        // and such a slot is rejected.
        if (reminderTime >= rewakeUpTime) {
            return reminderTime
        } else {
            return -1
        }
    }

    /**
     * 计算出新安排的现在到Awake时间之间的提醒时间.
     */
    private fun computeNextAlarmTime(): Long {
        // Returns when the alarm should next fire. That is the start time if now is at or before
        // it, or tomorrow's start if now is after the end. Otherwise it is the first slot at or
        // after now, counted forward from the start time. Example with an 8:00 start, a 2 h
        // interval and the time 9:15: 8 → 10, so 10:00.
        val wakeUpTime = reminderStartTime()
        val bedTime = reminderEndTime()
        var rewakeUpTime = wakeUpTime
        var rebedTime = bedTime
        if (bedTime - wakeUpTime < 360 * 60 * 1000) {
            rewakeUpTime = TimeUtils.todayAt(8, 0)
            rebedTime = TimeUtils.todayAt(22, 0)
        }
        val interval = WaterPlanPrefs.reminderInterval
        val currentTime = System.currentTimeMillis()
        // 还没有起床
        if (currentTime <= rewakeUpTime) {
            // 在下一次起床提醒
            return rewakeUpTime
        }
        // 已上床休息
        if (currentTime > rebedTime) {
            // After the end time, the next reminder is tomorrow's start time.
            return TimeUtils.addOneDay(rewakeUpTime) // 下次起床就提醒
        }
        var reminderTime: Long = rewakeUpTime
        while (reminderTime < currentTime) {
            reminderTime += interval
        }
        val drinkTime = WaterPlanPrefs.drinkTime
        // If the last drink falls in the span of interval × drinkBeforeRate just before this slot,
        // the slot is skipped and stored as targetAlertTime, which canShowAlert then rejects.
        // Example: a 10:00 slot, a 2 h interval and a drinkBeforeRate of 0.5 give a span from
        // 9:00; a drink at 9:30 moves the alarm to 12:00.
        if ((reminderTime - interval * intervalFactors.drinkBeforeRate).toLong() <= drinkTime
            && drinkTime < reminderTime
        ) {
            // 已经饮用水,那么防止通知,把下次提醒保存到prefs
            AlarmPrefs.targetAlertTime = reminderTime
            reminderTime += interval
        } // 准备下一次提醒
        // A slot past the end time, including one reached by the drink skip, sends the alarm to
        // tomorrow's start.
        if (reminderTime > rebedTime) {
            // 明天早上起床提醒
            return TimeUtils.addOneDay(rewakeUpTime)
        }
        return reminderTime // 下一次提醒
    }

    /**
     * 显示提醒界面.
     */
    private fun showAlert() {
        // The activity is launched only while the app is in the background. Either way, a
        // notification is also posted unless there is no current slot or that slot was already
        // notified.
        val nextAlarmTime = nextReminderTime()
        // 前台运行的时候不显示
        if (!ForegroundTracker.isForeground()) {
            // Count and time are written in one AlarmPrefs transaction. canShowAlert checks the
            // count against drinkAlertMaxCount and uses the time for its drinkProtectRate gap.
            AlarmPrefs.beginTransaction()
            try {
                AlarmPrefs.alertShowCount = AlarmPrefs.alertShowCount + 1
                AlarmPrefs.alertShowTime = System.currentTimeMillis()
            } catch (e: Exception) {
                AlarmPrefs.rollbackTransaction()
                throw e
            }
            AlarmPrefs.commitTransaction()
            AppLog.log(TAG, "show drink reminder alert")
            try {
                DrinkReminderActivity.launcher.launch(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (nextAlarmTime == -1L) {
            // 表示已经发布所有时间的提醒
            return
        }
        if (nextAlarmTime == AlarmPrefs.targetNotificationTime) {
            // 表示现在的提醒还已经显示了
            return
        }
        // Marking the slot after posting stops showReminder's fallback branch from notifying again
        // for it.
        showNotification(false)
        AlarmPrefs.targetNotificationTime = nextAlarmTime
    }

    private fun cancelAlarm() {
        // The intent must match the one built in scheduleAlarm (same action, package and request
        // code 100) for the pending alarm to be found. Extras are not part of that match, so the
        // trigger-time extra does not matter here.
        val intent = Intent(context.getPackageAction(ACTION_DRINK_ALARM))
        intent.setPackage(context.packageName)
        val pending = PendingIntent.getBroadcast(
            context, 100, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        AlarmHelper.cancel(context, pending)
    }

    /**
     * 取消提醒通知.
     */
    fun cancelNotification() {
        val nm =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 100 is the id that showNotification posts under, so this removes the current reminder
        // notification.
        nm.cancel(100)
    }

    private fun isDrinkModuleShown(context: Context): Boolean {
        // Only the exact string "false" hides the module; the default "true" and any other value
        // count as shown.
        val value = SharedPrefs.getString(context, "show_drink_module", "true")
        if (TextUtils.equals("true", value)) {
            return true
        }
        return !TextUtils.equals("false", value)
    }

    private fun reminderStartTime(): Long {
        return TimeUtils.todayAt(
            WaterPlanPrefs.reminderStartHour,
            WaterPlanPrefs.reminderStartMinute
        )
    }

    private fun reminderEndTime(): Long {
        return TimeUtils.todayAt(
            WaterPlanPrefs.reminderEndHour,
            WaterPlanPrefs.reminderEndMinute
        )
    }

    /**
     * 判断目标是不是已经完成.
     */
    private suspend fun targetFinished(): Boolean {
        // Runs the record query on the main dispatcher and returns true once today's record count
        // reaches the user's drink target count.
        return withContext(Dispatchers.Main) {
            val waterRecordSet =
                WaterRecordSet.getInstance()
            val currentT = waterRecordSet.queryTodayRecordCount(context)
            val targetT = DataManagerProvider.getDataManager(context)
                .userConfig.drinkTargetCount
            AppLog.log(TAG, "Current:$currentT Target:$targetT")
            currentT >= targetT
        }
    }

    /**
     * Check whether show alert.
     */
    fun canShowAlert(alarmTime: Long, lastAlertTime: Long, isForceShow: Boolean): Boolean {
        // From API 29 this always returns false, so on those releases showReminder falls back to a
        // notification and never calls showAlert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLog.log(TAG, "api level 10 above backgroud limit")
            return false
        }
        if (ForegroundTracker.isForeground()) {
            AppLog.log(TAG, "App foreground") // 表示前台运行不需要现实通知就可以了
            return false
        }
        // 屏幕锁屏的时候不显示 Alert
        if (context.isDeviceLocked()) {
            AppLog.log(TAG, "Screen is lock")
            return false
        }
        // 横屏状态下不显示
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppLog.log(TAG, "Landscape mode")
            return false
        }
        // 判断当前是否已经处理该闹钟提醒
        if (alarmTime == 0L) {
            AppLog.log(TAG, "target alert time equal")
            return false
        }
        // A slot stored as targetAlertTime, by onDrinkRecorded or by the drink skip in
        // computeNextAlarmTime, counts as already handled.
        if (alarmTime == AlarmPrefs.targetAlertTime) {
            AppLog.log(TAG, "target alert time equal")
            return false
        }
        // 判断两次提醒间隔大于 2 个提醒间隔
        val interval = WaterPlanPrefs.reminderInterval
        // lastAlertTime is the last notified slot. If it is less than two intervals ago and the
        // call is not forced, the alert is refused. The count and show time are still bumped,
        // which also restarts the drinkProtectRate gap below.
        if (!isForceShow && System.currentTimeMillis() - lastAlertTime < interval * 2) {
            // 为了防止事件累计,增加次数而已
            AppLog.log(TAG, "too short from last notification")
            AlarmPrefs.beginTransaction()
            try {
                AlarmPrefs.alertShowTime = System.currentTimeMillis()
                AlarmPrefs.alertShowCount = AlarmPrefs.alertShowCount + 1
            } catch (e: Exception) {
                AlarmPrefs.rollbackTransaction()
                throw e
            }
            AlarmPrefs.commitTransaction()
            return false
        }
        // 判断强制提醒时间长度
        if (System.currentTimeMillis() - AlarmPrefs.alertShowTime < intervalFactors.drinkProtectRate * interval) {
            // Apart from the notified slot, at least drinkProtectRate intervals must have passed
            // since the show time recorded by showAlert or by the branch above.
            AppLog.log(TAG, "too short from last show time")
            return false
        }
        // 判断时间过了下一次的提醒时间
        val now = System.currentTimeMillis()
        // An alert is allowed only from the slot time until interval × drinkAfterRate after it; a
        // future slot or one too far back is refused. Example: a 2 h interval and a drinkAfterRate
        // of 0.5 allow 12:00–13:00 for the 12:00 slot.
        val timeToeNext = now - alarmTime
        if (timeToeNext < 0 || timeToeNext > interval * intervalFactors.drinkAfterRate) {
            AppLog.log(TAG, "too short to next alarm time")
            return false
        }
        // 判断弹出次数是否已经超过
        val alertShowCount = AlarmPrefs.alertShowCount
        // showReminder resets the count to 0 whenever it sees a new slot, so this limit caps
        // alerts per slot.
        if (alertShowCount >= intervalFactors.drinkAlertMaxCount) {
            AppLog.log(TAG, "reach max limit")
            return false
        }
        AppLog.log(
            TAG,
            "alertShowCount=$alertShowCount" + " , drinkAlertMaxCount=" + intervalFactors.drinkAlertMaxCount
        )
        return true
    }

    fun checkReminders() {
        // 装饰模块不显示直接返回
        if (!isDrinkModuleShown(context)) {
            AppLog.log(TAG, "drink module not enabled")
            return
        }
        // 如果鼓励喝水没有打开也不弹出提醒
        if (!WaterPlanPrefs.moduleEnable) {
            AppLog.log(TAG, "drink module not enabled")
            return
        }
        // 判断是否开启通知
        if (WaterPlanPrefs.reminderMode == 0) {
            AppLog.log(TAG, "drink reminder not enabled")
            return
        }
        // Once the three enable checks pass, every call reschedules the alarm and registers the
        // receiver, before the first-run and lost-reminder checks.
        scheduleAlarm()
        DrinkReceiver.register(context)
        val nextAlarm = nextReminderTime()
        // 首次安装应用的时候把第一次提醒时间
        if (AlarmPrefs.installAlarmDrink == 0L) {
            // The first call only records the current slot as the install reference. Reminders are
            // held back until one interval after it, both here and in showReminder.
            AlarmPrefs.installAlarmDrink = nextAlarm
            return
        }
        // 新安装的天数不超过一个提醒间隔直接不弹出喝水提醒
        val triggerTime: Long =
            AlarmPrefs.installAlarmDrink + WaterPlanPrefs.reminderInterval
        if (System.currentTimeMillis() < triggerTime) {
            AppLog.log(TAG, "新用户第一个提醒时间还未到")
            return
        }

        // 判断是否丢失闹钟
        if (nextAlarm != AlarmPrefs.triggeredAlarmDrink) {
            // 存在丢失的提醒,这里不能立即触发,避免冲突
            AppLog.log(TAG, "check lost reminder")
            // triggeredAlarmDrink is set only by showReminder when it handles a new slot, so a
            // mismatch means the latest slot was not processed. The 3 s delay on the main looper
            // defers the catch-up, and showReminder cancels any earlier run of its own.
            handler.postDelayed({ showReminder("initReminders") }, 3000L)
        }
    }

    fun onDrinkRecorded() {
        // 更新时间
        WaterPlanPrefs.drinkTime = System.currentTimeMillis()
        // Storing the current slot as targetAlertTime makes canShowAlert refuse an alert for it.
        // The updated drinkTime lets computeNextAlarmTime skip the coming slot when the drink
        // falls just before it.
        val nextTime = nextReminderTime()
        AlarmPrefs.targetAlertTime = nextTime
        scheduleAlarm()
    }

    fun scheduleAlarm() {
        // The alarm and job 1000 are cancelled before anything new is set, so at most one of each
        // is pending; when the module or reminders are off, nothing is rescheduled.
        if (!(WaterPlanPrefs.moduleEnable && WaterPlanPrefs.reminderMode != 0)) {
            // If not enabled, cancel alarm
            cancelAlarm()
            JobReminder.cancelJob(context, 1000)
            return
        }
        cancelAlarm()
        JobReminder.cancelJob(context, 1000)
        val nextTriggerTime = computeNextAlarmTime()
        // If the computed time is not in the future, for example when now equals the start time
        // exactly, both stay cancelled until the next scheduleAlarm call.
        if (nextTriggerTime > System.currentTimeMillis()) {
            val intent = Intent(context.getPackageAction(ACTION_DRINK_ALARM))
            intent.putExtra(EXTRA_TRIGGER_TIME, nextTriggerTime)
            intent.setPackage(context.packageName)
            // Request code 100 and FLAG_UPDATE_CURRENT tie this PendingIntent to the one
            // cancelAlarm builds; the trigger time rides along as an extra.
            val pending = PendingIntent.getBroadcast(
                context, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            AlarmHelper.set(context, nextTriggerTime, pending)
            // The same moment is also scheduled as job 1000, so both DrinkReceiver and
            // DrinkJobService may call showReminder for one slot. The later call then finds
            // targetAlarmDrink already set and treats the reminder as forced.
            JobReminder.scheduleJob(
                context, nextTriggerTime, 1000,
                ComponentName(context, DrinkJobService::class.java)
            )
        }
    }

    /**
     * @param isForceShowAlert 是否强制显示消息
     */
    fun showNotification(isForceShowAlert: Boolean) {
        AppLog.log(TAG, "show drink reminder notification")
        // Mode 1 means muted here, and mute takes precedence over forced as in
        // createNotificationChannel. Example: a forced, unmuted reminder uses
        // "<package>.notification_channel_drink_high".
        val isMute = WaterPlanPrefs.reminderMode == 1
        val soundPostfix: String = when {
            isMute -> {
                "_mute"
            }
            isForceShowAlert -> {
                "_high"
            }
            else -> {
                ""
            }
        }
        val channelId: String = (context.packageName
            + ".notification_channel_drink" + soundPostfix)
        createNotificationChannel(channelId, isMute, isForceShowAlert)
        val nextTime = nextReminderTime()
        val intent = Intent(context.getPackageAction(ACTION_ADD_DRINK))
        intent.putExtra("extra_from", 2)
        intent.setPackage(context.packageName)
        // Tapping the notification opens the add-drink action with extra_from 2; request code 1000
        // keeps this PendingIntent separate from the alarm's.
        val pending = PendingIntent.getActivity(
            context, 1000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, channelId)
        var layoutId = LayoutIds.defaultNotification
        // API 31+ on any maker except Xiaomi gets the compact layout. Otherwise, Huawei on a
        // release string containing "7.0" gets its own layout, and everything else, Xiaomi on API
        // 31+ included, uses the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
        ) {
            layoutId = LayoutIds.compactNotification
        } else if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)) {
            val androidV = Build.VERSION.RELEASE
            if (androidV.contains("7.0")) {
                layoutId = LayoutIds.huaweiNotification
            }
        }
        val rv: RemoteViews = RemoteViews(context.packageName, layoutId)
        rv.setTextViewText(ViewIds.title, context.getString(TimeUtils.randomReminderText()))
        rv.setTextViewText(ViewIds.content, context.getString(StringIds.reminderText))
        val action = context.getString(StringIds.buttonText).uppercase(Locale.ROOT)
        rv.setTextViewText(ViewIds.action, action)
        builder.setCustomContentView(rv)
        builder.setCustomBigContentView(rv)
        builder.setContentIntent(pending)
        builder.setSmallIcon(IconIds.notificationIcon)
        // The timestamp shown is the current slot from nextReminderTime, not the posting time.
        builder.setWhen(nextTime)
        if (!isMute) {
            // The builder sound matters only on releases without channels; from API 26 the
            // channel's sound applies.
            builder.setSound(Uri.parse("android.resource://" + context.packageName + "/" + SoundIds.reminderSound))
        }
        try {
            val nm =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Id 100 replaces any earlier reminder notification and matches the id used by
            // cancelNotification.
            nm.notify(100, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        context.logIfAllowed("notification_drink_show", event = "")
    }

    /**
     * 自动提醒用户去喝水.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun showReminder(from: String) {
        try {
            // An earlier run that is still active is cancelled, so triggers from the receiver, the
            // job and the delayed check do not work through the same slot side by side.
            if (job?.isActive == true) job?.cancel()
            val startTime = System.currentTimeMillis()
            // The checks run on the main dispatcher, where targetFinished also suspends. Any
            // Throwable is caught, printed and reported.
            job = GlobalScope.launch(Dispatchers.Main) {
                try {
                    context.logIfAllowed("showReminder",
                        event = "from=$from,time=${System.currentTimeMillis()}")
                    AppLog.log(TAG, "showReminder from=$from")

                    // 判断是否打开鼓励饮水模块
                    if (!WaterPlanPrefs.moduleEnable) {
                        AppLog.log(TAG, "drink module not enabled")
                        return@launch
                    }

                    // 判断是否开启通知
                    if (WaterPlanPrefs.reminderMode == 0) {
                        AppLog.log(TAG, "drink reminder not enabled")
                        return@launch
                    }

                    // 新安装的天数不超过一个提醒间隔直接不弹出喝水提醒
                    if (System.currentTimeMillis() < AlarmPrefs.installAlarmDrink +
                        WaterPlanPrefs.reminderInterval) {
                        AppLog.log(TAG, "new user, no need to check")
                        return@launch
                    }

                    // get next reminder time
                    val lastTime = nextReminderTime()
                    if (lastTime == -1L) {
                        AppLog.log(TAG, "no valid reminder")
                        return@launch
                    }

                    var isForceShow = false // 是否强制提醒
                    // This is read before the reset below, so canShowAlert still sees the previous
                    // slot's notification time.
                    val lastAlertTime: Long = AlarmPrefs.targetNotificationTime
                    // 判断是不是当前闹钟触发的事件
                    if (lastTime != AlarmPrefs.targetAlarmDrink) {
                        AlarmPrefs.beginTransaction()
                        try {
                            AlarmPrefs.alertShowCount = 0
                            AlarmPrefs.targetAlarmDrink = lastTime
                            AlarmPrefs.triggeredAlarmDrink = lastTime
                            AlarmPrefs.targetNotificationTime = 0
                        } catch (e: Exception) {
                            AlarmPrefs.rollbackTransaction()
                            throw e
                        }
                        AlarmPrefs.commitTransaction()
                    } else {
                        // 表示已经处理过该闹钟的触发时间了
                        AppLog.log(TAG, "reminder already handled")
                        isForceShow = true
                    }

                    // 未开启继续提醒且今日目标已完成时不再提醒
                    if (!WaterPlanPrefs.furtherReminder && targetFinished()) {
                        AppLog.log(TAG, "target finished")
                        return@launch
                    }
                    if (canShowAlert(lastTime, lastAlertTime, isForceShow)) {
                        showAlert()
                        return@launch
                    } else {
                        // 不显示的的时候应该考虑是不是显示过通知提醒,显示过就跳过,没有就显示
                        if (lastTime != AlarmPrefs.targetNotificationTime) {
                            showNotification(true)
                            AlarmPrefs.targetNotificationTime = lastTime
                        }
                    }
                }catch (e: Throwable) {
                    e.printStackTrace()
                    ErrorReporter.getInstance().report(context, e)
                }
            }
            // Measures only the time taken to launch the coroutine, not the work done inside it.
            val dur = System.currentTimeMillis() - startTime
            context.logIfAllowed("showReminder_launch", event = "$dur")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Holds the latest coroutine started by showReminder, so the next call can cancel it.
     */
    private var job: Job? = null
}

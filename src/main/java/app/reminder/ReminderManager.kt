/*
 * Schedules reminder delivery through AlarmManager and JobScheduler, and builds notifications when
 * a reminder fires. A call to updateReminder, including one made by a date, time or time zone
 * broadcast, emits into a replaying flow. Its collector starts a background run of
 * ReminderManager2.scheduleReminders on a shared scope. setAlarm first cancels every stored alarm,
 * both cycle alarms and all jobs. It then dispatches each future item through dispatchReminder and
 * stores the dispatched items, optionally saves and syncs FCM data, and registers the two daily
 * cycle alarms.
 */
package app.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.PersistableBundle
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.notification.rule.NotificationData
import androidx.core.app.notification.rule.ReminderJobService
import app.fcm.FCMPref
import fcm.FCMData as FcmData
import app.fcm.FcmSender
import java.util.Calendar
import java.util.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object ReminderManager {
	val instance: ReminderManager get() = this
	/**
	 * When both flags are true, dispatchReminder schedules each reminder twice: once as an alarm
	 * and once as a job. When both are false, nothing is scheduled.
	 */
	var jobEnabled = true
	var alarmEnabled = true
	/**
	 * The last value is replayed, so an emit made before the collector subscribes is still seen by it.
	 */
	private val enabledFlow = MutableSharedFlow<Boolean>(replay = 1)
	/**
	 * The empty handler discards uncaught failures, and SupervisorJob keeps one failed child
	 * coroutine from cancelling the others on this scope.
	 */
	private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })

	/**
	 * One receiver instance serves all three system broadcasts registered in init, and each of
	 * them triggers a full reschedule.
	 */
	private val timeChangeReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			updateReminder()
		}
	}

	init {
		// launchScheduleReminder only starts a separate coroutine and returns at once. Because of
		// that, collectLatest never cancels a scheduling run already in progress, and every
		// emission starts its own run.
		scope.launch {
			enabledFlow.collectLatest {
				launchScheduleReminder()
			}
		}

		// Registration happens once, when the object is first accessed, so the receivers stay
		// registered for the life of that application context.
		NotificationRuleConfig.application.apply {
			registerReceiver(timeChangeReceiver, IntentFilter(Intent.ACTION_DATE_CHANGED))
			registerReceiver(timeChangeReceiver, IntentFilter(Intent.ACTION_TIME_CHANGED))
			registerReceiver(timeChangeReceiver, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
		}
	}

	/**
	 * Returns null for a null url, for a url that fails to parse, or for an intent that neither
	 * resolves to an activity nor has an action. Every intent built for one notification uses its
	 * id as request code, so they are told apart only by the parsed intent's action, data, type,
	 * component and categories, not by extras.
	 */
	private fun createPendingIntent(
		context: Context,
		sceneId: Int,
		notificationId: Int,
		url: String?,
		type: Int,
		currentLanguage: String,
	): PendingIntent? {
		if (url == null) {
			return null
		}

		var realIntent: PendingIntent? = null
		try {
			val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
				putExtra("sceneId", sceneId)
				putExtra("notificationId", notificationId)
				putExtra("notificationType", type)
				putExtra("notificationLanguage", currentLanguage)
			}
			val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
			if (activities.isNotEmpty()) {
				realIntent = PendingIntent.getActivity(
					context, notificationId, intent,
					ReminderAlarms.pendingIntentFlags
				)
			} else if (intent.action != null) {
				realIntent = PendingIntent.getBroadcast(
					context, notificationId, intent,
					ReminderAlarms.pendingIntentFlags
				)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return realIntent
	}

	/**
	 * Picks today at the given hour with a random minute. If that time is past, or the clock is
	 * already in that hour, it moves a day ahead. Example: at 11:20 with hour 11, even a chosen
	 * minute of 45 yields tomorrow 11:45. At 10:00 with hour 23, it yields today 23:xx.
	 */
	private fun computeNextTriggerTime(hour: Int): Long {
		val now = Calendar.getInstance()
		val setMinute = randomMinute(60)

		val set = Calendar.getInstance().apply {
			set(Calendar.HOUR_OF_DAY, hour)
			set(Calendar.MINUTE, setMinute)
			set(Calendar.SECOND, 0)
			set(Calendar.MILLISECOND, 0)
		}
		var setTime = set.timeInMillis

		if (setTime < System.currentTimeMillis() || (now.get(Calendar.HOUR_OF_DAY) == hour)) {
			setTime += 24 * 60 * 60 * 1000
		}

		if (NotificationRuleConfig.isEnabled)
			Log.i(NotificationRuleConfig.tag, "getCycleReminderSetTime cycleHour:$hour minute ${setMinute}")
		return setTime
	}

	private fun randomMinute(max: Int): Int {
		val random = Random()
		// nextInt(max) returns 0 to max - 1, so with 60 the minute stays valid.
		return random.nextInt(max) // random minute of the hour (0 - 59)
	}

	private fun launchScheduleReminder() {
		scope.launch {
			try {
				// Failures are logged only when logging is enabled, and they never reach the
				// scope's handler.
				ReminderManager2.scheduleReminders(NotificationRuleConfig.application)
			} catch (e: Exception) {
				e.printStackTrace()
				if (NotificationRuleConfig.isEnabled)
					Log.e(NotificationRuleConfig.tag, "scheduleReminder error: ${e.message}")
			}
		}
	}

	private fun scheduleAlarm(context: Context, time: Long, pendingIntent: PendingIntent) {
		try {
			val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			// From Android S on, an exact alarm needs the exact-alarm permission. Without it, the
			// alarm falls back to an inexact one that may still fire in idle mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (alarmManager.canScheduleExactAlarms()) {
					alarmManager.setExactAndAllowWhileIdle(
						AlarmManager.RTC_WAKEUP,
						time,
						pendingIntent
					)
				} else {
					alarmManager.setAndAllowWhileIdle(
						AlarmManager.RTC_WAKEUP,
						time,
						pendingIntent
					)
				}
			} else {
				AlarmManagerCompat.setExactAndAllowWhileIdle(
					alarmManager,
					AlarmManager.RTC_WAKEUP,
					time,
					pendingIntent
				)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	/**
	 * Registers the 11 o'clock and 23 o'clock cycle reminders with scene values 1025 and 1026 and
	 * notification id 0. takeIf drops a time that is already past.
	 */
	private fun scheduleCycleAlarms(context: Context) {
		try {
			computeNextTriggerTime(11).takeIf { it >= System.currentTimeMillis() }?.let {
				dispatchReminder(context, "androidx.core.app.notification.reminder.action.REMINDER_CYCLE", ReminderItem2(1025, 0, it))
			}
			computeNextTriggerTime(23).takeIf { it >= System.currentTimeMillis() }?.let {
				dispatchReminder(context, "androidx.core.app.notification.reminder.action.REMINDER_CYCLE", ReminderItem2(1026, 0, it))
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	suspend fun cancelAlarm(context: Context) {
		try {
			val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			// Only the first value of the stored reminder list is read. Any exception in this loop
			// skips the job and cycle cancellation below.
			ReminderPref2.remindersFlow.first().forEach {
				val intent = ReminderAlarms.buildPendingIntent(it, context)
				alarmManager.cancel(intent)
			}
			cancelAllJobs(context)
			cancelCycleAlarm(context, alarmManager, 1025)
			cancelCycleAlarm(context, alarmManager, 1026)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun cancelCycleAlarm(context: Context, alarmManager: AlarmManager, notificationId: Int) {
		val pendingIntent = ReminderAlarms.createPendingIntent(
			context,
			notificationId,
			Intent("androidx.core.app.notification.reminder.action.REMINDER_CYCLE"),
		)
		alarmManager.cancel(pendingIntent)
	}

	fun cancelNotification(context: Context, notificationId: Int) {
		try {
			val manager =
				context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			manager.cancel(notificationId)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun cancelAllJobs(context: Context) {
		// "jobscheduler" is the value of Context.JOB_SCHEDULER_SERVICE. cancelAll removes every
		// job this app scheduled, including those for cycle reminders.
		val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
		jobScheduler.cancelAll()
	}

	suspend fun setAlarm(context: Context, needSetAlarms: MutableList<ReminderItem2>) {
		// Clearing everything first means the list passed in fully replaces the earlier schedule.
		cancelAlarm(context)

		// Indexes wrap at 100, so items 0 and 100 share an offset. Skipped past items still use up
		// an index.
		val delayIndex = (0..99).shuffled()
		val fcmDataList: MutableList<FcmData> = mutableListOf()
		val memos: MutableList<ReminderItem2> = mutableListOf()
		for ((index, reminder) in needSetAlarms.withIndex()) {
			val setTime = reminder.time
			if (setTime < System.currentTimeMillis()) {
				continue
			}

			// 距触发的时间，加上 0-990 毫秒的随机偏移
			val delay = setTime - System.currentTimeMillis() + delayIndex[index % delayIndex.size] * 10;
			if (NotificationRuleConfig.isEnabled)
				Log.d(NotificationRuleConfig.tag, "setAlarm: $reminder, ${ReminderAlarms.formatTime(setTime)} ${ReminderAlarms.itemHash(reminder)}")
			val sceneId = reminder.scene
			val notificationId = reminder.notificationId

			try {
				val realMemo = ReminderItem2(sceneId, notificationId, setTime)
				dispatchReminder(context, "androidx.core.app.notification.reminder.action.REMINDER", realMemo)
				if (FcmSender.enabled) {
					fcmDataList.add(FcmData(sceneId, notificationId, delay, setTime))
				}
				// Only items that were dispatched without an exception are kept for storage.
				memos.add(realMemo)
			} catch (e: Exception) {
				e.printStackTrace()
			}

		}
		ReminderPref2.updateReminders(memos)
		// Cycle alarms are registered on both paths. The FCM save and sync run only when FcmSender
		// is enabled.
		if (!FcmSender.enabled) {
			scheduleCycleAlarms(context)
			return
		}
		FCMPref.saveCurrentData(fcmDataList)
		FcmSender.syncMessages()
		scheduleCycleAlarms(context)
	}

	/**
	 * The extras carry what ReminderJobService needs when the job runs. A job with the same jobId
	 * replaces an earlier one, so rescheduling an item with the same hash does not duplicate its
	 * job.
	 */
	fun scheduleJob(
		context: Context,
		jobId: Int,
		action: String,
		time: Long,
		sceneId: Int,
		notificationId: Int,
	) {
		try {
			val currentTime = System.currentTimeMillis()
			val extras = PersistableBundle()
			extras.putLong("setTime", time)
			extras.putString("action", action)
			extras.putInt("sceneId", sceneId)
			extras.putInt("notificationId", notificationId)
			val serviceName = ComponentName(context, ReminderJobService::class.java)
			val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
			// The job may run no earlier than the target time, must run within 10 s after it, and
			// needs some network connection.
			jobScheduler.schedule(
				JobInfo.Builder(jobId, serviceName).setExtras(extras).setMinimumLatency(
					time - currentTime
				).setOverrideDeadline(time - currentTime + 10 * 1000)
					.setRequiredNetworkType(
						JobInfo.NETWORK_TYPE_ANY
					).build()
			)
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	fun dispatchReminder(context: Context, action: String, reminderMemo: ReminderItem2) {
		if (alarmEnabled) {
			if (NotificationRuleConfig.isEnabled)
				Log.i(NotificationRuleConfig.tag, "useAlarm=${reminderMemo.time}")
			// The alarm's PendingIntent comes from the same builder that cancelAlarm uses, which
			// lets a later setAlarm call find and cancel it.
			val realIntent = ReminderAlarms.buildPendingIntent(reminderMemo, context)
			scheduleAlarm(context, reminderMemo.time, realIntent)
		}
		if (jobEnabled) {
			if (NotificationRuleConfig.isEnabled)
				Log.i(NotificationRuleConfig.tag, "useJob=${reminderMemo.time}")
			scheduleJob(
				context, ReminderAlarms.itemHash(reminderMemo), action,
				reminderMemo.time, reminderMemo.scene, reminderMemo.notificationId
			)
		}
	}

	/**
	 * App 配置初始化完成回调。
	 */
	fun runConfigAction() {
		NotificationRuleConfig.onReady()
	}

	/**
	 * Builds the localized notification content for [data] and passes it to
	 * the configured notify callback.
	 */
	suspend fun showNotification(context: Context, data: NotificationData) {
		val currentLanguage = NotificationRuleConfig.languageProvider()
		val result = NotificationRuleConfig.textHandler(data)

		// A language missing from the result gives an empty title or content, but a null action
		// title.
		val localTitle = result.titleLocal[currentLanguage] ?: ""
		val localContent = result.contentLocal[currentLanguage] ?: ""
		val localAction1Title = result.action1Title[currentLanguage]
		val localAction2Title = result.action2Title[currentLanguage]

		var contentIntent: PendingIntent?
		var action1Intent: PendingIntent?
		var action2Intent: PendingIntent?

		contentIntent = createPendingIntent(context,data.sceneId,data.id,data.contentIntent,data.type,currentLanguage)
		action1Intent = createPendingIntent(context,data.sceneId,data.id,data.action1Intent,data.type,currentLanguage)
		action2Intent = createPendingIntent(context,data.sceneId,data.id,data.action2Intent,data.type,currentLanguage)

		// decodeFile returns null when the icon file cannot be decoded, so the bitmap may be null.
		val bitmap = BitmapFactory.decodeFile(data.iconURL)

		val notificationInfo = NotificationInfo(data.sceneId,data.id, localTitle, localContent, contentIntent, action1Intent, action2Intent, localAction1Title, localAction2Title, bitmap, data.type)

		NotificationRuleConfig.onNotify(notificationInfo)
	}

	/**
	 * 协程调用 alarm 设置方案。
	 */
	suspend fun setAlarmsSuspend(context: Context, list: MutableList<ReminderItem2>) {
		setAlarm(context, list)
	}

	/**
	 * 获取拉取配置信息
	 */
	fun updateConfigData(context: Context) {
		scope.launch {
			// Runs on the shared scope, so any failure there is discarded by its handler.
			NotificationRuleVersionManager.updateRuleVersion(context)
		}
	}

	/**
	 * 触发一次重新调度。
	 * @param isAppStart 是否 app 启动后调用，目前不影响行为。
	 */
	fun updateReminder(isAppStart: Boolean = false) {
		scope.launch {
			// A SharedFlow does not skip equal values, so every repeated true still reaches the
			// collector and triggers a new scheduling run.
			enabledFlow.emit(true)
		}
	}

}

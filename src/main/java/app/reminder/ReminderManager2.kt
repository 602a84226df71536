/*
 * Builds the day's reminder times from the cached scenes and passes them to AlarmScheduler.
 * loadSceneMap fills the shared sceneMap from SceneCache under the mutex when the map is empty or
 * cacheDirty is set. scheduleReminder then walks every scene, filters its notifications and
 * gathers times for each one through collectReminders. It checks each time against the
 * notification's start and end window, then appends local slots before scheduling.
 * ReminderManager2 only forwards to these top-level functions.
 */
package app.reminder

import android.content.Context
import android.util.Log
import androidx.core.app.notification.rule.NotificationData
import androidx.core.app.notification.rule.Scene
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * Maps the scene id as a string to its Scene. Only loadSceneMap rewrites it, and only while
 * holding the mutex.
 */
val sceneMap = ConcurrentHashMap<String, Scene>()
/**
 * When true, the next loadSceneMap reloads from SceneCache and then clears the flag.
 */
var cacheDirty = false
val mutex = Mutex()

/**
 * Uses the internal cache dir when externalCacheDir is null.
 */
fun Context.getExternalOrInternalCacheDir(): File {
    return this.externalCacheDir ?: this.cacheDir
}

private fun addLocalReminders(reminders: MutableList<ReminderItem2>) {
    // 添加本地提醒时间
    val localTimes = DebugLog.timeSlots(0, 0)
    if (DebugLog.isEnabled()) {
        Log.d(DebugLog.tag, "addLocalReminders: localTimes:$localTimes")
    }
    localTimes.forEach {
        reminders.add(ReminderItem2(0, 0, it))
        if (DebugLog.isEnabled()) {
            Log.d(DebugLog.tag, "addLocalReminders: time:$it")
        }
    }
}

/**
 * Returns 0 on any parse failure. A bad start time therefore admits every time, and a bad end time
 * drops the upper bound.
 */
private fun parseDateToMillis(dateString: String): Long {
    return try {
        val date = dateTimeFormat.parse(dateString)!!
        date.time
    } catch (e: Exception) {
        0
    }
}

/**
 * Only the hour, minute and second of the parsed value are used. A parse failure throws, and
 * collectReminders catches it.
 */
private fun parseTimeOfDay(timeString: String): Triple<Int, Int, Int> {
    val date = timeFormat.parse(timeString)!!
    val cal = Calendar.getInstance()
    cal.time = date
    return Triple(
        cal.get(Calendar.HOUR_OF_DAY),
        cal.get(Calendar.MINUTE),
        cal.get(Calendar.SECOND)
    )
}

/**
 * Gives today's instant for that clock time, or tomorrow's if it has already passed. Example: at
 * 15:00, 09:30:00 gives tomorrow at 09:30:00.000, while 18:00:00 gives today.
 */
fun nextOccurrenceMillis(hour: Int, minute: Int, second: Int): Long {
    val target = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)
    }
    if (target.timeInMillis < System.currentTimeMillis()) {
        target.add(Calendar.DAY_OF_MONTH, 1)
    }
    return target.timeInMillis
}

/**
 * Returns items only when the current language appears in the comma-separated languages list,
 * whose entries are not trimmed. notifyType 2 turns each fixed time into its next occurrence, and
 * notifyType 1 takes its times from DebugLog.timeSlots. Any other type yields nothing. An
 * exception stops collection and returns what was gathered up to that point.
 */
private fun collectReminders(context: Context, scene: Scene, n: NotificationData): MutableList<ReminderItem2> {
    val out = mutableListOf<ReminderItem2>()
    try {
        val lang = DebugLog.languageProvider()
        val langs: List<String> = n.languages.split(",")
        if (langs.contains(lang)) {
            if (n.notifyType == 2) { // Fixed time
                for (t in n.fixedTimes) {
                    val (hour, minute, second) = parseTimeOfDay(t)
                    val time = nextOccurrenceMillis(hour, minute, second)
                    val reminderItem = ReminderItem2(scene.id, n.id, time)
                    val inRange = isWithinRange(reminderItem.time, n.startTime, n.endTime)
                    if (inRange) {
                        out.add(reminderItem)
                    }
                }
            } else  if (n.notifyType == 1) {
                val times: List<Long> = DebugLog.timeSlots(scene.id, n.id)
                for (t in times) {
                    val reminderItem = ReminderItem2(scene.id, n.id, t)
                    val inRange = isWithinRange(reminderItem.time, n.startTime, n.endTime)
                    if (inRange) {
                        out.add(reminderItem)
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return out
}

/**
 * Both bounds are inclusive, and an endTime of "0" means no end. Example: if start parses to 1000
 * and endTime is "0", 999 is out and 5000 is in; if end parses to 4000, 5000 is out.
 */
fun isWithinRange(timeMillis: Long, startTime: String, endTime: String): Boolean {
    val start = parseDateToMillis(startTime)
    val end = if (endTime == "0") 0L else parseDateToMillis(endTime)
    return timeMillis >= start && (end == 0L || timeMillis <= end)
}

fun isNowWithinRange(startTime: String, endTime: String): Boolean {
    return isWithinRange(System.currentTimeMillis(), startTime, endTime)
}

suspend fun loadSceneMap(context: Context): ConcurrentHashMap<String, Scene> {
    // The reload runs under the mutex so that concurrent callers cannot interleave clear and
    // putAll. The caller gets the shared map itself.
    mutex.withLock {
        if (sceneMap.isEmpty() || cacheDirty) {
            sceneMap.clear()
            sceneMap.putAll(SceneCache.getSceneMap())
            cacheDirty = false
        }
    }
    return sceneMap
}

suspend fun getScene(context: Context, id: Int): Scene? {
    return loadSceneMap(context)[id.toString()]
}

suspend fun getNotificationData(context: Context, id: Int, notificationId: Int): NotificationData? {
    val scene = loadSceneMap(context)[id.toString()]
    // Null when the scene is missing or has no notification with that id.
    return scene?.notifications?.firstOrNull { it.id == notificationId }
}

/**
 * Rebuilds the whole reminder list on each call and hands it to AlarmScheduler.setAlarmsSuspend.
 */
suspend fun scheduleReminder(context: Context) {
    val reminderItems = mutableListOf<ReminderItem2>()
    loadSceneMap(context).values.forEach { scene ->
        val enabled: Boolean = DebugLog.sceneFilter(scene, false)
        if (DebugLog.isEnabled()) {
            Log.d(DebugLog.tag, "scheduleReminder: ${scene.id} $enabled")
        }
        // Each notification passes through textHandler first, and only those whose textValid()
        // holds are kept.
        val notifications = scene.notifications
            .map {
                DebugLog.textHandler(it)
            }
            .filter {
                it.textValid()
            }
        //type 1：倒序取第一条有提醒的
        val singleNotification = notifications.filter {
            it.type == 1
        }
        if (enabled) {
            // With several type-1 notifications, the last one in list order that yields any
            // reminder wins, and the rest are skipped. Example: for A, B and C, where C yields
            // none and B yields two, only B's two items are added.
            if (singleNotification.size > 1) {
                for (notification in singleNotification.reversed()) {
                    val collectReminders = collectReminders(context, scene, notification)
                    if (collectReminders.isNotEmpty()) {
                        reminderItems.addAll(collectReminders)
                        break
                    }
                }
            } else {
                // A single type-1 notification is added as is, even when it yields nothing.
                if (singleNotification.size == 1) {
                    reminderItems.addAll(collectReminders(context, scene, singleNotification.first()))
                }
            }
        }
        //type 2：全部添加
        notifications.filter {
            it.type == 2
        }.forEach {
            reminderItems.addAll(collectReminders(context, scene, it))
        }
    }
    if (DebugLog.isEnabled()) {
        Log.d(DebugLog.tag, "addLocalReminders:before size:${reminderItems.size} ")
    }
    // Local slots go after all the scene reminders.
    addLocalReminders(reminderItems)
    if (DebugLog.isEnabled()) {
        Log.d(DebugLog.tag, "addLocalReminders:after size:${reminderItems.size} ")
        Log.d(DebugLog.tag, "scheduleReminder: $reminderItems")
    }
    AlarmScheduler.setAlarmsSuspend(context, reminderItems)
}

/** The functions of this file, as the rule classes call them. */
object ReminderManager2 {
    /**
     * These properties expose the top-level state itself, so setting cacheDirty here changes what
     * loadSceneMap sees.
     */
    val sceneMap get() = app.reminder.sceneMap
    val mutex get() = app.reminder.mutex
    var cacheDirty: Boolean
        get() = app.reminder.cacheDirty
        set(value) { app.reminder.cacheDirty = value }

    fun getExternalOrInternalCacheDir(context: Context): File = context.getExternalOrInternalCacheDir()
    fun isNowWithinRange(startTime: String, endTime: String) = app.reminder.isNowWithinRange(startTime, endTime)
    suspend fun loadScenes(context: Context) = loadSceneMap(context)
    suspend fun getScene(context: Context, id: Int) = app.reminder.getScene(context, id)
    /**
     * The find variants are plain aliases of the get variants.
     */
    suspend fun findScene(context: Context, id: Int) = app.reminder.getScene(context, id)
    suspend fun getNotificationData(context: Context, id: Int, notificationId: Int) =
        app.reminder.getNotificationData(context, id, notificationId)
    suspend fun findNotificationData(context: Context, id: Int, notificationId: Int) =
        app.reminder.getNotificationData(context, id, notificationId)
    suspend fun scheduleReminders(context: Context) = scheduleReminder(context)
}

/*
 * Keeps alarm, notification and alert timing values plus an alert count in "alarm_pref".
 * beginTransaction records every stored entry, commitTransaction discards that record, and
 * rollbackTransaction rewrites the file from it; rollback does nothing unless a begin came after
 * the last commit or rollback.
 */
package app.water

import prefs.BasePref

@Suppress("NotImplementedDeclaration")
object AlarmPrefs : BasePref() {
    override val prefFileName: String = "alarm_pref"

    /** 最近一次的目标提醒闹钟时间 */
    var targetAlarmDrink by longPref(0L, "target_alarm_drink")
    /** 首次安装时的目标提醒闹钟时间 */
    var installAlarmDrink by longPref(0L, "install_alarm_drink")
    /** 最近一次 trigger 的提醒闹钟时间 */
    var triggeredAlarmDrink by longPref(0L, "triggered_alarm_drink")
    /** 最近一次显示提醒的时间 */
    var alertShowTime by longPref(0L, "alert_show_time")
    /** 展示提醒的次数 */
    var alertShowCount by intPref(0, "alert_show_count")

    /** 下一次的目标推送时间 */
    var targetNotificationTime by longPref(0L, "target_notification_time")
    /** 下一次的目标弹窗时间 */
    var targetAlertTime by longPref(0L, "target_alert_time")

    private var snapshot: Map<String, *>? = null

    /** Remembers the values, so that [rollbackTransaction] can put them back. */
    fun beginTransaction() {
        snapshot = preferences.all
    }

    fun commitTransaction() {
        snapshot = null
    }

    fun rollbackTransaction() {
        val saved = snapshot ?: return
        // Clearing first also drops keys written after beginTransaction, so the file ends up
        // holding only the recorded Long and Int entries.
        val editor = preferences.edit().clear()
        saved.forEach { (key, value) ->
            when (value) {
                is Long -> editor.putLong(key, value)
                is Int -> editor.putInt(key, value)
            }
        }
        editor.apply()
        snapshot = null
    }
}

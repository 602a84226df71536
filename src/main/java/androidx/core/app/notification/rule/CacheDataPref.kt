/*
 * Keeps notification settings and cached state in one singleton preference store named
 * NotificationCacheData, with each value exposed as a delegated property. The scene list and the
 * last PlanData go through PrefDelegate with a Gson type token and sync turned off. The delivery
 * switches, timeouts and debug flag use the boolean and long helpers.
 */
package androidx.core.app.notification.rule

import app.reminder.PlanData
import com.google.gson.reflect.TypeToken
import delegates.PrefDelegate
import prefs.BasePref
import kotlin.properties.ReadWriteProperty

object CacheDataPref : BasePref() {

    override fun getCacheName(): String = "NotificationCacheData"

    // Whether these values take part in the user-data sync: they are this device's own settings
    private fun isSyncEnabled(): Boolean = false

    // own_preference: kept in this model's own file, which every pref of it is
    @JvmName("ownBoolPref")
    private fun boolPref(default: Boolean, key: String, own_preference: Boolean): ReadWriteProperty<BasePref, Boolean> =
        super.boolPref(default, key, false)

    /**
     * The anonymous TypeToken subclass keeps the List<Scene> type argument, which erasure would
     * otherwise drop, so stored JSON is read back as Scene objects; with nothing stored, the value
     * is an empty mutable list.
     */
    var scenes: List<Scene> by PrefDelegate<List<Scene>>(
        type = object : TypeToken<List<Scene>>() {}.type,
        sync = isSyncEnabled(),
        default_value = mutableListOf(),
        key = "key_scenes",
        own_preference = true
    )

    /**
     * Until a value is saved, reads return a PlanData built with -1 for both arguments.
     */
    var lastPlanData: PlanData by PrefDelegate(
        type = object : TypeToken<PlanData>() {}.type,
        sync = isSyncEnabled(),
        default_value = PlanData(-1,-1),
        key = "key_last_plan_data",
        own_preference = true
    )

    var isUseFcm: Boolean by boolPref(
        default = true,
        key = "key_is_use_fcm",
        own_preference = true
    )

    var isUseJob: Boolean by boolPref(
        default = true,
        key = "key_is_use_job",
        own_preference = true
    )

    var isUseAlarm: Boolean by boolPref(
        default = true,
        key = "key_is_use_alarm",
        own_preference = true
    )

    /**
     * The alarm, FCM and job timeouts all default to 5_000 and are stored under separate keys.
     */
    var alarmTimeoutTime: Long by longPref(
        default = 5_000,
        key = "key_alarm_timeout_time",
    )

    var fcmTimeoutTime: Long by longPref(
        default = 5_000,
        key = "key_fcm_timeout_time",
    )

   var jobTimeoutTime: Long by longPref(
        default = 5_000,
        key = "key_job_timeout_time",
    )

    /** debug 模式 */
    var isDebug: Boolean by boolPref(
        default = false,
        key = "key_is_debug"
    )

}

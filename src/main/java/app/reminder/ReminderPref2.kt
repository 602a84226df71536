/*
 * Keeps reminder state in a preferences DataStore, with each kind of state stored as one JSON
 * string under its own key: the reminder list, the times each reminder arrived, and how often each
 * scene arrived. Each flow decodes its string into Kotlin lists and maps on every emission. Each
 * setter reads the current value with first(), changes a mutable copy, then writes the whole
 * re-encoded JSON back in one edit. The can-show checks read the same decoded state that the
 * setters write.
 */
package app.reminder

import android.util.Log
import androidx.core.app.notification.rule.Scene
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

object ReminderPref2 {

    private val dataStore: DataStore<Preferences> = getReminderStore2(DebugLog.application)
    private val remindersKey = stringPreferencesKey("reminders")
    private val arrivedReminderKey = stringPreferencesKey("arrived_reminder")
    private val reminderNumbersKey = stringPreferencesKey("reminder_numbers")
    private val sceneFrequencyKey = stringPreferencesKey("scene_frequency")

    /**
     * A missing key decodes as "[]", so an empty store gives an empty list instead of failing.
     */
    val remindersFlow: Flow<List<ReminderItem2>> get() = dataStore.data.map { preferences ->
        val jsonArray = JSONArray(preferences[remindersKey] ?: "[]")
        buildList {
            for (i in 0 until jsonArray.length()) {
                val json = jsonArray.getJSONObject(i)
                add(ReminderItem2.fromJson(json))
            }
        }
    }

    /**
     * Decodes to reminder id, then remind time, then the list of arrival timestamps. JSON object
     * keys are always strings, so both levels go through toInt(). A non-numeric key would throw
     * here.
     */
    val arrivedRemindersFlow get() = dataStore.data.map { preferences ->
        val json = JSONObject(preferences[arrivedReminderKey] ?: "{}")
        buildMap {
            for (id in json.keys()) {
                put(id.toInt(), buildMap {
                    for (remindTime in json.getJSONObject(id).keys()) {
                        put(remindTime.toInt(), buildList {
                            val array = json.getJSONObject(id).getJSONArray(remindTime)
                            for (i in 0 until array.length()) add(array.getLong(i))
                        })
                    }
                })
            }
        }
    }

    /**
     * Each scene entry must hold both "arrived_times" and "last_arrived", because getLong throws
     * when a name is absent.
     */
    private val sceneFrequencyFlow get() = dataStore.data.map { preferences ->
        val json = JSONObject(preferences[sceneFrequencyKey] ?: "{}")
        buildMap {
            for (id in json.keys()) {
                put(id.toInt(), buildMap {
                    val obj = json.getJSONObject(id)
                    put("arrived_times", obj.getLong("arrived_times"))
                    put("last_arrived", obj.getLong("last_arrived"))
                })
            }
        }
    }

    /**
     * Takes the absolute difference in milliseconds and truncates it to whole seconds, so argument
     * order does not matter. For example, 90,500 ms gives 90.
     */
    private fun elapsedSeconds(time1: Long, time2: Long): Int {
        return (abs(time1 - time2) / 1000).toInt()
    }

    /**
     * The decoded inner maps and lists are read-only, so they are copied before being changed.
     * Stored times for which isSameDay(it, now) is false are dropped first, which keeps each list
     * from growing across days.
     */
    private fun recordArrival(map: MutableMap<Int, Map<Int, List<Long>>>, id: Int, remindTime: Int, time: Long) {
        val timeList = map[id]?.toMutableMap() ?: mutableMapOf()
        val list = timeList[remindTime]?.toMutableList() ?: mutableListOf()
        val now = System.currentTimeMillis()
        list.retainAll { isSameDay(it, now) }
        list += time
        timeList[remindTime] = list
        map[id] = timeList
    }

    /**
     * Returns false only when this exact timestamp is already recorded for the id and remind time.
     * A missing id or missing remind time counts as allowed.
     */
    suspend fun canShowReminder(id: Int, remindTime: Int, time: Long): Boolean {
        return arrivedRemindersFlow.first().let { remindTimeMap ->
            remindTimeMap[id]?.let { timeList ->
                timeList[remindTime]?.let { times -> times.none { it == time } } ?: true
            } ?: true
        }
    }

    suspend fun canShowReminderForScene(scene: Scene, time: Long): Boolean {
        val scheduleMap = sceneFrequencyFlow.first()
        return scheduleMap[scene.id]?.let { // true: first time arrived in scene
            val arrivedTimes = it["arrived_times"] ?: 0L
            val lastArrived = it["last_arrived"] ?: 0L
            if (DebugLog.isEnabled) Log.d(DebugLog.tag, "canShowReminderForScene: $scene, arrivedTimes = $arrivedTimes, lastArrived = $lastArrived")
            // scene.interval is in minutes. With interval 5 and a last arrival 200 s ago, 200 <
            // 300, so the result is false.
            if (scene.interval > 0 && lastArrived > 0 && elapsedSeconds(lastArrived, time) < scene.interval * 60) {
                false // last arrival is still within the scene interval
            } else scene.maxTimes !in 1..arrivedTimes
        } ?: true
    }

    suspend fun setArrivedReminder(id: Int, remindTime: Int, time: Long) {
        val map = arrivedRemindersFlow.first().toMutableMap().apply { recordArrival(this, id, remindTime, time) }
        val json = JSONObject()
        map.forEach { (id, timeMap) ->
            val innerJson = JSONObject()
            timeMap.forEach { (remindTime, timeList) ->
                val array = JSONArray()
                timeList.forEach(array::put)
                innerJson.put("$remindTime", array)
            }
            json.put("$id", innerJson)
        }
        dataStore.edit {
            it[arrivedReminderKey] = json.toString()
        }
    }

    /**
     * Replaces the whole stored list rather than merging it with the existing entries.
     */
    suspend fun updateReminders(reminders: List<ReminderItem2>) {
        val remindersJson = JSONArray()
        reminders.forEach {
            remindersJson.put(it.toJson())
        }
        dataStore.edit {
            it[remindersKey] = remindersJson.toString()
        }
    }

    suspend fun updateSceneFrequency(scene: Scene, time: Long) {
        val scheduleMap = sceneFrequencyFlow.first().toMutableMap()
        // A scene seen for the first time starts at one arrival. An existing scene gets its count
        // incremented and its last arrival set to the given time.
        scheduleMap[scene.id] = scheduleMap[scene.id]?.toMutableMap()?.apply {
            put("arrived_times", (get("arrived_times") ?: 0L) + 1L)
            put("last_arrived", time)
        } ?: mapOf("arrived_times" to 1L, "last_arrived" to time)
        val json = JSONObject()
        scheduleMap.forEach { (id, timeMap) ->
            json.put("$id", JSONObject().apply {
                put("arrived_times", timeMap["arrived_times"])
                put("last_arrived", timeMap["last_arrived"])
            })
        }
        dataStore.edit {
            it[sceneFrequencyKey] = json.toString()
        }
    }

}

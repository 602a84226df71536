/*
 * Persists the current FCM data list, the last sent data and a token as strings in a preferences
 * DataStore, with lists held as JSON arrays. Reads are Flows mapped from the store's data, with an
 * absent key read as an empty array or empty string, and writes are suspending edits. dataChanged
 * takes one snapshot of each list and compares them.
 */
package app.fcm

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.reminder.NotificationRuleConfig
import fcm.FCMData as FcmData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray

object FCMPref {
    /**
     * Resolved when the object is first accessed.
     */
    private val store = getFcmStore2(NotificationRuleConfig.instance.application)
    private val currentDataKey = stringPreferencesKey("current_data")
    private val lastSendDataKey = stringPreferencesKey("last_send_data")
    private val tokenKey = stringPreferencesKey("token")

    suspend fun dataChanged(): Boolean {
        val last = getLastData().first()
        val current = getCurrentData().first()
        // Compares by membership only, so order and duplicates are ignored: last [a, a] and
        // current [a] count as unchanged.
        return current.any { it !in last } || last.any { it !in current }
    }

    fun getCurrentData(): Flow<List<FcmData>> = store.data.map { prefs ->
        val jsonArray = JSONArray(prefs[currentDataKey] ?: "[]")
        (0 until jsonArray.length()).map { FcmData.fromJson(jsonArray.getJSONObject(it)) }
    }

    fun getCurrentDataJson() = store.data.map { prefs ->
        prefs[currentDataKey] ?: "[]"
    }

    fun getLastData(): Flow<List<FcmData>> = store.data.map { prefs ->
        val jsonArray = JSONArray(prefs[lastSendDataKey] ?: "[]")
        (0 until jsonArray.length()).map { FcmData.fromJson(jsonArray.getJSONObject(it)) }
    }

    fun getToken(): Flow<String> = store.data.map { prefs ->
        prefs[tokenKey] ?: ""
    }

    suspend fun saveCurrentData(data: List<FcmData>) {
        store.edit { prefs ->
            prefs[currentDataKey] = JSONArray().apply {
                data.forEach { put(it.toJson()) }
            }.toString()
        }
    }

    /**
     * Stored as given, and getLastData parses it as a JSON array of objects.
     */
    suspend fun saveLastData(data: String) {
        store.edit { prefs ->
            prefs[lastSendDataKey] = data
        }
    }

    suspend fun saveToken(token: String) {
        store.edit { prefs ->
            prefs[tokenKey] = token
        }
    }
}

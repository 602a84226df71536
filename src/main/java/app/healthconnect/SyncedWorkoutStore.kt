package app.healthconnect

import android.content.Context
import android.content.SharedPreferences
import app.strings.StringDecoder
import org.json.JSONObject

internal object SyncedWorkoutStore {

    private val PREFS_NAME = StringDecoder.decode("", "")
    private val KEY_FIRST = StringDecoder.decode("", "")
    private val KEY_SECOND = StringDecoder.decode("", "")
    private val HEALTH_IDS_KEY = StringDecoder.decode("", "")

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
    }

    /**
     * 加载已同步的内部 workout id 集合（从映射表提取）
     */
    fun loadSyncedIds(context: Context): Set<Int> {
        val prefs = getPreferences(context)
        val mapJson = prefs.getString(HEALTH_IDS_KEY, StringDecoder.decode("", ""))
        val ids = mutableSetOf<Int>()
        try {
            val json = JSONObject(mapJson ?: StringDecoder.decode("", ""))
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                key.toIntOrNull()?.let { ids.add(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ids
    }

    /**
     * 保存内部 workout id → Health Connect healthId 映射
     */
    fun saveHealthIds(context: Context, idsMap: Map<Int, String>) {
        val prefs = getPreferences(context)
        val mapJson = prefs.getString(HEALTH_IDS_KEY, StringDecoder.decode("", ""))
        try {
            val json = JSONObject(mapJson ?: StringDecoder.decode("", ""))
            for ((id, healthId) in idsMap) {
                json.put(id.toString(), healthId)
            }
            prefs.edit().putString(HEALTH_IDS_KEY, json.toString()).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

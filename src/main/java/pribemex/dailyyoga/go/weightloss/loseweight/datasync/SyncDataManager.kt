/*
 * startSync hands the work to SyncManager with MySyncWorker and a callback that posts a SyncEvents
 * value on the default EventBus, so screens subscribed there learn the outcome; nothing is posted
 * on start. buildSyncJson and mergeSyncData turn CommonPref's preferences into JSON and back again
 * for the common file.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import android.content.Context
import events.SyncEvents
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CommonPref
import sync.zip.SyncManager
import sync.zip.ZipSyncUserDataWorker

/**
 * Starts the cloud sync of the signed-in user's data through SyncManager and tells the screens
 * how it ended with a SyncEvents on the EventBus. genderChanged is set when synced data changed
 * the user's gender, so a screen reloads theme and workouts once.
 */
object SyncDataManager {
    /**
     * Held in memory only, so it is false again after the process restarts.
     */
    private var genderChanged = false

    fun isGenderChanged(): Boolean = genderChanged

    fun setGenderChanged(changed: Boolean) {
        genderChanged = changed
    }

    fun startSync(context: Context, sync: Boolean) {
        SyncManager.syncUserData(context, MySyncWorker::class.java, object : SyncManager.SyncCallback {
            override fun onStart() {}

            override fun onSuccess() {
                EventBus.getDefault().post(SyncEvents.Success)
            }

            override fun onError(exception: Exception) {
                EventBus.getDefault().post(SyncEvents.Failure(exception))
            }
        }, sync)
    }

    /** The common settings (CommonPref's store) as one JSON object, key by key: the sync's common file. */
    fun buildSyncJson(context: Context): String {
        val json = JSONObject()
        for ((key, value) in CommonPref.preferences.all) {
            // String sets become JSON arrays and other values go in as they are, for example
            // {"a":true,"tags":["x","y"]}.
            json.put(key, if (value is Set<*>) JSONArray(value) else value)
        }
        return json.toString()
    }

    /**
     * Joins the cloud's common settings with this device's: a key only the cloud has is stored
     * here too, a key both have keeps this device's value. Returns the joined JSON.
     */
    fun mergeSyncData(context: Context, remoteJson: String, localJson: String): String {
        val merged = JSONObject(localJson)
        val remote = JSONObject(remoteJson)
        val editor = CommonPref.preferences.edit()
        for (key in remote.keys()) {
            // A key already present locally is skipped before any write, so its preference is
            // never rewritten.
            if (merged.has(key)) continue
            val value = remote.get(key)
            // The parsed JSON type picks the setter. For example, 5 is stored as Int, 3000000000
            // as Long, 1.5 as Float, an array as a string set, and anything else as its string.
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Number -> editor.putFloat(key, value.toFloat())
                is JSONArray -> editor.putStringSet(key, (0 until value.length()).map { value.getString(it) }.toSet())
                else -> editor.putString(key, value.toString())
            }
            merged.put(key, value)
        }
        // All writes go in one apply, which saves to disk in the background; the returned JSON
        // already holds the added keys.
        editor.apply()
        return merged.toString()
    }
}

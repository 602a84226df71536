/*
 * Tracks every distinct event name passed to checkEventName. The names are persisted as a string
 * set in SharedPreferences and cached in memory after the first load. All work runs under LOCK, so
 * concurrent checks see and update one set. A name not seen before is added and saved. Once the
 * set holds more than MAX_DISTINCT_EVENT_NAMES, the call throws IllegalStateException.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

object EventNameChecker {
    private const val PREF_NAME = "alpha_event_name_count_check"
    private const val KEY_EVENT_NAMES = "event_names"
    private const val TAG = "EventNameCheck"
    private const val MAX_DISTINCT_EVENT_NAMES = 400
    private val LOCK = Any()

    @Volatile
    private var cachedEventNames: MutableSet<String>? = null
    @Volatile
    private var sharedPrefs: SharedPreferences? = null

    private fun getPrefs(context: Context): SharedPreferences {
        return sharedPrefs ?: context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).also {
            sharedPrefs = it
        }
    }

    private fun getEventNames(context: Context): MutableSet<String> {
        cachedEventNames?.let { return it }

        val prefs = getPrefs(context)
        val stored = prefs.getStringSet(KEY_EVENT_NAMES, emptySet())
            ?.toMutableSet() ?: mutableSetOf()
        cachedEventNames = stored
        return stored
    }

    private fun saveEventNames(context: Context, set: Set<String>) {
        val prefs = getPrefs(context)
        prefs.edit().putStringSet(KEY_EVENT_NAMES, set).apply()
    }

    fun checkEventName(context: Context, eventName: String) {
        synchronized(LOCK) {
            Log.d(TAG, "event name: $eventName")
            val eventNames = getEventNames(context)
            if (!eventNames.contains(eventName)) {
                eventNames.add(eventName)
                // Saved before the size check, so the name that crosses the limit stays stored.
                // The 401st name throws, and every later new name throws too.
                saveEventNames(context, eventNames)
                if (eventNames.size > MAX_DISTINCT_EVENT_NAMES) {
                    throw IllegalStateException(
                        "Distinct eventName count (${eventNames.size}) has exceeded the limit of $MAX_DISTINCT_EVENT_NAMES. " +
                                "Latest eventName: \"$eventName\""
                    )
                }
                Log.d(
                    TAG,
                    "event name: $eventName add over, total count: ${eventNames.size}"
                )
            }
        }
    }
}

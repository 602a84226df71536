/*
 * A SharedPreferences file, "timestamp_cache", that maps keys to epoch milliseconds; prefs,
 * instance and timestamps all return this same object.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.SharedPreferences
import prefs.BasePref

/**
 * When each setting was last changed, by its key: [recordTime] stamps the key with the current
 * time, [getLong] reads the stamp back (0 when it was never recorded).
 */
object TimestampCache : BasePref() {
    override fun prefsName(): String = "timestamp_cache"

    /** This cache, under the names callers read it by. */
    @get:JvmName("timestamps")
    val prefs: TimestampCache get() = this
    val instance: TimestampCache get() = this

    fun getPrefs(): SharedPreferences? = preferences

    /** A hidden key (the hidden strings read "") holds no stamp: it reads 0 and is never stamped. */
    fun getLong(key: String): Long = if (key.isEmpty()) 0L else preferences.getLong(key, 0L)

    @JvmStatic
    fun recordTime(key: String) {
        if (key.isEmpty()) return
        // apply writes to disk in the background, but getLong sees the new value at once.
        preferences.edit().putLong(key, System.currentTimeMillis()).apply()
    }
}

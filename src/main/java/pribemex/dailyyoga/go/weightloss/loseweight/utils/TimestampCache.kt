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

    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    @JvmStatic
    fun recordTime(key: String) {
        preferences.edit().putLong(key, System.currentTimeMillis()).apply()
    }
}

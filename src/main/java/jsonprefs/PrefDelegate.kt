package jsonprefs

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import prefs.BasePref

/**
 * A preference kept as Gson JSON under [key] in the owner's preference file; an absent or
 * unreadable value reads as [default_value]. [sync] and [own_preference] are kept as given.
 */
class PrefDelegate<T>(
    private val type: Type,
    private val sync: Boolean,
    private val default_value: T,
    private val key: String,
    private val own_preference: Boolean
) : ReadWriteProperty<BasePref, T> {
    override fun getValue(thisRef: BasePref, property: KProperty<*>): T {
        val json = thisRef.preferences.getString(key, null) ?: return default_value
        return try {
            Gson().fromJson<T>(json, type) ?: default_value
        } catch (e: Exception) {
            default_value
        }
    }

    override fun setValue(thisRef: BasePref, property: KProperty<*>, value: T) {
        thisRef.preferences.edit().putString(key, Gson().toJson(value, type)).apply()
    }
}

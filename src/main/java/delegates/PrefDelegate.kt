/*
 * Stores the property as Gson JSON under key, or under the property's name when key is empty. It
 * reads the value back with the stored Type, so generic values such as lists keep their element
 * type. Missing or empty text, or JSON that parses to null, reads as the default.
 */
package delegates

import com.google.gson.Gson
import prefs.BasePref
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A preference holding any value as JSON (Gson) under [key]; with [cache] the value read last is
 * kept in memory. Callers that name [sync] and [own_preference] get it written with apply and
 * read from the file each time.
 */
class PrefDelegate<T>(
    private val type: Type,
    private val default: T,
    private val key: String,
    private val commit: Boolean,
    private val cache: Boolean
) : ReadWriteProperty<BasePref, T> {
    constructor(type: Type, sync: Boolean, default_value: T, key: String, own_preference: Boolean) :
        this(type, default_value, key, false, false)

    /**
     * NONE marks an empty cache, so a cached null can be told apart from nothing read yet.
     */
    private var cached: Any? = NONE

    private fun keyOf(property: KProperty<*>) = key.ifEmpty { property.name }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BasePref, property: KProperty<*>): T {
        // Once cached, the value is returned from memory, even if the preference file is later
        // changed by other code.
        if (cache && cached !== NONE) return cached as T
        val json = thisRef.preferences.getString(keyOf(property), null)
        val value: T = if (json.isNullOrEmpty()) default else (Gson().fromJson<T>(json, type) ?: default)
        if (cache) cached = value
        return value
    }

    override fun setValue(thisRef: BasePref, property: KProperty<*>, value: T) {
        val editor = thisRef.preferences.edit().putString(keyOf(property), Gson().toJson(value, type))
        // commit writes before returning, while apply returns at once and writes in the
        // background.
        if (commit) editor.commit() else editor.apply()
        if (cache) cached = value
    }

    private companion object {
        val NONE = Any()
    }
}

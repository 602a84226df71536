package prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/**
 * A preference model: each `by xxxPref(default, key)` property is kept in one SharedPreferences
 * file, named by getCacheName() (the class name when none is given).
 */
abstract class BasePref {
    open fun getCacheName(): String? = null

    val preferences: SharedPreferences
        get() = MyBaseApp.instance!!.getSharedPreferences(getCacheName() ?: javaClass.name, Context.MODE_PRIVATE)

    protected fun boolPref(default: Boolean = false, key: String? = null): ReadWriteProperty<BasePref, Boolean> =
        PrefDelegate(key, { p, k -> p.getBoolean(k, default) }, { e, k, v -> e.putBoolean(k, v) })

    protected fun longPref(default: Long = 0L, key: String? = null): ReadWriteProperty<BasePref, Long> =
        PrefDelegate(key, { p, k -> p.getLong(k, default) }, { e, k, v -> e.putLong(k, v) })

    private class PrefDelegate<T>(
        private val key: String?,
        private val read: (SharedPreferences, String) -> T,
        private val write: (SharedPreferences.Editor, String, T) -> Unit
    ) : ReadWriteProperty<BasePref, T> {
        private fun keyOf(property: KProperty<*>) = if (key.isNullOrEmpty()) property.name else key

        override fun getValue(thisRef: BasePref, property: KProperty<*>): T = read(thisRef.preferences, keyOf(property))

        override fun setValue(thisRef: BasePref, property: KProperty<*>, value: T) {
            val editor = thisRef.preferences.edit()
            write(editor, keyOf(property), value)
            editor.apply()
        }
    }
}

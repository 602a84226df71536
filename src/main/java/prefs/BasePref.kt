/*
 * Backs Kotlin delegated properties with one SharedPreferences file per model. Each xxxPref
 * factory wraps a typed getter and putter in a Delegate, which reads the file on every get and
 * writes on every set, so no value is held in memory. The file name is resolved once, lazily, from
 * the overridable name hooks, so those hooks must not depend on state that changes after the first
 * access. The context always comes from JsonSource. A bulk edit sends every property write into
 * one shared editor until commitBulkEdit applies it.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A preference model: each `by xxxPref(default, key)` property is kept in one SharedPreferences
 * file. A subclass names the file through one of the name members below; with none given (or an
 * empty one) the class name is used. An empty key falls back to the property's name.
 */
abstract class BasePref {
    open val prefFileName: String? get() = null
    open fun prefFileName(): String? = null
    open fun getFileName(): String? = null
    open fun prefName(): String? = null
    open fun prefsName(): String? = null
    open fun getPreferenceName(): String? = null
    open fun getCacheName(): String? = null
    open fun getPrefKey(): String? = null
    open fun getTag(): String? = null
    open fun isDebuggable(): Boolean = false

    /**
     * Evaluated on first use and then fixed. The hooks are checked in list order, so the
     * prefFileName property wins over prefFileName(), and so on. MusicEntryTracker overrides only
     * getPreferenceName, so its file is "music_entry". With every hook null or empty, the fully
     * qualified class name is used.
     */
    private val resolvedFileName: String by lazy {
        listOf(prefFileName, prefFileName(), getFileName(), prefName(), prefsName(),
            getPreferenceName(), getCacheName(), getPrefKey(), getTag())
            .firstOrNull { !it.isNullOrEmpty() } ?: javaClass.name
    }

    /**
     * Looked up again on each access. Android returns the same SharedPreferences instance for the
     * same name within a process, so repeated lookups are cheap.
     */
    val preferences: SharedPreferences
        get() = JsonSource.context().getSharedPreferences(resolvedFileName, Context.MODE_PRIVATE)

    fun appContext(): Context = JsonSource.context()

    val ctx: Context get() = appContext()

    fun readString(key: String, default: String?): String? = getStringValue(key, default)

    fun writeString(key: String, value: String?, commit: Boolean) = putStringValue(key, value, commit)

    open fun commitByDefault(): Boolean = false

    open fun cacheByDefault(): Boolean = true

    /** A hidden key (the hidden strings read "") holds no value: a read gets the default, a write does nothing. */
    fun getStringValue(key: String, default: String?): String? = if (key.isEmpty()) default else preferences.getString(key, default)

    /**
     * Uses a new editor each time and ignores any open bulk edit. commit writes synchronously;
     * apply queues the disk write.
     */
    fun putStringValue(key: String, value: String?, commit: Boolean) {
        if (key.isEmpty()) return
        val editor = preferences.edit().putString(key, value)
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * Removes every key in this model's file, including keys that no delegated property uses. An
     * open bulk editor is left as it is, and its puts are written when it is applied later.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    /** Set between beginBulkEdit and commitBulkEdit/cancelBulkEdit: property writes go here. */
    private var bulkEditor: SharedPreferences.Editor? = null

    /** Collects the following property writes until commitBulkEdit saves them together. */
    fun beginBulkEdit() {
        bulkEditor = preferences.edit()
    }

    /**
     * The bulk editor is always applied, never committed, whatever each property's commit flag
     * says. With no bulk edit open, this does nothing.
     */
    fun commitBulkEdit() {
        bulkEditor?.apply()
        bulkEditor = null
    }

    /** Drops the writes collected since beginBulkEdit. */
    fun cancelBulkEdit() {
        // Only the reference is dropped. The editor is never applied, so stored values stay as
        // they were before beginBulkEdit.
        bulkEditor = null
    }

    /**
     * Every factory passes a read lambda and a write lambda. The read returns the default when the
     * key is absent. A null or empty key falls back to the property's name.
     */
    protected fun booleanPref(default: Boolean = false, key: String? = null, commit: Boolean = false): ReadWriteProperty<BasePref, Boolean> =
        Delegate(key, commit, { p, k -> p.getBoolean(k, default) }, { e, k, v -> e.putBoolean(k, v) })

    protected fun boolPref(default: Boolean = false, key: String? = null, commit: Boolean = false): ReadWriteProperty<BasePref, Boolean> =
        booleanPref(default, key, commit)

    protected fun intPref(default: Int = 0, key: String? = null, commit: Boolean = false): ReadWriteProperty<BasePref, Int> =
        Delegate(key, commit, { p, k -> p.getInt(k, default) }, { e, k, v -> e.putInt(k, v) })

    protected fun longPref(default: Long = 0L, key: String? = null, commit: Boolean = false): ReadWriteProperty<BasePref, Long> =
        Delegate(key, commit, { p, k -> p.getLong(k, default) }, { e, k, v -> e.putLong(k, v) })

    protected fun floatPref(default: Float = 0f, key: String? = null, commit: Boolean = false): ReadWriteProperty<BasePref, Float> =
        Delegate(key, commit, { p, k -> p.getFloat(k, default) }, { e, k, v -> e.putFloat(k, v) })

    /**
     * getString can return null for a stored null; ?: default keeps the property non-null.
     */
    protected fun stringPref(default: String = "", key: String? = null, commit: Boolean = false): ReadWriteProperty<BasePref, String> =
        Delegate(key, commit, { p, k -> p.getString(k, default) ?: default }, { e, k, v -> e.putString(k, v) })

    /**
     * One instance exists per delegated property. It keeps no value of its own, so each get is a
     * fresh read of the file.
     */
    private class Delegate<T>(
        private val key: String?,
        private val commit: Boolean,
        private val read: (SharedPreferences, String) -> T,
        private val write: (SharedPreferences.Editor, String, T) -> Unit
    ) : ReadWriteProperty<BasePref, T> {
        private fun keyOf(property: KProperty<*>) = if (key.isNullOrEmpty()) property.name else key

        override fun getValue(thisRef: BasePref, property: KProperty<*>): T = read(thisRef.preferences, keyOf(property))

        override fun setValue(thisRef: BasePref, property: KProperty<*>, value: T) {
            // During a bulk edit the write joins the shared editor, and the commit flag is not
            // consulted. Outside a bulk edit, each set gets its own editor and is saved at once.
            val editor = thisRef.bulkEditor ?: thisRef.preferences.edit()
            write(editor, keyOf(property), value)
            // Saving is left to commitBulkEdit or cancelBulkEdit.
            if (thisRef.bulkEditor != null) return
            if (commit) editor.commit() else editor.apply()
        }
    }
}

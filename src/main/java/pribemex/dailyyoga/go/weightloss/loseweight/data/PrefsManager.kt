package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.strings.StringDecoder
import org.json.JSONArray
import org.json.JSONObject

object PrefsManager {
    private val keyFlag = StringDecoder.decode("", "")
    private val keyIntroShown = StringDecoder.decode("", "")

    val keyGoalType = StringDecoder.decode("", "")
    val keyCourseType = StringDecoder.decode("", "")
    val keyPlanSource = StringDecoder.decode("", "")

    private val keyPageStatus =
        StringDecoder.decode("", "")

    private val keyCachedPlan =
        StringDecoder.decode("", "")

    private val keyLevel = StringDecoder.decode("", "")

    fun getSavedLevel(context: Context?): Int = getIntPref(context, keyLevel, -1)

    fun setSavedLevel(context: Context?, level: Int) = putIntPref(context, keyLevel, level)

    private fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences(
        StringDecoder.decode("", ""), Context.MODE_PRIVATE
    )

    private fun getBooleanPref(
        context: Context?,
        key: String,
        default: Boolean
    ): Boolean {
        return context?.let { getPrefs(it).getBoolean(key, default) } ?: default
    }

    private fun putIntPref(context: Context?, key: String, value: Int) {
        context?.let { getPrefs(it).edit().putInt(key, value).commit() }
    }

    private fun putStringPref(context: Context?, key: String, value: String) {
        context?.let { getPrefs(it).edit().putString(key, value).apply() }
    }

    fun clearAll(context: Context?) {
        context?.let {
            getPrefs(it).edit().clear().apply()
        }
    }

    fun isFlagged(context: Context?): Boolean {
        return getBooleanPref(context, StringDecoder.decode("", ""), false)
    }

    fun isPageDone(context: Context?, name: String): Boolean {
        val raw = getStringPref(context, keyPageStatus, "")
        if (!TextUtils.isEmpty(raw)) {
            val array = JSONArray(raw)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                if (obj.optString(StringDecoder.decode("", "")) == name) {
                    return obj.optBoolean(StringDecoder.decode("", ""))
                }
            }
        }
        return false
    }

    fun getSavedProgress(context: Context?): Int {
        return getIntPref(
            context,
            StringDecoder.decode("", ""),
            -1
        )
    }

    fun isIntroShown(context: Context): Boolean {
        return getBooleanPref(
            context, keyIntroShown, false
        )
    }

    fun resetUserState(context: Context?) {
        clearAll(context)
        putBooleanPref(context, StringDecoder.decode("", ""), true)
        setFlagState(context, false)
        setIntroShown(context, true)
    }

    fun setIntroShown(context: Context?, value: Boolean) {
        putBooleanPref(context, keyIntroShown, value)
    }

    fun setPageStatus(context: Context?, pageName: String, value: Boolean) {
        val raw = getStringPref(context, keyPageStatus, "")
        val array = if (TextUtils.isEmpty(raw)) JSONArray() else JSONArray(raw)

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            if (obj.optString(StringDecoder.decode("", "")) == pageName) {
                obj.put(StringDecoder.decode("", ""), value)
                array.put(i, obj)
                putStringPref(context, keyPageStatus, array.toString())
                return
            }
        }

        //if not found here
        val newItem = JSONObject()
        newItem.put(StringDecoder.decode("", ""), pageName)
        newItem.put(StringDecoder.decode("", ""), value)
        array.put(newItem)
        putStringPref(context, keyPageStatus, array.toString())
    }

    fun setSavedProgress(context: Context?, progress: Int) {
        putIntPref(
            context,
            StringDecoder.decode("", ""), progress
        )
    }

    fun setFlagState(context: Context?, value: Boolean) {
        putBooleanPref(context, keyFlag, value)
    }

    private fun getIntPref(context: Context?, key: String, default: Int): Int {
        return context?.let { getPrefs(it).getInt(key, default) } ?: default
    }

    private fun getStringPref(context: Context?, key: String, default: String): String {
        return context?.let { getPrefs(it).getString(key, default) } ?: default
    }

    private fun putBooleanPref(context: Context?, key: String, value: Boolean) {
        context?.let { getPrefs(it).edit().putBoolean(key, value).apply() }
    }
}

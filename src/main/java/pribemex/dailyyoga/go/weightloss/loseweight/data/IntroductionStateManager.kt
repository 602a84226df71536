package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import android.text.TextUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object IntroductionStateManager {
    fun initState(context: Context, id: Long) {
        val stateMap = loadStateMap(context)
        val key = id.toString()
        if (!stateMap.containsKey(key)) {
            stateMap[key] = false
            saveStateMap(context, stateMap)
        }
    }

    fun isShown(context: Context, id: Long): Boolean {
        val stateMap = loadStateMap(context)
        val key = id.toString()
        return if (stateMap.containsKey(key)) {
            stateMap[key]!!
        } else {
            false
        }
    }

    fun setState(context: Context, id: Long, isShown: Boolean) {
        val dataMap = loadStateMap(context)
        dataMap[id.toString()] = isShown
        saveStateMap(context, dataMap)
    }

    private fun loadStateMap(context: Context): HashMap<String, Boolean> {
        val jsonStr = AppPrefs.getStringPref(context, StringDecoder.decode("", ""), "")
        return if (TextUtils.isEmpty(jsonStr)) {
            hashMapOf()
        } else {
            val mapType = object : TypeToken<HashMap<String, Boolean>>() {
            }.type
            GsonBuilder().create().fromJson(jsonStr, mapType)
        }
    }

    private fun saveStateMap(
        context: Context,
        dataMap: HashMap<String, Boolean>
    ) {
        AppPrefs.saveString(
            context,
            StringDecoder.decode("", ""),
            GsonBuilder().create().toJson(dataMap)
        )
    }
}

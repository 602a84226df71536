package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.reflect.TypeToken
import delegates.PrefDelegate
import prefs.BasePref
import app.strings.StringDecoder

object PlanImagePref : BasePref() {

    override fun prefsName(): String = prefName

    private val prefName = StringDecoder.decode("", "")

    var dayImageIds: List<Int> by PrefDelegate(
        object : TypeToken<List<Int>>() {}.type,
        ArrayList(),
        StringDecoder.decode("", ""),
        commitByDefault(),
        cacheByDefault()
    )

    var weekImageIds: List<Int> by PrefDelegate(
        object : TypeToken<List<Int>>() {}.type,
        ArrayList(),
        StringDecoder.decode("", ""),
        commitByDefault(),
        cacheByDefault()
    )

    var levelImageIds: List<Int> by PrefDelegate(
        object : TypeToken<List<Int>>() {}.type,
        ArrayList(),
        StringDecoder.decode("", ""),
        commitByDefault(),
        cacheByDefault()
    )

    var bodyImageIds: List<Int> by PrefDelegate(
        object : TypeToken<List<Int>>() {}.type,
        ArrayList(),
        StringDecoder.decode("", ""),
        commitByDefault(),
        cacheByDefault()
    )

    var routineImageIds: List<Int> by PrefDelegate(
        object : TypeToken<List<Int>>() {}.type,
        ArrayList(),
        StringDecoder.decode("", ""),
        commitByDefault(),
        cacheByDefault()
    )

}

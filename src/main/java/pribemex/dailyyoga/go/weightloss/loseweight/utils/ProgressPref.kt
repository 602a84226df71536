package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import delegates.PrefDelegate
import prefs.BasePref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder

object ProgressPref : BasePref() {
    private val prefName = StringDecoder.decode("", "")

    override fun prefsName(): String = prefName
    private val progressType = object : TypeToken<List<ExerciseProgressVo>>() {}.type

    var exerciseProgressList: MutableList<ExerciseProgressVo> by PrefDelegate(
        progressType,
        ArrayList(),
        StringDecoder.decode("", ""),
        commitByDefault(),
        cacheByDefault()
    )

    /**
     * 把另一处保存的进度迁移到这里（仅当这里还没有进度时），并删除旧的记录
     */
    init {
        val oldString =
            AppPrefs.getStringPref(appContext(), StringDecoder.decode("", ""), null)
        val newString = getStringValue(StringDecoder.decode("", ""), "")
        if (oldString != null && newString == "") {
            putStringValue(StringDecoder.decode("", ""), oldString, true)
            AppPrefs.removeKey(appContext(), StringDecoder.decode("", ""))
        }
    }

    private var savedProgress: String? = null

    /** Keeps the progress as it is now, so that [rollbackTransaction] can put it back. */
    fun beginTransaction() {
        savedProgress = Gson().toJson(exerciseProgressList, progressType)
    }

    fun commitTransaction() {
        savedProgress = null
    }

    fun rollbackTransaction() {
        val saved = savedProgress ?: return
        exerciseProgressList = Gson().fromJson(saved, progressType)
        savedProgress = null
    }
}

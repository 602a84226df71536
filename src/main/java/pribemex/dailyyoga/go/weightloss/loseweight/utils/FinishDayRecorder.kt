package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.TextUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder

object FinishDayRecorder {

    fun addFinishDay(context: Context, planIndex: Int, workoutId: Int) {
        val finishDaysString = AppPrefs.getStringPref(
            context, "plan_finish_days" + planIndex, ""
        )
        val list = mutableListOf<String>()
        if (!TextUtils.isEmpty(finishDaysString)) {
            list.addAll(finishDaysString!!.split(StringDecoder.decode("", "")))
        }
        // 添加新的记录
        list.add(workoutId.toString() + "_" + System.currentTimeMillis())
        var newFinishDays = ""
        for (item in list) {
            newFinishDays += item + StringDecoder.decode("", "")
        }
        if (newFinishDays.endsWith(StringDecoder.decode("", ""))) {
            newFinishDays = newFinishDays.substring(0, newFinishDays.length - 1)
        }
        AppPrefs.saveString(context, "plan_finish_days" + planIndex, newFinishDays)
    }

    fun joinRecordIds(startDay: Int, beforeStartTime: Long): String {
        val list = mutableListOf<String>()
        if (startDay > 0) {
            for (i in 0 until startDay) {
                list.add(i.toString() + "_" + beforeStartTime)
            }
        }
        return list.joinToString(StringDecoder.decode("", ""))
    }
}

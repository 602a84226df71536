package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.avo.ActionListVo
import app.strings.StringDecoder
import data.workout.ResourceUtils

fun parseDayAndId(dayAndId: String): Pair<Long, Int> {
    val split = dayAndId.substring(20).split(StringDecoder.decode("Xw==", "BT6CQYUE"))
    return Pair(split[0].toLong(), split[1].toInt())
}

// Converts the time of the new action when the two actions use different kinds of unit.
fun adjustTimeForUnit(oldActionListVo: ActionListVo, newActionListVo: ActionListVo) {
    val isOldCount = ResourceUtils.isCountUnit(oldActionListVo.unit)
    val isNewCount = ResourceUtils.isCountUnit(newActionListVo.unit)
    if (isOldCount == isNewCount) {
        return
    }
    if (!isOldCount) {
        var newTime = Math.max(5, oldActionListVo.time / 3)
        newActionListVo.time = newTime
        if (newTime % 2 != 0) {
            newTime++
            newActionListVo.time = newTime
        }
    } else {
        newActionListVo.time = oldActionListVo.time * 3
    }
}

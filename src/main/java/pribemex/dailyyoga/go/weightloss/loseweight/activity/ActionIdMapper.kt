package pribemex.dailyyoga.go.weightloss.loseweight.activity

import com.google.gson.avo.ActionListVo

object ActionIdMapper {
    @JvmStatic
    fun mapSpecialActionIds(actionList: List<ActionListVo>?) {
        if (actionList == null) {
            return
        }
        actionList.map { vo ->
            if (vo.actionId == 941) {
                vo.actionId = 9
            }
        }
    }

    @JvmStatic
    fun restoreActionIds(actionList: List<ActionListVo>?) {
        if (actionList == null) {
            return
        }
        actionList.map { vo ->
            if (vo.actionId == 9) {
                vo.actionId = 941
            }
        }
    }
}

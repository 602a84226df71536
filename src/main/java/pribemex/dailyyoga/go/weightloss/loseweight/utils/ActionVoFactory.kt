package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.avo.ActionListVo
import app.strings.StringDecoder
import exercise.ExerciseVo

class ActionVoFactory {

    companion object LevelMap {
        val levelKey1 = StringDecoder.decode("", "")
        val levelKey2 = StringDecoder.decode("", "")
        val levelKey3 = StringDecoder.decode("", "")
        val levelKey4 = StringDecoder.decode("", "")

        // 懒加载等级映射表
        private val levelMapLazy = lazy { createLevelMap() }

        private fun createLevelMap(): HashMap<String, Int> {
            return buildLevelMap(LevelMap)
        }

        private fun buildLevelMap(levelMap: LevelMap): HashMap<String, Int> {
            return levelMap.populateLevelMap()
        }

        private fun LevelMap.populateLevelMap(): HashMap<String, Int> {
            val levelMap = HashMap<String, Int>()
            levelMap.put(StringDecoder.decode("", ""), 1)
            levelMap.put(StringDecoder.decode("", ""), 2)
            levelMap.put(StringDecoder.decode("", ""), 3)
            levelMap.put(StringDecoder.decode("", ""), 4)
            return levelMap
        }

        fun getLevelMap(): HashMap<String, Int> {
            return levelMapLazy.value
        }


        fun getLevelValue(level: String): Int {
            if (getLevelMap()[level] != null) {
                return getLevelMap()[level]!!
            }
            return 0
        }

        fun buildActionVo(
            it: ExerciseVo,
            id: Long
        ): ActionListVo {
            // 动作 653 固定使用计时单位
            val bannerMapLogin = id == 653L
            val actionListVo = ActionListVo()
            actionListVo.actionId = it.actionId
            if (bannerMapLogin) {
                actionListVo.unit = StringDecoder.decode("", "")
                actionListVo.time = if (it.valueList.isNullOrEmpty()) (10 * 3) else (10 * 2)
            } else {
                actionListVo.unit = it.unit
                if (actionListVo.unit == StringDecoder.decode("", "")) {
                    actionListVo.time =  if (it.valueList.isNullOrEmpty()) (10 * 3) else (10 * 2)
                } else {
                    actionListVo.time = 10
                }
            }


            if (actionListVo.unit != StringDecoder.decode("", "") && it.doubled) {
                actionListVo.time *= 2
            }
            return actionListVo
        }
    }


}

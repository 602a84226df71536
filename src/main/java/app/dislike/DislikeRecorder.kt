package app.dislike

import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikeVo

object DislikeRecorder {
    /**
     * 记录不喜欢的数据：已存在则更新，否则新增
     */
    fun recordDislike(workoutId: Long, exerciseId: Int, type: Int) {
        val dislikeList = DislikePref.dislikes.toMutableList()

        // 精确匹配workoutId和exerciseId
        val exists = dislikeList.find { dislikeVo ->
            dislikeVo.exerciseId == exerciseId &&
                    dislikeVo.workoutId == workoutId
        }

        if (exists != null) {
            // 更新已存在的数据
            exists.type = type
            exists.time = System.currentTimeMillis()
        } else {
            // 添加新数据
            dislikeList.add(DislikeVo(workoutId, exerciseId, type, System.currentTimeMillis()))
        }

        // 保存列表
        DislikePref.dislikes = dislikeList
    }
}

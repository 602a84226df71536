package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import app.explore.ExploreDataLoader
import com.cylalor.workouthelper.utils.ParameterizedTypeImpl
import com.google.gson.Gson
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData

/**
 * 推荐系统
 * - recommendSimilar: 基于分钟档位 + levelType/categoryId/partId 找相似课程
 * - recommendByParts: 基于部位标签从未排除分组的课程中推荐
 * - findListsContaining: 在 ID 为 380~396 的分组中查找包含指定课程的分组
 */
object WorkoutRecommender {

    /**
     * 基于当前课程找相似推荐
     * 规则：分钟档位相同、levelType相同、categoryId相同或部位相同，任一满足即可；随机取最多4个
     */
    fun recommendSimilar(context: Context, currentWorkout: WorkoutData): List<WorkoutData> {
        val list = ExploreDataLoader.getInstance().getWorkoutDataMap(context, emptyMap())
            .values
        val currentMin = currentWorkout.minute
        val currentLevel = currentWorkout.levelType
        val currentCat = currentWorkout.categoryId
        val excludeIds = listOf(380L, 381L, 382L, 383L, 384L, 385L, 386L, 387L, 388L, 389L, 390L, 391L,
            392L, 393L, 394L, 395L, 396L)

        return list.filter { w ->
            if (w.id == currentWorkout.id) return@filter false
            val sameMinBucket = (currentMin <= 2 && w.minute <= 2) ||
                (currentMin < 7 && w.minute < 7) ||
                (currentMin >= 7 && w.minute >= 7) ||
                (currentMin > 15 && w.minute > 15)
            val sameLevel = w.levelType == currentLevel
            val sameCategory = w.categoryId == currentCat
            val samePartTag = WorkoutCatalog.getPartTag(w.partid) == WorkoutCatalog.getPartTag(currentWorkout.partid)
            sameMinBucket || sameLevel || sameCategory || samePartTag
        }.shuffled().take(4).let { results ->
            runCatching {
                val g = Gson()
                g.fromJson<List<WorkoutData>>(
                    g.toJson(results),
                    ParameterizedTypeImpl(WorkoutData::class.java)
                )!!
            }.getOrDefault(results)
        }
    }

    /**
     * 基于部位标签推荐
     * 从未排除的分组中，找出部位标签在 partTags 中的课程，随机取最多4个
     * @param partTags 部位标签列表
     */
    fun recommendByParts(context: Context, partTags: List<Int>): List<WorkoutData> {
        val excludeIds = listOf(380L, 381L, 382L, 383L, 384L, 385L, 386L, 387L, 388L, 389L, 390L, 391L,
            392L, 393L, 394L, 395L, 396L)
        val lists = ExploreDataLoader.getInstance()
            .getWorkoutListDataMap(context, ExploreDataLoader.getInstance().getWorkoutDataMap(context, emptyMap()), emptyMap())
            .values.filter { !WorkoutCatalog.isExcluded(it.id) && !excludeIds.contains(it.id) }
        // 从这些分组中收集目标部位的课程
        val candidates = mutableListOf<WorkoutData>()
        lists.forEach { list ->
            list.workoutDataList.forEach { workout ->
                if (WorkoutCatalog.getPartTag(workout.partid) in partTags) {
                    candidates.add(workout)
                }
            }
        }
        return candidates.shuffled().take(4).let { results ->
            runCatching {
                val g = Gson()
                g.fromJson<List<WorkoutData>>(
                    g.toJson(results),
                    ParameterizedTypeImpl(WorkoutData::class.java)
                )!!
            }.getOrDefault(results)
        }
    }

    /**
     * 查找包含指定课程的分组列表（仅限 ID 为 380~396 的分组）
     */
    fun findListsContaining(context: Context, workout: WorkoutData): List<WorkoutListData> {
        val listIds = listOf(380L, 381L, 382L, 383L, 384L, 385L, 386L, 387L, 388L, 389L, 390L, 391L,
            392L, 393L, 394L, 395L, 396L)
        val lists = ExploreDataLoader.getInstance()
            .getWorkoutListDataMap(context, ExploreDataLoader.getInstance().getWorkoutDataMap(context, emptyMap()), emptyMap())
            .values.filter { listIds.contains(it.id) }
        return lists.filter { list ->
            list.workoutDataList.any { it.id == workout.id }
        }
    }
}

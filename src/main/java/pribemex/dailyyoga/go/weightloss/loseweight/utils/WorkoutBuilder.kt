package pribemex.dailyyoga.go.weightloss.loseweight.utils

import workout.WorkoutRepository
import cache.ActionRepository
import core.AppContext
import exercise.ExerciseVo
import app.strings.StringDecoder
import com.cylalor.workouthelper.utils.ParameterizedTypeImpl
import com.google.gson.Gson
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import java.util.Collections
import java.util.LinkedList
import kotlin.random.Random

class WorkoutBuilder {

    companion object {
        private var exerciseCache: HashMap<Int, ExerciseVo>? = null

        private fun buildPlanForLevel(level: Int): Pair<HashMap<Int, ExerciseVo>, HashMap<Int, ActionFrames>> {
            exerciseCache =
                ActionRepository.loadActions(
                    AppContext.getContext(),
                    "",
                    StringDecoder.decode("", "")
                ) as HashMap<Int, ExerciseVo>

            val targetExercise = exerciseCache!![level]

            val exerciseVoMap = HashMap<Int, ExerciseVo>()
            val actionFrames = HashMap<Int, ActionFrames>()

            collectNonConflicting(targetExercise, exerciseCache!!, exerciseVoMap, actionFrames)

            if (targetExercise!!.isBilateral) {
                keepRandomFive(exerciseVoMap, actionFrames)
            } else {
                reduceByLevels(exerciseVoMap, actionFrames)
            }
            return Pair(exerciseVoMap, actionFrames)
        }

        fun collectNonConflicting(
            excludeExerciseVo: ExerciseVo?,
            allExerciseVoMap: HashMap<Int, ExerciseVo>,
            matchedExerciseVoMap: HashMap<Int, ExerciseVo>,
            matchedActionFrames: HashMap<Int, ActionFrames>
        ) {
            val sourceExercises =
                HashMap(WorkoutRepository.getInstance().getExerciseVoMap(AppContext.getContext()))
            val sourceFrames =
                HashMap(WorkoutRepository.getInstance().getActionFramesMap(AppContext.getContext()))
            if (excludeExerciseVo == null) return

            for (id in allExerciseVoMap.keys) {
                if (isConflicting(allExerciseVoMap[id], excludeExerciseVo)) continue

                val matchedExercise = sourceExercises[id]!!
                matchedExerciseVoMap[id] = matchedExercise

                val matchedFrames = sourceFrames[id]!!
                matchedActionFrames[id] = matchedFrames
            }
        }
        fun hasCommonTag(e: ExerciseVo, replacedExercise: ExerciseVo): Boolean {
            val tags1 = e.tags.flatMap { it.split(StringDecoder.decode("", "")) }
                .toTypedArray()
            val tags2 =
                replacedExercise.tags.flatMap { it.split(StringDecoder.decode("", "")) }
                    .toTypedArray()

            for (t1 in tags1) {
                for (t2 in tags2) {
                    if (t1 == t2) {
                        return true
                    }
                }
            }

            return false
        }


        fun buildWorkout(workoutId: Long, level: Int): WorkoutVo {
            val planData = buildPlanForLevel(level)
            val lessons = planData.first
            val actionFrames = planData.second

            val actions = ArrayList<ActionListVo>()
            for (lesson in lessons.values.toList()) {
                actions.add(
                    ActionVoFactory.LevelMap.buildActionVo(lesson, workoutId)
                )
            }

            if (actions.size > 1) {
                actions.sortWith { left, right ->
                    val level1 = ActionVoFactory.LevelMap.getLevelValue(lessons[left.actionId]?.levelId!!)
                    val level2 = ActionVoFactory.LevelMap.getLevelValue(lessons[right.actionId]?.levelId!!)
                    compareValues(level1, level2)
                }
            }
            return WorkoutVo(100000L, actions, actionFrames, lessons)
        }

        fun appendMissingActions(
            filteredExerciseVoMap: HashMap<Int, ExerciseVo>,
            workoutId: Long,
            filteredActionFrames: HashMap<Int, ActionFrames>,
            workout: WorkoutVo?
        ): WorkoutVo {
            val existingActions = workout!!.dataList
            val existingCount = existingActions.size

            val missingExercises = filteredExerciseVoMap.values.toList()
            var missingExercisesCopy = try {
                val gson = Gson()
                val json = gson.toJson(missingExercises)
                gson.fromJson<List<ExerciseVo>>(
                    json,
                    ParameterizedTypeImpl(ExerciseVo::class.java)
                )!!
            } catch (e: Throwable) {
                missingExercises
            }

            missingExercisesCopy = missingExercisesCopy.sortedWith { o1, o2 ->
                compareValues(
                    o1.name,
                    o2.name
                )
            }

            val newActions: ArrayList<ActionListVo> =
                ArrayList()

            newActions.addAll(existingActions)
            var missingAction = false
            for (exercise in missingExercisesCopy) {
                val actionListVo: ActionListVo =
                    ActionVoFactory.LevelMap.buildActionVo(exercise, workoutId)

                missingAction = false
                for (i in 0 until existingCount) {
                    if (actionListVo.actionId == newActions[i].actionId) {
                        missingAction = true
                        break
                    }
                }
                if (!missingAction) {
                    newActions.add(actionListVo)
                }
            }

            return WorkoutVo(100000L, newActions, filteredActionFrames, filteredExerciseVoMap)
        }


        // Returns true when the candidate cannot stand in for the replaced exercise.
        private fun isConflicting(
            currentExercise: ExerciseVo?,
            replaceExercise: ExerciseVo
        ): Boolean {
            if (currentExercise == null || currentExercise.name.isNullOrEmpty()) {
                return true
            }
            if (currentExercise.subtitle.isNullOrEmpty()) {
                return true
            }

            if (currentExercise.id == replaceExercise.id) {
                return true
            }

            if (currentExercise.name == replaceExercise.name) {
                return true
            }

            if (currentExercise.name.contains(StringDecoder.decode("", "")) && !replaceExercise.name.contains(
                    StringDecoder.decode("", "")
                )
            ) {
                return true
            }

            if (currentExercise.name.contains(StringDecoder.decode("", "")) && !replaceExercise.name.contains(
                    StringDecoder.decode("", "")
                )
            ) {
                return true
            }

            if (!currentExercise.name.contains(StringDecoder.decode("", ""))
                && !currentExercise.name.contains(
                    StringDecoder.decode("", "")
                )
            ) {
                if (replaceExercise.name.contains(StringDecoder.decode("", ""))) {
                    return true
                }

                if (replaceExercise.name.contains(StringDecoder.decode("", ""))) {
                    return true
                }
            }

            if (currentExercise.isBilateral != replaceExercise.isBilateral) {
                return true
            }

            if (!hasCommonTag(currentExercise, replaceExercise)) {
                return true
            }
            return false
        }


        fun pickRandomByLevel(
            levelId: String,
            resourceExerciseVoMap: HashMap<Int, ExerciseVo>,
            resourceActionMap: HashMap<Int, ActionFrames>,
            resultExerciseMap: HashMap<Int, ExerciseVo>,
            resultActionMap: HashMap<Int, ActionFrames>
        ) {
            val candidates = LinkedList<ExerciseVo>()
            for (entry in resourceExerciseVoMap.entries) {
                val ex = entry.value
                if (ex.levelId == levelId) {
                    candidates.add(ex)
                }
            }
            val count = candidates.size
            if (count > 0) {
                val idx = Random.nextInt(count)
                val exId = candidates[idx].id
                resultExerciseMap[exId] = candidates[idx]
                val frame = resourceActionMap[exId]!!
                resultActionMap[exId] = frame
            }
        }
        fun keepRandomFive(
            filteredExerciseVoMap: HashMap<Int, ExerciseVo>,
            filteredActionFrames: HashMap<Int, ActionFrames>
        ) {
            val total = filteredExerciseVoMap.keys.size
            if (total <= 4) return

            val outputMap = HashMap<Int, ExerciseVo>()
            val outputFrames = HashMap<Int, ActionFrames>()

            val list = filteredExerciseVoMap.values.toList()
            for (i in 0 until 5) {
                Collections.swap(list, i, Random.nextInt(total))
            }

            for (i in 0 until 5) {
                val exId = list[i].id
                outputMap[exId] = list[i]
                val frame = filteredActionFrames[exId]!!
                outputFrames[exId] = frame
            }

            filteredExerciseVoMap.clear()
            filteredExerciseVoMap.putAll(outputMap)
            filteredActionFrames.clear()
            filteredActionFrames.putAll(outputFrames)
        }

        fun reduceByLevels(
            filteredExerciseVoMap: HashMap<Int, ExerciseVo>,
            filteredActionFrames: HashMap<Int, ActionFrames>
        ) {
            val resultExerciseVoMap = HashMap<Int, ExerciseVo>()
            val resultActionFrames = HashMap<Int, ActionFrames>()

            for (level in arrayOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))) {
                pickRandomByLevel(level, filteredExerciseVoMap, filteredActionFrames, resultExerciseVoMap, resultActionFrames)
            }

            filteredExerciseVoMap.clear()
            filteredExerciseVoMap.putAll(resultExerciseVoMap)
            filteredActionFrames.clear()
            filteredActionFrames.putAll(resultActionFrames)
        }
    }
}

/*
 * Merges local and remote action-replacement maps for a fixed set of plan ids and applies the
 * merged result to each stored day of those plans. merge loads the exercise map once and collects
 * day keys from one nested JSON value in mergedJson. For each plan it parses both sides through
 * parseActionMap, merges them by timestamp in mergeActionMaps, and rewrites each matching day via
 * applyReplacements. It then stores the merged map in mergedJson and the plan's preferences.
 * mergedJson is both the source of the day lists and the output every step writes into.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import core.AppContext
import exercise.ExerciseVo
import workout.WorkoutDbWriter
import workout.WorkoutRepository
import app.strings.StringDecoder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.avo.ActionListVo
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionIdMapper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVoFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp
import pribemex.dailyyoga.go.weightloss.loseweight.utils.adjustTimeForUnit
import pribemex.dailyyoga.go.weightloss.loseweight.utils.parseDayAndId

/**
 * 替换动作配置合并：合并替换动作的设置，并将替换结果应用到现有计划
 *
 * 处理流程：
 * 1. 对每个计划，合并本地和云端的替换动作配置
 * 2. 从合并后的数据中读取计划，应用替换配置
 * 3. 当发生替换时，写入计划并通过 refreshCustomPlanIfOlder 更新时间戳
 */
class ReplaceActionInPlanMerger {

    /**
     * Joined with a plan id to form the JSON and preference key of that plan's replacement map.
     */
    private val keyPrefix = StringDecoder.decode("RWUJbCpjFl8eYUBf", "AHuVx50O")
    /**
     * Plan ids processed by merge, each one independently.
     */
    private val targetIds = arrayOf(653L, 654L, 655L, 723L, 2277L, 2276L)

    /**
     * 执行替换动作配置合并与应用流程
     */
    fun merge(remoteJson: JSONObject, localJson: JSONObject, mergedJson: JSONObject) {
        // Keys are original action ids; each entry's targetActionId is the action that replaces
        // it.
        val typeOfReplaceMap: Type = object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type
        val gson = GsonBuilder().create()

        // 读取动作 id 到动作数据的映射
        val loadedMap = WorkoutRepository.getInstance().loadReplaceMap(AppContext.get())
        // A HashMap copy matching replaceAction's parameter type; both replacement and original
        // ids are looked up in it.
        val replacementMap = HashMap(loadedMap)

        // 准备合并后的 Sp 数据，用于查找所有 day 键
        val typeOfStringMap: Type = object : TypeToken<Map<String, Any>>() {}.type
        // Only the keys of this parsed object are used; parseDayAndId splits each into plan id and
        // day, and keys of other plans are skipped below.
        val mergedSpMap = gson.fromJson<Map<String, Any>>(
            mergedJson.optString(
                StringDecoder.decode("UmQQdC5kLHcccltvO3RrbTZw", "vIWSiwc1"),
                StringDecoder.decode("TH0=", "2TrJGxea")
            ),
            typeOfStringMap
        )
        val dayKeys = mergedSpMap.keys

        for (planId in targetIds) {
            val key = keyPrefix + planId

            // 第一步：合并本地和云端的替换动作配置
            val remoteMap = parseActionMap(remoteJson, typeOfReplaceMap, gson, key)
            val localMap = parseActionMap(localJson, typeOfReplaceMap, gson, key)
            // Local comes first, so when local and remote timestamps are equal the stable sort
            // keeps the remote entry later and it wins.
            val mergedMap = mergeActionMaps(localMap, remoteMap)

            // 第二步：将合并后的替换配置应用到现有计划
            for (dayIdKey in dayKeys) {
                val (pid, day) = parseDayAndId(dayIdKey)
                if (pid != planId) continue
                applyReplacements(dayIdKey, pid, day, mergedMap, replacementMap, mergedJson)
            }

            // 第三步：保存合并后的替换配置到 Sp 文件
            val mergedJsonStr = gson.toJson(mergedMap, typeOfReplaceMap)
            mergedJson.put(key, mergedJsonStr)
            EditReplaceWorkoutPlanSp(planId).save(mergedJsonStr)
        }
    }

    /**
     * The larger of a and b, with a null a treated as absent: atLeast(null, 5) is 5, atLeast(9, 5)
     * is 9.
     */
    private fun atLeast(a: Long?, b: Long): Long {
        return if (a == null || a < b) b else a
    }

    private fun parseActionMap(
        merged: JSONObject,
        type: Type,
        gson: Gson,
        key: String
    ): Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry> {
        // A missing key falls back to a fixed default string, which is parsed instead.
        val str = merged.optString(key, StringDecoder.decode("TH0=", "dXbS4WIG"))
        return gson.fromJson(str, type)
    }

    /**
     * Replays all entries oldest first into an insertion-ordered map. A later entry for the same
     * key overrides the earlier one. A new entry for key k also replaces any earlier entry that
     * pointed at k, collapsing chains. Example: A→B at time 1, then B→C at time 2, leaves both A
     * and B mapped to B's entry, so A is replaced directly by C.
     */
    private fun mergeActionMaps(
        local: Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>,
        remote: Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>
    ): Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry> {
        val mergedMap = linkedMapOf<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>()
        val combined = mutableListOf<Pair<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>()
        if (local.isNotEmpty()) combined += local.toList()
        if (remote.isNotEmpty()) combined += remote.toList()
        if (combined.size == 0) return mergedMap
        if (combined.size > 1) {
            combined.sortWith(ReplaceEntryComparator())
        }
        for ((targetActionId, entry) in combined) {
            // 已有条件的替换目标若是当前动作，则改为指向新的替换结果
            for (originalActionId in mergedMap.keys) {
                val existingEntry = mergedMap[originalActionId]!!
                if (existingEntry.targetActionId == targetActionId) {
                    mergedMap[originalActionId] = entry
                }
            }
            mergedMap[targetActionId] = entry
        }
        return mergedMap
    }

    /**
     * Builds items for both the replacement and the original action, lets adjustTimeForUnit
     * reconcile the new item against the old, then overwrites position index. Both ids are
     * expected as keys of replacementMap.
     */
    private fun replaceAction(
        replacementMap: HashMap<Int, ExerciseVo>,
        actionId: Int,
        planId: Long,
        sourceActionId: Int,
        actionList: MutableList<ActionListVo>,
        index: Int
    ) {
        val sourceExercise = replacementMap[actionId]!!
        val levelMap = ActionVoFactory.LevelMap
        val newActionListVo = levelMap.buildActionVo(sourceExercise, planId)
        val oldExercise =  replacementMap[sourceActionId]!!
        val oldItem = levelMap.buildActionVo(oldExercise,planId)
        adjustTimeForUnit(oldItem, newActionListVo)
        actionList[index] = newActionListVo
    }

    /**
     * Replaces each position whose action id is a replaceMap key with that entry's target, then
     * persists the day only if something changed.
     */
    private fun applyReplacements(
        dayIdKey: String,
        planId: Long,
        day: Int,
        replaceMap: Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>,
        replacementMap: HashMap<Int, ExerciseVo>,
        mergedJson: JSONObject
    ) {
        val gson = GsonBuilder().create()
        val typeOfActionList: Type = object : TypeToken<List<ActionListVo>>() {}.type
        val actionList = gson.fromJson<MutableList<ActionListVo>>(
            mergedJson.optString(dayIdKey, StringDecoder.decode("TH0=", "UI5Ze9E1")),
            typeOfActionList
        )

        var updatedTimestamp: Long? = null
        var hasAnyReplacements = false
        for ((sourceActionId, entry) in replaceMap) {
            val actionId = sourceActionId
            // The list is changed in place, so an item replaced under an earlier key can match
            // again under a later key.
            for (i in actionList.indices) {
                if (actionList[i].actionId == actionId) {
                    replaceAction(replacementMap, entry.targetActionId, planId, actionId, actionList, i)
                    // Keeps the newest matched timestamp: matches at 3 and 7 leave 7.
                    updatedTimestamp = atLeast(updatedTimestamp, entry.timestamp)
                    hasAnyReplacements = true
                }
            }
        }

        // 如果发生了任何替换，写入计划并更新时间戳
        if (hasAnyReplacements) {
            ActionIdMapper.mapSpecialActionIds(actionList)
            val workoutRepository = WorkoutRepository.getInstance()
            WorkoutDbWriter.write(workoutRepository, planId, day, actionList)
            CustomPlanPrefs.refreshCustomPlanIfOlder(planId, day, updatedTimestamp!!)
        }

        // 将替换后的数据写回合并结果
        mergedJson.put(dayIdKey, gson.toJson(actionList, typeOfActionList))
    }
}

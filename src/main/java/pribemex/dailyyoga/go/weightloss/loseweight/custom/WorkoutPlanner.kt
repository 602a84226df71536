package pribemex.dailyyoga.go.weightloss.loseweight.custom

import android.content.Context
import android.text.TextUtils
import anim.ActionInfoVo as ActionInfo
import anim.ActionListEntry
import anim.WorkoutLog
import com.google.gson.avo.ActionListVo
import config.ConfigInitializer
import core.AppContext
import app.explore.ExploreFiles
import java.io.File
import kotlin.ranges.IntRange
import org.json.JSONArray
import org.json.JSONException
import app.AppSettings
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ResultCallback
import pribemex.dailyyoga.go.weightloss.loseweight.utils.containsAny

object WorkoutPlanner {

    private val dataFolder = StringDecoder.decode("", "")

    private fun buildFilePath(context: Context, folder: String, name: String): String {
        val suffix = if (AppSettings.isEncryptionEnabled()) "" else StringDecoder.decode("", "")
        return ExploreFiles.readAssetText(context, folder + File.separator + name + suffix)
    }

    private val allActions = mutableListOf<ActionInfo>()
    private val warmUpPrimary = mutableListOf<ActionInfo>()
    private val warmUpSecondary = mutableListOf<ActionInfo>()
    private val warmUpTertiary = mutableListOf<ActionInfo>()

    private val cooldownPoolA = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val cooldownPoolB = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val cooldownPoolC = mutableMapOf<Int, MutableList<ActionInfo>>()

    private val course1PoolA = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course1PoolB = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course1PoolC = mutableMapOf<Int, MutableList<ActionInfo>>()

    private val course2PoolA = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course2PoolB = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course2PoolC = mutableMapOf<Int, MutableList<ActionInfo>>()

    private val course3PoolA = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course3PoolB = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course3PoolC = mutableMapOf<Int, MutableList<ActionInfo>>()

    private val course4PoolA = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course4PoolB = mutableMapOf<Int, MutableList<ActionInfo>>()
    private val course4PoolC = mutableMapOf<Int, MutableList<ActionInfo>>()

    private val excludedActionIds = listOf(
        1344, 1345, 1346, 1347, 1348, 1349, 1350, 1351, 1352
    )

    private fun getDefaultTime(time: Int): Int {
        return if (time <= 35) 30 else 40
    }

    private fun getWarmUpCount(time: Int): Int {
        return when (time) {
            5, 7 -> 2
            10, 15, 20 -> 4
            25 -> 6
            30, 35 -> 10
            40, 45 -> 11
            else -> 15
        }
    }

    private fun getActionTime(actionInfo: ActionInfo, time: Int): Int {
        return if (actionInfo.stage.contains(1)) {
            when (time) {
                5, 7, 10, 15 -> 30
                20, 25, 30, 35, 40 -> 40
                45, 50 -> 50
                else -> 60
            }
        } else {
            getDefaultTime(time)
        }
    }

    private fun getCourseCounts(endTime: Int, isEven: Boolean): IntArray {
        return when (endTime) {
            5 -> if (isEven) intArrayOf(4, 0, 2, 0) else intArrayOf(4, 4, 0, 0)
            7 -> if (isEven) intArrayOf(4, 4, 2, 0) else intArrayOf(4, 4, 4, 0)
            10 -> if (isEven) intArrayOf(4, 4, 4, 0) else intArrayOf(6, 4, 6, 0)
            15 -> if (isEven) intArrayOf(6, 4, 6, 6) else intArrayOf(6, 6, 8, 6)
            20 -> if (isEven) intArrayOf(6, 6, 6, 6) else intArrayOf(6, 8, 7, 6)
            25 -> if (isEven) intArrayOf(6, 8, 8, 6) else intArrayOf(6, 10, 11, 6)
            30 -> if (isEven) intArrayOf(4, 10, 12, 4) else intArrayOf(4, 12, 17, 4)
            35 -> if (isEven) intArrayOf(6, 12, 13, 6) else intArrayOf(6, 16, 17, 6)
            40 -> if (isEven) intArrayOf(6, 12, 15, 6) else intArrayOf(6, 20, 17, 6)
            45 -> if (isEven) intArrayOf(4, 16, 13, 4) else intArrayOf(4, 20, 17, 4)
            50 -> if (isEven) intArrayOf(4, 16, 12, 4) else intArrayOf(4, 20, 20, 4)
            55 -> if (isEven) intArrayOf(4, 16, 11, 4) else intArrayOf(4, 20, 17, 4)
            else -> if (isEven) intArrayOf(4, 16, 16, 4) else intArrayOf(4, 20, 22, 4)
        }
    }

    private fun loadActions() {
        val content = buildFilePath(AppContext.getContext(), dataFolder, StringDecoder.decode("", ""))
        if (TextUtils.isEmpty(content)) return

        try {
            val array = JSONArray(content)
            val size = array.length()
            for (i in 0 until size) {
                val obj = array.optJSONObject(i) ?: continue
                val actionId = obj.optInt(StringDecoder.decode("", ""))
                val name = obj.optString(StringDecoder.decode("", ""))
                val goalList = mutableListOf<Int>()
                parseTargets(obj.optString(StringDecoder.decode("", "")), goalList)
                val levelList = mutableListOf<Int>()
                parseLevels(obj.optString(StringDecoder.decode("", "")), levelList)
                val typeList = mutableListOf<Int>()
                parseSportTypes(obj.optString(StringDecoder.decode("", "")), typeList)
                val bodyPartList = mutableListOf<Int>()
                parseBodyParts(obj.optString(StringDecoder.decode("", "")), bodyPartList)
                val tagList = mutableListOf<Int>()
                parseCategories(obj.optString(StringDecoder.decode("", "")), tagList)
                allActions.add(ActionInfo(actionId, name, stage = typeList, level = levelList, bodyPart = bodyPartList, goal = goalList, continuous = tagList))
            }
        } catch (_: JSONException) {
        }
    }

    private fun parseTargets(data: String, results: MutableList<Int>) {
        if (data.contains(StringDecoder.decode("", ""))) results.add(1)
        if (data.contains(StringDecoder.decode("", ""))) results.add(2)
        if (data.contains(StringDecoder.decode("", ""))) results.add(3)
    }

    private fun parseLevels(data: String, results: MutableList<Int>) {
        if (data.contains(StringDecoder.decode("", ""))) results.add(1)
        if (data.contains(StringDecoder.decode("", ""))) results.add(2)
        if (data.contains(StringDecoder.decode("", ""))) results.add(3)
    }

    private fun parseSportTypes(data: String, results: MutableList<Int>) {
        // an action that names every sport type is stored as the general type 1 only
        var matchesAll: Boolean
        if (data.contains(StringDecoder.decode("", ""))) {
            results.add(3)
            matchesAll = true
        } else {
            matchesAll = false
        }
        if (data.contains(StringDecoder.decode("", "")) || data.contains(StringDecoder.decode("", ""))) results.add(7) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(5) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(10) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(2) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(8) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(6) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(4) else matchesAll = false
        if (data.contains(StringDecoder.decode("", ""))) results.add(9) else matchesAll = false
        if (matchesAll) {
            results.clear()
            results.add(1)
        }
    }

    private fun parseBodyParts(data: String, results: MutableList<Int>) {
        if (data.contains(StringDecoder.decode("", ""))) results.add(1)
        if (data.contains(StringDecoder.decode("", ""))) results.add(2)
        if (data.contains(StringDecoder.decode("", ""))) results.add(3)
        if (data.contains(StringDecoder.decode("", ""))) results.add(4)
        if (data.contains(StringDecoder.decode("", ""))) results.add(5)
        if (data.contains(StringDecoder.decode("", ""))) results.add(6)
        if (data.contains(StringDecoder.decode("", ""))) results.add(7)
        if (data.contains(StringDecoder.decode("", ""))) results.add(8)
        if (data.contains(StringDecoder.decode("", ""))) results.add(9)
        if (data.contains(StringDecoder.decode("", ""))) results.add(10)
        if (data.contains(StringDecoder.decode("", ""))) results.add(11)
    }

    private fun parseCategories(data: String, results: MutableList<Int>) {
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(1)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true) && !data.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
            results.add(2)
        }
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(3)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(4)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(5)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(6)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(7)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(8)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(9)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(10)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(11)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(12)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(13)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(14)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(15)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(16)
        if (data.contains(StringDecoder.decode("", ""), ignoreCase = true)) results.add(17)
    }

    private fun buildWarmUp(time: Int, limit: Int): MutableList<ActionInfo> {
        val list = mutableListOf<ActionInfo>()
        LogUtils.log(StringDecoder.decode("", ""), "warmup pool:" + warmUpPrimary.size + "," + warmUpSecondary.size + "," + warmUpTertiary.size)
        LogUtils.log(StringDecoder.decode("", ""), "warmup 目标数：" + limit)
        if (warmUpPrimary.isEmpty() && warmUpSecondary.isEmpty() && warmUpTertiary.isEmpty()) return list
        fillFromList(warmUpPrimary, list, limit)
        if (list.size < limit) fillFromList(warmUpSecondary, list, limit)
        if (list.size < limit) fillFromList(warmUpTertiary, list, limit)
        return list
    }

    private fun classifyCooldown(actionInfo: ActionInfo, squat: Boolean,
                                 byTag12: MutableList<ActionInfo>, byTag16: MutableList<ActionInfo>,
                                 byTag7: MutableList<ActionInfo>, byTag14: MutableList<ActionInfo>,
                                 byTag4: MutableList<ActionInfo>, byTag2: MutableList<ActionInfo>) {
        if (actionInfo.continuous.contains(12)) {
            byTag12.add(actionInfo)
        } else if (actionInfo.continuous.contains(16)) {
            byTag16.add(actionInfo)
        } else if (actionInfo.continuous.contains(7)) {
            byTag7.add(actionInfo)
        } else if (actionInfo.continuous.contains(14)) {
            byTag14.add(actionInfo)
        } else if (squat && actionInfo.continuous.contains(4)) {
            byTag4.add(actionInfo)
        } else if (actionInfo.continuous.contains(2)) {
            byTag2.add(actionInfo)
        }
    }

    private fun classifyMain(actionInfo: ActionInfo,
                             byTag16: MutableList<ActionInfo>, byTag15: MutableList<ActionInfo>,
                             byTag6: MutableList<ActionInfo>, byTag5: MutableList<ActionInfo>,
                             byTag10: MutableList<ActionInfo>, byTag11: MutableList<ActionInfo>,
                             byTag3: MutableList<ActionInfo>, byTag17: MutableList<ActionInfo>,
                             byTag1: MutableList<ActionInfo>, byTag4: MutableList<ActionInfo>,
                             byTag13: MutableList<ActionInfo>, byTag14: MutableList<ActionInfo>,
                             byTag2: MutableList<ActionInfo>, byTag12: MutableList<ActionInfo>) {
        if (actionInfo.continuous.contains(16)) {
            byTag16.add(actionInfo)
        } else if (actionInfo.continuous.contains(15)) {
            byTag15.add(actionInfo)
        } else if (actionInfo.continuous.contains(6)) {
            byTag6.add(actionInfo)
        } else if (actionInfo.continuous.contains(5)) {
            byTag5.add(actionInfo)
        } else if (actionInfo.continuous.contains(10)) {
            byTag10.add(actionInfo)
        } else if (actionInfo.continuous.contains(11)) {
            byTag11.add(actionInfo)
        } else if (actionInfo.continuous.contains(3)) {
            byTag3.add(actionInfo)
        } else if (actionInfo.continuous.contains(17)) {
            byTag17.add(actionInfo)
        } else if (actionInfo.continuous.contains(1)) {
            byTag1.add(actionInfo)
        } else if (actionInfo.continuous.contains(4)) {
            byTag4.add(actionInfo)
        } else if (actionInfo.continuous.contains(13)) {
            byTag13.add(actionInfo)
        } else if (actionInfo.continuous.contains(14)) {
            byTag14.add(actionInfo)
        } else if (actionInfo.continuous.contains(2)) {
            if (actionInfo.actionId != 502) byTag2.add(actionInfo)
        } else if (actionInfo.continuous.contains(12)) {
            byTag12.add(actionInfo)
        }
    }

    private fun fillCourse2Group(map: MutableMap<Int, MutableList<ActionInfo>>, pairs: Int, singles: Int,
                                 pairedList: MutableList<ActionInfo>, leftList: MutableList<ActionInfo>, rightList: MutableList<ActionInfo>) {
        val list3 = map.remove(3)
        val list6 = map.remove(6)
        val paired = pickAlternating(list3 ?: mutableListOf(), list6 ?: mutableListOf(), pairs)
        val split = pickPairedActions(map, singles)
        pairedList.addAll(paired)
        leftList.addAll(split.first)
        rightList.addAll(split.second)
    }

    // returns how many actions were added to pairList
    private fun pickAction(pairList: MutableList<ActionInfo>, pool: MutableList<ActionInfo>, picked: ActionInfo): Int {
        if (pairList.contains(picked)) {
            pool.remove(picked)
            return 0
        }
        pool.remove(picked)
        if (picked.name.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
            pairList.add(picked)
            val target = picked.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
            val match = pool.firstOrNull { it.name.equals(target, ignoreCase = true) }
            return if (match != null) {
                pool.remove(match)
                pairList.add(match)
                2
            } else 1
        } else if (picked.name.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
            val target = picked.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
            val match = pool.firstOrNull { it.name.equals(target, ignoreCase = true) }
            if (match != null) {
                pool.remove(match)
                pairList.add(match)
                pairList.add(picked)
                return 2
            }
            pairList.add(picked)
            return 1
        } else {
            pairList.add(picked)
            return 1
        }
    }

    private fun buildWorkout(context: Context, sourceList: MutableList<ActionInfo>, workoutType: Int, courseType: Int, levelType: Int, endTime: Int, equipment: Boolean, duration: Int, arranged: Boolean, logId: Int): WorkoutLog {
        val actionListVoList = mutableListOf<ActionListEntry>()
        for (item in sourceList) {
            val action = ActionListEntry()
            action.actionId = item.actionId
            action.time = getActionTime(item, endTime)
            action.unit = StringDecoder.decode("", "")
            actionListVoList.add(action)
        }
        val log = WorkoutLog()

        log.setSessionData(workoutType, courseType, levelType, equipment, duration * 60, arranged, logId, actionListVoList,(if (CustomWorkoutHelper.Companion.isSpecialType(courseType )) CustomWorkoutRepository.getInstance(context).workoutDao().queryByGoalAndLevel(courseType, levelType).size + 1 else CustomWorkoutRepository.getInstance(context).workoutDao().queryByTypeAndGoal(workoutType, courseType).size + 1), actionListVoList.size)
        clearPools()
        return log
    }

    private fun clearPools() {
        warmUpPrimary.clear()
        warmUpSecondary.clear()
        warmUpTertiary.clear()
        cooldownPoolA.clear()
        cooldownPoolB.clear()
        cooldownPoolC.clear()
        course1PoolA.clear()
        course1PoolB.clear()
        course1PoolC.clear()
        course2PoolA.clear()
        course2PoolB.clear()
        course2PoolC.clear()
        course3PoolA.clear()
        course3PoolB.clear()
        course3PoolC.clear()
        course4PoolA.clear()
        course4PoolB.clear()
        course4PoolC.clear()
    }

    private fun distributeActions(source: MutableList<ActionInfo>, squat: Boolean, sparse: Boolean,
                                  warmUpTarget: MutableList<ActionInfo>,
                                  course1Target: MutableMap<Int, MutableList<ActionInfo>>,
                                  course2Target: MutableMap<Int, MutableList<ActionInfo>>,
                                  course3Target: MutableMap<Int, MutableList<ActionInfo>>,
                                  course4Target: MutableMap<Int, MutableList<ActionInfo>>,
                                  cooldownTarget: MutableMap<Int, MutableList<ActionInfo>>) {
        val coolTag12 = mutableListOf<ActionInfo>()
        val coolTag16 = mutableListOf<ActionInfo>()
        val coolTag7 = mutableListOf<ActionInfo>()
        val coolTag14 = mutableListOf<ActionInfo>()
        val coolTag4 = mutableListOf<ActionInfo>()
        val coolTag2 = mutableListOf<ActionInfo>()
        val byTag16 = mutableListOf<ActionInfo>()
        val byTag15 = mutableListOf<ActionInfo>()
        val byTag6 = mutableListOf<ActionInfo>()
        val byTag5 = mutableListOf<ActionInfo>()
        val byTag10 = mutableListOf<ActionInfo>()
        val byTag11 = mutableListOf<ActionInfo>()
        val byTag3 = mutableListOf<ActionInfo>()
        val byTag17 = mutableListOf<ActionInfo>()
        val byTag1 = mutableListOf<ActionInfo>()
        val byTag4 = mutableListOf<ActionInfo>()
        val byTag13 = mutableListOf<ActionInfo>()
        val byTag14 = mutableListOf<ActionInfo>()
        val byTag2 = mutableListOf<ActionInfo>()
        val byTag12 = mutableListOf<ActionInfo>()
        for (item in source) {
            // stage 2 is the warm-up, stage 3 the cooldown, the rest is the main part
            if (item.stage.contains(2)) {
                if (squat && item.continuous.contains(7)) {
                    warmUpTarget.add(item)
                    continue
                }
                if (!squat && item.continuous.contains(4)) {
                    warmUpTarget.add(item)
                }
                continue
            }
            if (item.stage.contains(3)) {
                classifyCooldown(item, squat, coolTag12, coolTag16, coolTag7, coolTag14, coolTag4, coolTag2)
                continue
            }
            classifyMain(item, byTag16, byTag15, byTag6, byTag5, byTag10, byTag11, byTag3, byTag17,
                byTag1, byTag4, byTag13, byTag14, byTag2, byTag12)
        }
        putFirstGroups(byTag16, byTag15, byTag1, byTag17, byTag4, squat, sparse, course1Target)
        putSecondGroups(byTag6, byTag3, byTag5, byTag10, byTag11, squat, sparse, course2Target)
        putThirdGroups(byTag17, byTag1, byTag4, byTag13, byTag14, byTag16, byTag15, squat, sparse, course3Target)
        putFillerGroups(byTag2, byTag12, course4Target)
        putCooldownGroups(coolTag12, coolTag16, coolTag7, coolTag14, coolTag4, coolTag2, squat, sparse, cooldownTarget)
    }

    private fun getTagsForType(workoutType: Int, courseType: Int): MutableList<Int> {
        val tags = mutableListOf<Int>()
        if (!CustomWorkoutHelper.Companion.isSpecialType(courseType)) {
            when (workoutType) {
                2 -> tags.add(6)
                3 -> {
                    tags.add(2)
                    tags.add(3)
                }
                4 -> {
                    tags.add(9)
                    tags.add(10)
                }
                5 -> {
                    tags.add(5)
                    tags.add(4)
                }
                6 -> {
                    tags.add(8)
                    tags.add(7)
                }
            }
        }
        return tags
    }

    private fun pickAlternating(pool1: MutableList<ActionInfo>, pool2: MutableList<ActionInfo>, count: Int): MutableList<ActionInfo> {
        val result = mutableListOf<ActionInfo>()
        if (pool1.isEmpty() && pool2.isEmpty()) return result
        val combined = mutableListOf<ActionInfo>()
        if (pool1.isEmpty()) combined.addAll(pool2) else if (pool2.isEmpty()) combined.addAll(pool1)
        if (combined.isNotEmpty()) {
            var rounds = 0
            while (rounds < count && combined.isNotEmpty()) {
                pickPair(result, combined)
                rounds += 1
            }
        } else {
            var keepGoing = true
            var rounds = 0
            while (rounds < count && keepGoing) {
                if (pool1.isNotEmpty() && pool2.isNotEmpty()) {
                    if (IntRange(0, 1).random() == 0) {
                        pickPair(result, pool2)
                    } else {
                        pickPair(result, pool1)
                    }
                    rounds += 1
                    continue
                }
                val remaining = mutableListOf<ActionInfo>()
                if (pool1.isEmpty()) remaining.addAll(pool2) else if (pool2.isEmpty()) remaining.addAll(pool1)
                if (remaining.isNotEmpty()) {
                    pickPair(result, remaining)
                    rounds += 1
                }
                keepGoing = remaining.isEmpty()
            }
        }
        return result
    }

    private fun buildWorkoutList(courseType: Boolean, squat: Boolean, endTime: Int): MutableList<ActionInfo> {
        val result = mutableListOf<ActionInfo>()
        LogUtils.log(StringDecoder.decode("", ""), "fill warmUpData:time:" + endTime)
        var warmUpCount = 0
        val warmUpList: MutableList<ActionInfo> = if (courseType) {
            warmUpCount = getWarmUpCount(endTime)
            buildWarmUp(endTime, warmUpCount)
        } else mutableListOf()

        if (DebugFlags.isDebug) {
            val seen = mutableSetOf<Int>()
            for (item in warmUpList) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "warm up 有重复id：" + item.actionId) else seen.add(item.actionId)
            }
            LogUtils.log(StringDecoder.decode("", ""), "warmup data:" + warmUpList.size)
        }

        val courseTimes = getCourseCounts(endTime, courseType)
        LogUtils.log(StringDecoder.decode("", ""), "正课数量：" + courseTimes[0] + "," + courseTimes[1] + "," + courseTimes[2] + "," + courseTimes[3])

        val course1Count = courseTimes[0] + (if (warmUpCount - warmUpList.size <= 0) 0 else warmUpCount - warmUpList.size)
        val course1List = getCourse1Actions(squat, course1Count)
        LogUtils.log(StringDecoder.decode("", ""), "course1 data:" + course1List.size)

        val course2Count = courseTimes[1] + (if (course1Count - course1List.size <= 0) 0 else course1Count - course1List.size)
        val course2List = getCourse2Actions(course2Count)
        if (DebugFlags.isDebug) {
            val seen = mutableSetOf<Int>()
            for (item in course2List) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "course2 有重复id：" + item.actionId) else seen.add(item.actionId)
            }
            LogUtils.log(StringDecoder.decode("", ""), "course2 data:" + course2List.size)
        }

        val course3Count = courseTimes[2] + (if (course2Count - course2List.size <= 0) 0 else course2Count - course2List.size)
        val course3List = getCourse3Actions(squat, course3Count)
        LogUtils.log(StringDecoder.decode("", ""), "Course3 data:" + course3List.size)

        val course4Count = courseTimes[3] + (if (course3Count - course3List.size <= 0) 0 else course3Count - course3List.size)
        val course4List = getCourse4Actions(squat, course4Count)
        LogUtils.log(StringDecoder.decode("", ""), "course 4 data:" + course4List.size)

        // the cooldown also takes over whatever the earlier parts could not fill
        val cooldownCount = getWarmUpCount(endTime) + (warmUpCount + courseTimes[0] + courseTimes[1] + courseTimes[2] + courseTimes[3] - warmUpList.size - course1List.size - course2List.size - course3List.size - course4List.size)
        val cooldownList = getCooldownActions(squat, cooldownCount)
        LogUtils.log(StringDecoder.decode("", ""), "cooldown data:" + cooldownList.size)

        result.addAll(warmUpList)
        result.addAll(course1List)
        result.addAll(course2List)
        result.addAll(course3List)
        result.addAll(course4List)
        result.addAll(cooldownList)

        if (DebugFlags.isDebug) {
            LogUtils.log(StringDecoder.decode("", ""), "final data:" + result.size)
            val seen = mutableSetOf<Int>()
            for (item in result) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "有重复的id：" + item.actionId) else seen.add(item.actionId)
                LogUtils.log(StringDecoder.decode("", ""), "final:-->" + item.actionId + "," + item.name + "," + item.stage + "," + item.continuous + "," + item.level + "," + item.bodyPart + "," + item.goal)
            }
        }
        return result
    }

    private fun fillFromList(source: MutableList<ActionInfo>, target: MutableList<ActionInfo>, limit: Int) {
        while (target.size < limit && source.size > 0) {
            val next = source[source.indices.random()]
            // an excluded action may not open the list
            if (target.size <= 0 && excludedActionIds.contains(next.actionId)) {
                if (source.all { excludedActionIds.contains(it.actionId) }) break
                continue
            }
            if (!target.contains(next)) {
                source.remove(next)
                when {
                    next.name.contains(StringDecoder.decode("", ""), ignoreCase = true) -> {
                        target.add(next)
                        val transform = next.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
                        if (source.any { it.name.equals(transform, ignoreCase = true) }) {
                            val found = source.firstOrNull { it.name.equals(transform, ignoreCase = true) }!!
                            source.remove(found)
                            target.add(found)
                        }
                    }
                    next.name.contains(StringDecoder.decode("", ""), ignoreCase = true) -> {
                        val transform = next.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
                        if (source.any { it.name.equals(transform, ignoreCase = true) }) {
                            val found = source.firstOrNull { it.name.equals(transform, ignoreCase = true) }!!
                            source.remove(found)
                            target.add(found)
                        }
                        target.add(next)
                    }
                    else -> target.add(next)
                }
            } else {
                source.remove(next)
            }
        }
    }

    private fun putFillerGroups(byTag2: MutableList<ActionInfo>, byTag12: MutableList<ActionInfo>,
                                target: MutableMap<Int, MutableList<ActionInfo>>) {
        target[2] = byTag2
        target[12] = byTag12
    }

    private fun putCooldownGroups(byTag12: MutableList<ActionInfo>, byTag16: MutableList<ActionInfo>,
                                  byTag7: MutableList<ActionInfo>, byTag14: MutableList<ActionInfo>,
                                  byTag4: MutableList<ActionInfo>, byTag2: MutableList<ActionInfo>,
                                  squat: Boolean, sparse: Boolean,
                                  target: MutableMap<Int, MutableList<ActionInfo>>) {
        if (squat) {
            target[16] = byTag16
            target[14] = byTag14
            target[4] = byTag4
        } else {
            target[16] = byTag16
            target[14] = byTag14
        }
        target[12] = byTag12
        target[7] = byTag7
        target[2] = byTag2
    }

    private fun putFirstGroups(byTag16: MutableList<ActionInfo>, byTag15: MutableList<ActionInfo>,
                               byTag1: MutableList<ActionInfo>, byTag17: MutableList<ActionInfo>,
                               byTag4: MutableList<ActionInfo>, squat: Boolean, sparse: Boolean,
                               target: MutableMap<Int, MutableList<ActionInfo>>) {
        if (squat) {
            target[16] = byTag16
            target[15] = byTag15
        } else {
            target[1] = byTag1
            target[17] = byTag17
            target[4] = byTag4
        }
    }

    private fun putSecondGroups(byTag6: MutableList<ActionInfo>, byTag3: MutableList<ActionInfo>,
                                byTag5: MutableList<ActionInfo>, byTag10: MutableList<ActionInfo>,
                                byTag11: MutableList<ActionInfo>, squat: Boolean, sparse: Boolean,
                                target: MutableMap<Int, MutableList<ActionInfo>>) {
        if (squat) {
            if (!sparse) {
                target[3] = byTag3
                target[10] = byTag10
                target[5] = byTag5
            }
        } else {
            target[3] = byTag3
            target[5] = byTag5
            target[10] = byTag10
        }
        target[6] = byTag6
        target[11] = byTag11
    }

    private fun putThirdGroups(byTag17: MutableList<ActionInfo>, byTag1: MutableList<ActionInfo>,
                               byTag4: MutableList<ActionInfo>, byTag13: MutableList<ActionInfo>,
                               byTag14: MutableList<ActionInfo>, byTag16: MutableList<ActionInfo>,
                               byTag15: MutableList<ActionInfo>, squat: Boolean, sparse: Boolean,
                               target: MutableMap<Int, MutableList<ActionInfo>>) {
        if (squat) {
            if (!sparse) {
                target[17] = byTag17
                target[1] = byTag1
                target[4] = byTag4
                target[14] = byTag14
            }
        } else {
            target[14] = byTag14
            target[16] = byTag16
            target[15] = byTag15
        }
        target[13] = byTag13
    }

    private fun pickPairedActions(source: MutableMap<Int, MutableList<ActionInfo>>, pairs: Int): Pair<MutableList<ActionInfo>, MutableList<ActionInfo>> {
        val groupKeys = source.keys.toMutableList()
        if (groupKeys.isEmpty()) return Pair(mutableListOf(), mutableListOf())
        val scanned = mutableSetOf<Int>()
        val pairedLeft = mutableListOf<ActionInfo>()
        val pairedRight = mutableListOf<ActionInfo>()
        var found = 0
        while (found < pairs && groupKeys.size > 0) {
            val key = groupKeys[groupKeys.indices.random()]
            if (!scanned.contains(key)) {
                val list = source[key]
                if (list != null) {
                    while (found < pairs && list.size > 0) {
                        val picked = list[list.indices.random()]
                        if (picked.name.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
                            pairedLeft.add(picked)
                            found += 1
                            list.remove(picked)
                            val target = picked.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
                            val match = list.firstOrNull { it.name.equals(target, ignoreCase = true) }
                            if (match != null) {
                                pairedRight.add(match)
                                found += 1
                                list.remove(match)
                            }
                        } else if (picked.name.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
                            val target = picked.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
                            list.remove(picked)
                            val match = list.firstOrNull { it.name.equals(target, ignoreCase = true) }
                            if (match != null) {
                                pairedLeft.add(match)
                                list.remove(match)
                                found += 1
                            }
                            pairedRight.add(picked)
                            found += 1
                        } else {
                            list.remove(picked)
                        }
                    }
                }
                groupKeys.remove(key)
                scanned.add(key)
                continue
            }
            groupKeys.remove(key)
        }
        return Pair(pairedLeft, pairedRight)
    }

    private fun fillFromMap(source: MutableMap<Int, MutableList<ActionInfo>>, target: MutableMap<Int, MutableList<ActionInfo>>, limit: Int) {
        val groupKeys = source.keys.toMutableList()
        if (groupKeys.isEmpty()) return
        val visited = mutableSetOf<Int>()
        while (countActions(target) < limit && groupKeys.size > 0) {
            val key = groupKeys[groupKeys.indices.random()]
            if (visited.contains(key)) {
                groupKeys.remove(key)
                continue
            }
            val added = mutableListOf<ActionInfo>()
            val list = source[key]
            if (list != null) {
                if (countActions(target) + list.size <= limit) {
                    while (list.size > 0) pickAction(added, list, list[0])
                } else {
                    val remaining = limit - countActions(target)
                    var picked = 0
                    while (picked < remaining && list.size > 0) {
                        val next = list[list.indices.random()]
                        picked += pickAction(added, list, next)
                    }
                }
            }
            visited.add(key)
            groupKeys.remove(key)
            if (!target.containsKey(key)) target[key] = added
            else {
                val merged = mutableListOf<ActionInfo>()
                merged.addAll(target[key]!!)
                merged.addAll(added)
                target[key] = merged
            }
        }
    }

    private fun getCooldownActions(squat: Boolean, limit: Int): MutableList<ActionInfo> {
        LogUtils.log(StringDecoder.decode("", ""), "cooldown pool:" + countActions(cooldownPoolA) + "," + countActions(cooldownPoolB) + "," + countActions(cooldownPoolC))
        LogUtils.log(StringDecoder.decode("", ""), "cooldown 目标数：" + limit)
        val targetMap = mergePools(cooldownPoolA, cooldownPoolB, cooldownPoolC, limit)
        val list = mutableListOf<ActionInfo>()
        if (!targetMap.isEmpty()) {
            if (targetMap[12]?.isNotEmpty() == true) list.addAll(targetMap[12]!!)
            if (targetMap[16]?.isNotEmpty() == true) list.addAll(targetMap[16]!!)
            if (targetMap[7]?.isNotEmpty() == true) list.addAll(targetMap[7]!!)
            if (targetMap[14]?.isNotEmpty() == true) list.addAll(targetMap[14]!!)
            if (squat) {
                if (targetMap[4]?.isNotEmpty() == true) list.addAll(targetMap[4]!!)
            }
            if (targetMap[2]?.isNotEmpty() == true) list.addAll(targetMap[2]!!)
        }
        if (DebugFlags.isDebug) {
            val seen = mutableSetOf<Int>()
            for (item in list) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "coolDown 有重复id：" + item.actionId) else seen.add(item.actionId)
            }
        }
        return list
    }

    private fun getCourse1Actions(squat: Boolean, limit: Int): MutableList<ActionInfo> {
        LogUtils.log(StringDecoder.decode("", ""), "course1 pool:" + countActions(course1PoolA) + "," + countActions(course1PoolB) + "," + countActions(course1PoolC))
        LogUtils.log(StringDecoder.decode("", ""), "course1 目标数：" + limit)
        val targetMap = mergePools(course1PoolA, course1PoolB, course1PoolC, limit)
        val list = mutableListOf<ActionInfo>()
        if (!targetMap.isEmpty()) {
            if (squat) {
                if (targetMap[16]?.isNotEmpty() == true) list.addAll(targetMap[16]!!)
                if (targetMap[15]?.isNotEmpty() == true) list.addAll(targetMap[15]!!)
            } else {
                if (targetMap[1]?.isNotEmpty() == true) list.addAll(targetMap[1]!!)
                if (targetMap[17]?.isNotEmpty() == true) list.addAll(targetMap[17]!!)
                if (targetMap[4]?.isNotEmpty() == true) list.addAll(targetMap[4]!!)
            }
        }
        if (DebugFlags.isDebug) {
            val seen = mutableSetOf<Int>()
            for (item in list) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "course1 有重复id：" + item.actionId) else seen.add(item.actionId)
            }
        }
        return list
    }

    private fun getCourse2Actions(limit: Int): MutableList<ActionInfo> {
        val list = mutableListOf<ActionInfo>()
        if (limit == 0) return list
        val groups = if (limit <= 10) 1 else 2
        val singleCount = (limit / groups) - 2
        val pairCount = groups * 2
        val remaining = limit - pairCount
        val pairedList = mutableListOf<ActionInfo>()
        val leftList = mutableListOf<ActionInfo>()
        val rightList = mutableListOf<ActionInfo>()
        LogUtils.log(StringDecoder.decode("", ""), "course2 pool:" + countActions(course2PoolA) + "," + countActions(course2PoolB) + "," + countActions(course2PoolC))
        LogUtils.log(StringDecoder.decode("", ""), "course2 目标数：" + limit)
        fillCourse2Group(course2PoolA, groups, remaining, pairedList, leftList, rightList)
        if (pairedList.size < pairCount || (leftList.size + rightList.size) < remaining) {
            fillCourse2Group(course2PoolB, groups - (pairedList.size / 2), remaining - leftList.size - rightList.size, pairedList, leftList, rightList)
        }
        if (pairedList.size < pairCount || (leftList.size + rightList.size) < remaining) {
            fillCourse2Group(course2PoolC, groups - (pairedList.size / 2), remaining - leftList.size - rightList.size, pairedList, leftList, rightList)
        }
        if (pairedList.size > 0) {
            val sub = mutableListOf<ActionInfo>()
            val sub2 = mutableListOf<ActionInfo>()
            for (item in pairedList) {
                if (item.continuous.contains(3)) sub.add(item) else sub2.add(item)
            }
            pairedList.clear()
            pairedList.addAll(sub2)
            pairedList.addAll(sub)
        }
        if (leftList.size > 0) {
            val sub = mutableListOf<ActionInfo>()
            val sub2 = mutableListOf<ActionInfo>()
            val sub3 = mutableListOf<ActionInfo>()
            for (item in leftList) {
                if (item.continuous.contains(5)) sub.add(item)
                else if (item.continuous.contains(10)) sub2.add(item)
                else sub3.add(item)
            }
            leftList.clear()
            leftList.addAll(sub)
            leftList.addAll(sub2)
            leftList.addAll(sub3)
        }
        if (rightList.size > 0) {
            val sub = mutableListOf<ActionInfo>()
            val sub2 = mutableListOf<ActionInfo>()
            val sub3 = mutableListOf<ActionInfo>()
            for (item in rightList) {
                if (item.continuous.contains(5)) sub.add(item)
                else if (item.continuous.contains(10)) sub2.add(item)
                else sub3.add(item)
            }
            rightList.clear()
            rightList.addAll(sub)
            rightList.addAll(sub2)
            rightList.addAll(sub3)
        }
        // each group: paired action, left singles, its partner, right singles
        for (i in 0 until groups) {
            if (pairedList.size > i * 2) list.add(pairedList[i * 2])
            for (j in (i * singleCount / 2) until (singleCount / 2 + (i * singleCount / 2))) {
                if (leftList.size > j) list.add(leftList[j])
            }
            if (pairedList.size > i * 2 + 1) list.add(pairedList[i * 2 + 1])
            for (j in (i * singleCount / 2) until (singleCount / 2 + (i * singleCount / 2))) {
                if (rightList.size > j) list.add(rightList[j])
            }
        }
        return list
    }

    private fun getCourse3Actions(squat: Boolean, limit: Int): MutableList<ActionInfo> {
        LogUtils.log(StringDecoder.decode("", ""), "course3 pool:" + countActions(course3PoolA) + "," + countActions(course3PoolB) + "," + countActions(course3PoolC))
        LogUtils.log(StringDecoder.decode("", ""), "course3 目标数：" + limit)
        val targetMap = mergePools(course3PoolA, course3PoolB, course3PoolC, limit)
        val list = mutableListOf<ActionInfo>()
        if (!targetMap.isEmpty()) {
            if (squat) {
                if (targetMap[17]?.isNotEmpty() == true) list.addAll(targetMap[17]!!)
                if (targetMap[1]?.isNotEmpty() == true) list.addAll(targetMap[1]!!)
                if (targetMap[4]?.isNotEmpty() == true) list.addAll(targetMap[4]!!)
                if (targetMap[13]?.isNotEmpty() == true) list.addAll(targetMap[13]!!)
                if (targetMap[14]?.isNotEmpty() == true) list.addAll(targetMap[14]!!)
            } else {
                if (targetMap[14]?.isNotEmpty() == true) list.addAll(targetMap[14]!!)
                if (targetMap[16]?.isNotEmpty() == true) list.addAll(targetMap[16]!!)
                if (targetMap[13]?.isNotEmpty() == true) list.addAll(targetMap[13]!!)
                if (targetMap[15]?.isNotEmpty() == true) list.addAll(targetMap[15]!!)
            }
        }
        if (DebugFlags.isDebug) {
            val seen = mutableSetOf<Int>()
            for (item in list) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "course3 有重复id：" + item.actionId) else seen.add(item.actionId)
            }
        }
        return list
    }

    private fun getCourse4Actions(squat: Boolean, limit: Int): MutableList<ActionInfo> {
        LogUtils.log(StringDecoder.decode("", ""), "course4 pool:" + countActions(course4PoolA) + "," + countActions(course4PoolB) + "," + countActions(course4PoolC))
        LogUtils.log(StringDecoder.decode("", ""), "course4 目标数：" + limit)
        val targetMap = mergePools(course4PoolA, course4PoolB, course4PoolC, limit)
        val list = mutableListOf<ActionInfo>()
        if (!targetMap.isEmpty()) {
            if (targetMap[2]?.isNotEmpty() == true) list.addAll(targetMap[2]!!)
            if (targetMap[12]?.isNotEmpty() == true) list.addAll(targetMap[12]!!)
        }
        if (DebugFlags.isDebug) {
            val seen = mutableSetOf<Int>()
            for (item in list) {
                if (seen.contains(item.actionId)) LogUtils.log(StringDecoder.decode("", ""), "course4 有重复id：" + item.actionId) else seen.add(item.actionId)
            }
        }
        return list
    }

    private fun distributeToPools(workoutType: Int, courseType: Int, levelType: Int): Boolean {
        val tags = getTagsForType(workoutType, courseType)
        val tagged = mutableListOf<ActionInfo>()
        val levelMatched = mutableListOf<ActionInfo>()
        val fallback = mutableListOf<ActionInfo>()
        for (item in allActions) {
            if (tags.isEmpty()) {
                if (item.goal.contains(courseType) && item.level.contains(levelType)) tagged.add(item)
                else if (item.level.contains(levelType)) fallback.add(item)
            } else if (containsAny(item.bodyPart, tags) && item.goal.contains(courseType) && item.level.contains(levelType)) {
                tagged.add(item)
            } else if (item.goal.contains(courseType) && item.level.contains(levelType)) {
                levelMatched.add(item)
            } else if (item.level.contains(levelType)) {
                fallback.add(item)
            }
        }
        var squat = IntRange(0, 1).random() == 0
        val sparse = courseType == 2 || courseType == 8 || courseType == 7
        if (sparse) squat = true
        distributeActions(tagged, squat, sparse, warmUpPrimary, course1PoolA, course2PoolA, course3PoolA, course4PoolA, cooldownPoolA)
        distributeActions(levelMatched, squat, sparse, warmUpSecondary, course1PoolB, course2PoolB, course3PoolB, course4PoolB, cooldownPoolB)
        distributeActions(fallback, squat, sparse, warmUpTertiary, course1PoolC, course2PoolC, course3PoolC, course4PoolC, cooldownPoolC)
        return squat
    }

    private fun pickPair(pairList: MutableList<ActionInfo>, pool: MutableList<ActionInfo>) {
        val index = pool.indices.random()
        val picked = pool[index]
        pool.removeAt(index)
        if (picked.name.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
            var partner: ActionInfo = picked
            val target = picked.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
            val found = pool.firstOrNull { it.name.equals(target, ignoreCase = true) }
            if (found != null) {
                partner = found
                pool.remove(found)
            }
            pairList.add(picked)
            pairList.add(partner)
        } else if (picked.name.contains(StringDecoder.decode("", ""), ignoreCase = true)) {
            var partner: ActionInfo = picked
            val target = picked.name.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ignoreCase = true)
            val found = pool.firstOrNull { it.name.equals(target, ignoreCase = true) }
            if (found != null) {
                partner = found
                pool.remove(found)
            }
            pairList.add(partner)
            pairList.add(picked)
        } else {
            pairList.add(picked)
            pairList.add(picked)
        }
    }

    private fun mergePools(first: MutableMap<Int, MutableList<ActionInfo>>,
                           second: MutableMap<Int, MutableList<ActionInfo>>,
                           third: MutableMap<Int, MutableList<ActionInfo>>,
                           limit: Int): MutableMap<Int, MutableList<ActionInfo>> {
        if (first.isEmpty() && second.isEmpty() && third.isEmpty()) return mutableMapOf()
        val target = mutableMapOf<Int, MutableList<ActionInfo>>()
        fillFromMap(first, target, limit)
        if (countActions(target) < limit) fillFromMap(second, target, limit)
        if (countActions(target) < limit) fillFromMap(third, target, limit)
        return target
    }

    fun countActions(source: Map<Int, List<ActionInfo>>): Int {
        var total = 0
        for (key in source.keys) {
            val list = source[key]
            if (list != null) total += list.size
        }
        return total
    }

    private var cancelled: Boolean = false

    fun setCancelled(v: Boolean) {
        cancelled = v
    }

    fun generateWorkout(context: Context, courseType: Int, workoutType: Int, levelType: Int,
                        endTime: Int, equipment: Boolean, arranged: Boolean, duration: Int,
                        repeat: Boolean, logId: Int, callback: ResultCallback<WorkoutLog>) {
        cancelled = false
        AppContext.init(context)
        ConfigInitializer.initialize(context)
        if (allActions.isEmpty()) {
            loadActions()
        }
        clearPools()
        val squat = distributeToPools(workoutType, courseType, levelType)
        val workoutLog = buildWorkout(context, buildWorkoutList(equipment, squat, endTime), workoutType, courseType, levelType, endTime, arranged, duration, repeat, logId)
        workoutLog.startTime = System.currentTimeMillis()
        workoutLog.endTime = System.currentTimeMillis()
        if (!cancelled) {
            val insertedId = CustomWorkoutRepository.getInstance(context).workoutDao().saveLog(workoutLog)
            workoutLog.logId = insertedId
            callback.onResult(workoutLog)
        }
    }

    fun describeActionTypes(actionId: Int): String {
        if (allActions.isEmpty()) {
            loadActions()
        }
        var categories: List<Int>? = null
        for (item in allActions) {
            if (actionId == item.actionId) {
                categories = item.continuous
                break
            }
        }
        val builder = StringBuilder()
        if (!categories.isNullOrEmpty()) {
            for (value in categories) {
                when (value) {
                    1 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    2 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    3 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    4 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    5 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    6 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    7 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    8 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    9 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    10 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    11 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    12 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    13 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    14 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    15 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    16 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    17 -> {
                        builder.append(StringDecoder.decode("", ""))
                        builder.append(StringDecoder.decode("", ""))
                    }
                }
            }
        }
        return builder.toString()
    }
}

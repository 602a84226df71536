package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import app.strings.StringDecoder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import data.workout.SessionState
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FinishDayRecorder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ProgressPref

object ProgressMerger {

    // 读取 plan 的锁时间，非 Long 时返回 0
    private fun getPlanLockTime(resultVo: JSONObject, level: Int): Long {
        val v = resultVo.opt("plan_lock_progress${level}_UPT")
        return (v as? Long) ?: 0L
    }

    /**
     * 检查并修正云端关卡进度的 nextDay
     */
    fun checkAndFixLevelProgress(remoteJson: JSONObject) {
        val remoteProgressStr = remoteJson.optString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )

        val type = object : TypeToken<List<ExerciseProgressVo>>() {}.type
        val gson = GsonBuilder().create()
        val remoteProgressList = gson.fromJson<List<ExerciseProgressVo>>(remoteProgressStr, type)

        val plan653LockTime = getPlanLockTime(remoteJson, 0)
        val plan654LockTime = getPlanLockTime(remoteJson, 1)
        val plan655LockTime = getPlanLockTime(remoteJson, 2)
        val plan723LockTime = getPlanLockTime(remoteJson, 3)
        val plan2277LockTime = getPlanLockTime(remoteJson, 4)
        val plan2276LockTime = getPlanLockTime(remoteJson, 5)

        val level653Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level654Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level655Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level723Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level2277Progress = (0..20).associateWith { 0 }.toMutableMap()
        val level2276Progress = (0..6).associateWith { 0 }.toMutableMap()

        var level653RecordTime: Long = -1L
        var level654RecordTime: Long = -1L
        var level655RecordTime: Long = -1L
        var level723RecordTime: Long = -1L
        var level2277RecordTime: Long = -1L
        var level2276RecordTime: Long = -1L

        // 是否有记录晚于对应计划的锁定时间
        var afterLocked10g = false
        var has653 = false
        var has654 = false

        remoteProgressList.forEach { vo ->
            val day = vo.day
            val progress = vo.progress
            val level = vo.level

            when (level) {
                653L -> {
                    if (level653RecordTime == -1L) {
                        level653RecordTime = vo.modifyTime
                    } else if (level653RecordTime < vo.modifyTime) {
                        level653RecordTime = vo.modifyTime
                    }
                    if (vo.modifyTime > plan653LockTime) has653 = true
                    level653Progress[day] = progress
                }
                654L -> {
                    if (level654RecordTime == -1L) {
                        level654RecordTime = vo.modifyTime
                    } else if (level654RecordTime < vo.modifyTime) {
                        level654RecordTime = vo.modifyTime
                    }
                    if (vo.modifyTime > plan654LockTime) has654 = true
                    level654Progress[day] = progress
                }
                655L -> {
                    if (level655RecordTime == -1L) {
                        level655RecordTime = vo.modifyTime
                    } else if (level655RecordTime < vo.modifyTime) {
                        level655RecordTime = vo.modifyTime
                    }
                    if (vo.modifyTime > plan655LockTime) afterLocked10g = true
                    level655Progress[day] = progress
                }
                723L -> {
                    if (level723RecordTime == -1L) {
                        level723RecordTime = vo.modifyTime
                    } else if (level723RecordTime < vo.modifyTime) {
                        level723RecordTime = vo.modifyTime
                    }
                    if (vo.modifyTime > plan723LockTime) afterLocked10g = true
                    level723Progress[day] = progress
                }
                2277L -> {
                    if (level2277RecordTime == -1L) {
                        level2277RecordTime = vo.modifyTime
                    } else if (level2277RecordTime < vo.modifyTime) {
                        level2277RecordTime = vo.modifyTime
                    }
                    if (vo.modifyTime > plan2277LockTime) afterLocked10g = true
                    level2277Progress[day] = progress
                }
                2276L -> {
                    if (level2276RecordTime == -1L) {
                        level2276RecordTime = vo.modifyTime
                    } else if (level2276RecordTime < vo.modifyTime) {
                        level2276RecordTime = vo.modifyTime
                    }
                    if (vo.modifyTime > plan2276LockTime) afterLocked10g = true
                    level2276Progress[day] = progress
                }
            }
        }

        if (!has653 && !has654 && !afterLocked10g) {
            return
        }

        // 为每个 level 找 nextDay（第一个未完成的天）
        val level653NextDay =
            level653Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level654NextDay =
            level654Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level655NextDay =
            level655Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level723NextDay =
            level723Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level2277NextDay =
            level2277Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level2276NextDay =
            level2276Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0


        remoteJson.put(StringDecoder.decode("", ""), level653NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level653RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level653NextDay, level653RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level653RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level654NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level654RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level654NextDay, level654RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level654RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level655NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level655RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level655NextDay, level655RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level655RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level723NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level723RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level723NextDay, level723RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level723RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level2277NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level2277RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level2277NextDay, level2277RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level2277RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level2276NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level2276RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level2276NextDay, level2276RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level2276RecordTime)
    }

    fun convertToLevelProgress(remoteJson: JSONObject) {
        val remoteProgressStr = remoteJson.optString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )

        val type = object : TypeToken<List<ExerciseProgressVo>>() {}.type
        val gson = GsonBuilder().create()
        val remoteProgressList = gson.fromJson<List<ExerciseProgressVo>>(remoteProgressStr, type)

        val level653Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level654Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level655Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level723Progress = (0..29).associateWith { 0 }.toMutableMap()
        val level2277Progress = (0..20).associateWith { 0 }.toMutableMap()
        val level2276Progress = (0..6).associateWith { 0 }.toMutableMap()

        var level653RecordTime: Long = 0L
        var level654RecordTime: Long = 0L
        var level655RecordTime: Long = 0L
        var level723RecordTime: Long = 0L
        var level2277RecordTime: Long = 0L
        var level2276RecordTime: Long = 0L

        remoteProgressList.forEach { vo ->
            val day = vo.day
            val progress = vo.progress
            val level = vo.level
            when (level) {
                653L -> {
                    level653Progress[day] = progress
                    if (vo.modifyTime > level653RecordTime) {
                        level653RecordTime = vo.modifyTime
                    }
                }
                654L -> {
                    level654Progress[day] = progress
                    if (vo.modifyTime > level654RecordTime) {
                        level654RecordTime = vo.modifyTime
                    }
                }
                655L -> {
                    level655Progress[day] = progress
                    if (vo.modifyTime > level655RecordTime) {
                        level655RecordTime = vo.modifyTime
                    }
                }
                723L -> {
                    level723Progress[day] = progress
                    if (vo.modifyTime > level723RecordTime) {
                        level723RecordTime = vo.modifyTime
                    }
                }
                2277L -> {
                    level2277Progress[day] = progress
                    if (vo.modifyTime > level2277RecordTime) {
                        level2277RecordTime = vo.modifyTime
                    }
                }
                2276L -> {
                    level2276Progress[day] = progress
                    if (vo.modifyTime > level2276RecordTime) {
                        level2276RecordTime = vo.modifyTime
                    }
                }
            }
        }

        // 为每个 level 找 nextDay（第一个未完成的天）
        val level653NextDay =
            level653Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level654NextDay =
            level654Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level655NextDay =
            level655Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level723NextDay =
            level723Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level2277NextDay =
            level2277Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0
        val level2276NextDay =
            level2276Progress.filter { it.value < 100 }.keys.firstOrNull()
                ?: 0


        remoteJson.put(StringDecoder.decode("", ""), level653NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level653RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level653NextDay, level653RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level653RecordTime)


        remoteJson.put(StringDecoder.decode("", ""), level654NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level654RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level654NextDay, level654RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level654RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level655NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level655RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level655NextDay, level655RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level655RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level723NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level723RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level723NextDay, level723RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level723RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level2277NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level2277RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level2277NextDay, level2277RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level2277RecordTime)

        remoteJson.put(StringDecoder.decode("", ""), level2276NextDay)
        remoteJson.put(StringDecoder.decode("", ""), level2276RecordTime)
        remoteJson.put(StringDecoder.decode("", ""), FinishDayRecorder.joinRecordIds(level2276NextDay, level2276RecordTime))
        remoteJson.put(StringDecoder.decode("", ""), level2276RecordTime)

    }

    fun merge(remoteJson: JSONObject, localJson: JSONObject): String {
        val remoteProgressStr = remoteJson.optString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val localProgressStr = localJson.optString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val type = object : TypeToken<List<ExerciseProgressVo>>() {}.type
        val gson = GsonBuilder().create()
        val remoteProgressList = gson.fromJson<List<ExerciseProgressVo>>(remoteProgressStr, type)
        val localProgressList = gson.fromJson<List<ExerciseProgressVo>>(localProgressStr, type)

        val remoteProgressStrMap = LinkedHashMap<String, ExerciseProgressVo>().also {
            remoteProgressList!!.forEach { vo ->
                it["${vo.workoutId}-${vo.level}-${vo.day}"] = vo
            }
        }

        val localProgressStrMap = LinkedHashMap<String, ExerciseProgressVo>().also {
            localProgressList!!.forEach { vo ->
                it["${vo.workoutId}-${vo.level}-${vo.day}"] = vo
            }
        }
        val mergeProgressStrMap = LinkedHashMap<String, ExerciseProgressVo>().also {
            it.putAll(remoteProgressStrMap)
            localProgressStrMap.keys.forEach { key ->
                if (it.containsKey(key)) {
                    val localVo = localProgressStrMap[key]!!
                    val remoteVo = remoteProgressStrMap[key]!!
                    if (localVo.modifyTime > remoteVo.modifyTime) {
                        // local vo 时间比 云端大，则用 local的
                        it[key] = localVo
                    }
                } else {
                    // 没有的话就直接存local 的 vo
                    it[key] = localProgressStrMap[key]!!
                }
            }
        }

        val mergeProgress = mergeProgressStrMap.values.toList()

        // Persist merged progress.
        ProgressPref.exerciseProgressList = mergeProgress.toMutableList()
        // Update the in-memory progress map.
        SessionState.current().exerciseProgressList.putAll(mergeProgressStrMap)

        val mergeProgressJson = gson.toJson(mergeProgress, type)

        return mergeProgressJson
    }
}

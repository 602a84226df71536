package anim

import android.content.Context
import org.json.JSONArray
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutManager
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository

object WorkoutSyncMerger {

    private fun parseLogs(array: JSONArray?): MutableMap<Long, WorkoutLog> {
        if (array == null) {
            return HashMap()
        }
        val logMap = HashMap<Long, WorkoutLog>()
        try {
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i) ?: continue
                val log = WorkoutLog()
                log.parseJson(json)
                logMap[log.startTime] = log
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return logMap
    }

    /**
     * Saves remote-only logs locally and pushes a remote progress of 1 onto the matching local log.
     */
    private fun applyLocalChanges(
        context: Context,
        serverLogMap: MutableMap<Long, WorkoutLog>?,
        localLogMap: MutableMap<Long, WorkoutLog>?
    ) {
        if (serverLogMap == null || localLogMap == null) {
            return
        }
        for (i in serverLogMap.keys) {
            val serverLog = serverLogMap[i]
            if (!localLogMap.containsKey(i)) {
                serverLog?.copy()?.let {
                    CustomWorkoutManager.saveWorkout(context, it)
                }
                continue
            }
            val localLog = localLogMap[i]
            if (serverLog!!.progress == 1 && localLog!!.progress != serverLog.progress) {
                localLog.progress = serverLog.progress
                CustomWorkoutRepository.getInstance(context).workoutDao().insertLog(localLog)
            }
        }
    }

    /**
     * Merges remote and local logs keyed by start time; a positive local progress wins over the remote one.
     */
    fun mergeLogs(
        context: Context,
        remoteObj: JSONArray,
        localObj: JSONArray
    ): String {
        try {
            val serverLogMap = parseLogs(remoteObj)
            val localLogMap = parseLogs(localObj)
            val mergedLogMap = HashMap<Long, WorkoutLog?>()
            mergedLogMap.putAll(serverLogMap)
            for (entry in localLogMap.entries) {
                val startTime = entry.key
                if (mergedLogMap.containsKey(startTime)) {
                    val localLog = localLogMap[startTime]
                    val serverLog = serverLogMap[startTime]
                    if (localLog!!.progress <= 0) {
                        continue
                    }
                    serverLog!!.progress = localLog.progress
                } else {
                    mergedLogMap[startTime] = localLogMap[startTime]!!
                }
            }
            applyLocalChanges(context, serverLogMap, localLogMap)
            val resultArray = JSONArray()
            val startTimes: Set<Long> = mergedLogMap.keys
            for (startTime in startTimes) {
                val mergedLog = mergedLogMap[startTime]
                if (mergedLog != null) {
                    resultArray.put(mergedLog.toJson())
                }
            }
            return resultArray.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}

package app.healthconnect

import android.content.Context
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.units.Energy
import unnamed.HealthDataHelper
import app.strings.StringDecoder
import com.cylalor.thirtydaylib.vo.TdWorkout
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.delay
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

internal suspend fun syncWorkoutTask(context: Context) {
    val tag = GoogleHealthHelper.logTag(); runCatching {
        if (!GoogleHealthHelper.isHealthConnectSupported(context) || !GoogleHealthHelper.isHealthConnectEnabled(context)) return

        val allWorkouts = HealthDataHelper.getRecentWorkouts(context)
        val syncedIds = SyncedWorkoutStore.loadSyncedIds(context)
        val needSync = allWorkouts.filter { w -> !syncedIds.contains(w.id) }
        if (needSync.isEmpty()) {
            LogUtils.d(
                tag,
                StringDecoder.decode("", "")
            ); return
        }
        LogUtils.d(
            tag,
            "syncWorkoutTask: need sync count: ${needSync.size}"
        )

        val canWrite = GoogleHealthHelper.syncWeight(context)
        val canWriteCalories = GoogleHealthHelper.hasHeightReadPermission(context)
        if (!canWrite && !canWriteCalories) {
            LogUtils.d(
                tag,
                StringDecoder.decode("", "")
            ); return
        }

        var successCount = 0
        var failCount = 0
        needSync.forEachIndexed { index, workout ->
            try {
                if (index > 0) delay(300)
                val startTime = workout.realStartTime; val endTime = workout.getEndTime()
                if (startTime <= 0 || endTime <= 0) {
                    LogUtils.d(
                        tag,
                        "syncWorkoutTask: invalid time for workout ${workout.id}, start: ${workout.realStartTime}, end: ${workout.getEndTime()}"
                    ); failCount++; return@forEachIndexed
                }
                if (endTime <= startTime) {
                    LogUtils.d(
                        tag,
                        "syncWorkoutTask: endTime <= startTime for workout ${workout.id}"
                    ); failCount++; return@forEachIndexed
                }

                val zonedStart = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(startTime), ZoneOffset.systemDefault()
                )
                val zonedEnd = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(endTime), ZoneOffset.systemDefault()
                )
                val workoutName = GoogleHealthHelper.getWorkoutDescription(workout)
                    ?.takeIf { it.isNotEmpty() } ?: "Workout ${workout.id}"

                val records = mutableListOf<Record>()
                val sessionWorkouts = mutableListOf<TdWorkout>()

                if (canWrite) {
                    records += ExerciseSessionRecord(
                        startTime = zonedStart.toInstant(),
                        startZoneOffset = zonedStart.offset,
                        endTime = zonedEnd.toInstant(),
                        endZoneOffset = zonedEnd.offset,
                        exerciseType = 26,
                        title = workoutName,
                    )
                    sessionWorkouts += workout
                }

                if (canWriteCalories) records += TotalCaloriesBurnedRecord(
                    zonedStart.toInstant(),
                    zonedStart.offset,
                    zonedEnd.toInstant(),
                    zonedEnd.offset,
                    Energy.b(workout.calories)
                )

                if (records.isEmpty()) {
                    LogUtils.d(
                        tag,
                        "syncWorkoutTask: no records to insert for workout ${workout.id}"
                    ); failCount++; return@forEachIndexed
                }

                val client = GoogleHealthHelper.clientOf(context)
                val response = client.insertRecords(records)
                // 从返回的 healthIds 里取对应值
                val idMap = mutableMapOf<Int, String>()
                var sessionIdx = 0
                response.recordIdsList.forEachIndexed { i, healthId ->
                    val record = records.getOrNull(i) ?: return@forEachIndexed
                    if (record is ExerciseSessionRecord) {
                        if (sessionIdx < sessionWorkouts.size) {
                            idMap[sessionWorkouts[sessionIdx].id] = healthId
                            sessionIdx++
                        }
                    } else if (!canWrite) {
                        idMap[workout.id] = healthId
                    }
                }

                if (idMap.isNotEmpty()) {
                    SyncedWorkoutStore.saveHealthIds(context, idMap)
                    successCount++
                    LogUtils.d(
                        tag,
                        "syncWorkoutTask: success sync workout ${workout.id}, healthId: ${idMap[workout.id]}"
                    )
                } else {
                    failCount++
                    LogUtils.d(
                        tag,
                        "syncWorkoutTask: failed to get healthId for workout ${workout.id}"
                    )
                }
            } catch (e: Exception) {
                failCount++; e.printStackTrace(); LogUtils.d(
                    tag,
                    "syncWorkoutTask error for workout ${workout.id}: ${e.message}"
                ); LogUtils.d(
                    tag,
                    "syncWorkoutTask error stack: ${e.stackTraceToString()}"
                )
            }
        }
        LogUtils.d(
            tag,
            "syncWorkoutTask: 结束, success: $successCount, failed: $failCount"
        )
    }.onFailure { it.printStackTrace() }
}

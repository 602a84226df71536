/*
 * Stateless helpers that re-read the cached progress map and the repository day list on every
 * call. Here "level" is a level id (Long), not a plan index. getLevelId turns an index into an id.
 * findNextDayIndex maps an id back to an index with ProgressUtils.getPlanIndex to read the saved
 * last day.
 */
package app.progress

import android.content.Context
import workout.WorkoutRepository
import app.prefs.ProgressUtils
import com.google.gson.avo.DayVo
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo

object DayProgressUtils {
    @JvmStatic
    public fun getLevelId(context: Context, id: Int): Long {
        return when (id) {
            1 -> 654L
            2 -> 655L
            3 -> 723L
            4 -> 2277L
            5 -> 2276L
            else -> 653L
        }
    }

    @JvmStatic
    public fun findNextDayIndex(context: Context, level: Long): Int {
        val progressMap = ProgressUtils.getCachedProgress(context)
        val dayList = WorkoutRepository.getInstance().getDayList(context, level)
        val lastDay = ProgressUtils.getLastDayForLevel(context, ProgressUtils.getPlanIndex(level))
        // Only the first 30 days are searched.
        val dayCount = dayList.size.coerceAtMost(30)
        var nextDayIndex = 0
        if (lastDay > -1) {
            // A saved day at or past dayCount skips the loop and is returned unchanged.
            nextDayIndex = lastDay
            for (index in lastDay until dayCount) {
                if (getDayProgress(level, dayList[index], progressMap) < 100) {
                    nextDayIndex = index
                    break
                } else if (index == dayCount - 1 && getDayProgress(level, dayList[index], progressMap) >= 100) {
                    // Every day from the last one is done: restart from the first unfinished day, or 0
                    nextDayIndex = 0
                    var scanIndex = 0
                    while (true) {
                        if (scanIndex >= dayCount) {
                            break
                        }
                        if (getDayProgress(level, dayList[scanIndex], progressMap) < 100) {
                            nextDayIndex = scanIndex
                            break
                        }
                        if (scanIndex == dayCount - 1) {
                            getDayProgress(level, dayList[scanIndex], progressMap)
                        }
                        scanIndex++
                    }
                }
            }
        }
        return nextDayIndex
    }

    @JvmStatic
    public fun countRemainingDays(context: Context, level: Long): Int {
        val progressMap = ProgressUtils.getCachedProgress(context)
        val dayList = WorkoutRepository.getInstance().getDayList(context, level)
        var remainingDays = dayList.size
        synchronized(progressMap!!) {
            for (key in progressMap.keys) {
                val exerciseProgressVo = progressMap[key]
                if (exerciseProgressVo != null && exerciseProgressVo.workoutId == level && exerciseProgressVo.progress >= 100) {
                    remainingDays--
                }
            }
        }
        return kotlin.math.max(remainingDays, 0)
    }

    @JvmStatic
    public fun isDayEmpty(context: Context, level: Long, dayIndex: Int): Boolean {
        val dayList = WorkoutRepository.getInstance().getDayList(context, level)
        return dayList != null && dayIndex < dayList.size && dayList[dayIndex]?.dayList.orEmpty().size <= 0
    }

    @JvmStatic
    public fun getDayProgress(level: Long, dayVo: DayVo, progressMap: Map<String, ExerciseProgressVo>): Int {
        val fakeProgressId =
            "${level}-${dayVo.name.toInt() - 1}-1000"
        return if (progressMap.containsKey(fakeProgressId)) {
            progressMap[fakeProgressId]?.progress ?: 0
        } else {
            0
        }
    }
}

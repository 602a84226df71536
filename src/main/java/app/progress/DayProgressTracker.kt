/*
 * Tracks progress through whichever level is currently selected. Each reload reads that level from
 * ProgressUtils.getTagLevelPos, along with the cached progress map and that level's day list. It
 * then runs findNextDayIndex and updateStats in that order. The getters return the cached values.
 * When the level differs from the previous reload, the next day index is reset before it is
 * recomputed.
 */
package app.progress

import android.content.Context
import workout.WorkoutRepository
import app.prefs.ProgressUtils
import com.google.gson.avo.DayVo
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import java.util.concurrent.ConcurrentMap

class DayProgressTracker(private val context: Context) : DayProgressSource {
    private var nextDayIndex = 0
    /**
     * Starts at 0, so if the first reload finds level 0 it does not count as a change.
     */
    private var level = 0
    private var remainingDays = 0
    private var progress = 0.0f
    private var progressMap: ConcurrentMap<String, ExerciseProgressVo>? = null
    private var dayList: List<DayVo>? = null

    init {
        reload()
    }

    private fun updateStats() {
        val dayList = dayList!!
        remainingDays = dayList.size
        progress = 0.0f
        progressMap?.let { map ->
            if (map.isNotEmpty()) {
                // Iterates the concurrent map directly rather than a copy.
                for (key in map.keys) {
                    val exerciseProgressVo = map[key] ?: continue
                    // Only entries whose workout id matches the current plan's level id count toward
                    // progress.
                    if (exerciseProgressVo.workoutId == DayProgressUtils.getLevelId(context, level)) {
                        progress += exerciseProgressVo.progress
                        if (exerciseProgressVo.progress >= 100) {
                            remainingDays--
                        }
                    }
                }
                remainingDays = remainingDays.coerceAtLeast(0)
                // Averages over all days. For example, 10 days with one entry at 100 gives a
                // progress of 10.
                progress /= dayList.size
            }
        }
    }

    private fun findNextDayIndex() {
        val dayList = dayList ?: return
        if (dayList.isEmpty()) return
        // The saved last day is read without a level argument, unlike DayProgressByIndex.
        nextDayIndex = ProgressUtils.getLastDay(context)
        // At most the first 30 days are searched.
        val dayNum = dayList.size.coerceAtMost(30)
        if (nextDayIndex > -1) {
            for (index in nextDayIndex until dayNum) {
                if (getDayProgress(dayList[index]) < 100) {
                    nextDayIndex = index
                    break
                } else if (index == dayNum - 1 && getDayProgress(dayList[index]) >= 100) {
                    nextDayIndex = -1
                }
            }
        } else if (getDayProgress(dayList[0]) < 100) {
            nextDayIndex = 0
        }
        if (nextDayIndex == -1) {
            // Returns the first day under 100 from day 0, or -1 when all are done.
            nextDayIndex = (0 until dayNum).firstOrNull { getDayProgress(dayList[it]) < 100 } ?: -1
        }
    }

    override fun reload() {
        progressMap = ProgressUtils.getCachedProgress(context)
        val currentLevel = ProgressUtils.getTagLevelPos(context)
        // Compared before level is overwritten; a switch of level restarts the next day index at
        // 0.
        val levelChanged = level != currentLevel
        level = currentLevel
        val list = WorkoutRepository.getInstance().getDayList(context, DayProgressUtils.getLevelId(context, level))
        dayList = list
        if (nextDayIndex == -1 || levelChanged) {
            nextDayIndex = 0
        }
        if (!list.isNullOrEmpty()) {
            findNextDayIndex()
            updateStats()
        }
    }

    override fun getProgress(): Int = progress.toInt()

    override fun getRemainingDays(): Int = remainingDays

    override fun getLevel(): Int = level

    override fun getDayProgress(dayVo: DayVo): Int {
        val levelId = DayProgressUtils.getLevelId(context, level)
        val fakeProgressId = "${levelId}-${dayVo.name.toInt() - 1}-1000"
        // Throws when the cache returned null. A key that is present but maps to null also throws
        // at the lookup below.
        val map = progressMap!!
        return if (map.containsKey(fakeProgressId)) {
            map[fakeProgressId]!!.progress
        } else {
            0
        }
    }

    override fun getDayList(): List<DayVo> = dayList!!

    override fun getNextDayIndex(): Int = nextDayIndex
}

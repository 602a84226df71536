/*
 * Tracks progress through one plan fixed by its index, using the cached progress map and the
 * repository's day list. Construction runs reload, which fetches both and then runs
 * findNextDayIndex and updateStats in that order. Both rely on dayList and progressMap already
 * being set. The getters return the cached values without recomputing them, so callers must call
 * reload to see new progress.
 */
package app.progress

import android.content.Context
import workout.WorkoutRepository
import app.prefs.ProgressUtils
import com.google.gson.avo.DayVo
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import java.util.HashMap
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

class DayProgressByIndex(private val planIndex: Int, private val context: Context) : DayProgressSource {
    private var nextDayIndex = 0
    private var remainingDays = 0
    private var progress = 0.0f
    private var progressMap: Map<String, ExerciseProgressVo>? = null
    private var dayList: List<DayVo>? = null
    /**
     * The level never changes here; it is always the plan index given at construction.
     */
    private val level: Int = planIndex

    init {
        reload()
    }

    /**
     * Remaining days start at the list size and drop by one for each entry of this plan at 100 or
     * more. Progress is the sum of those entries divided by the day count. Example: 30 days with
     * entries at 100, 100 and 50 gives 250 / 30 ≈ 8.3, so getProgress returns 8 and
     * getRemainingDays returns 28. A null or empty map leaves progress at 0 and every day
     * remaining.
     */
    private fun updateStats() {
        val dayList = dayList!!
        remainingDays = dayList.size
        progress = 0.0f
        progressMap?.let { map ->
            if (map.isNotEmpty()) {
                // The loop reads a HashMap copy, not the cached map itself.
                val progressMapCopy = HashMap(map)
                val iterator = progressMapCopy.keys.iterator()
                while (iterator.hasNext()) {
                    val exerciseProgressVo = progressMapCopy[iterator.next()] ?: continue
                    if (exerciseProgressVo.workoutId == DayProgressUtils.getLevelId(context, planIndex)) {
                        progress += exerciseProgressVo.progress
                        if (exerciseProgressVo.progress >= 100) {
                            remainingDays--
                        }
                    }
                }
                // More finished entries than days would push the count below zero, so it is
                // floored at 0.
                remainingDays = remainingDays.coerceAtLeast(0)
                // The divisor is the total number of days, not the number of matching entries.
                progress /= dayList.size
            }
        }
    }

    /**
     * Starts from the saved last day for this plan and looks forward for the first day under 100.
     * Only the first 30 days are searched. If every day from there to the end is done, the result
     * becomes -1 and a second scan from day 0 runs. Example: saved day 5, days 5–29 at 100 and day
     * 2 at 40 gives -1, then 2. A saved value at or past the day count skips the loop and is kept
     * as it is.
     */
    private fun findNextDayIndex() {
        nextDayIndex = ProgressUtils.getLastDayForLevel(context, planIndex)
        LogUtils.log(
            StringDecoder.decode("enkqeSVjJG8Ba1Vy", "5lyJsehD"),
            "updateNextDayIndex nextDayIndex=" + nextDayIndex
        )
        val dayList = dayList!!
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
        // This scan wraps around to the first unfinished day. The index stays -1 when every one of
        // the searched days is at 100.
        if (nextDayIndex == -1) {
            var index = 0
            while (true) {
                if (index < dayNum) {
                    if (getDayProgress(dayList[index]) < 100) {
                        nextDayIndex = index
                        break
                    }
                    index++
                } else {
                    break
                }
            }
        }
        LogUtils.log(
            StringDecoder.decode("OnkeeVdjYm8zayFy", "8r88bF8y"),
            "updateNextDayIndex after nextDayIndex=" + nextDayIndex
        )
    }

    override fun reload() {
        progressMap = ProgressUtils.getCachedProgress(context)
        val list = WorkoutRepository.getInstance().getDayList(context, DayProgressUtils.getLevelId(context, planIndex))
        dayList = list
        // A -1 left by an earlier reload is reset to 0. This value survives only when the list is
        // empty and no recomputation runs.
        if (nextDayIndex == -1) {
            nextDayIndex = 0
        }
        // A null or empty list skips both steps, so the earlier stats remain.
        if (!list.isNullOrEmpty()) {
            findNextDayIndex()
            updateStats()
        }
    }

    override fun getProgress(): Int = progress.toInt()

    override fun getRemainingDays(): Int = remainingDays

    override fun getLevel(): Int = level

    /**
     * Looks up the key "<levelId>-<day name minus 1>-1000". For example, plan index 1 and day "3"
     * give "654-2-1000". The day name must parse as an Int. It returns 0 when the map is null or
     * the key is absent.
     */
    override fun getDayProgress(dayVo: DayVo): Int {
        val levelId = DayProgressUtils.getLevelId(context, planIndex)
        val fakeProgressId = "${levelId}-${dayVo.name.toInt() - 1}-1000"
        val map = progressMap
        var dayProgress = 0
        if (map != null && map.containsKey(fakeProgressId)) {
            val exerciseProgressVo = progressMap!![fakeProgressId]
            if (exerciseProgressVo != null) {
                dayProgress = exerciseProgressVo.progress
            }
        }
        return dayProgress
    }

    /**
     * Throws if the repository returned null on the last reload.
     */
    override fun getDayList(): List<DayVo> = dayList!!

    override fun getNextDayIndex(): Int = nextDayIndex
}

/*
 * Common contract for day-progress trackers: reload recomputes, and the getters return the cached
 * results.
 */
package app.progress

import com.google.gson.avo.DayVo

interface DayProgressSource {
    fun reload()
    fun getProgress(): Int
    fun getRemainingDays(): Int
    fun getLevel(): Int
    fun getDayProgress(dayVo: DayVo): Int
    fun getDayList(): List<DayVo>
    fun getNextDayIndex(): Int
}

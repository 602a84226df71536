/*
 * Carries callbacks from the explore modules to their host: taps and selections on single workouts
 * and on workout lists, plus integer position, page, index and count changes.
 */
package modules

import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData

/** What a page hosting the explore modules (catalog.AppSettings.bind) hears from them. */
interface ModuleListener {
    fun onWorkoutClick(workoutData: WorkoutData)
    fun onWorkoutPlay(workoutData: WorkoutData)
    fun onListOpen(workoutListData: WorkoutListData)
    fun onListClick(workoutListData: WorkoutListData)
    fun onListSelected(workoutListData: WorkoutListData)
    fun onWorkoutSelected(workoutData: WorkoutData)
    fun onPositionChanged(position: Int)
    fun onPageChanged(page: Int)
    fun onIndexChange(index: Int)
    fun onCountChanged(count: Int)
}

/*
 * Passes the changed plan day to CustomPlanPrefs.touchCustomPlan; nothing is stored here.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

/** A plan day whose actions the user changed: its edit time moves up, so the sync keeps it. */
object WorkoutProgressManager {

    fun onWorkoutChanged(workoutId: Long, day: Int) {
        CustomPlanPrefs.touchCustomPlan(workoutId, day)
    }
}

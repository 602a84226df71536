/*
 * A one-call wrapper that passes the workout id and day to WorkoutTracker.recordPlanView, which
 * logs them and remembers both numbers.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context

/** Notes that the intro of a workout day was seen (logged locally through WorkoutTracker). */
object WorkoutProgressHelper {

    fun recordViewed(context: Context, workoutId: Long, day: Int) {
        WorkoutTracker.recordPlanView(context, workoutId, day)
    }
}

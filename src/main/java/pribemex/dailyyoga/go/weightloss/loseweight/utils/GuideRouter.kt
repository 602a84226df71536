/*
 * Builds a WorkoutData for one day of the level-plan workout and starts it through
 * WorkoutUtils.startSingleWorkout.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import app.prefs.ProgressUtils
import app.progress.DayProgressUtils
import com.google.gson.avo.module.WorkoutData
import model.GuidePlan

/** Opens the guide's plan workout as the pay and retention screens open theirs: a day of the user's level plan. */
object GuideRouter {
    @JvmStatic
    fun startWorkout(activity: Activity, plan: GuidePlan, from: Int, source: String) {
        // The user's level position picks both the workout id and the levelType, so the two always
        // match.
        val level = ProgressUtils.getTagLevelPos(activity)
        val data = WorkoutData()
        data.id = DayProgressUtils.getLevelId(activity, level)
        data.day = plan.day.toInt()
        data.levelType = level
        data.videoLockType = 0
        // The name and content come from the guide plan, not from the level's stored workout.
        data.name = plan.name
        data.content = plan.description
        WorkoutUtils.startSingleWorkout(activity, data, from, source)
    }
}

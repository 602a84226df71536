/*
 * Builds card data for a workout id. Ids that WorkoutCatalog marks as special get a WorkoutData
 * built on the spot from the catalog's level code and course name, and all other ids are looked up
 * in ExploreDataLoader.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.explore.ExploreDataLoader
import com.google.gson.avo.module.WorkoutData
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/** The card data of a workout by id: a day plan's own, else the explore data's (null when it has none). */
object WorkoutDataProvider {
    fun loadWorkoutData(context: Context, workoutId: Long): WorkoutData? =
        if (WorkoutCatalog.isSpecialId(workoutId)) WorkoutData().apply {
            id = workoutId
            levelType = WorkoutCatalog.getIdCode(workoutId)
            name = context.getString(WorkoutCatalog.getCourseNameRes(workoutId))
        } else ExploreDataLoader.getInstance().getWorkoutData(context, workoutId)
}

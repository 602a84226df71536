/*
 * Chooses a loader first by the record's exercise type, then by the kind of id WorkoutCatalog
 * reports, and returns whatever object that source gives, so callers must check its type. The
 * exercise-type tests come before the id tests, so a meditation or custom record is never taken
 * for a plan day.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.explore.ExploreDataLoader
import app.meditation.MeditationRepository
import com.cylalor.thirtydaylib.vo.TdWorkout
import com.google.gson.avo.module.WorkoutData
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutManager
import pribemex.dailyyoga.go.weightloss.loseweight.data.ItemRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/** Turns a finished workout record into the card that shows it again. */
object WorkoutDataUtil {

    /**
     * The meditation of a record of exercise type 2, the custom workout (WorkoutLog) of type 1,
     * else the workout: a day of a plan (level id and day, as the plan page opens it), a course,
     * or a workout of the explore data. Null when it is no longer found. Reads files and the
     * database: keep it off the main thread.
     */
    @JvmStatic
    fun buildWorkoutData(context: Context, workout: TdWorkout): Any? {
        val id = workout.workoutId
        return when {
            // Meditation ids are strings, so the numeric id is turned into text for the match. The
            // first match wins, and a missing data source or list gives null.
            workout.exerciseType == 2 ->
                MeditationRepository.getInstance().dataSource?.meditationList?.firstOrNull { it.id == "$id" }
            workout.exerciseType == 1 -> CustomWorkoutManager.getWorkoutById(context, id)
            WorkoutCatalog.isSpecialId(id) -> WorkoutData().apply {
                this.id = id
                day = workout.day
                levelType = WorkoutCatalog.getIdCode(id)
                // Here the name is the day text and the content is the course name, whereas
                // WorkoutDataProvider uses the course name as the name.
                name = WorkoutCatalog.getDayText(context, day)
                content = context.getString(WorkoutCatalog.getCourseNameRes(id))
            }
            // A plan course missing from ItemRepository gives null; the lookup does not fall
            // through to the explore data.
            WorkoutCatalog.isPlanCourseId(id) -> ItemRepository.getInstance().findById(id)?.let { course ->
                WorkoutData().apply {
                    this.id = id
                    name = course.name
                    times = course.time
                }
            }
            else -> ExploreDataLoader.getInstance().getWorkoutData(context, id)
        }
    }
}

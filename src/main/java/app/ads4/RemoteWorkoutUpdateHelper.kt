package app.ads4

import app.explore.ExploreDataLoader
import com.google.gson.avo.module.WorkoutData
import core.AppContext

/**
 * The workouts that reach the app after its release (their ids are AppPrefs' remote workout
 * ids): they come with the downloaded explore data, as every explore workout does.
 */
object RemoteWorkoutUpdateHelper {

    /** The remote workout of [id], or null when the explore data holds none (it blocks until that data is read). */
    @JvmStatic
    fun findById(id: Long): WorkoutData? = ExploreDataLoader.getInstance().getWorkoutData(AppContext.getContext(), id)
}

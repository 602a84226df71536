/*
 * Gives the config file's fixed name, and the public data folder, which WorkoutFiles works out on
 * each call.
 */
package setting

import app.firebase.WorkoutFiles

/** Where the workouts' config file and their public download packages are kept. */
object WorkoutConfig {
    @JvmField
    val configFileName = "workout_config.json"

    /** Packages of each exercise mode lie in the folder named like that mode's local data. */
    @JvmStatic
    fun getPublicDataFolder(): String = WorkoutFiles.getWorkoutDataDirName()
}

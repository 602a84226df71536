/*
 * Reads the stored tag level and hands it to the repository. setTagLevel returns the repository,
 * so load then runs with that level already set.
 */
package restore

import android.content.Context
import app.prefs.ProgressUtils
import workout.WorkoutRepository

/** After a screen is rebuilt, loads the workouts again for the user's stored level. */
object StateRestorer {
    fun restore(context: Context) {
        WorkoutRepository.getInstance().setTagLevel(ProgressUtils.isTagLevelOne(context)).load(context)
    }
}

/*
 * A Room database that holds the custom workouts and exposes them through workoutDao. getInstance
 * builds it once from the application context, and clearAll empties every table.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.custom

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import anim.WorkoutDao

/** The custom workouts' database (built by [CustomWorkoutRepository_Impl]), one per process. */
abstract class CustomWorkoutRepository : RoomDatabase() {
    abstract fun workoutDao(): WorkoutDao

    fun clearAll() = clearAllTables()

    companion object {
        @Volatile
        private var instance: CustomWorkoutRepository? = null

        @JvmStatic
        fun getInstance(context: Context): CustomWorkoutRepository = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, CustomWorkoutRepository::class.java, "custom_workout.db")
                .build().also { instance = it }
        }
    }
}

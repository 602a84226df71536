/*
 * Builds one WorkoutVo lazily from ActionRepository's actions and keeps it for the life of the
 * process. getWorkout is synchronized, so concurrent first calls build it only once. An empty
 * actions map leaves the workout null, so the next call tries again. Every exercise becomes a
 * single action with its own unit. Its frames are derived from its id and play speeds.
 */
package workout

import app.player.BasePlayer
import app.player.ImagePlayer
import cache.ActionRepository
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import core.AppContext

/**
 * The workout the exercise testers browse: every exercise of the locale's actions file, with
 * each one's frames, built once on first use. Players for it come from [getPlayerSource].
 */
object WorkoutCache {

    /** Gives each view that plays this workout's frames its own player. */
    fun interface PlayerSource {
        fun player(): BasePlayer
    }

    private var workout: WorkoutVo? = null

    /**
     * Makes a new ImagePlayer on the app context each time player() is called.
     */
    private val playerSource = PlayerSource { ImagePlayer(AppContext.getContext()) }

    @JvmStatic
    @Synchronized
    fun getWorkout(): WorkoutVo? {
        if (workout == null) {
            val exercises = ActionRepository.getActions(AppContext.getContext(), "actions")
            if (exercises.isNotEmpty()) {
                val actions = exercises.values.map { exercise ->
                    ActionListVo().apply {
                        actionId = exercise.id
                        // Every action gets a time of 10, whatever the exercise.
                        time = 10
                        unit = exercise.unit
                    }
                }
                // An exercise without frames gets an empty set, so every id has an entry.
                val frames = exercises.mapValues { (id, exercise) -> ActionFrames.shipped(id, exercise.manPlaySpeeds) }
                workout = WorkoutVo(ALL_EXERCISES_ID, actions, frames, exercises)
            }
        }
        return workout
    }

    /**
     * Returns the same cached workout and builds it if it was not built yet.
     */
    @JvmStatic
    fun getCachedWorkout(): WorkoutVo? = getWorkout()

    @JvmStatic
    fun getPlayerSource(): PlayerSource? = playerSource

    /**
     * The fixed id given to this all-exercises workout.
     */
    private const val ALL_EXERCISES_ID = 100000L
}

/*
 * Maps level numbers to pictures and strings, and any level outside 1-3 falls back to beginner for
 * both. isCountUnit treats a null unit, or any unit other than "s", as repetitions.
 * getWorkoutIndex gives 0 when no progress is stored for day 1000.
 */
package data.workout

import android.content.Context
import exercise.ExerciseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Name and picture of each plan level: 0 beginner, 1 intermediate, 2 advanced, 3 expert. */
object ResourceUtils {
    /**
     * The context is not read here; level 5 or -1 falls to else and shows the beginner board.
     */
    @JvmStatic
    fun getLevelImage(context: Context, level: Int): Int = when (level) {
        1 -> R.drawable.board_intermediate
        2 -> R.drawable.board_advanced
        3 -> R.drawable.board_expert
        else -> R.drawable.board_beginner
    }

    /**
     * The chosen string id is resolved through the context, so the label follows the app's current
     * language.
     */
    @JvmStatic
    fun getLevelLabel(context: Context, level: Int): String = context.getString(
        when (level) {
            1 -> R.string.intermediate
            2 -> R.string.advanced
            3 -> R.string.expert
            else -> R.string.beginner
        }
    )

    /** An exercise counted in repetitions: every unit but seconds ("s"). */
    @JvmStatic
    fun isCountUnit(unit: String?): Boolean = unit != "s"

    /** The card's title is the level's name, as its label. */
    @JvmStatic
    fun getLevelTitle(context: Context, level: Int): String = getLevelLabel(context, level)

    /** The second a course's video goes on from: the progress its screens keep under day 1000. */
    @JvmStatic
    fun getWorkoutIndex(context: Context, workoutId: Long, level: Int): Int =
        ExerciseHelper.queryProgress(context, workoutId, level, 1000)?.progress ?: 0
}

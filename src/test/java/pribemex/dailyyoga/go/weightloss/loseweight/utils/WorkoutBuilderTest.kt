/*
 * Exercises the two WorkoutBuilder steps behind the replacement lists. exercise builds an
 * ExerciseVo whose id and actionId match, with subtitle "x" by default and the single tag "arms"
 * shared by every candidate. collectNonConflicting for Push-Ups keeps only Jumping Jacks: it drops
 * Push-Ups itself, Plank for its empty subtitle and Lunges for being bilateral.
 * appendMissingActions adds the unlisted exercises after the listed action, ordered by name.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The replacement lists of the replace-by-dislike screen, over the shipped actions (ids 1 to 5). */
@RunWith(RobolectricTestRunner::class)
class WorkoutBuilderTest {

    private fun exercise(id: Int, name: String, subtitle: String = "x", bilateral: Boolean = false) = ExerciseVo().apply {
        this.id = id; actionId = id; this.name = name; this.subtitle = subtitle; isBilateral = bilateral; tags = mutableListOf("arms")
    }

    @Test
    fun aReplacementIsAnotherExerciseWithASubtitleDoneTheSameWayRound() {
        val pushUps = exercise(2, "Push-Ups")
        val all = hashMapOf(1 to exercise(1, "Jumping Jacks"), 2 to pushUps, 4 to exercise(4, "Plank", subtitle = ""),
            5 to exercise(5, "Lunges", bilateral = true))
        val matched = HashMap<Int, ExerciseVo>()
        val frames = HashMap<Int, ActionFrames>()
        // Both the matched exercises and their frames are filled, keyed by the same ids.
        WorkoutBuilder.collectNonConflicting(pushUps, all, matched, frames)
        assertEquals(setOf(1), matched.keys)
        assertEquals(setOf(1), frames.keys)
    }

    @Test
    fun viewAllAddsTheOtherExercisesByNameAfterTheListedOnes() {
        val listed = WorkoutVo(100000L, arrayListOf(ActionListVo().apply { actionId = 1 }), hashMapOf(), hashMapOf())
        val all = hashMapOf(1 to exercise(1, "Jumping Jacks"), 3 to exercise(3, "Squats"), 5 to exercise(5, "Lunges"))
        val workout = WorkoutBuilder.appendMissingActions(all, 653L, HashMap(), listed)
        // Action 1 stays first, then the others are added by name, Lunges (5) before Squats (3),
        // even though id order would give 3 before 5.
        assertEquals(listOf(1, 5, 3), workout.dataList.map { it.actionId })
    }
}

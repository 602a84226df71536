/*
 * Builds a session over the second day of workout 653 with the actions from ActionRepository. It
 * reads the current action and its spoken tip before and after moving to the next action.
 */
package workout.progress

import cache.ActionRepository
import com.google.gson.avo.WorkoutVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plan.WorkoutSource
import workout.WorkoutRepository

/** A run of a plan day: the action being done and the tip said for it, as the player reads them. */
@RunWith(RobolectricTestRunner::class)
class ActionSessionTest {

    @Test
    fun aPlanDayRunsItsActionsWithTheirTips() {
        val context = RuntimeEnvironment.getApplication()
        val day = WorkoutRepository.getInstance().getDayList(context, 653L)[1]
        val exercises = ActionRepository.getActions(context, "actions")
        // This source gives the session just this day's list with the loaded actions.
        val source = object : WorkoutSource() {
            override fun getWorkout() = WorkoutVo(653L, day.dayList, null, exercises)
        }

        val session = ActionSession.create(context, source)!!
        assertEquals(1, session.currentAction.actionId)
        assertEquals("Land softly on the balls of your feet.", session.soundText)

        session.setActionIndex(1)
        session.restart(context)
        session.refreshSelection()
        assertEquals(2, session.currentAction.actionId)
        assertEquals(10, session.currentAction.time)
        // The tip for the second action may be either of two texts, so the assert accepts both.
        assertTrue(session.soundText in listOf("Keep your body straight.", "Breathe out as you push up."))
    }
}

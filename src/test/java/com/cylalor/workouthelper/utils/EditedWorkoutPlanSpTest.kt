/*
 * Checks that actions saved for one plan and day are read back by a new instance for the same
 * pair, in the saved order and with their times.
 */
package com.cylalor.workouthelper.utils

import com.google.gson.avo.ActionListVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An edited plan day: its reordered actions kept in the preference file of that plan and day. */
@RunWith(RobolectricTestRunner::class)
class EditedWorkoutPlanSpTest {

    @Test
    fun editedActionsAreKeptPerPlanAndDay() {
        val squats = ActionListVo().apply { actionId = 3; time = 15; unit = "" }
        val plank = ActionListVo().apply { actionId = 4; time = 30; unit = "s" }
        EditedWorkoutPlanSp(654L, 2).setPlanActions(listOf(plank, squats))

        val stored = EditedWorkoutPlanSp(654L, 2).getPlanActions()
        assertEquals(listOf(4, 3), stored.map { it.actionId })
        assertEquals(30, stored[0].time)
        // Same plan, other day: nothing was saved there, so an empty list is expected, not day 2's
        // actions.
        assertTrue(EditedWorkoutPlanSp(654L, 3).getPlanActions().isEmpty())
    }
}

package com.google.android.ui

import android.content.Intent
import android.widget.TextView
import cache.ActionRepository
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The exercise info screen, opened with the action and its workout in the Intent. */
@RunWith(RobolectricTestRunner::class)
class ActionInfoActivityTest {

    private fun open(extras: Intent.() -> Unit): ActionInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActionInfoActivity::class.java).apply(extras)
        return Robolectric.buildActivity(ActionInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheActionOfTheWorkout() {
        val exercises = ActionRepository.getActions(RuntimeEnvironment.getApplication(), "actions")
        val action = ActionListVo().apply { actionId = 2; time = 12; unit = "" }
        val workout = WorkoutVo(21L, listOf(action), null, exercises)

        val activity = open {
            putExtra("action_data", action)
            putExtra("workout_data", workout)
        }

        assertEquals("Push-Ups", activity.findViewById<TextView>(R.id.info_name).text.toString())
        assertEquals("x12", activity.findViewById<TextView>(R.id.info_time).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.info_introduce).text.startsWith("Lie prone"))
    }

    @Test
    fun closesWithoutTheWorkout() {
        val activity = open { putExtra("action_data", ActionListVo()) }
        assertTrue(activity.isFinishing)
    }
}

/*
 * Calls the replacement screen's count-picker answer directly on an activity that has only been
 * constructed, with the fields its set-up would fill written by reflection. The result arrives
 * asynchronously, so each test polls the main looper until the screen finishes. It then reads the
 * stored day back through EditedWorkoutPlanSp.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Looper
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ReplaceExerciseByDislikeItemViewBinder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomPlanPrefs

/**
 * Nothing in the app starts this screen, and its set-up runs the signature check (which ends an
 * unsigned build's process) before it reads its extras, all under one hidden key. So the tests
 * begin behind the check: the screen holds what its set-up would have read (plan 653, day 1, its
 * second action, Push-Ups) and the replacement list, a row is picked, and the count picker's answer
 * comes in. (The picker's other answer, 10000, stores the swap for the whole plan and then reads
 * the edited days' keys with a hidden separator, which throws here.)
 */
@RunWith(RobolectricTestRunner::class)
class ReplaceExerciseByDislikeActivityTest {

    @Test
    fun replacingInThisPlanStoresTheEditedDayWithTheNewAction() {
        // Action 5 counted as 10 with an empty unit, like the push-ups it replaces, so no time
        // conversion applies.
        val screen = replacePushUpsInThisPlanOnly(action(5, 10, ""))
        // Up to 100 rounds of 20 ms, about two seconds, running main-looper work each round; the
        // assertion below fails if the screen has not finished by then.
        repeat(100) { if (!screen.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(screen.isFinishing)
        // Plan actions 1, 2, 3 with index 1 swapped give 1, 5, 3.
        assertEquals(listOf(1, 5, 3), EditedWorkoutPlanSp(653L, 1).getPlanActions().map { it.actionId })
        // The preference key is built from the plan id and day: 653 and 1.
        assertTrue(CustomPlanPrefs.preferences.contains("custom_workout_plan_653_1"))
    }

    @Test
    fun aTimedActionReplacingCountedPushUpsGetsThreeSecondsARep() {
        val screen = replacePushUpsInThisPlanOnly(action(5, 20, "s"))
        // A longer wait, up to 500 rounds or about ten seconds, for the timed case.
        repeat(500) { if (!screen.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        val replaced = EditedWorkoutPlanSp(653L, 1).getPlanActions()[1]
        assertEquals(5, replaced.actionId)
        // The replacement's own 20 is not kept; the time comes from the replaced action's count,
        // 10 × 3 = 30.
        assertEquals(30, replaced.time) // 10 push-ups become 30 seconds
    }

    /** Puts plan 653's second action, Push-Ups, and [replacement] on the screen, picks it and answers "this plan only". */
    private fun replacePushUpsInThisPlanOnly(replacement: ActionListVo): ReplaceExerciseByDislikeActivity {
        // get() without create(): the activity object exists, but onCreate never runs, and with it
        // neither the signature check nor the extra reading.
        val screen = Robolectric.buildActivity(ReplaceExerciseByDislikeActivity::class.java).get()
        val plan = WorkoutVo(653L, arrayListOf(action(1, 30, "s"), action(2, 10, ""), action(3, 14, "")), hashMapOf(), hashMapOf())
        val replacements = WorkoutVo(100000L, arrayListOf(replacement), hashMapOf(), hashMapOf())
        // The map keys must match the screen's private field names exactly; getDeclaredField
        // throws NoSuchFieldException if one is renamed.
        mapOf("originalWorkout" to plan, "workout" to replacements, "actionIndex" to 1, "planType" to 1).forEach { (name, value) ->
            ReplaceExerciseByDislikeActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.set(screen, value)
        }
        // Position 0 is the only action in replacements, so the binder's static selection points
        // at it.
        ReplaceExerciseByDislikeItemViewBinder.setSelectedPosition(0)
        screen.onCountSelected(1) // the picker's "this plan only" answer
        return screen
    }

    /**
     * Builds one action entry; an empty unit marks a counted action and "s" a timed one, as these
     * tests use them.
     */
    private fun action(id: Int, time: Int, unit: String) = ActionListVo().apply { actionId = id; this.time = time; this.unit = unit }
}

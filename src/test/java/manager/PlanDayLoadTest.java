/*
 * Checks how WorkoutManager loads a plan day. Plan 653 is allowed and plan 1 is not. Day 1 of plan
 * 653 loads with actions 1, 2 and 3 and their exercises, while day 3 reports an error. Both loads
 * are requested before the main looper runs, and one shared callback collects results and errors
 * into separate lists.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.avo.WorkoutVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intro screen's load of a plan day: the day's actions with their exercises, or an error. */
@RunWith(RobolectricTestRunner.class)
public class PlanDayLoadTest {
    @Test
    public void planDayLoadsWithItsExercisesAndAMissingDayFails() {
        Context context = RuntimeEnvironment.getApplication();
        WorkoutManager manager = WorkoutManager.getInstance();
        List<WorkoutVo> loaded = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        WorkoutManager.LoadCallback callback = new WorkoutManager.LoadCallback() {
            @Override
            public void onLoaded(WorkoutVo vo) {
                loaded.add(vo);
            }

            @Override
            public void onError(String errorMsg) {
                errors.add(errorMsg);
            }
        };

        assertTrue(manager.checkAllowed(context, 653L));
        assertFalse(manager.checkAllowed(context, 1L));
        // The callback is attached to each returned load before the looper runs below, so results
        // delivered through the looper reach it.
        manager.loadWorkout(context, 653L, 1).setCallback(callback);
        manager.loadWorkout(context, 653L, 3).setCallback(callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loaded.size());
        assertEquals(Arrays.asList(1, 2, 3), loaded.get(0).getActionIdList());
        // The exercise map is keyed by action id; the entry for id 1 is Jumping Jacks.
        assertEquals("Jumping Jacks", loaded.get(0).getExerciseVoMap().get(1).name);
        // There is one error, from day 3, next to one result, from day 1, so each load reported
        // exactly once.
        assertEquals(1, errors.size());
    }
}

/*
 * Saves two workouts through WorkoutDao, initialises the WorkoutManager singleton and checks that
 * getWorkout gives back the second. The asserted end time 4000, id 8 and day 4 are that workout's
 * second, fifth and seventh constructor arguments.
 */
package workout;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cylalor.thirtydaylib.vo.TdWorkout;

import data.workout.WorkoutDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no workout set, the manager gives the last finished workout from the store. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutManagerTest {
    @Test
    public void savedWorkoutComesBackAsLatest() {
        Context context = RuntimeEnvironment.getApplication();
        WorkoutDao.saveWorkout(context, new TdWorkout(1000L, 2000L, 60L, 10L, 7L, 1, 3, 0, 0, 5, 10, 10, 12.5, 0.5));
        WorkoutDao.saveWorkout(context, new TdWorkout(3000L, 4000L, 90L, 20L, 8L, 2, 4, 0, 0, 10, 10, 10, 20.0, 1.0));

        WorkoutManager manager = WorkoutManager.getInstance(context);
        // init runs after both saves, so the manager loads a store that already holds them.
        manager.init(context, false);
        TdWorkout latest = manager.getWorkout();

        assertEquals(4000L, latest.getEndTime());
        assertEquals(8L, latest.getWorkoutId());
        assertEquals(4, latest.getDay());
    }
}

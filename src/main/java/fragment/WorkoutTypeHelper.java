/*
 * Exposes a companion-style instance, so callers write
 * WorkoutTypeHelper.companion.isSpecialWorkout(id); the check itself is handed to the catalog.
 */
package fragment;

import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;

/** Sorts workouts by kind for the intro screen's events and start options. */
public final class WorkoutTypeHelper {

    /**
     * One shared instance serves every caller, since Companion holds no state.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {

        /** The special (paid plan) sets, told apart by id as bp.WorkoutPage does. */
        public boolean isSpecialWorkout(long workoutId) {
            return WorkoutCatalog.INSTANCE.isSpecialSet(workoutId);
        }
    }
}

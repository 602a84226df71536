package fragment;

import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;

/** Sorts workouts by kind for the intro screen's events and start options. */
public final class WorkoutTypeHelper {

    public static final Companion companion = new Companion();

    public static final class Companion {

        /** The app's own day plans. */
        public boolean isSpecialWorkout(long workoutId) {
            return WorkoutCatalog.isSpecialId(workoutId);
        }
    }
}

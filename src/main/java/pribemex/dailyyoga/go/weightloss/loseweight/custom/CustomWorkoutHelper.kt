package pribemex.dailyyoga.go.weightloss.loseweight.custom

/** Rules of the custom workout generator shared by its screens and WorkoutPlanner. */
class CustomWorkoutHelper {
    companion object {
        /**
         * Pregnancy (6) and postpartum (9) workouts are built from the moves fit for them alone:
         * no body focus or movement limit narrows them.
         */
        @JvmStatic
        fun isSpecialType(courseType: Int): Boolean = courseType == 6 || courseType == 9
    }
}

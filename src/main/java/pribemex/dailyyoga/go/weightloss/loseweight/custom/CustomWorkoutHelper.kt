/*
 * Static helpers that the custom workout screens call: a version check, the course types treated
 * as special, and the text and image values shown for a saved WorkoutLog. They read only the
 * WorkoutLog passed in and string resources.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.custom

import android.content.Context
import anim.WorkoutLog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

/** Rules of the custom workout generator shared by its screens and WorkoutPlanner. */
class CustomWorkoutHelper {
    /**
     * Everything lives in the companion, so callers never create the class. checkVersion calls
     * onResult at once on the calling thread, before it returns. getDurationText runs getTotalTime
     * through WorkoutUtils.formatMinutes and then appends the mins string after a space.
     */
    companion object {
        /**
         * Whether the custom workouts' action package (workout 1348) has a newer version to fetch
         * before a screen opens. The package ships with the app and no server is asked here, so
         * the answer is no.
         */
        @JvmStatic
        fun checkVersion(context: android.content.Context, onResult: (Boolean) -> Unit) = onResult(false)

        /**
         * Pregnancy (6) and postpartum (9) workouts are built from the moves fit for them alone:
         * no body focus or movement limit narrows them.
         */
        @JvmStatic
        fun isSpecialType(courseType: Int): Boolean = courseType == 6 || courseType == 9

        /** A saved custom workout's title is the name the user gave it. */
        @JvmStatic
        fun getTitle(context: Context, data: WorkoutLog): String = data.sessionName

        /** What names a saved custom workout elsewhere (a Health Connect session's title): the name the user gave it. */
        @JvmStatic
        fun getDescription(context: Context, data: WorkoutLog): String = getTitle(context, data)

        /** The length of all its moves, as the cover tiles show it: "N mins". */
        @JvmStatic
        fun getDurationText(context: Context, data: WorkoutLog): String =
            WorkoutUtils.formatMinutes(data.getTotalTime()) + " " + context.getString(R.string.result_mins)

        /**
         * A custom workout carries no picture of its own (WorkoutLog holds none), so its cover
         * is empty and the image views keep their placeholder.
         */
        @JvmStatic
        fun getCoverImageUrl(context: Context, data: WorkoutLog): String = ""

        /**
         * The banner is the cover URL, so it is empty too and follows any change to
         * getCoverImageUrl.
         */
        @JvmStatic
        fun getBannerUrl(context: Context, data: WorkoutLog): String = getCoverImageUrl(context, data)
    }
}

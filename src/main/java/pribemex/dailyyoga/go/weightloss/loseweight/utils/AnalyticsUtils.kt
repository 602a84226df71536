/*
 * A thin layer over AnalyzeUtils for workout screens: it fixes the workout entry type and passes
 * pay and click events on unchanged.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.content.Context

/**
 * Pay-related analytics of the workout screens, logged locally through AnalyzeUtils.
 */
object AnalyticsUtils {

    /** Entry type of a workout screen in pay analytics (AnalyzeUtils' types 1 to 5 are others). */
    const val TYPE_WORKOUT = 0

    /**
     * Always TYPE_WORKOUT, whatever the screen.
     */
    val entryIndex: Int
        get() = TYPE_WORKOUT

    /** A pay entry seen or tapped on a workout screen: the workout, where, and its position. */
    fun logWorkout(activity: Activity, workoutId: Long, tag: String, position: Int = 0, fromList: Boolean = false) {
        // All the arguments reach logPayEvent as one value array and are logged in this order.
        AnalyzeUtils.logPayEvent(activity, workoutId, tag, position, fromList)
    }

    /** Kotlin's default-argument bridge as callers write it: bits 3 and 4 of mask take the defaults. */
    @JvmStatic
    fun logWorkoutWithDefaults(utils: AnalyticsUtils, activity: Activity, workoutId: Long, tag: String, position: Int,
                               fromList: Boolean, mask: Int, marker: Any?) {
        // With mask 8 the position becomes 0 and fromList is kept; mask 24 uses both defaults;
        // mask 0 keeps both of the caller's values.
        utils.logWorkout(activity, workoutId, tag, if (mask and 8 != 0) 0 else position, if (mask and 16 != 0) false else fromList)
    }

    fun logClick(activity: Activity, tag: String) {
        AnalyzeUtils.logClickEvent(activity, tag)
    }

    /** The source label an event carries when its screen gives none: the screen's name. */
    @JvmStatic
    fun getDefaultMessage(context: Context): String = context.javaClass.simpleName
}

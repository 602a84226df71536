/*
 * Every call ends in Log.i with the method name and its values joined by commas; nothing is sent
 * off the device. Most methods share log, which also adds every numeric value to trackedWorkouts,
 * while logPageEvent and trackPage add their second value to trackedPages instead. Both sets live
 * only in memory and grow for the life of the process, so a new process starts with neither
 * workouts nor pages tracked.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.util.Log

/**
 * Tracks what the user does with workouts, plans, pages and purchases. Each record is logged
 * locally (Logcat, tag "WorkoutTracker"); the workouts and pages met in this run are remembered
 * so the callers can tell the first time from the others.
 */
object WorkoutTracker {
    private const val TAG = "WorkoutTracker"

    /** How a workout was left or which option was taken. */
    enum class TrackingType {
        /**
         * Passed in as values, these are logged by their names through the enum's toString.
         */
        QUIT, FIRST_OPTION, SECOND_OPTION, THIRD_OPTION, OPTION_ONE, OPTION_TWO, OPTION_THREE
    }

    @JvmField
    val instance: WorkoutTracker = this

    /**
     * Holds every number any log call has received, days and levels as well as ids, stored as
     * Long, so Int 3 and Long 3 are the same entry.
     */
    private val trackedWorkouts = HashSet<Long>()
    /**
     * Holds the page tags remembered by logPageEvent and trackPage.
     */
    private val trackedPages = HashSet<String>()

    /**
     * joinToString writes null values as "null", and a call with no values logs just the event
     * name and a colon.
     */
    private fun log(event: String, values: Array<out Any?>) {
        Log.i(TAG, event + ": " + values.joinToString(", "))
        values.forEach { value ->
            if (value is Number) trackedWorkouts.add(value.toLong())
        }
    }

    /**
     * True once any call that goes through log has carried this number among its values, whatever
     * position it held.
     */
    @JvmStatic
    fun isTrackedWorkout(workoutId: Long): Boolean = trackedWorkouts.contains(workoutId)

    /**
     * A null tag is never counted as tracked.
     */
    @JvmStatic
    fun isTrackedPage(pageTag: String?): Boolean = pageTag != null && trackedPages.contains(pageTag)

    @JvmStatic
    fun markTracked(vararg values: Any?) = log("markTracked", values)

    @JvmStatic
    fun logPageEvent(vararg values: Any?) {
        // Only a String second value is remembered here, whereas trackPage takes any non-null
        // value through toString; neither method adds to trackedWorkouts. For example,
        // logPageEvent(context, "home", "x") remembers "home".
        if (values.size > 1 && values[1] is String) trackedPages.add(values[1] as String)
        Log.i(TAG, "logPageEvent: " + values.joinToString(", "))
    }

    @JvmStatic
    fun trackPage(vararg values: Any?) {
        if (values.size > 1 && values[1] != null) trackedPages.add(values[1].toString())
        Log.i(TAG, "trackPage: " + values.joinToString(", "))
    }

    /**
     * Each method in this block logs its own name as the event and shares log's number tracking;
     * the name is the only difference between them.
     */
    @JvmStatic fun recordWorkout(vararg values: Any?) = log("recordWorkout", values)
    @JvmStatic fun recordWorkoutId(vararg values: Any?) = log("recordWorkoutId", values)
    @JvmStatic fun recordWorkoutDay(vararg values: Any?) = log("recordWorkoutDay", values)
    @JvmStatic fun recordWorkoutStart(vararg values: Any?) = log("recordWorkoutStart", values)
    @JvmStatic fun recordWorkoutClick(vararg values: Any?) = log("recordWorkoutClick", values)
    @JvmStatic fun onWorkoutClicked(vararg values: Any?) = log("onWorkoutClicked", values)
    @JvmStatic fun recordCompletion(vararg values: Any?) = log("recordCompletion", values)
    @JvmStatic fun recordClick(vararg values: Any?) = log("recordClick", values)
    @JvmStatic fun recordStart(vararg values: Any?) = log("recordStart", values)
    @JvmStatic fun recordShow(vararg values: Any?) = log("recordShow", values)
    @JvmStatic fun recordQuit(vararg values: Any?) = log("recordQuit", values)
    @JvmStatic fun recordSkip(vararg values: Any?) = log("recordSkip", values)
    @JvmStatic fun recordCourse(vararg values: Any?) = log("recordCourse", values)
    @JvmStatic fun recordPlanView(vararg values: Any?) = log("recordPlanView", values)
    @JvmStatic fun recordPurchaseShow(vararg values: Any?) = log("recordPurchaseShow", values)
    @JvmStatic fun recordPurchaseSuccess(vararg values: Any?) = log("recordPurchaseSuccess", values)
    @JvmStatic fun onFestivalShown(vararg values: Any?) = log("onFestivalShown", values)
    @JvmStatic fun onFestivalPurchased(vararg values: Any?) = log("onFestivalPurchased", values)
    @JvmStatic fun onProfileChanged(vararg values: Any?) = log("onProfileChanged", values)
    @JvmStatic fun logShow(vararg values: Any?) = log("logShow", values)
    @JvmStatic fun saveShow(vararg values: Any?) = log("saveShow", values)
    @JvmStatic fun saveCount(vararg values: Any?) = log("saveCount", values)
    @JvmStatic fun saveDay(vararg values: Any?) = log("saveDay", values)
    @JvmStatic fun saveWeek(vararg values: Any?) = log("saveWeek", values)
    @JvmStatic fun logExit(vararg values: Any?) = log("logExit", values)
    @JvmStatic fun logEvent(vararg values: Any?) = log("logEvent", values)
    @JvmStatic fun logPlanClick(vararg values: Any?) = log("logPlanClick", values)
    @JvmStatic fun logPlanShow(vararg values: Any?) = log("logPlanShow", values)
    @JvmStatic fun logPlanSelect(vararg values: Any?) = log("logPlanSelect", values)
    @JvmStatic fun logPlanEvent(vararg values: Any?) = log("logPlanEvent", values)
    @JvmStatic fun logWorkoutEvent(vararg values: Any?) = log("logWorkoutEvent", values)
    @JvmStatic fun logWorkoutShow(vararg values: Any?) = log("logWorkoutShow", values)
    @JvmStatic fun logWorkoutAction(vararg values: Any?) = log("logWorkoutAction", values)
    @JvmStatic fun logSkip(vararg values: Any?) = log("logSkip", values)
    @JvmStatic fun logStart(vararg values: Any?) = log("logStart", values)
    @JvmStatic fun track(vararg values: Any?) = log("track", values)
    @JvmStatic fun trackAction(vararg values: Any?) = log("trackAction", values)
    @JvmStatic fun trackOpen(vararg values: Any?) = log("trackOpen", values)
    @JvmStatic fun trackDayShow(vararg values: Any?) = log("trackDayShow", values)
    @JvmStatic fun trackSuccess(vararg values: Any?) = log("trackSuccess", values)
    @JvmStatic fun trackShow(vararg values: Any?) = log("trackShow", values)
    @JvmStatic fun trackStart(vararg values: Any?) = log("trackStart", values)
    @JvmStatic fun trackEnd(vararg values: Any?) = log("trackEnd", values)
    @JvmStatic fun checkPagerExposure(vararg values: Any?) = log("checkPagerExposure", values)

    /**
     * Drops the first value and joins the rest with underscores, so (context, 7, 3) gives "7_3";
     * with one value or none, the result is empty.
     */
    @JvmStatic
    fun getPlanName(vararg values: Any?): String = values.drop(1).joinToString("_")

    /**
     * Follows the same rule as getPlanName, so the same values give the same label.
     */
    @JvmStatic
    fun getWorkoutLabel(vararg values: Any?): String = values.drop(1).joinToString("_")
}

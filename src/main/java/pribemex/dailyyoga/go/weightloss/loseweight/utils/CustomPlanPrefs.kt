/*
 * Stores the last edit time of each edited plan day under a key built from the plan id and the
 * day. Editors stamp the current time; merges either stamp now or raise the stored time to a given
 * one. Keys from planKey and keys passed to markPlanEdited must share the same form to hit the
 * same entry.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref

/**
 * The edited custom plans (plan key per edited plan day). WorkoutUtils.resetAllData clears it;
 * the plan editors and the sync mergers read and mark it.
 * Each entry maps an edited plan's file name (EditedWorkoutPlanSp, "custom_workout_plan_ID_DAY",
 * read back by parseDayAndId) to the time it was last edited; the sync keeps the newer one.
 */
object CustomPlanPrefs : BasePref() {
    override fun prefsName(): String = "custom_plan_prefs"

    /**
     * Example: plan 7, day 3 gives custom_workout_plan_7_3.
     */
    private fun planKey(planId: Long, day: Int): String = "custom_workout_plan_" + planId + '_' + day

    /** An editor saved the plan day now. */
    fun touchCustomPlan(planId: Long, day: Int) {
        markPlanEdited(planKey(planId, day))
    }

    /** A merge wrote the plan day from the cloud: it counts as edited now. */
    fun markPlanEdited(planKey: String) {
        // The apply call writes to disk in the background; later reads in this process see the new
        // value at once.
        preferences.edit().putLong(planKey, System.currentTimeMillis()).apply()
    }

    /** A merge changed the plan day: its time moves up to the given one, never down. */
    fun refreshCustomPlanIfOlder(planId: Long, day: Int, timestamp: Long) {
        val key = planKey(planId, day)
        // A missing key reads as 0, so any positive timestamp is written; an equal or older one
        // leaves the entry as it is.
        if (preferences.getLong(key, 0L) < timestamp) {
            preferences.edit().putLong(key, timestamp).apply()
        }
    }
}

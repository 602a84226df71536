package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref

/**
 * The edited custom plans (plan key per edited plan day). WorkoutUtils.resetAllData clears it;
 * the plan editors and the sync mergers read and mark it.
 */
object CustomPlanPrefs : BasePref() {
    override fun prefsName(): String = "custom_plan_prefs"
}

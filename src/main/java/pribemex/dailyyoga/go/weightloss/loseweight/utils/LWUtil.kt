/*
 * Names the preference file this BasePref object wraps; no entries are declared here.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref

/** A preference file of the app; WorkoutUtils.resetAllData clears it with the other prefs. */
object LWUtil : BasePref() {
    override fun prefsName(): String = "lw_util"
}

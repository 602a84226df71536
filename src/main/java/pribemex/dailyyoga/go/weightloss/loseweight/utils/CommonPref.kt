/*
 * Names the shared preference file behind CommonPref; BasePref supplies the storage around this
 * name.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref

/** The app's common preference file; WorkoutUtils.resetAllData clears it with the other prefs. */
object CommonPref : BasePref() {
    override fun prefsName(): String = "common_pref"
}

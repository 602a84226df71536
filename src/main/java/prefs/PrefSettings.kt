/*
 * A single shared instance whose setUnitType writes the int under unit_type through AppPrefs,
 * using the context from core.AppContext.
 */
package prefs

import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** Settings kept where no context is at hand: the unit system the guide chose (0 metric, 1 imperial). */
class PrefSettings private constructor() {

    fun setUnitType(unitType: Int) = AppPrefs.putInt(AppContext.get(), "unit_type", unitType)

    companion object {
        @JvmField
        val instance = PrefSettings()
    }
}

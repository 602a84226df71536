/*
 * Reads the goal weight from AppPrefs and converts kilograms to pounds, rounded to a chosen number
 * of decimals.
 */
package app.prefs

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** The goal weight and the kg to lb conversion of the weight records. */
object WeightUtils {
    @JvmStatic
    fun getGoalWeight(context: Context): Double = AppPrefs.getTargetWeight(context).toDouble()

    /**
     * Rounds half up: 70 kg at 1 place is 154.3236, giving 154.3.
     */
    @JvmStatic
    fun toPounds(kilograms: Double, places: Int): Double =
        BigDecimal(kilograms * 2.2046226218).setScale(places, RoundingMode.HALF_UP).toDouble()
}

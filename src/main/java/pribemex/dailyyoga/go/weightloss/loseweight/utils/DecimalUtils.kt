/*
 * All three public calls share scaled, which parses the number's string form into a BigDecimal.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounds numbers to a given count of decimal places (half up), as a number or as text. */
object DecimalUtils {
    @JvmStatic
    fun roundTo(value: Number, places: Int): Double = scaled(value, places).toDouble()

    @JvmStatic
    fun roundToDouble(value: Double, places: Int): Double = roundTo(value, places)

    @JvmStatic
    fun formatDecimal(value: Number, places: Int): String = scaled(value, places).toPlainString()

    private fun scaled(value: Number, places: Int): BigDecimal =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP)
}

package pribemex.dailyyoga.go.weightloss.loseweight.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounding of shown numbers, half up. */
object DecimalUtils {
    @JvmStatic
    fun roundTo(value: Float, places: Int): Double =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toDouble()
}

/*
 * Holds fixed amount tables plus a current and a default amount stored in milliliters. When
 * WaterPlanPrefs.capacityUnit is 0 the getters return the stored values unchanged; otherwise they
 * convert them to fluid ounces. percentOf turns a part and a total into a percentage rounded to
 * two places.
 */
package units

import app.water.WaterPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DecimalUtils

object UnitAmounts {

    /**
     * Steps of 250 from minAmount to maxAmount.
     */
    private val largeAmounts: Array<Int> = arrayOf(1000, 1250, 1500, 1750, 2000, 2250, 2500, 2750, 3000, 3250, 3500, 3750, 4000, 4250, 4500, 4750, 5000)
    private val mediumAmounts: Array<Int> = arrayOf(32, 40,48, 56,64, 72,80,88,96,104, 112,120,128,136, 144,152,160)
    private val smallAmounts: Array<Int> = arrayOf(50, 100,200, 300, 500)
    /**
     * Matches smallAmounts entry by entry under mlToFlOzTable: 50→1, 100→3, 200→6, 300→10, 500→16.
     */
    private val tinyAmounts: Array<Int> = arrayOf(1, 3,6, 10, 16)

    /**
     * Returns the array itself, so callers share its entries.
     */
    fun getTinyAmounts(): Array<Int> {
        return tinyAmounts
    }

    fun getSmallAmounts(): Array<Int> {
        return smallAmounts
    }

    private var currentAmount = 300
    private val maxAmount = 5000
    private val minAmount = 1000
    private val defaultAmount = 2000

    /**
     * Returns part as a percentage of total, rounded to two places; 500 of 2000 gives 25.0. A zero part
     * returns 0 without dividing.
     */
    fun percentOf(part: Int, total: Int): Float {
        if (part == 0) return 0f
        // Any exception raised while computing or rounding is reported as 0.
        return try {
            DecimalUtils.roundTo(part.toFloat() * 100 / total, 2).toFloat()
        }catch (e:Exception){
            0f
        }
    }

    fun getCurrentAmount(): Int {
        // Exact conversion, so 300 ml gives 300 / 29.5735296 ≈ 10.14, truncated to 10.
        return if (WaterPlanPrefs.capacityUnit == 0) currentAmount else
            currentAmount.toFlOz()
    }

    /**
     * Goes through the table, so the default of 2000 ml gives 67.
     */
    fun getDefaultAmount(): Int {
        return if (WaterPlanPrefs.capacityUnit == 0) defaultAmount else
            defaultAmount.mlToFlOzTable()
    }

}

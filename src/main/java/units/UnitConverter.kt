/*
 * Converts whole amounts between milliliters and US fluid ounces and appends localized unit
 * labels. The table functions map listed common amounts to rounded partner values, so a round trip
 * returns the same number: 67 fl oz goes to 2000 ml and back to 67. Any other input is multiplied
 * or divided by 29.5735296 and truncated toward zero.
 */
package units

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.R

// Common amounts map to fixed rounded values; anything else is converted exactly.
fun Int.flOzToMlTable (): Int {
    return when (this) {
        1  ->  50
        3  ->  100
        6  ->  200
        10  ->  300
        16  ->  500
        33  ->  1000
        67  ->  2000
        169  ->  5000
        else ->flOzToMlExact()
    }
}

// 29.5735296 ml per US fluid ounce
private fun Int.flOzToMlExact(): Int {
    // Truncates: 2 fl oz is 59.147 ml, giving 59.
    return (this * 29.5735296).toInt()
}



fun Int.mlToFlOzTable (): Int {
    return when (this) {
        50  ->  1
        100  ->  3
        200  ->  6
        300  ->  10
        500  ->  16
        1000  ->  33
        2000  ->  67
        5000  ->  169
        else ->mlToFlOzExact()
    }
}

private fun Int.mlToFlOzExact(): Int {
    return (this / 29.5735296).toInt()
}

 /**
  * Skips the table, so 250 ml gives 8 (8.45 truncated).
  */
 fun Int.toFlOz (): Int {
     return this.mlToFlOzExact()
 }

 /**
  * The value is used exactly as passed, followed by a space and the label.
  */
 fun appendMlUnit(context: Context, value: String): String {
     return value + " " + context.getString(R.string.ml)
 }

 fun appendFlOzUnit(context: Context, value: String): String {
     return value + " " + context.getString(R.string.fl_oz)
 }

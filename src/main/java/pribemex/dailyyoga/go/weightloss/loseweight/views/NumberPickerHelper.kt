/*
 * Fills a NumberPickerView with string options: the range helpers build labels from an inclusive
 * integer span and hand them to setValues, which makes the picker's index range match the array.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Typeface
import cn.carbswang.android.numberpickerview.library.NumberPickerView

class NumberPickerHelper {

    companion object {
        fun setTypeface(context: Context, numberPickerView: NumberPickerView, fontRes: Int) {
            // The font resource is read as a family-name string, not loaded as a font file.
            val typeface = Typeface.create(context.getString(fontRes), Typeface.NORMAL)
            numberPickerView.setContentTextTypeface(typeface)
        }

        fun setRange(numberPickerView: NumberPickerView, from: Int, to: Int) {
            // The count is inclusive, e.g. from 1 to 12 gives 12 options; to must not be below
            // from.
            val count = to - from + 1
            val options = Array(count) { index ->
                val value = from + index
                value.toString()
            }
            setValues(numberPickerView, options)
        }

        fun setPaddedRange(numberPickerView: NumberPickerView, from: Int, to: Int) {
            val count = to - from + 1
            val options = Array(count) { index ->
                val value = from + index
                // Single digits get a leading zero: 5 becomes "05", and 12 stays "12".
                if (value < 10) {
                    "0$value"
                } else {
                    value.toString()
                }
            }
            setValues(numberPickerView, options)
        }
        /**
         * Builds the same labels as setPaddedRange.
         */
        fun setPaddedRangeAlt(numberPickerView: NumberPickerView, from: Int, to: Int) {
            val count = to - from + 1
            val options = Array(count) { index ->
                val value = from + index
                if (value < 10) {
                    "0$value"
                } else {
                    value.toString()
                }
            }
            setValues(numberPickerView, options)
        }

        fun setValues(numberPickerView: NumberPickerView, values: Array<String>) {
            numberPickerView.apply {
                displayedValues = values
                // The picker then reports an index into values, so callers add their own start
                // value back to get the number.
                minValue = 0
                maxValue = values.size - 1
            }
        }
    }
}

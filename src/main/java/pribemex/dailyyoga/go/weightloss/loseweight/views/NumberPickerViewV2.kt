package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import cn.carbswang.android.numberpickerview.library.NumberPickerView

/** The year picker's NumberPickerView, whose listeners are handed the V2 picker itself. */
class NumberPickerViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NumberPickerView(context, attrs, defStyleAttr) {

    fun interface OnValueChangeListener {
        fun onValueChange(picker: NumberPickerViewV2, oldVal: Int, newVal: Int)
    }

    fun interface OnValueChangeListenerInScrolling {
        fun onValueChangeInScrolling(picker: NumberPickerViewV2, oldVal: Int, newVal: Int)
    }

    fun setOnValueChangedListener(listener: OnValueChangeListener?) {
        super.setOnValueChangedListener(listener?.let { l ->
            NumberPickerView.OnValueChangeListener { _, oldVal, newVal -> l.onValueChange(this, oldVal, newVal) }
        })
    }

    fun setOnValueChangeListenerInScrolling(listener: OnValueChangeListenerInScrolling?) {
        super.setOnValueChangeListenerInScrolling(listener?.let { l ->
            NumberPickerView.OnValueChangeListenerInScrolling { _, oldVal, newVal ->
                l.onValueChangeInScrolling(this, oldVal, newVal)
            }
        })
    }
}

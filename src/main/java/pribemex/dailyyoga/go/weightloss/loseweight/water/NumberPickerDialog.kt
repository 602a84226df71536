/*
 * A cancelable dialog with one wheel picker whose entries are the given numbers, formatted by
 * IntervalFormatter, starting at initialValue. Instances should come from create rather than the
 * bare constructor, because only initDialog sets the content view, looks up the picker and wires
 * the confirm button. Confirm hands the picker's current value to the listener and then closes the
 * dialog. Closing it any other way reports nothing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.content.Context
import android.view.View
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import formatting.IntervalFormatter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.views.NumberPickerHelper

class NumberPickerDialog(
    context: Context,
    private val initialValue: Int,
    private val intervalValues: Array<Int>,
    private val listener: OnValueSelectedListener
) : BaseDialog(context) {

    companion object Factory {
        fun create(
            context: Context,
            initialValue: Int,
            intervalIntValues: Array<Int>,
            listener: OnValueSelectedListener
        ): NumberPickerDialog {
            val dialog = NumberPickerDialog(context, initialValue, intervalIntValues, listener)
            dialog.initDialog()
            return dialog
        }
    }

    /**
     * This stays null until initDialog finds it. If the layout has no R.id.picker, setupPicker
     * does nothing and confirm only dismisses.
     */
    private var picker: NumberPickerView? = null

    private fun initDialog() {
        setCancelable(true)
        setContentView(R.layout.dialog_number_picker_v2)
        picker = findViewById(R.id.picker)
        findViewById<View?>(R.id.btnConfirm)?.setOnClickListener { onConfirmClick(it) }
        setupPicker()
    }

    private fun onConfirmClick(view: View) {
        val currentPicker = picker
        if (currentPicker != null) {
            listener.onValueSelected(currentPicker.value)
        }
        dismiss()
    }

    private fun setupPicker() {
        val currentPicker = picker ?: return
        NumberPickerHelper.setTypeface(context, currentPicker, R.string.font_picker)
        // Labels are built in the same order as intervalValues, one per number.
        val intervals = ArrayList<String>(intervalValues.size)
        for (value in intervalValues) {
            intervals.add(context.let { IntervalFormatter.format(it, value) })
        }
        NumberPickerHelper.setValues(currentPicker, intervals.toTypedArray<String>())
        // The start value is set only after setValues, so it applies to the entries just
        // installed.
        currentPicker.value = initialValue
    }

    interface OnValueSelectedListener {
        fun onValueSelected(value: Int)
    }
}

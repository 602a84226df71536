package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.views.NumberPickerHelper

class TimePickerDialog(
    context: Context,
    private val title: String?,
    private val initialHour: Int,
    private val initialMinute: Int,
    private val listener: TimeSetListener
) : BaseDialog(context) {

    interface TimeSetListener {
        fun onTimeSet(hour: Int, minute: Int)
    }

    private var titleView: AppCompatTextView? = null
    private var hourPicker: NumberPickerView? = null
    private var minutePicker: NumberPickerView? = null
    private var amPmPicker: NumberPickerView? = null
    private val is24Hour = DateFormat.is24HourFormat(context)

    private fun setupPickers() {
        val helper = NumberPickerHelper

        hourPicker?.let {
            helper.setTypeface(context, it, R.string.f29s__bold)
            if (is24Hour) helper.setPaddedRange(it, 0, 23) else helper.setRange(it, 1, 12)
        }

        minutePicker?.let {
            helper.setTypeface(context, it, R.string.f29s__bold)
            helper.setPaddedRangeAlt(it, 0, 59)
        }

        if (is24Hour) {
            amPmPicker?.visibility = View.GONE
        } else {
            amPmPicker?.let {
                helper.setTypeface(context, it, R.string.f29s__bold)
                helper.setValues(
                    it,
                    arrayOf(
                        context.resources.getString(R.string.f59s__m),
                        context.resources.getString(R.string.f808s_pm)
                    )
                )
            }
        }

        minutePicker?.value = initialMinute

        if (is24Hour) {
            hourPicker?.value = initialHour
        } else {
            when {
                initialHour == 0 -> {
                    amPmPicker?.value = 0
                    hourPicker?.value = 11
                }

                initialHour == 12 -> {
                    amPmPicker?.value = 1
                    hourPicker?.value = 11
                }

                initialHour > 12 -> {
                    hourPicker?.value = initialHour - 13
                    amPmPicker?.value = 1
                }

                else -> {
                    hourPicker?.value = initialHour - 1
                    amPmPicker?.value = 0
                }
            }
        }

        if (!is24Hour) {
            hourPicker?.setOnValueChangeListenerInScrolling { picker, oldVal, newVal ->
                onHourScrolled(this, picker, oldVal, newVal)
            }
        }
    }

    private fun notifyTimeSelected() {
        val hour = when {
            hourPicker == null -> 0
            is24Hour -> hourPicker!!.value
            hourPicker!!.value != 11 -> if (amPmPicker != null && amPmPicker!!.value == 1) hourPicker!!.value + 13 else hourPicker!!.value + 1
            else -> if (amPmPicker != null && amPmPicker!!.value == 1) 12 else 0
        }
        val minute = minutePicker?.value ?: 0
        listener.onTimeSet(hour, minute)
    }


    private fun setupDialog() {
        setCancelable(true)
        setContentView(R.layout.dialog_time_picker)

        titleView = findViewById(R.id.tv_title)
        hourPicker = findViewById(R.id.hour_picker_view)
        minutePicker = findViewById(R.id.minute_picker_view)
        amPmPicker = findViewById(R.id.ampm_picker_view)

        title?.takeIf { titleView != null }?.let {
            titleView!!.text = it
        }

        findViewById<View>(R.id.tv_done)?.setOnClickListener {
            onConfirmClicked(this, it)
        }

        setupPickers()
    }

    companion object {
        fun create(
            context: Context,
            title: String?,
            initialHour: Int,
            initialMinute: Int,
            listener: TimeSetListener
        ): TimePickerDialog {
            return TimePickerDialog(context, title, initialHour, initialMinute, listener).apply {
                setupDialog()
            }
        }

        private fun onHourScrolled(dialog: TimePickerDialog, picker: NumberPickerView?, oldVal: Int, newVal: Int) {
            if ((oldVal == 10 && newVal == 11) || (oldVal == 11 && newVal == 10)) {
                with(dialog) {
                    amPmPicker?.value = if (amPmPicker != null && amPmPicker!!.value == 0) 1 else 0
                }
            }
        }

        private fun onConfirmClicked(dialog: TimePickerDialog, view: View) {
            with(dialog) {
                notifyTimeSelected()
                dismiss()
            }
        }
    }
}

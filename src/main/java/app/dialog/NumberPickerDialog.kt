package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.FontCache
import app.prefs.ThemeResources
import app.prefs.UnitConverter
import app.reminder.NotificationStats
import app.strings.StringDecoder
import click.BaseClickListener
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import kotlin.math.max
import kotlin.math.min
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DecimalUtils

class NumberPickerDialog(
    context: Context,
    isMetric: Boolean,
    private val editCurrentWeight: Boolean,
    private val pickerListener: Listener?
) : BaseDialog(context) {

    interface Listener {
        fun onUnitChanged(dialog: BaseDialog?)
        fun onConfirm()
    }

    private val hostContext: Context = context
    private var minOffset = 0
    private var value: Float = 0F
    private lateinit var pickers: Array<NumberPickerView>
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private lateinit var unitView: TextView
    private var titleView: TextView? = null

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.transparent)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog1_10_npd, null)
        setContentView(view)
        titleView = view.findViewById(R.id.centerTitle)
        titleView?.let {
            if (editCurrentWeight) {
                it.setText(R.string.sd2_62_niuliheweihe)
            } else {
                it.setText(R.string.sd2_57_cvzavvdpotu)
            }
        }
        pickers = arrayOf(
            view.findViewById(R.id.ple),
            view.findViewById(R.id.pe9),
            view.findViewById(R.id.pkq)
        )
        val labelView = view.findViewById<TextView>(R.id.label_tv)
        unitView = view.findViewById(R.id.ba3)
        cancelView = view.findViewById(R.id.tv7)
        confirmView = view.findViewById(R.id.qm0)
        pickers[0].setContentTextTypeface(FontCache.getInstance().getPrimaryFont(context))
        pickers[1].setContentTextTypeface(FontCache.getInstance().getPrimaryFont(context))
        pickers[2].setContentTextTypeface(FontCache.getInstance().getSecondaryFont(context))
        labelView.setText(StringDecoder.decode("", ""))
        setRange(pickers[1], 0, 9)
        setDisplayedValues(pickers[2], arrayOf(context.getString(R.string.lx6), context.getString(R.string.lxa)))
        val defaultUnit = if (AppPrefs.getWeightUnit(context) == 1) 0 else 1
        setPickerValue(pickers[2], defaultUnit, 0)
        pickers[0].setOnValueChangedListener { _, _, _ ->
            value = getValue()
        }
        pickers[1].setOnValueChangedListener { _, _, _ ->
            value = getValue()
        }
        // Convert the current value to the newly selected unit and clamp it to that unit's range
        pickers[2].setOnValueChangedListener { _, oldIndex, newIndex ->
            value = if (oldIndex == 0) {
                min(
                    max(
                        UnitConverter.toPounds(value.toDouble(), 1).toFloat(),
                        UnitConverter.roundOneDecimal(UnitConverter.toPounds(20.0, 1).toFloat())
                    ),
                    UnitConverter.roundOneDecimal(UnitConverter.toPounds(997.8999999761581, 1).toFloat())
                )
            } else {
                min(
                    max(
                        UnitConverter.toKilograms(value.toDouble(), 1).toFloat(),
                        20.0F
                    ),
                    997.9F
                )
            }
            updatePickers(newIndex, value, isMetric)
        }
        value = if (editCurrentWeight) {
            UnitConverter.getWeight(context)
        } else {
            UnitConverter.getGoalWeight(context)
        }
        updatePickers(defaultUnit, value, isMetric)
        cancelView.setOnClickListener {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            pickerListener?.onConfirm()
        }
        confirmView.setOnClickListener {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            NotificationStats.reportEvent(StringDecoder.decode("", ""))
            pickerListener?.onUnitChanged(this@NumberPickerDialog)
        }
        view.findViewById<View>(R.id.e_1)?.setOnClickListener(object :
            BaseClickListener() {
            override fun onSingleClick(view: View) {
                dismiss()
            }
        })
        confirmView.setBackgroundResource(ThemeResources.getButtonBackground())
    }

    // Rebuilds the integer picker range for the selected unit and shows the given value
    private fun updatePickers(index: Int, value: Float, isMetric: Boolean) {
        if (index == 0) {
            setRange(pickers[0], 20, 997)
            unitView.setText(hostContext.getString(R.string.lx6))
        } else {
            setRange(
                pickers[0],
                UnitConverter.toPounds(20.0, 1).toInt(),
                2200
            )
            unitView.setText(hostContext.getString(R.string.lxa))
        }
        if (isMetric) {
            unitView.setText(StringDecoder.decode("", ""))
            unitView.visibility = View.INVISIBLE
            pickers[2].visibility = View.VISIBLE
        } else {
            unitView.visibility = View.VISIBLE
            pickers[2].visibility = View.GONE
        }
        val weight = DecimalUtils.roundToDouble(value.toDouble(), 1)
        setPickerValue(pickers[0], weight.toInt(), minOffset)
        setPickerValue(pickers[1], (weight * 10).toInt() % 10, 0)
    }

    private fun applyWindowStyle() {
        window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawableResource(R.color.transparent)
            val params = dialogWindow.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.setGravity(Gravity.CENTER)
            dialogWindow.attributes = params
        }
    }

    override fun onStart() {
        super.onStart()
        applyWindowStyle()
    }

    private fun setRange(picker: NumberPickerView, min: Int, max: Int) {
        minOffset = min
        val values = Array(max - min + 1) { (it + min).toString() }
        picker.setMinValue(0)
        picker.setMaxValue(0)
        picker.setDisplayedValues(values)
        picker.setMaxValue(max - min)
    }

    private fun setDisplayedValues(picker: NumberPickerView, values: Array<String>) {
        picker.setDisplayedValues(values)
        picker.setMinValue(0)
        picker.setMaxValue(values.size - 1)
    }

    // Selects value - offset only when it lies inside the picker's range
    private fun setPickerValue(picker: NumberPickerView, value: Int, offset: Int) {
        val min = picker.getMinValue()
        val max = picker.getMaxValue()
        val target = value - offset
        if (target in min..max) {
            picker.setValue(target)
        }
    }

    fun getUnitIndex(): Int {
        return pickers[2].getValue()
    }

    fun getValue(): Float {
        return minOffset + pickers[0].getValue() + pickers[1].getValue() * 0.1F
    }

}

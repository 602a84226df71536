package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import click.BaseClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.NumberPickerViewV2
import java.util.Calendar

class YearPickerDialog(context: Context, private val listener: PickListener?) :
    BaseDialog(context, R.style.DialogLight) {
    companion object Launcher {
        fun create(context: Activity, listener: PickListener?): YearPickerDialog {
            return YearPickerDialog(context, listener).apply { setupContent() }
        }
    }

    interface PickListener {
        fun onPicked(dialog: Dialog)
        fun onDismiss()
    }

    private var cancelText: TextView? = null
    private var confirmText: TextView? = null
    private var titleText: TextView? = null
    private var yearPicker: NumberPickerViewV2? = null
    private var closeIcon: ImageView? = null
    private var minYear = 1900
    private var maxYear = 2021
    var selectedYear = 1990
        private set

    fun setupContent() {
        this.setCancelable(true)
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_year_picker, null)
        this.setContentView(contentView)
        this.bindViews(contentView)
    }

    private fun bindViews(contentView: View) {
        cancelText = contentView.findViewById(R.id.tv_left)
        confirmText = contentView.findViewById(R.id.tv_right)
        yearPicker = contentView.findViewById(R.id.year_picker)
        closeIcon = contentView.findViewById(R.id.image_view_close)
        titleText = this.findViewById(R.id.tv_right)
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis())
        maxYear = Calendar.getInstance()[1]
        selectedYear = AppPrefs.getBirthdayYear(this.context)
        this.refreshPickers()
        // Skips the vibration for the first scroll callback
        var hasValueChanged = false
        yearPicker?.setOnValueChangedListener { picker: NumberPickerViewV2, oldVal: Int, newVal: Int ->
            selectedYear = newVal
        }
        yearPicker?.setOnValueChangeListenerInScrolling { picker: NumberPickerViewV2, oldVal: Int, newVal: Int ->
            if (newVal != oldVal && hasValueChanged) {
                VibrateHelper.vibrate(this.context)
            }
            hasValueChanged = true
        }
        closeIcon?.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun setYearRange(picker: NumberPickerViewV2, minVal: Int, maxVal: Int) {
        val range = maxVal - minVal + 1
        val displayValues = arrayOfNulls<String>(range)
        for (i in 0 until range) {
            displayValues[i] = String.format(
                MultiLanguageUtil.currentLocale,
                StringDecoder.decode("", ""),
                *arrayOf<Any>(i + minVal)
            )
        }
        picker.minValue = 0
        picker.maxValue = 0
        picker.displayedValues = displayValues
        picker.minValue = minVal
        picker.maxValue = maxVal
        picker.contentTextTypeface = ResourcesCompat.getFont(this.context, R.font.app_font)
    }

    private fun setClampedYear(picker: NumberPickerViewV2, value: Int) {
        val minVal = picker.minValue
        val maxVal = picker.maxValue
        when {
            value < minVal -> picker.value = minVal
            value > maxVal -> picker.value = maxVal
            else -> picker.value = value
        }
    }

    private fun refreshPickers() {
        this.yearPicker?.let { this.setYearRange(it, minYear, maxYear) }
        this.yearPicker?.let { this.setClampedYear(it, selectedYear) }
    }

    private fun initBehavior() {
        this.setCanceledOnTouchOutside(true)
        this.bindClickListeners()
    }

    private fun bindClickListeners() {
        this.cancelText?.setOnClickListener {
            try {
                this@YearPickerDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.confirmText?.setOnClickListener {
            try {
                this@YearPickerDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            listener?.onPicked(this@YearPickerDialog)
        }
    }

    override fun dismiss() {
        this.listener?.onDismiss()
        super.dismiss()
    }

    override fun onStart() {
        super.onStart()
        this.initBehavior()
    }
}

package app.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache

class DurationPickerDialog(
    context: Context,
    private val listener: SelectionListener?
) : BaseDialog(context, R.style.BottomSheetDialog) {

    interface SelectionListener {
        fun onConfirm()
        fun onDismiss()
    }

    private var pickerView: NumberPickerView? = null
    private var confirmView: TextView? = null
    private var selectedSeconds = 30

    companion object {
        fun show(context: Activity, listener: SelectionListener?): DurationPickerDialog {
            val dialog = DurationPickerDialog(context, listener)
            dialog.initContent()
            return dialog
        }

        private fun roundToStep(value: Int, step: Int): Int {
            return ((value + step / 2) / step) * step
        }

        private fun toIndex(seconds: Int): Int {
            return (roundToStep(seconds, 5).coerceIn(5, 120) - 5) / 5
        }

        private fun toValue(index: Int): Int {
            return 5 + index * 5
        }


        private fun buildDisplayValues(): Array<String> {
            val list = mutableListOf<String>()
            for (s in 5..120 step 5) {
                list.add("${s}s")
            }
            return list.toTypedArray()
        }
    }

    fun initContent() {
        setCancelable(true)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_rest_time_picker, null)
        setContentView(view)

        bindViews(view)
    }

    private fun bindViews(view: View) {

        confirmView = view.findViewById(R.id.next)
        pickerView = view.findViewById(R.id.numberPickerView)
        val customFont = ResourcesCompat.getFont(AppContext.getAppContext(), R.font.font_main_bold)
        pickerView?.setContentTextTypeface(customFont)


        val values = buildDisplayValues()

        pickerView?.setDisplayedValues(values)
        pickerView?.minValue = 0
        pickerView?.maxValue = values.size - 1

        val saved = AppPrefs.getRestTime(context)

        selectedSeconds = if (saved > 0 && saved != 30) {
            roundToStep(saved, 5).coerceIn(5, 120)
        } else {
            30
        }

        pickerView?.value = toIndex(selectedSeconds)

        pickerView?.setOnValueChangedListener { _, _, newVal ->
            selectedSeconds = toValue(newVal)
        }
    }

    override fun onStart() {
        super.onStart()

        setupListeners()
        setupBehavior()
    }


    private fun setupListeners() {
        setCanceledOnTouchOutside(true)

        bindConfirmClick()

    }

    private fun bindConfirmClick() {
        confirmView?.setOnClickListener { view ->
            onConfirm(view)
        }
    }

    private fun onConfirm(view: View) {

        try {
            val oldDuration = AppPrefs.getRestTime(context)

            if (oldDuration != selectedSeconds) {
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    selectedSeconds.toString()
                )

                TimestampCache.recordTime(
                    StringDecoder.decode("", "")
                )

                AppPrefs.setRestTime(context, selectedSeconds)
                AppPrefs.saveInt(
                    context,
                    StringDecoder.decode("", ""),
                    1
                )
            }
            listener?.onConfirm()
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        listener?.onDismiss()
        super.dismiss()
    }


    private fun setupBehavior() {
        try {
            val sheet = findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )

            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.isHideable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

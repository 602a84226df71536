package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import core.AppContext
import click.BaseClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog

class PickerDialog(context: Context, private val listener: SelectListener?) : BaseDialog(context, R.style.dialogFull) {

    private var selectedType = 0 // 1: female, 2: male, 3: prefer not to answer

    private var valuePicker: NumberPickerView? = null
    private var closeButton: ImageView? = null
    private var confirmButton: TextView? = null

    private fun bindConfirmClick() {
        confirmButton?.let {
            it.setOnClickListener(this@PickerDialog::onConfirmClick)
        }
    }

    private fun onConfirmClick(view: View) {
        try {
            this.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val value = valuePicker?.value
        selectedType = when (value) {
            0 -> 2
            1 -> 1
            else -> 3
        }
        if (null != listener) {
            listener!!.onSelected(this, selectedType)
        }
    }

    override fun dismiss() {
        if (null != listener) {
            listener!!.onDismiss()
        }
        super.dismiss()
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    private fun setupWindow() {
        this.setCanceledOnTouchOutside(true)

        bindConfirmClick()
    }

    private fun initViews(v: View) {
        confirmButton = v.findViewById(R.id.confirm)
        closeButton = v.findViewById(R.id.close)
        valuePicker = v.findViewById(R.id.value_picker)

        selectedType = AppPrefs.getUserGender(getContext())
        
        // Font for the picker's content text
        val numberPickerFont = ResourcesCompat.getFont(AppContext.get(), R.font.picker_font)

        valuePicker?.setContentTextTypeface(numberPickerFont)
        val text0 = getContext().getString(R.string.male)
        val text1 = getContext().getString(R.string.female)
        val text2 = getContext().getString(R.string.i_prefer_not_to_answer_female)

        valuePicker?.displayedValues = arrayOf(text0, text1, text2)
        valuePicker?.setMinValue(0)
        valuePicker?.setMaxValue(2)
        when (selectedType) {
            1 -> {
                valuePicker?.value = 1
            }

            2 -> {
                valuePicker?.value = 0
            }

            else -> {
                valuePicker?.value = 2
            }
        }
        closeButton?.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                dismiss()
            }
        })
    }

    fun initContent() {
        setCancelable(true)
        val v: View = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_gender, null)

        setContentView(v)

        initViews(v)
    }

    interface SelectListener {
        fun onSelected(dialog: Dialog?, type: Int)

        fun onDismiss()
    }

    companion object {
        fun create(
            context: Activity,
            listener: SelectListener?
        ): PickerDialog {
            val dialog = PickerDialog(context, listener)
            dialog.initContent()
            return dialog
        }
    }
}

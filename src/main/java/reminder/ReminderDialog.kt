package reminder

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ReminderDialog(
    context: Context,
    private val listener: ConfirmListener?
) : Dialog(context) {

    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView

    companion object Factory {
        fun create(
            context: Context,
            listener: ConfirmListener?
        ): ReminderDialog {
            return ReminderDialog(context, listener).apply {
                initContent()
            }
        }
    }

    interface ConfirmListener {
        fun onConfirm()
        fun onDismiss()
    }

    fun initContent() {
        setCancelable(true)
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_reminder, null)
        setContentView(contentView)
        bindViews(contentView)
    }




    override fun onStart() {
        super.onStart()
        configureWindow()
    }

    private fun configureWindow() {
        window?.let { window ->
            val layoutParams = window.attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            window.apply {
                attributes = layoutParams
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        setCanceledOnTouchOutside(true)


        bindClickListeners()
    }

    private fun bindViews(contentView: View) {
        cancelButton = contentView.findViewById(R.id.btn_cancel)
        confirmButton = contentView.findViewById(R.id.btn_confirm)
    }

    private fun bindClickListeners() {
        cancelButton.setOnClickListener { onCancelClicked() }
        confirmButton.setOnClickListener { onConfirmClicked() }
    }

    private fun onCancelClicked() {
        closeDialog()
    }

    private fun onConfirmClicked() {
        listener?.onConfirm()
        closeDialog()
    }

    fun closeDialog() {
        dismiss()
    }

    override fun dismiss() {
        listener?.onDismiss()
        super.dismiss()
    }
}

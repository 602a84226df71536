/*
 * Shows a cancellable yes/no dialog and reports the outcome through ConfirmCallback. The create
 * factory builds the dialog and then calls setupView, which inflates the layout, wires both
 * buttons and installs a dismiss listener. A local flag that only the confirm button sets lets
 * that listener tell a confirmed close from any other close.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import click.ViewClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog

class ConfirmDialog(
    context: Context,
    val listener: ConfirmCallback
) : BaseDialog(context, R.style.arg_res_0x7f140170) {

    private fun onDismiss(check: Boolean, dialog: DialogInterface?) {
        if (!check) listener.onCancel()
    }

    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        /**
         * Use this factory rather than the bare constructor, since the constructor neither
         * inflates the layout nor attaches any listener.
         */
        fun create(context: Context, listener: ConfirmCallback): ConfirmDialog {
            val dialog = ConfirmDialog(context, listener)
            dialog.setupView()
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
    }

    fun setupView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        this.setContentView(R.layout.dialog_confirm)
        val window = this.window
        window?.setDimAmount(0.5f) // 设置为0表示无遮罩，1表示全遮罩

        val canelView = this.findViewById<TextView>(R.id.canel_button)
        val confirmView = this.findViewById<TextView>(R.id.confirm_button)
        // Captured by both click handlers and the dismiss listener; closing by back press or an
        // outside touch leaves it false, so those closes also end in onCancel.
        var isConfirm = false
        canelView?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                isConfirm = false
                this@ConfirmDialog.dismiss()
            }
        })
        confirmView?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                // Set before dismiss so that the dismiss listener sees true and does not also fire
                // onCancel.
                isConfirm = true
                listener.onConfirm()
                this@ConfirmDialog.dismiss()
            }
        })
        // a dismissal without confirming is reported as a cancel
        this.setOnDismissListener { dialog -> onDismiss(isConfirm, dialog) }
    }
}

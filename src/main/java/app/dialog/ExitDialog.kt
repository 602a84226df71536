package app.dialog

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import click.BaseClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog

class ExitDialog(
    context: Context,
    val listener: Listener
) : BaseDialog(context, R.style.FullScreenDialog) {

    companion object Factory {
        fun create(context: Context, listener: Listener): ExitDialog {
            val dialog = ExitDialog(context, listener)
            dialog.setupContent()
            return dialog
        }
    }

    fun setupContent() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog1_1_ae)
        val closeButton = findViewById<ImageView>(R.id.close_img)
        val cancelButton = findViewById<TextView>(R.id.tv7)
        val exitButton = findViewById<TextView>(R.id.exit_tv)
        closeButton?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                dismiss()
            }
        })
        cancelButton?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                dismiss()
            }
        })
        exitButton?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                listener.onConfirm()
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    interface Listener {
        fun onConfirm()
    }

}

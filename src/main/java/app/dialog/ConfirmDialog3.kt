package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feedback2.ClickListener
import app.prefs.ProgressUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ConfirmDialog3(
    private val activity: Activity,
    val listener: Listener
) : Dialog(activity) {

    companion object Factory {
        fun create(activity: Activity, listener: Listener): ConfirmDialog3 {
            val dialog = ConfirmDialog3(activity, listener)
            dialog.setupContent()
            return dialog
        }
    }

    fun setupContent() {
        setCancelable(true)
        setContentView(R.layout.dialog2_37_ahqs)
        val okButton = findViewById<TextView>(R.id.ok_tv)
        val cancelButton = findViewById<TextView>(R.id.cancel_tv)
        if (ProgressUtils.isTagLevelOne(context)) {
            okButton.setBackgroundResource(R.drawable.bg_dialog_ok_b)
        } else {
            okButton.setBackgroundResource(R.drawable.bg_dialog_ok)
        }
        okButton.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                listener.onConfirm()
                dismiss()
            }
        })
        cancelButton.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        applyWindowStyle()
    }

    // Full-width dialog anchored to the bottom of the screen
    private fun applyWindowStyle() {
        window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawableResource(R.color.transparent)
            val params = dialogWindow.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.attributes = params
        }
    }

    interface Listener {
        fun onConfirm()
    }

}

/*
 * A bottom-anchored AlertDialog with positive, negative and dismiss buttons and an optional
 * neutral one. It is built through create, which inflates and wires the layout before the dialog
 * is shown. The positive, negative and neutral buttons each report to the Listener and then
 * dismiss, while the dismiss button only closes. onStart sizes the window to its content and
 * applies the feedback background.
 */
package dialog2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import feedback.FeedbackDrawableRes
import feedback.FeedbackLayouts
import feedback.FeedbackViewIds

class ChoiceDialog(
    context: Context,
    private val listener: Listener
) : AlertDialog(context) {

    interface Listener {
        fun onPositive()
        fun onNeutral()
        fun onNegative()
    }

    companion object {

        /**
         * Build the dialog through this rather than the bare constructor, since the constructor
         * sets no content view and the buttons are wired only here.
         */
        fun create(
            context: Context,
            showNeutralButton: Boolean,
            listener: Listener
        ): ChoiceDialog {
            return ChoiceDialog(context, listener).apply {
                inflateOptions(showNeutralButton)
            }
        }
    }

    private fun ChoiceDialog.inflateOptions(showNeutralButton: Boolean) {
        val dialogView = LayoutInflater.from(context)
            .inflate(FeedbackLayouts.DIALOG_SELECT, null)
        val positiveButton = dialogView.findViewById<TextView>(FeedbackViewIds.POSITIVE)
        val negativeButton = dialogView.findViewById<TextView>(FeedbackViewIds.NEGATIVE)
        val dismissButton = dialogView.findViewById<TextView>(FeedbackViewIds.DISMISS)
        val neutralButton = dialogView.findViewById<TextView>(FeedbackViewIds.NEUTRAL)
        // With the neutral option off, its button stays GONE, gets no click listener, and the
        // divider is hidden as well.
        neutralButton.visibility = if (showNeutralButton) View.VISIBLE else View.GONE

        // If the layout lacks one of these three buttons, that button is simply skipped.
        positiveButton?.setOnClickListener { onPositiveClick(it) }
        negativeButton?.setOnClickListener { onNegativeClick(it) }
        dismissButton?.setOnClickListener { onDismissClick(it) }

        if (showNeutralButton) {
            neutralButton.setOnClickListener { onNeutralClick(it) }
        } else {
            dialogView.findViewById<View>(FeedbackViewIds.DIVIDER)?.visibility = View.GONE
        }
        setView(dialogView)
    }

    private fun ChoiceDialog.onPositiveClick(v: View) {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        listener.onPositive()
        dismiss()
    }

    private fun ChoiceDialog.onNegativeClick(v: View) {
        listener.onNegative()
        dismiss()
    }

    private fun ChoiceDialog.onDismissClick(v: View) {
        dismiss()
    }

    private fun ChoiceDialog.onNeutralClick(v: View) {
        listener.onNeutral()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // Runs on every start, so the content-wrapping size, bottom-centre gravity and
            // background are reapplied each time the dialog is shown.
            setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this@ChoiceDialog.context,
                    FeedbackDrawableRes.DIALOG_BACKGROUND
                )
            )
        }
    }
}

/*
 * create builds the dialog and fills it in one step; building it through the constructor alone
 * skips setupContent and leaves it empty. The content is a vertical list of text rows made in
 * code, and each tap reports its row's gender to the listener.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog

/** The profile screen's gender choice: a row each for gender 1 and 2; a tap hands the gender to the listener. */
class GenderPickerDialog(context: Context, private val listener: SelectListener?) :
    BaseDialog(context, R.style.DialogLight) {
    companion object {
        fun create(context: Activity, listener: SelectListener?): GenderPickerDialog {
            return GenderPickerDialog(context, listener).apply { setupContent() }
        }
    }

    interface SelectListener {
        fun onSelected(dialog: Dialog?, gender: Int)
        fun onDismiss()
    }

    private fun setupContent() {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // Each pair is a gender value and the string its row shows. The list order is the order on
        // screen, so gender 1 is on top.
        for ((gender, label) in listOf(1 to R.string.arg_res_0x7f13058d, 2 to R.string.arg_res_0x7f130586)) {
            val row = TextView(context)
            row.setText(label)
            row.setPadding(48, 32, 48, 32)
            // A tap does not close the dialog here; the listener receives the dialog and must
            // dismiss it itself.
            row.setOnClickListener { listener?.onSelected(this, gender) }
            list.addView(row)
        }
        setContentView(list)
        // Every dismissal reaches onDismiss, including one the listener triggers after a tap. With
        // a null listener, taps and dismissals do nothing.
        setOnDismissListener { listener?.onDismiss() }
    }
}

/*
 * Closes the dialog held in the shared reference; if no dialog has been stored there yet, the
 * click does nothing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.feedback2.ClickListener
import kotlin.jvm.internal.Ref

internal class DismissDialogClickListener(
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : ClickListener() {
    override fun onSafeClick(view: View?) {
        dialog.element?.dismiss()
    }
}

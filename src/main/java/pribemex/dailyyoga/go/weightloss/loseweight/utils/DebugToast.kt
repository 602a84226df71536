/*
 * Uses the application instance as the toast's context, so no activity is needed to show one.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.widget.Toast
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/** A short toast for testers: shown only while the debug switches are on. */
object DebugToast {
    @JvmStatic
    fun show(message: String?) {
        // Before the application instance exists, the call returns without doing anything.
        val app = MyBaseApp.instance ?: return
        if (DebugFlags.enabled) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show()
        }
    }
}

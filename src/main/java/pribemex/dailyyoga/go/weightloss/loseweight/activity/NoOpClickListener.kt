/*
 * A click listener whose click handler does nothing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import app.feedback2.ClickListener

internal class NoOpClickListener : ClickListener() {
    override fun onSafeClick(view: View?) {
    }
}

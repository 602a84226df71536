/*
 * A thin wrapper over Snackbar.make, where duration takes Snackbar's LENGTH constants and the view
 * serves as the anchor from which a parent is found.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A short message at the bottom of the view's screen. */
object SnackbarUtils {
    @JvmStatic
    fun show(view: View, message: String, duration: Int) {
        Snackbar.make(view, message, duration).show()
    }
}

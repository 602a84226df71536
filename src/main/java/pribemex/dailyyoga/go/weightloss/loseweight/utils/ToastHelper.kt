package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.widget.Toast

/** Shows a short message as a system toast; the duration is Toast's LENGTH_SHORT (0) or LENGTH_LONG (1). */
class ToastHelper {
    fun show(context: Context?, message: String?, duration: Int) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration).show()
    }
}

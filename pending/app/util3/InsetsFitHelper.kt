/*
 * Registers a window-insets listener on a view that picks the insets for the given type mask, logs
 * them and hands the view and those insets to block. ignoringVisibility selects which of two
 * insets lookups is used, and a null view does nothing.
 */
package app.util3

import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

@JvmField
val systemBarsType: Int = WindowInsetsCompat.Type.g()

@JvmField
val defaultInsetsType: Int = WindowInsetsCompat.Type.f() or WindowInsetsCompat.Type.a()

@JvmField
val imeType: Int = WindowInsetsCompat.Type.e()

fun fitRootView(
    view: View?,
    type: Int = systemBarsType,
    ignoringVisibility: Boolean = true,
    block: (view: View, insets: Insets) -> Unit
) {
    view ?: return
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val inset = if (ignoringVisibility) {
            insets.g(type)
        } else {
            insets.f(type)
        }
        Log.d("FPF",
            "setRootViewFitSystemWindows:Activity Name: ${
                view.javaClass.simpleName
            }, insets: $inset"
        )
        block(v, inset)
        // Returned unchanged, so the insets are not consumed here and still reach the view's
        // children.
        insets
    }
    ViewCompat.k0(view)
}

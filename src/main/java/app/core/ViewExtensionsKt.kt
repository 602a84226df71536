/*
 * Installs a DebouncedClickListener with the given interval, 600 ms by default, and passes the
 * clicked view to block as the receiver's type.
 */
package app.core

import android.view.View

inline fun <T : View> T.setThrottledClickListener(
    intervalMillis: Long = 600L,
    crossinline block: (T) -> Unit
) {
    setOnClickListener(object : DebouncedClickListener(intervalMillis) {
        override fun onDebouncedClick(v: View) {
            block(v as T)
        }
    })
}

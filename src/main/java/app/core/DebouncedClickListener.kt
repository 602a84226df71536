/*
 * Wraps View.OnClickListener so onDebouncedClick runs only when more than intervalMillis has
 * passed since the last click that ran it.
 */
package app.core

import android.view.View
import kotlin.math.abs

/**
 * 防抖点击监听器
 *
 */
abstract class DebouncedClickListener(private val intervalMillis: Long) : View.OnClickListener {
    private var lastClickTime: Long = 0

    final override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (abs(now - lastClickTime) > intervalMillis) {
            onDebouncedClick(v)
            lastClickTime = now
        }
    }

    abstract fun onDebouncedClick(v: View)
}

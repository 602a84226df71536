package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context

/**
 * Tells the workout cards that show a one-time tip that its workout was opened (foreground) or
 * the tip was dismissed (background), so the listeners waiting on either can hide it. The tip
 * shows once, so each listener is told once and then let go; a card bound again while it shows adds
 * a new one.
 */
class ForegroundStateManager private constructor() {
    fun interface StateListener {
        fun onStateChanged()
    }

    private val foregroundListeners = mutableListOf<StateListener>()
    private val backgroundListeners = mutableListOf<StateListener>()

    fun addForegroundListener(listener: StateListener) {
        foregroundListeners.add(listener)
    }

    fun addBackgroundListener(listener: StateListener) {
        backgroundListeners.add(listener)
    }

    fun notifyForeground(context: Context) {
        foregroundListeners.toList().also { foregroundListeners.clear() }.forEach { it.onStateChanged() }
    }

    fun notifyBackground(context: Context) {
        backgroundListeners.toList().also { backgroundListeners.clear() }.forEach { it.onStateChanged() }
    }

    companion object {
        @JvmField
        val instance = ForegroundStateManager()
    }
}

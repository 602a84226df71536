/*
 * Callback contract reporting a boolean state change and a separate dismiss event.
 */
package app.ad

/**
 * 状态回调接口
 */
interface StateListener {
    fun onStateChanged(hasAgreedToPrivacy: Boolean)
    fun onDismiss()
}

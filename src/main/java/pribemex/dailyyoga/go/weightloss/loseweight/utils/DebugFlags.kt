/*
 * Holds global switches as plain mutable Java fields; each starts false, and any code may flip one
 * at runtime.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

/** Switches for debug-only behaviour; all off in this build. */
object DebugFlags {
    /**
     * DebugToast reads this switch.
     */
    @JvmField
    var enabled = false

    @JvmField
    var isDebug = false

    @JvmField
    var DEBUG = false

    @JvmField
    var isEnabled = false

    @JvmField
    var isShowAd = false

    @JvmField
    var ENABLE_TTS_VOICE_DEBUG = false

    @JvmField
    var ANIM = false

    @JvmField
    var isFastTrial = false
}

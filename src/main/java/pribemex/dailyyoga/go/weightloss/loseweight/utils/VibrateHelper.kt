/*
 * Plays one 20 ms vibration, and does nothing when there is no context, no vibrator or no
 * permission.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** A short haptic tick when the user picks an option in the guide and profile screens. */
object VibrateHelper {
    private const val TICK_MS = 20L

    @JvmStatic
    fun vibrate(context: Context?) {
        // A null context, or a service that is not a Vibrator, returns early.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        try {
            // VibrationEffect exists from API 26 (O); older devices use the deprecated millisecond
            // overload with the same length.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(TICK_MS, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(TICK_MS)
            }
        } catch (e: SecurityException) {
            // no VIBRATE permission: the pick stays silent
        }
    }
}

package app.base

import core.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

class WorkoutActivity : BaseActivity() {
    companion object {
        /** A height in cm kept within the ruler's 100-250 cm range. */
        @JvmStatic
        fun clampHeight(height: Float): Float = height.coerceIn(100f, 250f)

        /** Minutes rounded to whole ones for the cards' duration labels (2.5 gives 3). */
        @JvmStatic
        fun toMinutes(minutes: Float): Int = Math.round(minutes)

        /** Minutes for the duration labels, written as WorkoutUtils.formatMinutes writes them. */
        @JvmStatic
        fun formatMinutes(minutes: Float): String = WorkoutUtils.formatMinutes(Math.round(minutes * 60))

        @JvmStatic
        fun formatDuration(minutes: Float): String = formatMinutes(minutes)
    }
}

package app.base

import core.BaseActivity

class WorkoutActivity : BaseActivity() {
    companion object {
        /** A height in cm kept within the ruler's 100-250 cm range. */
        @JvmStatic
        fun clampHeight(height: Float): Float = height.coerceIn(100f, 250f)

        /** Minutes rounded to whole ones for the cards' duration labels (2.5 gives 3). */
        @JvmStatic
        fun toMinutes(minutes: Float): Int = Math.round(minutes)
    }
}

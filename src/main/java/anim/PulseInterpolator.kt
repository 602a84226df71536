/*
 * An ease-out interpolator, 1 - (1 - t)^2: t = 0.5 gives 0.75, and t = 0 and 1 map to 0 and 1.
 */
package anim

import android.view.animation.Interpolator

/** A pulse's pace: fast out at the start, easing as it spreads. */
class PulseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input) * (1f - input)
}

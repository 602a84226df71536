/*
 * Every getter returns the one shared PathInterpolator instance, so all callers ease along the
 * same cubic curve.
 */
package animation

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** The app's one easing curve for its enter and exit animations: fast out, slow in. */
object AnimationUtils2 {
    /**
     * Control points (0.4, 0) and (0.2, 1), between the fixed ends (0, 0) and (1, 1).
     */
    private val standard: Interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    @JvmStatic
    fun getInterpolator(): Interpolator = standard

    /** The float-in, delayed float-in and slide-fade entrances of anim.AnimUtils use the same curve. */
    @JvmStatic
    fun floatInterpolator(): Interpolator = standard

    @JvmStatic
    fun delayedFloatInterpolator(): Interpolator = standard

    @JvmStatic
    fun slideFadeInterpolator(): Interpolator = standard
}

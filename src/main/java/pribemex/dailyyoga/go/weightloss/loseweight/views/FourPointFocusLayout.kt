/*
 * Shows four CirclePointView markers from an inflated layout and makes the ones chosen by a
 * delimited string of keys pulse in an endless loop. updateFocusPoints ends every running pulse,
 * remembers the string, then either pulses all four points for an empty string or pulses each
 * point whose key matches a piece. Each loop is an AnimatorSet tracked per view; it restarts on
 * end only while it is still the tracked entry, so clearing the map before ending sets stops the
 * loops. Detaching ends all pulses, and reattaching replays the remembered string if nothing is
 * running.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SetupProfileActivity2

class FourPointFocusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val pulseAnimators = mutableMapOf<View, AnimatorSet>()
    /**
     * Remembered so a reattach can rebuild the pulses that a detach ended.
     */
    private var lastFocusStr: String? = null

    init {
        LayoutInflater.from(context).inflate(2131558853, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs only when no set is tracked and a string has been given before, so running loops
        // are not restarted twice.
        if (pulseAnimators.isEmpty()) lastFocusStr?.let { updateFocusPoints(it) }
    }

    override fun onDetachedFromWindow() {
        stopPulses()
        super.onDetachedFromWindow()
    }

    private fun stopPulses() {
        // Clearing before end() matters because end() fires onAnimationEnd at once; with the map
        // empty the listener skips the restart.
        val sets = pulseAnimators.values.toList()
        pulseAnimators.clear()
        sets.forEach { it.end() }
    }

    fun updateFocusPoints(focusStr: String) {
        // Nothing here hides a point, so points not named keep their earlier visibility.
        stopPulses()
        lastFocusStr = focusStr

        val point1 = findViewById<CirclePointView>(2131362011)
        val point2 = findViewById<CirclePointView>(2131362043)
        val point3 = findViewById<CirclePointView>(2131363388)
        val point4 = findViewById<CirclePointView>(2131362251)

        val progressFlag = TextUtils.isEmpty(focusStr)
        if (progressFlag) {
            point1.visibility = VISIBLE
            point2.visibility = VISIBLE
            point3.visibility = VISIBLE
            point4.visibility = VISIBLE

            pulseView(point1)
            pulseView(point2)
            pulseView(point3)
            pulseView(point4)

            return
        }

        // Unmatched pieces are ignored, and a repeated key restarts the loop on the same point.
        // The mapping is keyOne to point1, keyTwo to point2, keyFour to point3 and keyFive to
        // point4.
        val focusLit = focusStr.split(StringDecoder.decode("Ow==", "g0Gi4UbN"))
        for (p in focusLit) {
            when (p) {

                SetupProfileActivity2.keyOne -> {
                    point1.visibility = VISIBLE
                    pulseView(point1)
                }

                SetupProfileActivity2.keyTwo -> {
                    point2.visibility = VISIBLE
                    pulseView(point2)
                }

                SetupProfileActivity2.keyFour -> {
                    point3.visibility = VISIBLE
                    pulseView(point3)
                }

                SetupProfileActivity2.keyFive -> {
                    point4.visibility = VISIBLE
                    pulseView(point4)
                }

            }
        }

    }

    /**
     * Each call starts an endless one-second shrink-and-grow loop, replacing any loop already
     * running on the same view.
     */
    private fun pulseView(view: View) {
        // The old set is removed before it is ended, so its end callback sees it is no longer
        // tracked and does not start a parallel loop.
        pulseAnimators.remove(view)?.end()
        val animatorSet = AnimatorSet()
        val scaleXAnimator =
            ObjectAnimator.ofFloat(view, StringDecoder.decode("BGMsbFxY", "oDPOgEIv"), 1f, 0.5f, 1f)
        scaleXAnimator.duration = 1000
        scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
        val scaleYAnimator =
            ObjectAnimator.ofFloat(view, StringDecoder.decode("O2MvbAJZ", "t7HNgw2q"), 1f, 0.5f, 1f)
        scaleYAnimator.duration = 1000
        scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)

        // Stored before start so the identity check in onAnimationEnd matches this set when its
        // cycle ends.
        pulseAnimators[view] = animatorSet
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Only the set still mapped to this view may restart; any set that was replaced or
                // cleared just stops.
                if (pulseAnimators[view] === animatorSet) pulseViewAgain(view)
            }

            // A set that was stopped is no longer tracked, so its onAnimationEnd does not restart the pulse.
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

    }

    private fun pulseViewAgain(view: View) {
        // 重新开始1秒闪动动画
        pulseView(view)
    }


}

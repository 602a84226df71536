/*
 * Shows five CirclePointView markers from an inflated layout and makes the ones chosen by a
 * delimited string of goal keys pulse in an endless loop. updateFocusPoints stops every running
 * pulse, remembers the string, then either shows and pulses all five points when the string is
 * empty, or splits it and pulses each point whose key matches a piece. Each loop is an AnimatorSet
 * tracked per view in pulseAnimators. A set restarts itself on end only while it is still the
 * tracked entry, so removing entries before ending sets stops the loops. Detaching stops all
 * pulses, and reattaching replays the remembered string.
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
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewSetupProfileActivityV2

class FivePointFocusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * At most one live set per point view, and it is the only set whose end is allowed to start
     * the next cycle.
     */
    private val pulseAnimators = mutableMapOf<View, AnimatorSet>()
    /**
     * Kept so onAttachedToWindow can rebuild the pulses that onDetachedFromWindow ended.
     */
    private var lastFocusStr: String? = null

    init {
        LayoutInflater.from(context).inflate(2131558827, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replays only when nothing is pulsing, as after a detach cleared the map, and only if
        // updateFocusPoints ran before, so loops that are already running are not doubled.
        if (pulseAnimators.isEmpty()) lastFocusStr?.let { updateFocusPoints(it) }
    }

    override fun onDetachedFromWindow() {
        stopPulses()
        super.onDetachedFromWindow()
    }

    private fun stopPulses() {
        // The map is copied and cleared before end() because end() calls onAnimationEnd right
        // away, and the listener then finds no tracked set and does not start a new cycle.
        val sets = pulseAnimators.values.toList()
        pulseAnimators.clear()
        sets.forEach { it.end() }
    }

    fun updateFocusPoints(focusStr: String) {
        // Points that this call does not name keep whatever visibility they already had, since
        // nothing here hides a point.
        stopPulses()
        lastFocusStr = focusStr
        val point1 = findViewById<CirclePointView>(2131362011)
        val point2 = findViewById<CirclePointView>(2131362043)
        val point3 = findViewById<CirclePointView>(2131363388)
        val point4 = findViewById<CirclePointView>(2131362027)
        val point5 = findViewById<CirclePointView>(2131362155)

        // focusStr is non-null, so this branch is taken only for a zero-length string.
        val progressFlag = TextUtils.isEmpty(focusStr)
        if (progressFlag) {
            point1.visibility = VISIBLE
            point2.visibility = VISIBLE
            point3.visibility = VISIBLE
            point4.visibility = VISIBLE
            point5.visibility = VISIBLE

            pulseView(point1)
            pulseView(point2)
            pulseView(point3)
            pulseView(point4)
            pulseView(point5)

            return
        }
        // Pieces that match no goal key are ignored, and a key listed twice restarts the
        // looping animation on the same point.
        val focusLit = focusStr.split(StringDecoder.decode("Ow==", "91p5wOT0"))
        for (p in focusLit) {
            when (p) {
                // goalKey6 shows and pulses all five points, the same as an empty string.
                NewSetupProfileActivityV2.goalKey6 -> {
                    point1.visibility = VISIBLE
                    point2.visibility = VISIBLE
                    point3.visibility = VISIBLE
                    point4.visibility = VISIBLE
                    point5.visibility = VISIBLE
                    pulseView(point5)
                    pulseView(point1)
                    pulseView(point4)
                    pulseView(point3)
                    pulseView(point2)
                }

                NewSetupProfileActivityV2.goalKey1 -> {
                    point1.visibility = VISIBLE
                    pulseView(point1)
                }

                NewSetupProfileActivityV2.goalKey2 -> {
                    point2.visibility = VISIBLE
                    pulseView(point2)
                }

                NewSetupProfileActivityV2.goalKey3 -> {
                    point3.visibility = VISIBLE
                    pulseView(point3)
                }

                NewSetupProfileActivityV2.goalKey4 -> {
                    point4.visibility = VISIBLE
                    pulseView(point4)
                }

                NewSetupProfileActivityV2.goalKey5 -> {
                    point5.visibility = VISIBLE
                    pulseView(point5)
                }

            }
        }

    }

    /**
     * Scales the view down to half size and back over one second, then restarts itself when the
     * set ends, so each call starts a loop, replacing any loop already running on the same view.
     */
    private fun pulseView(view: View) {
        // Ending the old set after taking it out of the map makes its identity check fail, so it
        // does not spawn a second loop beside the new one.
        pulseAnimators.remove(view)?.end()
        val animatorSet = AnimatorSet()
        val scaleXAnimator =
            ObjectAnimator.ofFloat(view, StringDecoder.decode("J2NVbBVY", "nnT4p137"), 1f, 0.5f, 1f)
        scaleXAnimator.duration = 1000
        scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
        val scaleYAnimator =
            ObjectAnimator.ofFloat(view, StringDecoder.decode("H2MMbDFZ", "W7lmTkD7"), 1f, 0.5f, 1f)
        scaleYAnimator.duration = 1000
        scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)

        // The set is tracked before it starts, so the check in onAnimationEnd can match it when
        // the cycle finishes.
        pulseAnimators[view] = animatorSet
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Compares by identity: a set that was replaced or cleared from the map ends
                // without restarting.
                if (pulseAnimators[view] === animatorSet) pulseViewAgain(view)
            }

            // A set that was stopped is no longer tracked, so its onAnimationEnd does not restart
            // the pulse.
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

    }

    private fun pulseViewAgain(view: View) {
        // 重新开始1秒闪动动画
        pulseView(view)
    }


}

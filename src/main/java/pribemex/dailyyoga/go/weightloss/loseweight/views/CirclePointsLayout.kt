/*
 * Manages five circle points and keeps each revealed point pulsing in a loop. showFocus chooses
 * points from a goal string and calls pulse on each; pulse records one cycle in pulseAnimators and
 * chains the next cycle from its end callback. Detaching cancels every running cycle and moves its
 * view into stoppedPulseViews, and attaching pulses those views again, so views pass between the
 * two collections across detach and attach.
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
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewSetupProfileActivityV2

class CirclePointsLayout @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr){

        init {
            // Attaches the inflated points to this layout, so showFocus can find them by id.
            LayoutInflater.from(context).inflate(R.layout.layout_circle_points,this,true)
        }

    // Running pulse sets and the view each one animates; views whose pulse was stopped on detach
    // are pulsed again when the layout is attached.
    private val pulseAnimators = mutableMapOf<AnimatorSet, View>()
    private val stoppedPulseViews = mutableListOf<View>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The list is copied and emptied first so each stopped view is restarted once per attach.
        val views = stoppedPulseViews.toList()
        stoppedPulseViews.clear()
        views.forEach { pulse(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Snapshot, then clear: cancel() ends each set, and its end callback removes it from
        // pulseAnimators, so the loop walks the copy rather than the live map.
        val running = pulseAnimators.toMap()
        pulseAnimators.clear()
        stoppedPulseViews.addAll(running.values)
        // onAnimationCancel runs before onAnimationEnd, so the listener sees cancelled and starts
        // no new cycle.
        running.keys.forEach { it.cancel() }
    }

    // Never hides a point, so points that are not named keep the visibility set in the layout.
    fun showFocus(focusStr : String){
        val view1 = findViewById<CirclePointView>(R.id.view1)
        val view2 = findViewById<CirclePointView>(R.id.view2)
        val view3 = findViewById<CirclePointView>(R.id.view3)
        val view4 = findViewById<CirclePointView>(R.id.view4)
        val view5 = findViewById<CirclePointView>(R.id.view5)

        // An empty string shows and pulses all five points.
        if(TextUtils.isEmpty(focusStr)){
            view1.setVisibility(View.VISIBLE)
            view2.setVisibility(View.VISIBLE)
            view4.setVisibility(View.VISIBLE)
            view3.setVisibility(View.VISIBLE)
            view5.setVisibility(View.VISIBLE)
            pulse(view1)
            pulse(view2)
            pulse(view4)
            pulse(view3)
            pulse(view5)
        } else {
            // Each segment of the split must match a goal key as a whole; segments that match none
            // are skipped. Each match starts another set, so a point named twice, say by goalKey6
            // and goalKey1, runs two sets at once, as does calling showFocus again.
            val goals = focusStr.split(StringDecoder.decode("Ow==", "6iYdgAA7"))
            for (goal in goals) {
                when (goal) {
                    // goalKey6 covers every point.
                    NewSetupProfileActivityV2.goalKey6 -> {
                        view1.setVisibility(View.VISIBLE)
                        view2.setVisibility(View.VISIBLE)
                        view4.setVisibility(View.VISIBLE)
                        view3.setVisibility(View.VISIBLE)
                        view5.setVisibility(View.VISIBLE)
                        pulse(view5)
                        pulse(view1)
                        pulse(view3)
                        pulse(view4)
                        pulse(view2)

                    }
                    NewSetupProfileActivityV2.goalKey1 -> {
                        view1.setVisibility(View.VISIBLE)
                        pulse(view1)
                    }
                    NewSetupProfileActivityV2.goalKey2 -> {
                        view2.setVisibility(View.VISIBLE)
                        pulse(view2)
                    }
                    NewSetupProfileActivityV2.goalKey4 -> {
                        view4.setVisibility(View.VISIBLE)
                        pulse(view4)
                    }
                    NewSetupProfileActivityV2.goalKey3 -> {
                        view3.setVisibility(View.VISIBLE)
                        pulse(view3)
                    }
                    NewSetupProfileActivityV2.goalKey5 -> {
                        view5.setVisibility(View.VISIBLE)
                        pulse(view5)
                    }

                }
            }
        }

    }

    // One cycle runs for 1000 ms, going 1 -> 0.5 -> 1 on two properties at once. It restarts
    // itself from onAnimationEnd, so the pulse repeats until the layout is detached.
    private fun pulse(view:View) {
        val animatorSet = AnimatorSet()

        val pulseX =
            ObjectAnimator.ofFloat(view, StringDecoder.decode("RGMYbC5Y", "3t3K59Re"), 1f, 0.5f,1f).apply {
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
            }

        // Same duration and interpolator as pulseX, so both properties change in step.
        val pulseY =
            ObjectAnimator.ofFloat(view, StringDecoder.decode("BGMsbFxZ", "2nxPXZ6T"), 1f, 0.5f,1f).apply {
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
            }

        animatorSet.playTogether(pulseX, pulseY)
        // Recorded before start so that a detach during this cycle can cancel it.
        pulseAnimators[animatorSet] = view
        animatorSet.start()
        // A new set and listener per cycle means the cancelled flag covers only this cycle.
        animatorSet.addListener(object : Animator.AnimatorListener {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Runs on cancel as well as on a normal end; after a detach the map is already
                // empty, so this remove finds nothing.
                pulseAnimators.remove(animation)
                if (!cancelled) {
                    pulse(view) // Start the pulse animation again
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }
}

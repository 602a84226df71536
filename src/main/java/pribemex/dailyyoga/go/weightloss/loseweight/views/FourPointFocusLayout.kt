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

/**
 * Four-point version of the focus layout, keyed on the SetupProfileActivity2 goal keys.
 */
class FourPointFocusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(2131558853, this, true)
    }

    fun updateFocusPoints(focusStr: String) {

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

        // Only keyOne, keyTwo, keyFour and keyFive map to points, in that order to points 1 to 4;
        // any other piece, keyThree included, lights nothing.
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
     * Each call starts an endless one-second shrink-and-grow loop, so calling updateFocusPoints
     * again stacks more loops on the same views.
     */
    private fun pulseView(view: View) {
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

        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                pulseViewAgain(view)
            }

            // cancel() on the set also fires onAnimationEnd, which restarts the pulse.
            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}
        })

    }

    private fun pulseViewAgain(view: View) {
        // 重新开始1秒闪动动画
        pulseView(view)
    }


}

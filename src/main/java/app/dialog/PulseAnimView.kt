package app.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import anim.PulseInterpolator
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyGradient
import pribemex.dailyyoga.go.weightloss.loseweight.utils.capitalizeFirstLetter
import java.util.Locale

class PulseAnimView(
    context: Context,
    listener: FestivalDialog.Listener?,
    productId: String,
    festivalId: String = "",
    endTime: Long = -1,
    purchaseType: Int = -1,
) :
    FestivalDialog(context, listener, productId, festivalId, endTime, purchaseType) {

    private lateinit var pulseImage: ImageView
    private lateinit var titleText2: TextView
    private lateinit var subtitleText2: TextView
    private lateinit var messageText: TextView
    private lateinit var iconImage: ImageView

    override fun getLayoutId(): Int = R.layout.dialog_pulse_ad_layout

    override fun setupViews() {
        pulseImage = findViewById(R.id.iv_pulse)
        titleText2 = findViewById(R.id.tv_title)
        subtitleText2 = findViewById(R.id.tv_subtitle)
        messageText = findViewById(R.id.tv_message)
        iconImage = findViewById(R.id.image_view_close)

        // The compiled pattern is not used afterwards
        Regex(StringDecoder.decode("", ""))
        val text = (
            getAppContext().getString(R.string.change_risk).lowercase(Locale.ROOT)
        ).capitalizeFirstLetter()
        messageText.text = text
        // Only checks that the icon view has been bound
        iconImage
    }

    override fun onInitData() {
        titleText2.text =
            getAppContext().getString(R.string.pro_feature, StringDecoder.decode("", ""))

        val startColor = Color.parseColor(StringDecoder.decode("", ""))
        val endColor = Color.parseColor(StringDecoder.decode("", ""))
        val colors = intArrayOf(startColor, endColor)

        titleText2.applyGradient(
            colors = colors,
            positions = floatArrayOf(0.4f, 0.7f)
        )

        subtitleText2.applyGradient(
            colors = colors,
            positions = floatArrayOf(0.4f, 0.7f)
        )

        startPulseAnimation()
    }

    private fun startPulseAnimation() {
        val scaleX = ObjectAnimator.ofFloat(
            pulseImage, StringDecoder.decode("", ""), 1f, 1.1f
        )
        val scaleY = ObjectAnimator.ofFloat(
            pulseImage, StringDecoder.decode("", ""), 1f, 1.2f
        )
        val alpha = ObjectAnimator.ofFloat(
            pulseImage, StringDecoder.decode("", ""), 1f, 0f
        )
        scaleY.setRepeatCount(ValueAnimator.INFINITE)
        scaleX.setRepeatCount(ValueAnimator.INFINITE)
        alpha.setRepeatCount(ValueAnimator.INFINITE)
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = PulseInterpolator()
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.setDuration(500)
        animatorSet.start()
    }

}

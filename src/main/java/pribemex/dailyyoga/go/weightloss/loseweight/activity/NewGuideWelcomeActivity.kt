package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.TimeInterpolator
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import anim.AnimUtils
import base2.BaseActivity
import animation.AnimationUtils2
import app.strings.StringDecoder
import com.airbnb.lottie.LottieAnimationView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

class NewGuideWelcomeActivity : BaseActivity() {

    companion object {
        val PAGE_NAME = StringDecoder.decode("", "")

    }

    private var titleText: TextView? = null
    private var iconImage: ImageView? = null
    private var subtitleText: TextView? = null
    private var footerText: TextView? = null
    private var finalAnimation: LottieAnimationView? = null
    private var introAnimation: LottieAnimationView? = null

    private var contentLayout: ConstraintLayout? = null

    private val stateKey = StringDecoder.decode("", "")
    private val stepStart = 1
    private val stepLogo = 2
    private val stepIcon = 3
    private val stepTitle = 4
    private val stepFooter = 5
    private val stepFinish = 6

    private var step = stepStart

    private val stepHandler = Handler(Looper.getMainLooper()) { msg -> handleStepMessage(this, msg) }

    override fun getStatusBarMode(): Int {
        return EdgeToEdgeUtils.NAVIGATION_BARS_TYPE
    }

    private fun scheduleLayoutAdjust() {
        if (isFinishing || isDestroyed) return
        contentLayout?.post { adjustLayoutIfReady(this) }
    }

    private fun adjustLayoutIfReady(act: NewGuideWelcomeActivity) {
        if (act.isLayoutReady()) {
            act.introAnimation?.post { resizeIntroAnimation(act) }
        }
    }

    private fun resizeIntroAnimation(act: NewGuideWelcomeActivity) {
        val lp = act.introAnimation!!.layoutParams
        if (lp is ConstraintLayout.LayoutParams) {
            val height = act.contentLayout!!.height / 2  
            lp.height = height

            val bgWidth = 375f  
            val width = (height * 1.0f / bgWidth * bgWidth).toInt()
            lp.width = width

            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            act.introAnimation!!.layoutParams = lp
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_guide_welcome
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (savedInstanceState != null) {
            step = savedInstanceState.getInt(stateKey, stepStart)
        }

        AnalyzeUtils.logScreen(
            this,
            StringDecoder.decode(
                "",
                ""
            )
        )
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        stepHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        scheduleLayoutAdjust()
        restoreStep()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(stateKey, step)
        super.onSaveInstanceState(outState)
    }


    override fun getPageName(): String {
        return PAGE_NAME
    }

    override fun initViews() {
        titleText = findViewById<TextView>(R.id.titleText)
        iconImage = findViewById<ImageView>(R.id.iconImage)
        subtitleText = findViewById<TextView>(R.id.subtitleText)
        footerText = findViewById<TextView>(R.id.footerText)
        introAnimation = findViewById<LottieAnimationView>(R.id.introAnimation)
        finalAnimation = findViewById<LottieAnimationView>(R.id.finalAnimation)
        contentLayout = findViewById<ConstraintLayout>(R.id.contentLayout)

    }

    override fun initData() {

        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logFlowEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.setUserProperty(this, StringDecoder.decode("", ""))

        AnalyzeUtils.logFlowStep(this, StringDecoder.decode("", ""))

        NewGuideActivity.userData.reset()

        resetViews()
    }

    override fun initListeners() {
    }

    private fun resetViews() {

        titleText?.text = highlightTitle(getString(R.string.new_guide_title_6))

        iconImage?.alpha = 0f

        subtitleText?.alpha = 0f

        titleText?.alpha = 0f

        footerText?.alpha = 0f
    }

    private fun isLayoutReady(): Boolean {
        if (contentLayout == null) return false
        try {
            val ratio = contentLayout!!.width * 1.0f / contentLayout!!.height
            return ratio >= 0.6510417f
        } catch (e: Exception) {
            return false
        }
    }

    fun highlightTitle(content: String): SpannableString {
        val startIndex = content.indexOf(StringDecoder.decode("", ""))
        val endIndex = content.lastIndexOf(StringDecoder.decode("", "")) - 3

        val text = content.replace(StringDecoder.decode("", ""), "")
            .replace(StringDecoder.decode("", ""), "")
        val span = SpannableString(text)

        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.new_guide_welcome_title_color)),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        span.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return span
    }

    private fun playIntroAnimation() {
        if (isDestroyed || isFinishing) return
        introAnimation?.setImageAssetsFolder(StringDecoder.decode("", ""))
        introAnimation?.setAnimation(StringDecoder.decode("", ""))
        introAnimation?.playAnimation()

        step = stepLogo
        stepHandler.sendEmptyMessageDelayed(step, 680)
    }

    private fun showIcon() {
        if (isDestroyed || isFinishing) return
        AnimUtils.animateFloatWithDelay(iconImage!!)

        AnimUtils.animateFloatWithDelay(subtitleText!!)

        step = stepIcon
        stepHandler.sendEmptyMessageDelayed(step, 120)
    }

    private fun showTitle() {
        if (isDestroyed || isFinishing) return
        AnimUtils.animateFloatWithDelay(titleText!!)

        step = stepTitle
        stepHandler.sendEmptyMessageDelayed(step, 720)
    }

    private fun showFooter() {
        if (isDestroyed || isFinishing) return
        AnimUtils.createSlideFadeAnimator(footerText!!, interpolator = AnimationUtils2.getInterpolator() as TimeInterpolator)

        step = stepFooter
        stepHandler.sendEmptyMessageDelayed(step, 120)
    }

    private fun playFinalAnimation() {
        if (isDestroyed || isFinishing) return
        finalAnimation?.setAnimation(StringDecoder.decode("", ""))
        finalAnimation?.playAnimation()

        stepHandler.sendEmptyMessageDelayed(stepFinish, 1500)
    }

    private fun goToMain() {
        NewGuideActivity.start(this)
        overridePendingTransition(0, 0)
        overridePendingTransition(R.anim.run_day_in, R.anim.run_day_out)
        finish()
    }

    private fun restoreStep() {
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        resetViews()

        when (step) {
            stepStart -> stepHandler.sendEmptyMessageDelayed(stepStart, 0)
            stepLogo -> stepHandler.sendEmptyMessageDelayed(stepLogo, 680)
            stepIcon -> {
                iconImage?.alpha = 1f
                subtitleText?.alpha = 1f
                stepHandler.sendEmptyMessageDelayed(stepIcon, 120)
            }

            stepTitle -> {
                iconImage?.alpha = 1f
                subtitleText?.alpha = 1f
                titleText?.alpha = 1f
                stepHandler.sendEmptyMessageDelayed(stepTitle, 720)
            }

            stepFooter -> {
                iconImage?.alpha = 1f
                subtitleText?.alpha = 1f
                titleText?.alpha = 1f
                footerText?.alpha = 1f
                stepHandler.sendEmptyMessageDelayed(stepFooter, 120)
            }
            stepFinish -> {
                iconImage?.alpha = 1f
                subtitleText?.alpha = 1f
                titleText?.alpha = 1f
                footerText?.alpha = 1f
                stepHandler.sendEmptyMessageDelayed(stepFinish, 1500)
            }
        }
    }


    private fun handleStepMessage(
        act: NewGuideWelcomeActivity,
        msg: Message
    ): Boolean {
        when (msg.what) {
            act.stepStart -> act.playIntroAnimation()
            act.stepLogo -> act.showIcon()
            act.stepIcon -> act.showTitle()
            act.stepTitle -> act.showFooter()
            act.stepFooter -> act.playFinalAnimation()
            act.stepFinish -> act.goToMain()
        }
        return true
    }
}

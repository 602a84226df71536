package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import base2.BaseActivity
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import core.AppContext
import workout.WorkoutRepository

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TextSizeFitter
import pribemex.dailyyoga.go.weightloss.loseweight.views.FastingProgressAfterViewV2

class NewPlanGenerateActivity : BaseActivity() {
    companion object {
        @JvmField
        val EXTRA_FROM_PLAN: String = StringDecoder.decode("", "")

        fun start(activity: Activity, fromPlan: Boolean = false) {
            Intent(activity, NewPlanGenerateActivity::class.java).let { intent ->
                intent.putExtra(StringDecoder.decode("", ""), fromPlan)
                activity.startActivity(intent)
            }
        }
    }

    private var progressAnimator: ValueAnimator? = null
    private val handler = Handler(Looper.getMainLooper())
    private var firstLottie: LottieAnimationView? = null
    private var secondLottie: LottieAnimationView? = null
    private var loadingContainer: View? = null
    private var finishLottie: LottieAnimationView? = null
    private var finishLayout: ConstraintLayout? = null
    private var isPhaseOneShown = false
    private var isPhaseTwoShown = false
    private var finishTitle: AppCompatTextView? = null
    private var progressView: FastingProgressAfterViewV2? = null
    private var percentText: AppCompatTextView? = null
    private var progressLottie: LottieAnimationView? = null
    private var titleText: AppCompatTextView? = null
    private var rootLayout: ConstraintLayout? = null
    private var isCountAnimStarted = false
    private var messageText: AppCompatTextView? = null
    private var statusText: AppCompatTextView? = null
    private var headlineText: AppCompatTextView? = null
    private var finishSubtitle: AppCompatTextView? = null

    // Maps the animated fraction straight to a 0..100 percentage.
    private class PercentEvaluator : TypeEvaluator<Int> {
        override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
            return (fraction * 100).toInt()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_plan_generate

    private var fromPlan = false

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun initViews() {
        fromPlan = intent.getBooleanExtra(EXTRA_FROM_PLAN, false)
        rootLayout = findViewById(R.id.main)
        progressView = findViewById(R.id.fastingView)
        percentText = findViewById(R.id.fasting_percent)
        progressLottie = findViewById(R.id.lottie_fasting_progress)
        titleText = findViewById(R.id.fasting_status)
        headlineText = findViewById(R.id.tv_headline)
        messageText = findViewById(R.id.tv_message)
        statusText = findViewById(R.id.fasting_status)
        firstLottie = findViewById(R.id.lottie_fasting_progress)
        secondLottie = findViewById(R.id.lottie_second)
        loadingContainer = findViewById(R.id.loading_container)
        loadingContainer?.let { container ->
            finishLottie = container.findViewById(R.id.lottie_loading_finish)
            finishLayout = container.findViewById(R.id.cl_finish)
            finishTitle = container.findViewById(R.id.tv_loading_finish_title)
            finishSubtitle = container.findViewById(R.id.tv_loading_finish_subtitle)
        }
        progressView?.setColors(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        progressLottie?.postDelayed({ startProgressAnimation() }, 300L)
    }

    fun onPageStart() {
    }

    fun onPageStop() {
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    private fun startProgressAnimation() {
        progressAnimator = ValueAnimator.ofObject(PercentEvaluator(), 0, 100).apply {
            duration = 12000
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Int
                progressView?.setProgress(progress, 100f)
                percentText?.text = "$progress%"
                if (!isCountAnimStarted && progress > 0) {
                    startCompletionAnimation()
                }
            }
            start()
        }
    }

    private fun startCompletionAnimation() {
        headlineText?.text = getString(R.string.txt_progress_complete_title)
        messageText?.text = getString(R.string.txt_progress_complete_message)
        messageText?.post { updateMessageLayout() }
        if (isCountAnimStarted) return
        isCountAnimStarted = true
        progressLottie?.removeAllAnimatorListeners()
        progressLottie?.addAnimatorUpdateListener { }
        progressLottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                startSecondStage()
                fadeOutProgressLottie()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        progressLottie?.setImageAssetsFolder(StringDecoder.decode("", ""))
        progressLottie?.setAnimation(StringDecoder.decode("", ""))
        progressLottie?.playAnimation()
    }

    private fun startFinishAnimation() {
        isCountAnimStarted = true
        loadingContainer?.visibility = View.VISIBLE
        loadingContainer?.alpha = 1f
        finishLottie?.removeAllAnimatorListeners()
        finishLottie?.addAnimatorUpdateListener {}
        finishLottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isFinishing && !isDestroyed) {
                    navigateNext()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        finishLottie?.setImageAssetsFolder(StringDecoder.decode("", ""))
        finishLottie?.setAnimation(StringDecoder.decode("", ""))
        finishLottie?.playAnimation()
        startLayoutSlide()
    }

    private fun startLayoutSlide() {
        val layout = finishLayout ?: return
        val title = finishTitle ?: return
        val d = title.height / 90f
        ValueAnimator.ofFloat(
            (d * 10f).coerceAtLeast(10f),
            -(d * 80f).coerceAtLeast(80f)
        ).apply {
            this.duration = 440
            this.interpolator = LinearInterpolator()
            this.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                layout.translationY = value
                if (animation.animatedFraction == 1f) {
                    startSlideIn()
                }
            }
            start()
        }
    }

    private fun startSlideIn() {
        val layout = finishLayout
        ValueAnimator.ofFloat(-80f, 0f).apply {
            this.duration = 680
            this.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                layout?.translationY = value
            }
            start()
        }
    }

    private fun showFinalStage() {
        if (isPhaseTwoShown) return
        statusText?.text = getString(R.string.txt_get_your_plan_title)
        headlineText?.text = getString(R.string.txt_generate_final)
        messageText?.text = getString(R.string.txt_final_stage_message)
        messageText?.post { refitMessageText() }
        isPhaseTwoShown = true
        firstLottie?.visibility = View.INVISIBLE
        loadingContainer?.visibility = View.VISIBLE
        if (isAspectWide()) {
            finishSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.s_text_size_16))
        }
        startFinishAnimation()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { animation ->
                if (isFinishing || isDestroyed) return@addUpdateListener
                val value = animation.animatedValue as Float
                loadingContainer?.alpha = value
            }
        }
        animator.start()
    }

    private fun startSecondStage() {
        headlineText?.text = getString(R.string.txt_second_stage_title)
        messageText?.text = getString(R.string.txt_second_stage_message)
        messageText?.post { updateMessageTextSize() }
        if (isPhaseOneShown) return

        loadingContainer?.visibility = View.INVISIBLE
        isPhaseOneShown = true
        secondLottie?.setImageAssetsFolder(StringDecoder.decode("", ""))
        secondLottie?.setAnimation(StringDecoder.decode("", ""))
        secondLottie?.scaleX = 2.1529412f
        secondLottie?.scaleY = 2.1529412f
        secondLottie?.playAnimation()

        secondLottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                if (!isFinishing && !isDestroyed) {
                    showFinalStage()
                    fadeOutSecondLottie()
                }
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        handler.postDelayed({
            animateSecondLottieScale(2.1529412f)
        }, 500L)
    }


    private fun animateSecondLottieScale(fromScale: Float) {
        if (isFinishing || isDestroyed) return
        ValueAnimator.ofFloat(fromScale, 1.0f).apply {
            duration = 1120L
            addUpdateListener { animation ->
                if (isFinishing || isDestroyed) return@addUpdateListener
                val value = animation.animatedValue as Float
                secondLottie?.scaleX = value
                secondLottie?.scaleY = value
                val progress = animation.animatedFraction
                secondLottie?.translationY = (32 * progress)
                if (progress == 1f) {
                    secondLottie?.scaleX = 1.0f
                    secondLottie?.scaleY = 1.0f
                }
            }
            start()
        }
    }

    private fun fadeOutSecondLottie() {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { animation ->
                if (isFinishing || isDestroyed) return@addUpdateListener
                val value = animation.animatedValue as Float
                secondLottie?.alpha = 1f - value
                if (animation.animatedFraction == 1f) {
                    secondLottie?.visibility = View.GONE
                }
            }
        }
        animator.start()
    }

    private fun fadeOutProgressLottie() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { animator ->
                if (isFinishing || isDestroyed) return@addUpdateListener
                val value = animator.animatedValue as Float
                progressLottie?.alpha = 1f - value
                progressLottie?.translationY = (200 * value)
                if (animator.animatedFraction == 1f) {
                    firstLottie?.visibility = View.INVISIBLE
                }
            }
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppPrefs.saveBoolean(
            this,
            StringDecoder.decode("", ""),
            true
        )
        // Refresh the manager when its state no longer matches the account state.
        if (WorkoutRepository.getInstance().isEnabled() && !ProgressUtils.isTagLevelOne(AppContext.getContext()) ||
            !WorkoutRepository.getInstance().isEnabled() && ProgressUtils.isTagLevelOne(AppContext.getContext())
        ) {
            WorkoutRepository.getInstance().setTagLevel(ProgressUtils.isTagLevelOne(this)).load(this)
        }
    }

    fun shouldHideToolbar(): Boolean = false

    override fun loadAd() {
        super.loadAd()
    }

    private fun updateMessageTextSize() {
        val tv = messageText ?: return
        val textSize = computeTextSize(tv)
        messageText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    private fun refitMessageText() {
        val tv = messageText ?: return
        val newTextSize = computeTextSize(tv)
        messageText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
    }

    private fun updateMessageLayout() {
        val tv = messageText ?: return
        val newTextSize = computeTextSize(tv)
        messageText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
        val lp = messageText?.layoutParams
        if (lp != null) {
            lp.height = messageText!!.height
        }
        messageText?.layoutParams = lp
    }

    private fun computeTextSize(currentText: TextView): Float {
        val context = currentText.context


        val randomDefaultText = getLongestLabel(context)

        return if (!TextUtils.isEmpty(randomDefaultText)) {
            TextSizeFitter.calcFittedTextSize(
                randomDefaultText!!,
                currentText,
                2
            )
        } else {
            val defaultSize = resources.getDimension(R.dimen.s_text_size_16)
            defaultSize
        }
    }

    private fun getLongestLabel(context: Context): String? {
        val defaultMaleText = context.getString(R.string.txt_for_male)
        val defaultFemaleText = context.getString(R.string.txt_for_female)
        val defaultHealthyText = context.getString(R.string.txt_keep_healthy)
        val length2Map: MutableMap<Int, String> = HashMap<Int, String>().apply {
            put(defaultMaleText.length, defaultMaleText)
            put(defaultFemaleText.length, defaultFemaleText)
            put(defaultHealthyText.length, defaultHealthyText)
        }
        var maxLen = 0
        for (key in length2Map.keys) {
            if (key > maxLen) maxLen = key
        }
        return length2Map[maxLen]
    }

    private fun isAspectWide(): Boolean {
        val layout = rootLayout ?: return false
        return try {
            val aspectRatio = (1.0f * layout.width) / layout.height
            aspectRatio >= 0.6510417f
        } catch (_: Exception) {
            false
        }
    }

    private fun navigateNext() {
        if (TestAbHelper.isAlwaysEnabled(this)) {
            NewSetupProfileActivity.start(this, 12)
        } else {
            NewPlanChooseActivity.start(this, 12)
        }
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}

package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.TestAbHelper
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.goal.GoalDialogFragment
import app.ui.goal.PlanProgressDialog
import anim.AnimUtils
import com.airbnb.lottie.LottieAnimationView
import com.android.google.liveaction.TextureVideoView
import core.AppContext
import workout.WorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.FastingProgressAfterViewV2

class NewPlanGenerateActivityV2 : BaseActivity() {

    private var percentText: AppCompatTextView? = null
    private var contentView: View? = null
    private var progressView: FastingProgressAfterViewV2? = null
    private var launchedFromExtra = false
    private var progressAnimator: ValueAnimator? = null
    private var animationStarted = false
    private var paused = false
    private var animationPaused = false
    private var pendingDialogA = false
    private var pendingDialogB = false
    private var loadingLottie: LottieAnimationView? = null
    private var rootLayout: ConstraintLayout? = null
    private var titleText: AppCompatTextView? = null
    private var nextButton: AppCompatTextView? = null
    private var continueButton: AppCompatTextView? = null
    private var hintText: AppCompatTextView? = null
    private var finishLottie: LottieAnimationView? = null
    private var videoView: TextureVideoView? = null
    private var mediaPlayer: MediaPlayer? = null
    private var videoPrepared = false
    private var fadeView: View? = null
    private val handler = Handler(Looper.getMainLooper())
    private var titleShown = false


    // Maps the fraction straight to 0..100, ignoring the start and end values.
    private class PercentEvaluator : TypeEvaluator<Int> {
        override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
            return (fraction * 100).toInt()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_plan_generate_v2
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
                ?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
                ?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        }
        AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), true)
        if (WorkoutRepository.getInstance().isEnabled() && !ProgressUtils.isTagLevelOne(
                AppContext.getContext()
            ) || !WorkoutRepository.getInstance().isEnabled() && ProgressUtils.isTagLevelOne(
                AppContext.getContext()
            )) {
            WorkoutRepository.getInstance().setTagLevel(ProgressUtils.isTagLevelOne(this)).load(this)
        }
    }

    override fun onDestroy() {
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.cancel()
        progressAnimator = null
        finishLottie?.cancelAnimation()
        finishLottie?.removeAllAnimatorListeners()
        loadingLottie?.cancelAnimation()
        loadingLottie?.removeAllAnimatorListeners()
        mediaPlayer?.release()
        mediaPlayer = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        progressAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (pendingDialogA) {
            showPdDialog()
            pendingDialogA = false
        }
        if (pendingDialogB) {
            showHDialog()
            pendingDialogB = false
        }
        if (!animationPaused) {
            progressAnimator?.resume()
        }
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyPaddingToContent(
            this,
            EdgeToEdgeUtils.NAVIGATION_BARS_TYPE,
            false
        )
    }

    override fun initViews() {}

    override fun initData() {
        launchedFromExtra = intent.getBooleanExtra(EXTRA_KEY_FLAG, false)
        rootLayout = findViewById(R.id.rootLayout)
        progressView = findViewById(R.id.progressView)
        percentText = findViewById(R.id.percentText)
        titleText = findViewById(R.id.titleText)
        nextButton = findViewById(R.id.nextButton)
        continueButton = findViewById(R.id.continueButton)
        hintText = findViewById(R.id.hintText)
        finishLottie = findViewById(R.id.finishLottie)
        videoView = findViewById(R.id.videoView)
        contentView = findViewById(R.id.content_view)
        fadeView = findViewById(R.id.fadeView)
        loadingLottie = contentView?.findViewById<LottieAnimationView>(R.id.loadingLottie)
        progressView?.setColors(Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", "")))
        finishLottie?.postDelayed({ startProgressAnimator() }, 300L)
    }

    private fun startProgressAnimator() {
        animationPaused = false
        progressAnimator = ValueAnimator.ofObject(PercentEvaluator(), 0, 100)
        progressAnimator?.duration = 12000L
        progressAnimator?.interpolator = LinearInterpolator()
        progressAnimator?.addUpdateListener { animator ->
            val current = animator.animatedValue as Int
            progressView?.setProgress(current, 100f)
            percentText?.text = "$current%"
            if (!animationStarted && current > 0) {
                showFinishAnimation()
            }
        }
        progressAnimator?.start()
        if (paused) {
            progressAnimator?.pause()
        }
    }

    private fun showFinishAnimation() {
        nextButton?.alpha = 1f
        if (animationStarted) {
            return
        }
        animationStarted = true
        finishLottie?.removeAllAnimatorListeners()
        finishLottie?.addAnimatorUpdateListener { ValueAnimator.AnimatorUpdateListener { } }
        finishLottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (TestAbHelper.isFixedGroupB(this@NewPlanGenerateActivityV2)) {
                    pauseProgressAnimation()
                    showPdDialog()
                } else {
                    playVideoClip()
                    fadeOutContent()
                    startSlideOut(nextButton!!)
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
    }

    private fun fadeOutContent() {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 500L
        valueAnimator.addUpdateListener { animation ->
            if (!isFinishing && !isDestroyed) {
                val value = animation.animatedValue as Float
                finishLottie?.alpha = 1 - value
                finishLottie?.translationY = 200 * value
                if (animation.animatedFraction == 1f) {
                    finishLottie?.visibility = View.INVISIBLE
                }
            }
        }
        valueAnimator.start()
    }

    private fun playVideoClip() {
        if (videoPrepared) return
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            fadeView?.alpha = 1f
        }
        slideInView(continueButton!!)
        contentView?.visibility = View.INVISIBLE
        videoPrepared = true
        val videoUri = Uri.parse("android.resource://" + packageName + "/2131886092")
        mediaPlayer?.release()
        mediaPlayer = null
        val originalHeight = videoView?.height ?: 0
        if (originalHeight > 0) {
            val newWidth = originalHeight * 750 / 798f
            val videoViewLayoutParams = videoView?.layoutParams
            videoViewLayoutParams?.width = newWidth.toInt()
            videoView?.layoutParams = videoViewLayoutParams
        }
        videoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer?.release()
                mediaPlayer = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

        }
        mediaPlayer = MediaPlayer().apply {
            setDataSource(this@NewPlanGenerateActivityV2, videoUri)
            setSurface(Surface(videoView?.surfaceTexture))
            setVolume(1f, 1f)
            prepareAsync()
            setOnPreparedListener {
                if (!isFinishing && !isDestroyed) {
                    start()
                }
            }
            setOnCompletionListener {
                if (!isFinishing && !isDestroyed) {
                    if (TestAbHelper.isFixedGroupB(this@NewPlanGenerateActivityV2)) {
                        pauseProgressAnimation()
                        showHDialog()
                    } else {
                        showTitleAnimation()
                        fadeOutVideo()
                        startSlideOut(continueButton!!)
                    }
                }
            }
            setOnErrorListener { _: MediaPlayer, _: Int, _: Int ->
                if (!isFinishing && !isDestroyed) {
                    if (TestAbHelper.isFixedGroupB(this@NewPlanGenerateActivityV2)) {
                        pauseProgressAnimation()
                        showHDialog()
                    } else {
                        showTitleAnimation()
                        fadeOutVideo()
                        startSlideOut(continueButton!!)
                    }
                }
                true
            }
        }
        if (!isFinishing && !isDestroyed) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                scaleVideoIn()
            } else {
                fadeView?.postDelayed({
                    if (!isDestroyed && !isFinishing) {
                        AnimUtils.fadeIn(fadeView!!, 1000, 0)
                    }
                }, 500)
            }
        }
    }

    private fun fadeOutVideo() {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 500L
        valueAnimator.addUpdateListener { animation ->
            if (!isFinishing && !isDestroyed) {
                val value = animation.animatedValue as Float
                videoView?.alpha = 1 - value
                if (animation.animatedFraction == 1f) {
                    videoView?.visibility = View.GONE
                }
            }
        }
        valueAnimator.start()
    }

    private fun scaleVideoIn() {
        if (!isFinishing && !isDestroyed) {
            videoView?.scaleX = 1.43f
            videoView?.scaleY = 1.43f
            val scaleAnimator = ValueAnimator.ofFloat(1.43f, 1f)
            scaleAnimator.duration = 1000L
            scaleAnimator.addUpdateListener {
                if (!isFinishing && !isDestroyed) {
                    val value = it.animatedValue as Float
                    videoView?.scaleX = value
                    videoView?.scaleY = value
                }
            }
            scaleAnimator.start()
        }
    }

    private fun showTitleAnimation() {
        if (titleShown) return
        titleText?.setText(R.string.str_plan_generated)
        slideInView(hintText!!)
        titleShown = true
        finishLottie?.visibility = View.INVISIBLE
        contentView?.visibility = View.VISIBLE
        playLoadingAnimation()
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.duration = 500L
        alphaAnimator.addUpdateListener {
            if (!isFinishing && !isDestroyed) {
                contentView?.alpha = it.animatedValue as Float
            }
        }
        alphaAnimator.start()
    }

    private fun playLoadingAnimation() {
        animationStarted = true
        contentView?.visibility = View.VISIBLE
        contentView?.alpha = 1f
        loadingLottie?.removeAllAnimatorListeners()
        loadingLottie?.addAnimatorUpdateListener { animation ->
            NoOpUpdateListener()
        }
        loadingLottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isFinishing && !isDestroyed) {
                    handler.postDelayed({ openNextPage() }, 1000)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        loadingLottie?.setImageAssetsFolder(StringDecoder.decode("", ""))
        loadingLottie?.setAnimation(StringDecoder.decode("", ""))
        loadingLottie?.playAnimation()
    }

    private fun slideInView(target: View) {
        val translationYAnimator = ObjectAnimator.ofFloat(
            target,
            StringDecoder.decode("", ""),
            100f, 0f
        )
        translationYAnimator.duration = 300L
        val alphaAnimator = ObjectAnimator.ofFloat(
            target,
            StringDecoder.decode("", ""),
            0f, 1f
        )
        alphaAnimator.duration = 300L
        val animatorSet = AnimatorSet()
        animatorSet.startDelay = 300L
        animatorSet.playTogether(translationYAnimator, alphaAnimator)
        animatorSet.start()
    }

    private fun startSlideOut(target: View) {
        val translationYAnimator = ObjectAnimator.ofFloat(
            target,
            StringDecoder.decode("", ""),
            0f, -100f
        )
        translationYAnimator.duration = 300L
        val alphaAnimator = ObjectAnimator.ofFloat(
            target,
            StringDecoder.decode("", ""),
            1f, 0f
        )
        alphaAnimator.duration = 300L
        val animatorSet = AnimatorSet()
        animatorSet.startDelay = 100L
        animatorSet.playTogether(translationYAnimator, alphaAnimator)
        animatorSet.start()
    }

    private fun showPlanTitle() {
        if (!isFinishing && !isDestroyed) {
            resumeProgressAnimation()
            playVideoClip()
            fadeOutContent()
            startSlideOut(nextButton!!)
        }
    }

    private fun showSecondTitle() {
        if (!isFinishing && !isDestroyed) {
            resumeProgressAnimation()
            showTitleAnimation()
            fadeOutVideo()
            startSlideOut(continueButton!!)
        }
    }

    private fun openNextPage() {
        if (TestAbHelper.isAlwaysEnabled(this)) {
            NewSetupProfileActivityV2.start(this, 12)
        } else {
            NewPlanChooseActivityV2.start(this, 12)
        }
        finish()
    }

    private fun pauseProgressAnimation() {
        animationPaused = true
        progressAnimator?.pause()
    }

    private fun resumeProgressAnimation() {
        animationPaused = false
        progressAnimator?.resume()
    }

    private fun showPdDialog() {
        if (!isFinishing && !isDestroyed) {
            if (paused) {
                pendingDialogA = true
                return
            }
            val dialog = PlanProgressDialog.newInstance()
            dialog.setOnStartListener {
                showPlanTitle()
            }
            AnalyzeUtils.logEventWithValue(
                this, AnalyzeUtils.getNewUserGroup(this),
                StringDecoder.decode("", "")
            )
            dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    private fun showHDialog() {
        if (!isFinishing && !isDestroyed) {
            if (paused) {
                pendingDialogB = true
                return
            }
            val dialog = GoalDialogFragment.newInstance()
            dialog.setDismissListener {
                showSecondTitle()
            }
            AnalyzeUtils.logEventWithValue(
                this, AnalyzeUtils.getNewUserGroup(this),
                StringDecoder.decode("", "")
            )
            dialog.show(supportFragmentManager,
                StringDecoder.decode("", "")
            )
        }
    }

    fun onAdLoaded() {
    }

    fun initObservers() {
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    private class NoOpUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
        }
    }

    companion object {
        @JvmField
        val EXTRA_KEY_FLAG = StringDecoder.decode(
            "", "")

        fun start(activity: Activity, flag: Boolean = false) {
            val intent = Intent(activity, NewPlanGenerateActivityV2::class.java)
            intent.putExtra(StringDecoder.decode("", ""), flag)
            activity.startActivity(intent)
        }
    }
}

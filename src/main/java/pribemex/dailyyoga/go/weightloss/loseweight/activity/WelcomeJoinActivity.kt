package pribemex.dailyyoga.go.weightloss.loseweight.activity

import login.getSyncStatus
import login.isLoggedIn
import login.LoginManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import anim.AnimUtils
import app.tts2.SoundEffectPlayer
import base2.BaseActivity
import app.paymonth.BillingHelper
import com.airbnb.lottie.LottieAnimationView
import events.LoginEvent
import events.SyncEvents
import app.settings.LoginGuideFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.language.MultiLanguageUtil
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import app.strings.StringDecoder
import app.notification.SnackbarHelper
import workout.WorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.InitResUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class WelcomeJoinActivity : BaseActivity() {

    companion object {
        private val TAG = StringDecoder.decode("", "")

        fun start(activity: Activity, manualEntry: Boolean) {
            val intent = Intent(activity, WelcomeJoinActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), manualEntry)
            activity.startActivity(intent)
        }
    }

    private var tipLayout: ConstraintLayout? = null

    internal var page1Layout: ConstraintLayout? = null
    private var page1Anim: LottieAnimationView? = null
    private var page1Image: ImageView? = null
    private var barrier: Barrier? = null

    private var page2TextLayout: ConstraintLayout? = null
    private var textRole1: TextView? = null
    private var textRole2: TextView? = null
    private var textRole3: TextView? = null

    internal var page2Layout: ConstraintLayout? = null
    private var iconA: LottieAnimationView? = null
    private var iconB: LottieAnimationView? = null
    private var iconC: LottieAnimationView? = null
    private var iconD: LottieAnimationView? = null
    private var iconE: LottieAnimationView? = null
    private var iconF: LottieAnimationView? = null
    private var titleContainer: ConstraintLayout? = null
    private var lineA: TextView? = null
    private var lineB: TextView? = null
    private var lineC: TextView? = null
    private var lineD: TextView? = null

    private var page4Layout: ConstraintLayout? = null
    private var frameSlot: FrameLayout? = null
    private var heroImage: ImageView? = null
    private var heroText: TextView? = null
    private var heroGroup: ConstraintLayout? = null
    private var bottomText1: TextView? = null
    private var bottomText2: TextView? = null
    private var bottomText3: TextView? = null
    private var bottomText4: TextView? = null
    private var bottomText5: TextView? = null
    private var bottomText6: TextView? = null
    private var ctaLayout: ConstraintLayout? = null
    internal var finalLottie: LottieAnimationView? = null
    private var fragmentContainer: FrameLayout? = null
    private var skipIcon: ImageView? = null
    private var bottomPanel: LinearLayout? = null
    private var termsText1: TextView? = null
    private var termsText2: TextView? = null

    private var page2Started = false
    private var finalStarted = false
    internal var welcomeAnimated = false
    private var transitionStarted = false
    private var navigationStarted = false

    private var shakeAnimator: ObjectAnimator? = null
    private var page1Job: Job? = null
    private var page2Job: Job? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getPrimaryActionIcon(): ImageView? = skipIcon

    fun getBottomPanel(): LinearLayout? = bottomPanel

    override fun getLayoutId(): Int = R.layout.activity_welcome_join

    override fun getPageName(): String = TAG

    override fun initViews() {
        tipLayout = findViewById(R.id.cl_tip)
        page1Layout = findViewById(R.id.cl_page1)
        page1Anim = findViewById(R.id.lv_welcome)
        page1Image = findViewById(R.id.iv_page1)
        barrier = findViewById(R.id.barrier_1)
        page2TextLayout = findViewById(R.id.cl_text_layout)
        textRole1 = findViewById(R.id.tv_text_a)
        textRole2 = findViewById(R.id.tv_text_b)
        textRole3 = findViewById(R.id.tv_text_c)
        page2Layout = findViewById(R.id.cl_page2)
        iconA = findViewById(R.id.lv_group_a)
        iconB = findViewById(R.id.lv_group_b)
        iconC = findViewById(R.id.lv_group_c)
        iconD = findViewById(R.id.lv_group_d)
        iconE = findViewById(R.id.lv_group_e)
        iconF = findViewById(R.id.lv_group_f)
        titleContainer = findViewById(R.id.cl_title_welcome)
        lineA = findViewById(R.id.tv_line_a)
        lineB = findViewById(R.id.tv_line_b)
        lineC = findViewById(R.id.tv_line_c)
        lineD = findViewById(R.id.tv_line_d)
        page4Layout = findViewById(R.id.cl_page4)
        frameSlot = findViewById(R.id.fragment_generate_plan)
        heroImage = findViewById(R.id.iv_person)
        heroText = findViewById(R.id.tv_start)
        heroGroup = findViewById(R.id.cl_group)
        bottomText1 = findViewById(R.id.tv_player)
        bottomText2 = findViewById(R.id.tv_ml_learning)
        bottomText3 = findViewById(R.id.tv_custom_plans)
        bottomText4 = findViewById(R.id.tv_ai_vision)
        bottomText5 = findViewById(R.id.tv_pose_detection)
        bottomText6 = findViewById(R.id.tv_corrections)
        ctaLayout = findViewById(R.id.cl_text)
        finalLottie = findViewById(R.id.lv_final)
        fragmentContainer = findViewById(R.id.fl_page_guide)
        skipIcon = findViewById(R.id.iv_skip)
        bottomPanel = findViewById(R.id.ll_bottom)
        termsText1 = findViewById(R.id.tv_1)
        termsText2 = findViewById(R.id.tv_2)
        bottomText2?.text = getString(2131952623)
        bottomText4?.text = getString(2131952622)
        bottomText6?.text = getString(2131952624)
    }

    override fun initData() {
        applyTextLayout()
        startPage1()
        InitResUtils.initResUtilsInit()
        val clickView: View? = termsText2
        if (clickView != null) {
            val panel = bottomPanel
            panel?.setOnClickListener { v -> onLoginClick(this, v) }
        }
        val terms = getString(R.string.term)
        val parts = terms.split(StringDecoder.decode("", ""))
        if (parts.size == 2) {
            termsText1?.text = parts[0]
            val secondPartWithHtml = "<u>" + parts[1]
                .replace(StringDecoder.decode("", ""), "")
                .replace(StringDecoder.decode("", ""), "") + "</u>"
            termsText2?.text = Html.fromHtml(secondPartWithHtml.uppercase())
        }
        setDefaultLanguageIfNeeded()
        SoundEffectPlayer.setVolume(0.5f)
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        EdgeToEdgeUtils.showSystemBars(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeUtils.setShortEdgesCutout(this)
        EdgeToEdgeUtils.enableEdgeToEdgeDialog(this)
        EdgeToEdgeUtils.showSystemBars(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val container = fragmentContainer
        if (keyCode == KeyEvent.KEYCODE_BACK && container != null && container.visibility == View.VISIBLE) {
            dismissGuideFragment()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showGuideFragment() {
        fragmentContainer?.visibility = View.VISIBLE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fl_page_guide,
            LoginGuideFragment(),
            StringDecoder.decode("", "")
        )
        transaction.commit()
    }

    private fun showTip(content: String, success: Boolean) {
        val tip = tipLayout ?: return
        if (success) {
            SnackbarHelper.showSuccess(this, tip, content)
        } else {
            SnackbarHelper.showError(this, tip, content)
        }
    }

    private fun startPage1() {
        try {
            page1Layout?.visibility = View.VISIBLE
            page2Layout?.visibility = View.GONE
            page4Layout?.visibility = View.GONE
            page1Job?.cancel()
            page1Job = lifecycleScope.launch {
                delay(7000L)
                if (!page2Started) {
                    startPage2()
                }
            }
            page1Image?.visibility = View.GONE
            page1Anim?.visibility = View.VISIBLE
            page1Anim?.setAnimation(StringDecoder.decode("", ""))
            page1Anim?.setProgress(0.0f)
            page1Anim?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animateTextGroup { startWelcomeSequence() }
                }
            })
            page1Anim?.playAnimation()
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
            startPage2()
        }
    }

    internal fun startPage2() {
        try {
            page1Job?.cancel()
            if (page2Started) return
            page1Layout?.visibility = View.GONE
            page2Layout?.visibility = View.VISIBLE
            page4Layout?.visibility = View.GONE
            page2Started = true
            page2Job?.cancel()
            page2Job = lifecycleScope.launch {
                delay(7000L)
                if (!finalStarted) {
                    startFinal()
                }
            }
            applyResponsiveLayout()

            lifecycleScope.launch {
                delay(1600L)
                fadeOutView(page2Layout, 700L) { startFinal() }
            }
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
            startFinal()
        }
    }

    internal fun startFinal() {
        try {
            page2Job?.cancel()
            if (finalStarted) return
            WindowCompat.setDecorFitsSystemWindows(window, false)
            page1Layout?.visibility = View.GONE
            page2Layout?.visibility = View.GONE
            page4Layout?.visibility = View.VISIBLE
            finalStarted = true
            runWelcomeAnimation()
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
        }
    }

    private fun startStaggeredAnimations() {
        try {
            if (ScreenUtils.isLargeScreen(this)) {
                applySizeAndMargins(iconA, 180, 0, -60)
                applySizeAndMargins(iconB, 130, 0, -40)
                applySizeAndMargins(iconC, 150, -40, 0)
                applySizeAndMargins(iconD, 150, -40, 0)
            }
            lifecycleScope.launch {
                iconE?.playAnimation()
                delay(120L)
                iconF?.playAnimation()
                delay(40L)
                iconA?.playAnimation()
                delay(120L)
                iconB?.playAnimation()
                delay(120L)
                iconC?.playAnimation()
                delay(120L)
                iconD?.playAnimation()
            }
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
        }
    }

    private fun animateTitleLines() {
        try {
            val distance = resources.getDimension(R.dimen.page_2_start)
            val interpolator = PathInterpolator(0.61f, 0.0f, 0.34f, 1.0f)
            val views = listOf(lineA, lineB, lineC, lineD)
            for (view in views) {
                view?.alpha = 0.0f
                view?.translationY = distance
            }
            titleContainer?.doOnLayout { _ ->
                for ((index, view) in views.sortedBy { it?.top }.withIndex()) {
                    view!!.animate().alpha(1.0f).translationY(0.0f).setInterpolator(interpolator)
                        .setStartDelay(index * 80L).setDuration(600L).start()
                }
            }
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
        }
    }

    private fun animateTextGroup(onFinished: (() -> Unit)?) {
        if (transitionStarted) {
            onFinished?.invoke()
            return
        }
        transitionStarted = true
        try {
            val textLayout = page2TextLayout
            if (textLayout == null) {
                onFinished?.invoke()
                return
            }
            textLayout.visibility = View.VISIBLE
            val interpolator = PathInterpolator(0.61f, 0.0f, 0.34f, 1.0f)
            val views = listOf(textRole1, textRole2, textRole3)
            val distance = resources.getDimension(R.dimen.page_2_start)
            for (view in views) {
                view?.alpha = 0.0f
                view?.translationY = distance
            }
            textLayout.doOnLayout { _ ->
                val nonNullViews = views.filterNotNull().sortedBy { it.top }
                if (nonNullViews.isEmpty()) {
                    onFinished?.invoke()
                } else {
                    nonNullViews.forEachIndexed { index, view ->
                        val animator = view.animate().alpha(1.0f).translationY(0.0f)
                            .setInterpolator(interpolator).setStartDelay(index * 80L + 200L)
                            .setDuration(600L)
                        if (index == nonNullViews.size - 1) {
                            animator.withEndAction { onFinished?.invoke() }
                        }
                        animator.start()
                    }
                }
            }
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
            onFinished?.invoke()
        }
    }

    private fun runWelcomeAnimation() {
        if (welcomeAnimated) return
        try {
            Log.d(TAG, StringDecoder.decode("", ""))
            heroImage?.post { scaleHero(this) }

            val interpolator = PathInterpolator(0.61f, 0.0f, 0.34f, 1.0f)
            val distance = resources.displayMetrics.density * 55.0f
            val hero = heroText
            val startItems = listOf(
                listOf(hero),
                listOf(bottomText1, bottomText2),
                listOf(bottomText3, bottomText4),
                listOf(bottomText5, bottomText6)
            )
            val cta = ctaLayout

            for (view in startItems.flatten()) {
                view?.alpha = 0.0f
                view?.translationY = distance
            }
            cta?.alpha = 0.0f

            hero?.doOnLayout { _ ->
                for ((index, viewGroup) in startItems.withIndex()) {
                    val startDelay = index * 80L
                    for (view in viewGroup) {
                        view?.animate()?.alpha(1.0f)?.translationY(0.0f)
                            ?.setInterpolator(interpolator)?.setStartDelay(startDelay)?.setDuration(600L)?.start()
                    }
                }
                cta?.animate()?.alpha(1.0f)?.setDuration(650L)?.setStartDelay(0L)
                    ?.setInterpolator(interpolator)?.start()

                getBottomPanel()?.let { AnimUtils.fadeIn(it) }

                getPrimaryActionIcon()?.let {
                    AnimUtils.createSlideFadeAnimator(it)
                    shakeView(it)
                }

                cta?.setOnClickListener { goNext() }
                finalLottie?.let {
                    it.setProgress(0.0f)
                    it.playAnimation()
                }
                welcomeAnimated = true
            }
        } catch (e: Throwable) {
            logError(e, StringDecoder.decode("", ""))
        }
    }

    private fun scaleHero(activity: WelcomeJoinActivity) {
        val view = activity.heroImage ?: return
        view.pivotX = view.width / 2.0f
        view.pivotY = 0.0f
        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.07f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.07f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 5000L
        animatorSet.interpolator = PathInterpolator(0.61f, 0.0f, 0.34f, 1.0f)
        animatorSet.start()
    }

    private fun applyResponsiveLayout() {
        val container = page2Layout
        if (container == null) {
            startStaggeredAnimations()
            animateTitleLines()
            return
        }
        val layoutDoneFlag = booleanArrayOf(false)
        val uiHandler = Handler(Looper.getMainLooper())
        uiHandler.postDelayed(Runnable { onLayoutTimeout(layoutDoneFlag, this) }, 500L)

        fun positionItems() {
            if (layoutDoneFlag[0]) return
            layoutDoneFlag[0] = true
            uiHandler.removeCallbacksAndMessages(null)

            try {
                val metrics = resources.displayMetrics
                val widthPx = container.width
                val heightPx = container.height
                val widthDp = widthPx / metrics.density
                val heightDp = heightPx / metrics.density

                val isVerySmall = heightDp < 640f || (widthPx <= 480 && heightPx <= 800)

                // The scale factors are computed but not applied to the constraint set.
                val widthScale = (widthDp / 360f).coerceIn(0.40f, 1f)
                var heightScale = (heightDp / 640f).coerceIn(0.40f, 1f)
                if (isVerySmall) heightScale *= 0.80f
                val finalScale = heightScale.coerceIn(0.52f, 1f)

                val constraintSet = ConstraintSet()
                constraintSet.clone(container)
                constraintSet.applyTo(container)
            } catch (ignored: Exception) {}
            finally {
                startStaggeredAnimations()
                animateTitleLines()
            }
        }

        if (container.isLaidOut && !container.isLayoutRequested) {
            positionItems()
        } else {
            container.doOnNextLayout { positionItems() }
        }
    }

    private fun onLayoutTimeout(flag: BooleanArray, activity: WelcomeJoinActivity) {
        if (!flag[0]) {
            activity.startStaggeredAnimations()
            activity.animateTitleLines()
        }
    }

    private fun checkLoginAndSync() {
        if (!isLoggedIn()) {
            showGuideFragment()
        } else if (getSyncStatus().status != 1) {
            SyncDataManager.startSync(this, true)
        }
    }

    private fun buildLWIntent(): Intent {
        val intent = Intent(this, LWIndexActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), true)
        intent.putExtra(StringDecoder.decode("", ""), true)
        return intent
    }

    private fun goNext() {
        if (LoginGuideFragment.isRecentLogin()) {
            NewGuideActivity.start(this)
            overridePendingTransition(0, 0)
        } else {
            if (!PaywallGuard.shouldShowAndMark(this, StringDecoder.decode("", ""))) {
                startActivity(buildLWIntent())
            }
            AppSettings.markWelcomeShown(this)
            AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), true)
        }

        if (BillingHelper.hasRemoveAds(this)) {
            AnalyzeUtils.logEventWithValue(
                this,
                AnalyzeUtils.getNewUserGroup(this),
                StringDecoder.decode("", "")
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                this,
                AnalyzeUtils.getNewUserGroup(this),
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logEventWithValue(
            this,
            AnalyzeUtils.getNewUserGroup(this),
            StringDecoder.decode("", "")
        )
        finish()
    }

    private fun fitText(textView: TextView, rawText: String?) {
        val text = rawText ?: ""
        textView.includeFontPadding = false
        textView.maxLines = 1
        if (text.isEmpty()) { textView.text = ""; return }

        val textRect = Rect()
        textView.paint.getTextBounds(text, 0, text.length, textRect)
        val textHeight = max(1, textRect.height())
        val baseLinePx = (textHeight * 1.10f).roundToInt()
        val finalLinePx = max(textHeight, baseLinePx)

        val spannable = SpannableString(text)
        spannable.setSpan(FixedLineHeightSpan(finalLinePx), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    private fun computeTopMargin(): Int {
        val metrics = resources.displayMetrics
        val density = metrics.density
        val oldMaxDp = resources.getDimension(R.dimen.sp_16)
        val widthDp = metrics.widthPixels / density
        val heightDp = metrics.heightPixels / density
        val smallerDim = min(widthDp, heightDp)

        if (smallerDim >= 720f) return oldMaxDp.roundToInt()
        val newMinDp = resources.getDimension(R.dimen.dp_20) / density
        val t = ((smallerDim - 480f) / (720f - 480f)).coerceIn(0f, 1f)
        val resultPx = newMinDp * density + (oldMaxDp - newMinDp * density) * t
        return resultPx.roundToInt().coerceAtLeast((newMinDp * density).roundToInt())
    }

    // role 1: bold text, 2: plain text, 3: italic text
    private data class Seg(val role: Int, val text: String)

    private fun parseSegments(raw: String): List<Seg> {
        val segments = ArrayList<Seg>()
        try {
            val clean = raw
                .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            Regex(StringDecoder.decode("", "")).findAll(clean).count()
            Regex(StringDecoder.decode("", "")).findAll(clean).count()
            Regex(StringDecoder.decode("", "")).findAll(clean).count()
            Regex(StringDecoder.decode("", "")).findAll(clean).count()

            val regex = Regex(StringDecoder.decode("", ""))
            val tags = ArrayList<Seg>()
            var lastEnd = 0
            for (m in regex.findAll(clean)) {
                if (m.range.first > lastEnd) {
                    val before = clean.substring(lastEnd, m.range.first)
                    val txt = before.trim()
                    if (txt.isNotEmpty()) tags.add(Seg(2, txt))
                }
                val tagA = m.groups[1]?.value?.lowercase()
                val inner = m.groups[2]?.value?.trim() ?: ""
                if (tagA == StringDecoder.decode("", "")) tags.add(Seg(1, inner))
                else if (tagA == StringDecoder.decode("", "")) tags.add(Seg(3, inner))
                lastEnd = m.range.last + 1
            }
            if (lastEnd < clean.length) {
                val rest = clean.substring(lastEnd).trim()
                if (rest.isNotEmpty()) tags.add(Seg(2, rest))
            }

            val merged = ArrayList<Seg>()
            for (t in tags) {
                if (t.role == 2 && merged.isNotEmpty() && merged.last().role == 2) {
                    merged[merged.lastIndex] = merged.last().copy(text = (merged.last().text + " " + t.text).trim())
                } else merged.add(t)
            }

            val pad = (merged + listOf(Seg(2, ""), Seg(1, ""), Seg(3, ""))).take(3)
            segments.addAll(pad)
            pad.any { it.role == 1 && !it.text.isBlank() }
        } catch (t: Throwable) {
            logError(t, StringDecoder.decode("", ""))
        }
        return segments
    }

    private fun applyTextLayout() {
        try {
            val container = page2TextLayout
            val raw = getString(R.string.page_welcome_2_title)
            val segments = parseSegments(raw)
            val byRole = LinkedHashMap<Int, String>()
            for (s in segments) byRole[s.role] = s.text

            textRole1?.let { fitText(it, byRole[2]) }
            textRole2?.let { fitText(it, byRole[1]) }
            textRole3?.let { fitText(it, byRole[3]) }

            val order = ArrayList<Int>()
            for (s in segments) {
                val view = textViewForRole(this, s.role)
                val id = view?.id
                if (id != null) order.add(id)
            }
            if (order.size != 3 || order.distinct().size != 3) return
            val goalViewId = order[0]
            val preViewId = order[1]
            val liveViewId = order[2]

            val constraintSet = ConstraintSet()
            constraintSet.clone(container)
            val midGap = computeTopMargin()
            listOf(R.id.tv_text_a, R.id.tv_text_b, R.id.tv_text_c).forEach { id ->
                constraintSet.clear(id, 3)
                constraintSet.clear(id, 4)
            }

            constraintSet.connect(goalViewId, 3, 0, 3)
            constraintSet.connect(preViewId, 3, goalViewId, 4)
            constraintSet.setMargin(preViewId, 3, midGap)

            constraintSet.connect(liveViewId, 3, preViewId, 4)
            constraintSet.setMargin(liveViewId, 3, midGap)

            constraintSet.connect(liveViewId, 4, 0, 4)
            constraintSet.applyTo(container)
        } catch (t: Throwable) {
            logError(t, StringDecoder.decode("", ""))
        }
    }

    private fun textViewForRole(activity: WelcomeJoinActivity, role: Int): TextView? = when (role) {
        1 -> activity.textRole2
        3 -> activity.textRole3
        else -> activity.textRole1
    }

    private fun startWelcomeSequence() {
        if (navigationStarted) return
        navigationStarted = true
        lifecycleScope.launch {
            delay(700L)
            scheduleFadeOut()
        }
    }

    private fun scheduleFadeOut() {
        fadeOutView(page1Layout, 700L) {
            startPage2()
        }
    }

    internal fun fadeOutView(view: View?, durationMs: Long, endAction: (() -> Unit)?) {
        if (view == null || isDestroyed || isFinishing) {
            endAction?.invoke()
            return
        }
        val interpolator = PathInterpolator(0.61f, 0.0f, 0.34f, 1.0f)
        val safeActivity = this
        view.animate().alpha(0.0f).setDuration(durationMs).setInterpolator(interpolator).withEndAction {
            if (!safeActivity.isDestroyed && !safeActivity.isFinishing) {
                view.visibility = View.GONE
                view.alpha = 1.0f
            }
            endAction?.invoke()
        }.start()
    }

    internal fun shakeView(view: View?) {
        if (view == null) return
        shakeAnimator?.cancel()
        val animator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), -10.0f, 10.0f)
        animator.duration = 400L
        animator.startDelay = 1020L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        animator.interpolator = LinearInterpolator()
        shakeAnimator = animator
        animator.start()
    }

    private fun applySizeAndMargins(view: View?, sizeDp: Int, topMarginDp: Int = 0, bottomMarginDp: Int = 0) {
        if (view == null) return
        val displayMetrics = view.context.resources.displayMetrics
        val sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), displayMetrics).toInt()
        val topPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMarginDp.toFloat(), displayMetrics).toInt()
        val bottomPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMarginDp.toFloat(), displayMetrics).toInt()
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.width = sizePx
            params.height = sizePx
            params.topMargin = topPx
            params.bottomMargin = bottomPx
        }
        view.layoutParams = params
        view.requestLayout()
    }

    private fun goNextDelayed(activity: WelcomeJoinActivity) { activity.goNext() }

    private fun onLoginClick(activity: WelcomeJoinActivity, v: View) {
        AnalyzeUtils.logEventWithValue(
            activity,
            StringDecoder.decode("", ""),
            ""
        )
        AnalyzeUtils.logEventWithValue(
            activity,
            AnalyzeUtils.getNewUserGroup(activity),
            StringDecoder.decode("", "")
        )
        activity.checkLoginAndSync()
    }

    fun dismissGuideFragment() {
        try {
            val fragment = supportFragmentManager.findFragmentByTag(
                StringDecoder.decode("", "")
            )
            if (fragment != null) {
                (fragment as LoginGuideFragment).hidePanel()
                val safeActivity = this
                mainHandler.postDelayed(Runnable { removeFragmentAndHide(safeActivity, fragment) }, 300L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeFragmentAndHide(activity: WelcomeJoinActivity, fragment: Fragment) {
        try {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            activity.fragmentContainer?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(event: SyncEvents) {
        try {
            if (isDestroyed) return
            if (event is SyncEvents.Success) {
                run { showTip(this.getString(R.string.toast_logged_in), true) }
                goNext()
            } else if (event is SyncEvents.Failure) {
                run { showTip(this.getString(R.string.cloud_synchronization_failed), false) }
                mainHandler.postDelayed(Runnable { goNextDelayed(this) }, 1000L)
            }
            if (SyncDataManager.isGenderChanged()) {
                SyncDataManager.setGenderChanged(false)
                ThemeManager.getInstance(this).refreshTheme(this)
                WorkoutRepository.getInstance().setTagLevel(ProgressUtils.isTagLevelOne(this)).load(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        if (event.isSuccess) {
            run { showTip(this.getString(R.string.login_complete), true) }
        } else {
            run { showTip(this.getString(R.string.login_failed), false) }
            val error = event.error
            Logger.log("login error " + error?.message)
        }
    }

    override fun onDestroy() {
        page1Job?.cancel()
        page2Job?.cancel()
        shakeAnimator?.cancel()
        shakeAnimator = null

        page1Anim?.cancelAnimation()
        iconA?.cancelAnimation()
        iconB?.cancelAnimation()
        iconC?.cancelAnimation()
        iconD?.cancelAnimation()
        iconE?.cancelAnimation()
        iconF?.cancelAnimation()
        finalLottie?.cancelAnimation()

        super.onDestroy()
    }

    private fun setDefaultLanguageIfNeeded() {
        val language = MultiLanguageUtil.getCurrentLocale().language
        val sundayLangs = setOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        if (language in sundayLangs) {
            AppPrefs.setFirstDayOfWeek(this, 1)
        } else if (language == StringDecoder.decode("", "")) {
            val loc = MultiLanguageUtil.getCurrentLocale()
            if (loc.country.equals(StringDecoder.decode("", ""), ignoreCase = true)) {
                AppPrefs.setFirstDayOfWeek(this, 1)
            }
        }
    }

    private fun logError(throwable: Throwable, tag: String) { }
}

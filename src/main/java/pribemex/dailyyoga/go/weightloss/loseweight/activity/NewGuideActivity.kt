package pribemex.dailyyoga.go.weightloss.loseweight.activity

import base2.BaseActivity
import click.BaseClickListener
import decor.DecorHelper
import screen.ScreenInitializer
import app.language.MultiLanguageUtil
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import data.workout.SessionState
import app.strings.StringDecoder
import app.water.WaterPlanPrefs
import anim.AnimUtils
import app.guide.recognition.NewGuideBendingKneesFragment
import app.guide.recognition.PlankSquatsGuideFragment
import app.guide.summary.NewGuideBaseBodyShapeFragment
import app.guide.summary.NewGuideHeightFragment
import app.guide.summary.NewGuideWeightFragmentV2
import app.guide.familiar.GuideWorkoutFragment
import app.guide.familiar.NewGuideDiscomfortFragment
import app.guide.familiar.NewGuideFamiliarFragment
import app.ui.goal.NewGuidePartTransitionFragment
import focusarea.NewGuideFocusAreaFragmentV2
import focusarea.NewGuideMainGoalFragmentV2
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutState
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PlanResUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import java.util.Calendar

class NewGuideActivity : BaseActivity() {
    private val stepListeners = HashSet<StepListener>()

    interface StepListener {
        fun onStepChanged()
    }

    /** Fragment容器 */
    private var fragmentContainer: FrameLayout? = null

    private var topImage: ImageView? = null
    private var bottomImage: ImageView? = null
    private var spaceTopContent: View? = null
    private var spaceBottomContent: View? = null
    private var spaceTop: View? = null
    private var spaceTop1: View? = null
    private var spaceTop2: View? = null
    private var backButton: ImageView? = null
    private var titleText: TextView? = null
    private var bottomMask: View? = null
    private var contentView: View? = null
    private var subtitleText: TextView? = null
    private var spaceBottom: View? = null

    private var primaryGroup: Group? = null
    private var secondaryGroup: Group? = null
    private var headlineText: TextView? = null
    private var footnoteText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var rootLayout: ConstraintLayout? = null

    private var isNavigationLocked = false
    private var isDiscountShown = false
    private var isPromoShown = false

    /**
     * 防重复点击时间戳
     */
    private var lastBackPressTime = 0L

    /**
     * 当前步骤
     */
    private var currentStep = 200

    private var stepCount = 0

    private var isPremium = false

    private var selectedIndex = 2
    private var selectedCount = 2

    private var titleTextWidth = 0f
    private var isNavigating = true

    private val stepHistory = ArrayList<Int>()
    private var imagePreloader: PlanResUtil.ImagePreloader? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val stepProviderLazy: LevelSequenceProvider by lazy { createStepProvider() }

    fun setTitleTextColor(isRed: Boolean) {
        val color = if (isRed) {
            resources.getColor(R.color.color_red)
        } else {
            resources.getColor(R.color.black_grey)
        }
        titleText?.setTextColor(color)
    }

    fun advance() {
        if (isNavigationLocked) {
            return
        }
        trackStepAnswer()
        navigateStep(swipeBack = false, skip = false)
        showCurrentStep(goBack = false)
    }

    fun View.fadeInView(duration: Long = 300L) {
        alpha = 0f
        animate()
            .alpha(1f)
            .setDuration(duration)
            .withEndAction { this.visibility = View.VISIBLE }
            .start()
    }

    fun skipStep() {
        if (isNavigationLocked) {
            return
        }
        navigateStep(swipeBack = false, skip = true)
        showCurrentStep(goBack = false)
    }

    fun getSelectedIndex() = selectedIndex
    fun getProgressBar() = progressBar
    fun getSelectedCount() = selectedCount
    fun getSpaceTopContentHeight() = spaceTopContent!!.height

    /**
     * 获取subText TextView
     */
    fun getSubText() = footnoteText

    fun buildHighlightedTitle(stringRes: Int): SpannableString {
        if (stringRes <= 0) return SpannableString("")
        val text = getString(stringRes)
        val highlightStart = text.indexOf(StringDecoder.decode("", ""))
        val highlightEnd = text.lastIndexOf(StringDecoder.decode("", "")) - 3
        val plainText = text.replace(StringDecoder.decode("", ""), "")
            .replace(StringDecoder.decode("", ""), "")

        return SpannableString(plainText).apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this@NewGuideActivity,
                        R.color.color_1_pic
                    )
                ),
                highlightStart,
                highlightEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun isNavigating() = isNavigating

    private fun refreshTitle(updateData: Boolean) {
        val provider = getStepProvider()
        val progress = provider.getProgress(currentStep)
        bindProgressText(progress.level1, progress.level2, progress.level3, progress.level4)
        when (currentStep) {
            101 -> AnalyzeUtils.logStepEvent(this, StringDecoder.decode("", ""))
            102 -> AnalyzeUtils.logStepEvent(this, StringDecoder.decode("", ""))
            else -> { /* No analytics defined for other steps */ }
        }
        if (titleTextWidth == 0F) {
            titleText?.let {
                val textPaint = it.paint
                val titleText = it.text?.toString() ?: ""
                titleTextWidth = textPaint.measureText(titleText)
            }
        }
        val title = getCurrentLanguageTitle(this)
        fitTitleText(title)
    }

    // Shrinks the subtext until the given text fits the progress bar width
    private fun fitTitleText(text: String) {
        if (isDestroyed || isFinishing) return
        progressBar?.doOnLayout {
            val paint = getSubText()?.paint
            val width = getProgressBar()?.width ?: return@doOnLayout
            val subText = getSubText() ?: return@doOnLayout
            var textSize = subText.textSize
            val margin = resources.getDimension(R.dimen.dp_40)
            while ((paint?.measureText(text) ?: 0f) > width - margin) {
                textSize -= 1f
                getSubText()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
    }

    private fun bindProgressText(base: Int, level1: Int, level2: Int, level3: Int) {
        if (level3 > 0) {
            progressBar?.progress = level3
            headlineText?.setText(R.string.guide_struggle)
            footnoteText?.setText(R.string.guide_daily_yoga)
        } else if (level2 > 0) {
            progressBar?.progress = level2
            headlineText?.setText(R.string.guide_struggle_1)
            if (TestAbHelper.isFixedGroupB(this)) {
                footnoteText?.setText(R.string.guide_daily_yoga)
            } else {
                footnoteText?.setText(R.string.boost_metabolism_naturally)
            }
        } else if (level1 > 0) {
            progressBar?.progress = level1
            headlineText?.setText(R.string.guide_struggle_3)
            footnoteText?.setText(R.string.guide_loss_entry)
        } else {
            progressBar?.progress = base
            headlineText?.setText(R.string.guide_struggle_2)
            footnoteText?.setText(R.string.guide_join)
        }
        val textPaint = footnoteText?.paint
        var footLength = 0F
        footLength = footnoteText?.let {
            textPaint?.measureText(it.text?.toString() ?: "")
        } ?: 0f
        val headTextPaint = headlineText?.paint
        var headLength = 0F
        headLength = headlineText?.let {
            headTextPaint?.measureText(it.text?.toString() ?: "")
        } ?: 0f
        val maxAllowedWidth =
            (ScreenUtils.getScreenWidth(this) / 2F) - titleTextWidth - resources.getDimension(R.dimen.dp_14)
        val secondLineWidth = (headLength + resources.getDimension(R.dimen.dp_10) + footLength) / 2

        if (secondLineWidth > maxAllowedWidth) {
            val footTextWidth =
                secondLineWidth - resources.getDimension(R.dimen.dp_22)
            val layoutParams = footnoteText?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = resources.getDimension(R.dimen.dp_39).toInt()
            footnoteText?.layoutParams = layoutParams

            if (footTextWidth > maxAllowedWidth) {
                val scale = maxAllowedWidth / footTextWidth
                headlineText?.let {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize * scale)
                }
                footnoteText?.let {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * it.textSize)
                }
            }
        }
    }

    private fun getCurrentLanguageTitle(context: Context): String {
        val longWord = listOf(
            context.getString(R.string.guide_daily_yoga),
            context.getString(R.string.boost_metabolism_naturally),
            context.getString(R.string.guide_loss_entry),
            context.getString(R.string.guide_join)
        ).maxByOrNull { it.length }.orEmpty()

        return longWord
    }

    /** Navigation — delegated to LevelSequenceProvider */
    private fun createStepProvider(): LevelSequenceProvider {
        return LevelSequenceProvider.getInstance(this)
    }

    private fun getStepProvider() = stepProviderLazy

    private fun previousStep() {
        isNavigating = false
        var resultStep = currentStep
        var targetId = getStepProvider().getPreviousId(currentStep)
        // 循环跳过隐藏的引导页
        var skipCount = 10 // 防止无限循环的安全限制
        while (true) {
            if (skipCount <= 0 || !isIntroStep(targetId)) {
                resultStep = targetId
                break
            }
            val nextPrev = getStepProvider().getPreviousId(targetId)
            // 如果找不到更前的步骤，或者回到了开始，则停止并留在当前步骤
            if (nextPrev == targetId || nextPrev < 101) break
            targetId = nextPrev
            skipCount--
        }
        currentStep = resultStep
    }

    private fun nextStep() {
        trackStepAction(save = false)
        currentStep = getStepProvider().getNextId(currentStep)
        isNavigating = true
    }

    private fun skipNextStep() {
        trackStepAction(save = true)
        currentStep = getStepProvider().getNextId(currentStep)
        isNavigating = true
    }

    // Intro steps are hidden: skip in history so system back doesn't return here
    private fun isIntroStep(step: Int) = step == 200
            || step == 201
            || step == 202
            || step == 203

    private fun <T : Fragment> showStepFragment(
        tag: String,
        fragmentClass: Class<T>,
        animate: Boolean
    ) {
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        // 如果已经显示相同标签的Fragment，直接返回
        if (currentFragment?.tag == tag) {
            return
        }
        // 如果相同标签的Fragment已存在，也不重新显示
        val existingFragment = supportFragmentManager.findFragmentByTag(tag)
        if (existingFragment != null) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // 添加页面切换动画
        transaction.setCustomAnimations(
            R.anim.open_enter,    // 新页面进入动画
            R.anim.open_exit,     // 当前页面退出动画
            R.anim.close_enter,   // 返回时的进入动画
            R.anim.close_exit     // 返回时的退出动画
        )
        val fragment = when (currentStep) {
            200 -> NewGuidePartTransitionFragment.newInstance(
                StringDecoder.decode("", ""), getString(R.string.guide_join)
            )

            201 -> NewGuidePartTransitionFragment.newInstance(
                StringDecoder.decode("", ""), getString(R.string.guide_weight_tip)
            )

            202 -> {
                if (TestAbHelper.isFixedGroupB(this)) NewGuidePartTransitionFragment.newInstance(
                    StringDecoder.decode("", ""), getString(R.string.guide_daily_yoga)
                )
                else NewGuidePartTransitionFragment.newInstance(
                    StringDecoder.decode("", ""), getString(R.string.boost_metabolism_naturally)
                )
            }

            203 -> NewGuidePartTransitionFragment.newInstance(
                StringDecoder.decode("", ""), getString(R.string.guide_daily_yoga)
            )

            else -> fragmentClass.newInstance()
        }// 已有参数时保留原参数
        val finalArgs = Bundle().apply { putString(StringDecoder.decode("", ""), tag) }
        fragment.arguments = fragment.arguments ?: finalArgs
        transaction.replace(R.id.fragment_container, fragment, tag)
        // 跳转时添加到返回栈，以便返回时弹出
        // 引导页除外
        if (animate) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    private fun showCurrentStep(goBack: Boolean) {
        if (stepHistory.isEmpty() || stepHistory.last() != currentStep) {
            stepHistory.add(currentStep)
        }
        if (isNavigationLocked && currentStep != 133) {
            return
        }
        isNavigationLocked = true
        mainHandler.postDelayed({ isNavigationLocked = false }, 500)
        if (currentStep == 133) {
            NewPlanGenerateActivityV2.start(this)
            if (!isPromoShown && !isDiscountShown) {
                AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), false)
            } else {
                AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), true)
            }
            finish()
            return
        }
        val fragmentInfo = getStepProvider().getFragmentInfo(currentStep) ?: return
        val fragmentTag = fragmentInfo.tag
        val fragmentClass = fragmentInfo.clazz
        refreshTitle(goBack)

        if (!isNavigating()) {
            when (currentStep) {
                130, 131, 132 -> {
                    primaryGroup?.visibility = View.VISIBLE
                    secondaryGroup?.visibility = View.INVISIBLE
                }
                else -> {
                    primaryGroup?.visibility = View.VISIBLE
                    secondaryGroup?.visibility = View.VISIBLE
                }
            }
        }
        showStepFragment(fragmentTag, fragmentClass, currentStep != 200)
    }

    private fun navigateStep(swipeBack: Boolean, skip: Boolean) {
        if (swipeBack) previousStep() else if (skip) skipNextStep() else nextStep()
        updateGroupVisibility(swipeBack, skip)
        trackStepShown(skip)
    }

    private fun updateGroupVisibility(swipeBack: Boolean, skip: Boolean) {
        when (currentStep) {
            130, 131, 132 ->
                secondaryGroup?.visibility = View.INVISIBLE
            133, 200, 201, 202, 203 -> {
                if (!swipeBack) {
                    primaryGroup?.visibility = View.INVISIBLE; secondaryGroup?.visibility =
                    View.INVISIBLE
                }
            }
            else -> { primaryGroup?.fadeInView(); secondaryGroup?.fadeInView(); hideGuideImages() }
        }
        if (currentStep == 127) topImage?.visibility = View.GONE
        if (currentStep == 130 && skip) AnalyzeUtils.logNewUserNotificationOn(this@NewGuideActivity)
    }

    /** Page tracking — delegated to LevelSequenceProvider */
    private fun trackStepShown(isSkip: Boolean) {
        val info = getStepProvider().getAnalyticsInfo(currentStep)
        val pageNumber = info.pageNumber
        if (isSkip) { AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getSubOrgName(this), "skip_${info.skipPageNumber}") }
        if (pageNumber != 1) { AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getSubOrgName(this), "show_$pageNumber") }
    }

    private fun markStepAnswered() {
        when (currentStep) {
            102 -> PrefsManager.setPageStatus(this, StringDecoder.decode("", ""), true)
            116 -> ProgressUtils.setTagLevelPos(this, -1)
            112 -> PrefsManager.setPageStatus(this, StringDecoder.decode("", ""), true)
            113 -> {
                PrefsManager.setPageStatus(this, StringDecoder.decode("", ""), true)
                PrefsManager.setSavedProgress(this, 0)
            }
        }
    }

    fun hideGuideImages() {
        topImage?.visibility = View.GONE
        bottomImage?.visibility = View.GONE
    }

    override fun handleBack() {
        if (isNavigationLocked) return
        isNavigationLocked = true
        isNavigating = false
        mainHandler.postDelayed({ isNavigationLocked = false }, 500)

        if (stepHistory.size <= 1) {
            ActivityCompat.finishAfterTransition(this)
            return
        }
        notifyStepListeners()

        // Find the closest earlier non-intro step to return to
        var targetHistoryIndex = stepHistory.lastIndex - 1
        while (targetHistoryIndex >= 0 && isIntroStep(stepHistory[targetHistoryIndex])) {
            targetHistoryIndex--
        }
        if (targetHistoryIndex < 0) {
            ActivityCompat.finishAfterTransition(this)
            return
        }

        val currentIndex = targetHistoryIndex
        val targetStep = stepHistory[currentIndex]
        currentStep = targetStep

        // Trim history to the target point
        while (stepHistory.lastIndex > currentIndex) stepHistory.removeAt(stepHistory.lastIndex)

        trackStepShown(false)
        updateGroupVisibility(true, false)
        refreshTitle(false)
        try {
            if (targetStep == 200) {
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                val fragmentTag = getStepProvider().getFragmentInfo(targetStep)?.tag
                if (fragmentTag != null) {
                    supportFragmentManager.popBackStackImmediate(fragmentTag, 0)
                } else if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStackImmediate()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (supportFragmentManager.backStackEntryCount > 0) {
                try { supportFragmentManager.popBackStackImmediate() } catch (_: Exception) { }
            }
        }
    }

    private fun notifyStepListeners() {
        try {
            for (listener in stepListeners) {
                listener.onStepChanged()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun initViews() {
        fragmentContainer = findViewById(R.id.fragment_container)
        topImage = findViewById(R.id.top_image)
        bottomImage = findViewById(R.id.bottom_image)
        spaceTopContent = findViewById(R.id.space_top_content)
        spaceBottomContent = findViewById(R.id.space_bottom_content)
        spaceTop = findViewById(R.id.space_top)
        spaceTop1 = findViewById(R.id.space_top_1)
        spaceTop2 = findViewById(R.id.space_top_2)
        backButton = findViewById(R.id.btn_back)
        titleText = findViewById(R.id.title_text)
        bottomMask = findViewById(R.id.bottom_mask)
        contentView = findViewById(R.id.view)
        subtitleText = findViewById(R.id.sub_text)
        spaceBottom = findViewById(R.id.space_bottom)
        primaryGroup = findViewById(R.id.g_pre_workout_cnt)
        secondaryGroup = findViewById(R.id.g_pre_workout_banner)
        headlineText = findViewById(R.id.sub_text_1)
        footnoteText = findViewById(R.id.sub_text_2)
        progressBar = findViewById(R.id.progressBar)
        rootLayout = findViewById(R.id.root_layout)
        // Debug builds only: tapping the subtext jumps to the main screen
        if (DebugFlags.ANIM) {
            footnoteText?.setOnClickListener { v: View -> openIndexAndMarkShown(this, v) }
        }
    }


    fun setGuideImagesVisible(visible: Boolean) {
        if (visible) {
            EdgeToEdgeUtils.setAppearanceLightStatusBars(this, false)
            bottomImage?.let { AnimUtils.fadeIn(it, 600L, 400L) }
            topImage?.clearAnimation()
            val openEnterSet: Animation =
                AnimationUtils.loadAnimation(this@NewGuideActivity, R.anim.open_enter)
            topImage?.startAnimation(openEnterSet)
            topImage?.visibility = View.VISIBLE

            val ratio = ScreenUtils.getScreenRatio(this@NewGuideActivity)
            if (ratio <= 1.1272727f) {
                val offset = ScreenUtils.dpToPx(this@NewGuideActivity, 60f).toFloat()
                topImage?.setTranslationY(-offset)
            }
        } else {
            bottomImage?.let {
                AnimUtils.startAnimationAndHide(
                    this@NewGuideActivity,
                    it
                )
            }
            topImage?.let {
                AnimUtils.startAnimationAndHide(
                    this@NewGuideActivity,
                    it
                )
            }
            EdgeToEdgeUtils.setAppearanceLightStatusBars(this@NewGuideActivity, true)
        }
    }

    override fun getStatusBarMode() = EdgeToEdgeUtils.NO_TYPE
    override fun getLayoutId() = R.layout.activity_new_guide
    override fun shouldTrack() = false
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val savedStep = savedInstanceState.getInt(StringDecoder.decode("", ""), -1)
            if (savedStep != -1) {
                currentStep = savedStep
            }
            stepCount = savedInstanceState.getInt(StringDecoder.decode("", ""))
            isNavigating = savedInstanceState.getBoolean(
                StringDecoder.decode("", "")
            )
            selectedIndex =
                savedInstanceState.getInt(StringDecoder.decode("", ""))
            savedInstanceState.getIntegerArrayList(StringDecoder.decode("", ""))
                ?.let { stepHistory.addAll(it) }
        } else {
            currentStep = getStepProvider().getFirstId()
            stepHistory.add(currentStep)
        }
        super.onCreate(savedInstanceState)
        AnalyzeUtils.logUnlockOnce(this, StringDecoder.decode("", ""))
        mainHandler.postDelayed({ startImagePreload() }, 500)
    }

    private fun startImagePreload() {
        try {
            if (isDestroyed || isFinishing) return
            val preloader = PlanResUtil.ImagePreloader(this)
            imagePreloader = preloader
            preloader.preloadAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        imagePreloader?.release()
        super.onDestroy()
    }

    override fun initData() {
        DecorHelper.setup(this)
        ScreenInitializer.setup(this)
        backButton?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View) {
                handleBack()
            }
        })
        titleText?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View) {
                if (isNavigationLocked) {
                    return
                }
                if (currentStep == 101 && stepCount <= 0) {
                    AppPrefs.setUserGender(this@NewGuideActivity, 2)
                } else if (currentStep == 109) {
                    val currentFragment =
                        supportFragmentManager.findFragmentByTag(
                            StringDecoder.decode("", "")
                        )
                    if (currentFragment is NewGuideBaseBodyShapeFragment) {
                        setSelectedIndex(currentFragment.currentIndex)
                    }
                }
                markStepAnswered()
                notifyStepListeners()
                navigateStep(false, true)
                showCurrentStep(true)
            }
        })
        setupWeightHelper()
        showCurrentStep(false)
    }

    private fun setupWeightHelper() {
        val tempUserData = SessionState.getInstance()
        if (tempUserData.newUser && !AppPrefs.hasUnitModified(this)) {
            val isEn = WorkoutUtils.isImperialCountry()
            if (!isEn && MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "")) {
                AppPrefs.setHeightUnit(this, 0)
            } else {
                AppPrefs.setHeightUnit(this, 3)
            }
            if (isEn) WaterPlanPrefs.capacityUnit = 1
            else WaterPlanPrefs.capacityUnit = 0
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = Calendar.getInstance().timeInMillis
            if (Math.abs(currentTime - lastBackPressTime) > 500L) {
                lastBackPressTime = currentTime
                handleBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isPremium = LocaleUtils.isPremium(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isNavigating = false
        outState.putInt(StringDecoder.decode("", ""), currentStep)
        outState.putInt(StringDecoder.decode("", ""), stepCount)
        outState.putBoolean(StringDecoder.decode("", ""), isNavigating)
        outState.putInt(StringDecoder.decode("", ""), selectedIndex)
        outState.putIntegerArrayList(StringDecoder.decode("", ""), stepHistory)
    }

    override fun initListeners() {
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    fun setBottom_mask(bottomMask: View?) {
        this.bottomMask = bottomMask
    }

    fun setSpace_bottom(spaceBottom: View?) {
        this.spaceBottom = spaceBottom
    }

    fun setSpace_bottom_content(spaceBottomContent: View?) {
        this.spaceBottomContent = spaceBottomContent
    }

    fun setSpace_top(spaceTop: View?) {
        this.spaceTop = spaceTop
    }

    fun setSpace_top_1(spaceTop1: View?) {
        this.spaceTop1 = spaceTop1
    }

    fun setSpace_top_2(spaceTop2: View?) {
        this.spaceTop2 = spaceTop2
    }

    fun setSpace_top_content(spaceTopContent: View?) {
        this.spaceTopContent = spaceTopContent
    }

    fun setView(view: View?) {
        contentView = view
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    companion object {
        @JvmField
        val TAG: String =
            StringDecoder.decode("", "")
        private val workoutState: WorkoutState = WorkoutState()

        val userData: WorkoutState
            get() = workoutState

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NewGuideActivity::class.java))
            activity.overridePendingTransition(
                R.anim.open_enter,
                R.anim.open_exit
            )
        }

        fun startFromPage(context: Context) {
            val intent = Intent(context, NewGuideActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), 129)
            context.startActivity(intent)
        }

        private fun openIndexAndMarkShown(
            activity: NewGuideActivity,
            view: View
        ) {
            AppPrefs.saveBoolean(
                activity,
                StringDecoder.decode("", ""),
                true
            )
            LWIndexActivity.Launcher.start(activity, false)
        }
    }

    private fun trackStepAction(save: Boolean) {
        when (currentStep) {
            104 -> {
                val fragment = supportFragmentManager.findFragmentByTag(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                if (fragment is NewGuideFocusAreaFragmentV2) {
                    if (save) {
                        fragment.saveSelections()
                    }
                }
            }
            105 -> {
                val fragment = supportFragmentManager.findFragmentByTag(NewGuideHeightFragment.TAG)
                if (fragment is NewGuideHeightFragment) {
                    if (save) {
                        fragment.saveHeight()
                    }
                }
            }
            106 -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag(NewGuideWeightFragmentV2.startKey)
                if (fragment is NewGuideWeightFragmentV2) {
                    if (save) {
                        fragment.saveWeight()
                    }
                    isDiscountShown = save
                }
            }
            107 -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag(NewGuideWeightFragmentV2.otherKey)
                if (fragment is NewGuideWeightFragmentV2) {
                    if (save) {
                        fragment.saveWeight()
                    }
                    isPromoShown = save
                }
            }
            120 -> {
                val fragment = supportFragmentManager.findFragmentByTag(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                if (fragment is NewGuideBendingKneesFragment) {
                    if (save) {
                        fragment.saveCurrentPage()
                    }
                }
            }
            121 -> {
                val fragment = supportFragmentManager.findFragmentByTag(PlankSquatsGuideFragment.getDefaultType())
                if (fragment is PlankSquatsGuideFragment) {
                    if (save) {
                        fragment.persistSelection()
                    }
                }
            }
            122 -> {
                val fragment = supportFragmentManager.findFragmentByTag(PlankSquatsGuideFragment.getOtherType())
                if (fragment is PlankSquatsGuideFragment) {
                    if (save) {
                        fragment.persistSelection()
                    }
                }
            }
        }
    }

    private fun trackStepAnswer() {
        when (currentStep) {
            112 -> {
                val gender = AppPrefs.getUserGender(this)
                val genderStr = when (gender) {
                    0 -> StringDecoder.decode("", "")
                    1 -> StringDecoder.decode("", "")
                    else -> StringDecoder.decode("", "")
                }
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "gender_$genderStr"
                )
            }
            113 -> {
                val age = AppPrefs.getStringPref(this, StringDecoder.decode("", ""), null)
                AnalyzeUtils.logEventWithValue(this, 
                    StringDecoder.decode("", ""), "age_$age"
                )
            }
            102 -> {
                val fragment = supportFragmentManager.findFragmentByTag(NewGuideMainGoalFragmentV2.stateKey)
                if (fragment is NewGuideMainGoalFragmentV2) {
                    val selectedGoal = fragment.getSelectedIds()
                    AnalyzeUtils.logEventWithValue(this, 
                        StringDecoder.decode("", ""), "goal_$selectedGoal"
                    )
                }
            }
            116 -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag(NewGuideFamiliarFragment.selectPracticeFragment)
                if (fragment is NewGuideFamiliarFragment) {
                    val level = fragment.getSelectedLevelCode()
                    AnalyzeUtils.logEventWithValue(
                        this, 
                        StringDecoder.decode("", ""),
                        "pose_$level"
                    )
                }
            }
            117 -> {
                val fragment =
                    supportFragmentManager.findFragmentByTag(
                        StringDecoder.decode("", "")
                    )
                if (fragment is NewGuideDiscomfortFragment) {
                    AnalyzeUtils.logEventWithValue(this, 
                        StringDecoder.decode("", ""),
                        "discomfort_" + workoutState.exerciseNames
                    )
                }
            }
            115 -> {
                val fragment = supportFragmentManager.findFragmentByTag(
                    StringDecoder.decode("", "")
                )
                if (fragment is GuideWorkoutFragment) {
                    val positionCode = fragment.getSelectedIds()
                    AnalyzeUtils.logEventWithValue(this, 
                        StringDecoder.decode("", ""),
                        "where_$positionCode"
                    )
                }
            }
        }
    }



}

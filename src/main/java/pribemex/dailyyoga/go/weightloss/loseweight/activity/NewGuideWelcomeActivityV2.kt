package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import base2.BaseActivity
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import utils.DateUtils
import app.prefs.ProgressUtils
import app.prefs.UnitConverter
import app.settings.LoginGuideFragment
import app.strings.StringDecoder
import app.water.WaterPlanPrefs
import anim.AnimUtils

import com.airbnb.lottie.LottieAnimationView

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import splash.SplashState

import java.util.Locale

import login.LoginManager
import login.getSyncStatus
import login.isLoggedIn

import events.LoginEvent
import events.SyncEvents

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.notification.SnackbarHelper

import weight.WeightRepository

import logging.Logger

import workout.WorkoutRepository

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

/**
 * 新用户引导主页
 */
class NewGuideWelcomeActivityV2 : BaseActivity() {

    private var title: TextView? = null
    private var step1: TextView? = null
    private var step2: TextView? = null
    private var action: ConstraintLayout? = null
    private var description: TextView? = null
    private var swipe: ImageView? = null
    private var option: LinearLayout? = null
    private var play: LottieAnimationView? = null
    private var container: ConstraintLayout? = null
    private var lead: TextView? = null
    private var linkTv: TextView? = null

    private var fragmentContainer: FrameLayout? = null
    private val mHandler: Handler = Handler(Looper.getMainLooper()) { msg ->

        return@Handler handleMessage(this, msg)
    }
    private val KEY_STATE: String = StringDecoder.decode("", "")
    private val STEP_START: Int = 1
    private val STEP_ANIMATE: Int = 2
    private val STEP_STEP1: Int = 3
    private val STEP_TITLE1: Int = 4
    private val STEP_STEP2: Int = 5
    private var currentStep: Int = STEP_START
    private var btnStart: Boolean? = false

    companion object {
        @JvmField
        val screenName: String = StringDecoder.decode("", "")

        fun launch(activity: Activity, skipSplash: Boolean) {
            val intent = Intent(activity, NewGuideWelcomeActivityV2::class.java).apply {
                putExtra(StringDecoder.decode("", ""), skipSplash)
            }
            activity.startActivity(intent)
            // 调用 startActivity 后立即应用自定义动画
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * 布局完成后按宽高比调整动画视图尺寸
     */
    private fun scheduleLayoutAdjust() {
        if (isFinishing || isDestroyed) {
            return
        }
        container?.post { adjustIfNeeded(this) }
    }

    private fun adjustIfNeeded(activity: NewGuideWelcomeActivityV2) {
        if (!activity.isAspectRatioMatched()) {
            return
        }
        activity.play?.post { resizeHeroView(activity) }
    }

    // 按容器高度的一半设置动画视图尺寸
    private fun resizeHeroView(activity: NewGuideWelcomeActivityV2) {
        if (!(activity.play!!.layoutParams is ConstraintLayout.LayoutParams)) {
            return
        }
        val lp: ConstraintLayout.LayoutParams = activity.play!!.layoutParams as ConstraintLayout.LayoutParams
        lp.height = activity.container!!.height / 2
        lp.width = (activity.container!!.height / 2 * 1.0f / 375f * 375f).toInt()
        lp.startToStart = ConstraintSet.PARENT_ID
        lp.endToEnd = ConstraintSet.PARENT_ID
        activity.play!!.layoutParams = lp
    }

    /**
     * 动画渐入
     */
    private fun animateIn(view: View?) {
        if (null != view) {
            val scaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)
            scaleX.interpolator = OvershootInterpolator(1.2f)
            val scaleY = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)
            scaleY.interpolator = OvershootInterpolator(1.2f)
            val alpha = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)
            alpha.interpolator = LinearInterpolator()

            val set = AnimatorSet()
            set.duration = 580
            set.playTogether(scaleX, scaleY, alpha)
            set.start()
        }
    }

    /**
     * 更新地域信息
     */
    private fun updateRegionFlag() {
        val countryCode =
            resources.configuration.locale.country.lowercase(Locale.getDefault())
        val imperialCountries = setOf(
            StringDecoder.decode("", ""),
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
        val isImperial = countryCode in imperialCountries
        if (isImperial) {
            // 英制
            AppPrefs.setHeightUnit(this, 3)
        } else {
            // 公制
            AppPrefs.setHeightUnit(this, 0)
        }
        WaterPlanPrefs.capacityUnit = if (isImperial) 1 else 0
    }

    /**
     * 账号登录状态
     */
    private fun checkDataSync() {
        if (isLoggedIn()) {
            if (getSyncStatus().status != 1) {
                // 同步云端数据
                SyncDataManager.startSync(this, true)
            }
        } else {
            // 登录入口
            showPrimaryFragment()
        }
    }

    private fun removeFragment(activity: NewGuideWelcomeActivityV2, loginGuideFragment: Fragment) {
        try {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            beginTransaction.remove(loginGuideFragment)
            beginTransaction.commit()
            activity.fragmentContainer?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_guide2_welcome
    }

    private fun shakeView(swipe: View?) {
        val objectAnimator = ObjectAnimator.ofFloat(swipe, StringDecoder.decode("", ""), -10f, 10f)
        objectAnimator.duration = 400
        objectAnimator.startDelay = 2 * 510L
        objectAnimator.repeatCount = ObjectAnimator.INFINITE
        objectAnimator.repeatMode = ObjectAnimator.REVERSE
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.start()
    }

    private fun createLaunchIntent(): Intent {
        return Intent(this, LWIndexActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), true)
            putExtra(StringDecoder.decode("", ""), true)
        }
    }

    private fun navigateNext() {
        if (LoginGuideFragment.isRecentLogin()) {
            NewGuideActivity.start(this)
            overridePendingTransition(0, 0)
        } else {
            if (!PaywallGuard.shouldShowAndMark(this, StringDecoder.decode("", ""))) {
                val intent = createLaunchIntent()
                startActivity(intent)
            }
            AppSettings.markWelcomeShown(this)

            // 用户引导流程已完成
            AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), true)
        }

        if (BillingHelper.hasRemoveAds(this)) {
            AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getNewUserGroup(this), StringDecoder.decode("", ""))
        } else {
            AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getNewUserGroup(this), StringDecoder.decode("", ""))
        }
        AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getNewUserGroup(this), StringDecoder.decode("", ""))

        finish()
    }

    private fun handleMessage(activity: NewGuideWelcomeActivityV2, msg: Message): Boolean {
        when (msg.what) {
            activity.STEP_START -> activity.startIntroAnimation()
            activity.STEP_ANIMATE -> activity.showHeadline()
            activity.STEP_STEP1 -> activity.showTitle()
            activity.STEP_TITLE1 -> activity.showCaption()
            activity.STEP_STEP2 -> activity.showFinalState()
        }
        return true
    }

    override fun initViews() {
        fragmentContainer = findViewById(R.id.fragment_container)
        // 页面标题
        title = findViewById(R.id.title)
        // 序列标题
        step1 = findViewById(R.id.step1)
        action = findViewById(R.id.action)
        play = findViewById(R.id.play)
        container = findViewById(R.id.container)
        step2 = findViewById(R.id.step2)
        lead = findViewById(R.id.lead)
        linkTv = findViewById(R.id.link_tv)

        //描述
        description = findViewById(R.id.description)

        swipe = findViewById(R.id.swipe)
        //选项卡
        option = findViewById(R.id.option)

        // 部分语言下缩小字号
        val currentLocale = MultiLanguageUtil.getCurrentLocale()
        val lang = currentLocale.language.lowercase(Locale.ROOT)
        if (lang == StringDecoder.decode("", "") || lang == StringDecoder.decode("", "")) {
            step2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_15))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            // Android 8.0/8.1 上不锁定方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        savedInstanceState?.let {
            currentStep = it.getInt(KEY_STATE, STEP_START)
        }
        AnalyzeUtils.logUnlockOnce(this, StringDecoder.decode("", ""))
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: SyncEvents?) {
        try {
            if (isDestroyed) return
            when (msg) {
                is SyncEvents.Success -> {
                    val string2 = getString(R.string.sync_success)
                    showSnackbar(string2, true)
                    navigateNext()
                }

                is SyncEvents.Failure -> {
                    val syncFailed = getString(R.string.sync_failed)
                    showSnackbar(syncFailed, false)
                    mHandler.postDelayed({ proceedAfterDelay(this) }, 1000L)
                }

                else -> {}
            }

            if (SyncDataManager.isGenderChanged()) {
                SyncDataManager.setGenderChanged(false)

                // 重启主题
                ThemeManager.getInstance(this).refreshTheme(this)

                // 重载数据
                WorkoutRepository.getInstance().setTagLevel(ProgressUtils.isTagLevelOne(this)).load(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentContainer != null && null != fragmentContainer && fragmentContainer!!.visibility == View.VISIBLE) {
            dismissFragment() // 移除 Fragment 并隐藏 FragmentContainer
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        if (event.isSuccess) {
            val success = getString(R.string.login_success_tips)
            showSnackbar(success, true)
        } else {
            val fails = getString(R.string.login_fails_tips)
            showSnackbar(fails, false)
            val ex = event.error
            Logger.log("login error " + ex?.message)
        }
    }

    override fun onPause() {
        mHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        scheduleLayoutAdjust()
        resumeSequence()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_STATE, currentStep)
        super.onSaveInstanceState(outState)
    }

    override fun getPageName(): String {
        return screenName
    }

    /**
     * 判断宽高比
     */
    private fun isAspectRatioMatched(): Boolean {
        val veW = container
        if (veW == null) return false
        var matched = false
        try {
            matched = (veW.width * 1.0f / veW.height) >= 0.6510417f
        } catch (e: Exception) {
        }

        return matched
    }

    /**
     * 同步失败后继续跳转
     */
    private fun proceedAfterDelay(activity: NewGuideWelcomeActivityV2) {
        activity.navigateNext()
    }

    override fun initData() {
        AnalyzeUtils.logNewUserGuideLang(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logFlagEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getNewUserGroup(this), StringDecoder.decode("", ""))
        NewGuideActivity.userData.reset()

        // 动画开始前将视图透明度置0
        hideAllViews()

        linkTv?.let {
            option?.setOnClickListener { v ->
                onOptionsClick(this, v)
            }
        }
        action?.setOnClickListener { v ->
            onContinueClick(this, v)
        }

        container?.post {
            postDismissSplash(this)
        }

        val guide = getString(R.string.tips_guide)
        val split = guide.split(StringDecoder.decode("", ""))
        if (split.size == 2) {
            lead?.let { leadV ->
                leadV.text = split[0]
            }
            val start = split[1].replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "")

            val title = "<u>$start</u>"
            linkTv?.let { linkV ->
                linkV.text = Html.fromHtml(title)
            }
        }
        description?.let {
            val noTips = getString(R.string.not_tap_tips)
            it.text = noTips.toTitleCase()
        }
    }

    fun recordSessionStart() {
        // 默认根据区域进行适配
        updateRegionFlag()
        var height = UnitConverter.getSavedHeight(this)
        val heightUnit = AppPrefs.getHeightUnit(this)
        if (heightUnit != 0) {
            height = UnitConverter.toCentimeters(height.toDouble(), heightUnit).toFloat()
        }
        AppPrefs.saveInputHeight(this, height)
        AppPrefs.setHeightUnit(this, heightUnit)

        var weight = UnitConverter.getGoalWeight(this)
        val weightUnit = AppPrefs.getWeightUnit(this)
        if (weightUnit == 1) {
            weight = UnitConverter.toPounds(weight.toDouble(), 1).toFloat()
        }
        AppPrefs.setLastInputWeight(this, weight)
        AppPrefs.setWeightUnit(this, weightUnit)

        // 记录当天体重
        val todayStart = DateUtils.startOfDay(System.currentTimeMillis())
        WeightRepository.saveRecordWithHeight(this, todayStart, weight.toDouble(), height.toDouble(), System.currentTimeMillis())
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false)
    }

    private fun showPrimaryFragment() {
        fragmentContainer?.let { it.visibility = View.VISIBLE }

        val loginGuideFragment = LoginGuideFragment()

        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, loginGuideFragment, StringDecoder.decode("", ""))
        transaction.commit()
    }

    private fun showFinalState() {
        if (isDestroyed || isFinishing) return

        // 动画执行完成设置为true
        btnStart = true

        // 强制显示所有视图
        animateIn(action)
        AnimUtils.fadeIn(description!!)
        AnimUtils.fadeIn(option!!)
        AnimUtils.launchWelcomeContentAnimation(swipe!!)

        // 给图标添加摆动动画
        shakeView(swipe)
    }

    private fun showCaption() {
        if (isDestroyed || isFinishing) return
        AnimUtils.fadeOut(step1!!)
        AnimUtils.fadeOut(title!!)
        AnimUtils.animateFadeWithDelay(step2!!, 400, delay = 200)
        currentStep = STEP_STEP2
        mHandler.sendEmptyMessageDelayed(currentStep, 200 + 120)
    }

    private fun startIntroAnimation() {
        if (isDestroyed || isFinishing) return

        play?.setAnimation(StringDecoder.decode("", ""))
        play?.playAnimation()
        currentStep = STEP_ANIMATE
        mHandler.sendEmptyMessageDelayed(currentStep, 120 + 120)
    }

    private fun showTitle() {
        if (isDestroyed || isFinishing) return

        AnimUtils.animateFadeWithDelay(title!!, 600)
        currentStep = STEP_TITLE1
        mHandler.sendEmptyMessageDelayed(currentStep, 2000)
    }

    private fun showHeadline() {
        if (isDestroyed || isFinishing) return

        AnimUtils.animateFadeWithDelay(step1!!, 400)
        currentStep = STEP_STEP1
        mHandler.sendEmptyMessageDelayed(currentStep, 120)
    }

    /**
     * 快速展示提示信息
     */
    private fun showSnackbar(message: String, success: Boolean) {
        if (success) {
            container?.let {
                SnackbarHelper.showSuccess(this, it, message)
            }
        } else {
            container?.let {
                SnackbarHelper.showError(this, it, message)
            }
        }
    }

    /**
     * 恢复序列执行
     */
    private fun resumeSequence() {
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // 如果动画已经全部跑完了，直接返回
        if (btnStart == true) {
            return
        }
        hideAllViews()

        when (currentStep) {
            STEP_START -> mHandler.sendEmptyMessageDelayed(STEP_START, 0)
            STEP_ANIMATE -> {
                // 动画可能还没跑完，从头安全衔接
                mHandler.sendEmptyMessageDelayed(STEP_ANIMATE, 680)
            }

            STEP_STEP1 -> {
                step1?.alpha = 1f
                mHandler.sendEmptyMessageDelayed(STEP_STEP1, 120)
            }

            STEP_TITLE1 -> {
                step1?.alpha = 1f
                title?.alpha = 1f
                mHandler.sendEmptyMessageDelayed(STEP_TITLE1, 600 + 120)
            }

            STEP_STEP2 -> {
                step1?.alpha = 0f
                title?.alpha = 0f
                step2?.alpha = 1f
                mHandler.sendEmptyMessageDelayed(STEP_STEP2, 120)
            }
        }
    }

    private fun postDismissSplash(activity: NewGuideWelcomeActivityV2) {
        activity.mHandler.postDelayed({ dismissSplash(activity) }, 100)
    }

    private fun dismissSplash(activity: NewGuideWelcomeActivityV2) {
        if (!activity.isDestroyed && !activity.isFinishing &&
            AppPrefs.getBoolean(activity, StringDecoder.decode("", ""), false)
        ) {
            SplashState.getInstance().visible = false
        }
    }

    /**
     * 隐藏开局页面所有视图控件
     */
    private fun hideAllViews() {
        step1?.alpha = 0f
        title?.alpha = 0f
        action?.alpha = 0f
        option?.alpha = 0f
        swipe?.alpha = 0f
        description?.alpha = 0f
        step2?.alpha = 0f
    }

    /**
     * 移除登录引导 Fragment 并隐藏 FragmentContainer
     */
    fun dismissFragment() {
        try {
            val loginFragment = supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))

            loginFragment?.let {
                (it as LoginGuideFragment).hidePanel()
                mHandler.postDelayed({ removeFragment(this, it) }, 300)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onOptionsClick(activity: NewGuideWelcomeActivityV2, unused: View) {
        AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "")

        AnalyzeUtils.logEventWithValue(activity, AnalyzeUtils.getNewUserGroup(activity), StringDecoder.decode("", ""))
        activity.checkDataSync()
    }

    private fun onContinueClick(activity: NewGuideWelcomeActivityV2, unused: View?) {
        // 没有账号继续
        NewGuideActivity.start(activity)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity.finish()
    }
}

package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import app.ads2.AdLoader
import app.ads2.InterstitialAdManager
import base2.BaseActivity
import rennelia.NetworkUtils
import app.paymonth.BillingHelper
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import exercise.ExerciseHelper
import statusbar.StatusBarHelper
import display.WindowHelper
import state.ActivityStateHelper
import logging.Logger
import analytics.AppLog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountDownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import kotlin.math.abs

class CourseDetailActivity : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_COURSE = StringDecoder.decode("", "")

        @JvmStatic
        fun start(context: Context, course: Course, disSource: String) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), course)
            intent.putExtra(StringDecoder.decode("", ""), disSource)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.slide_up_in, R.anim.no_anim_hold)
            }
        }
    }

    private var appBarLayout: AppBarLayout? = null
    var imageContainer: androidx.constraintlayout.widget.ConstraintLayout? = null
        private set
    private var backLayout: FrameLayout? = null
    var coverImage: ImageView? = null
        private set
    private var startLayout: RelativeLayout? = null
    var titleText: TextView? = null
        private set
    private var subtitleText: TextView? = null
    private var levelText: TextView? = null
    private var unlockView: TextView? = null
    private var durationText: TextView? = null
    private var statusText: TextView? = null

    private var imageScale = 0f
    private var helper: ActivityStateHelper? = null
    private var adHelper: AdLoader = AdLoader()
    private var course: Course? = null
    private var hasOverlay = false  // 标记是否已开始加载解锁广告
    private var isLocked = false  // 标记是否被锁定
    private var source = ""
    private var isTablet = true

    override fun getLayoutId(): Int = R.layout.ra

    override fun getPageTag(): String = StringDecoder.decode("", "")

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getStatusBarMode(): Int = EdgeToEdgeUtils.STATUS_BARS_TYPE

    override fun initViews() {
        appBarLayout = findViewById(R.id.dp)
        imageContainer = findViewById(R.id.dm)
        backLayout = findViewById(R.id.dn)
        coverImage = findViewById(R.id.f21tech)
        startLayout = findViewById(R.id.dq)
        titleText = findViewById(R.id.f23tech)
        subtitleText = findViewById(R.id.f14tech)
        levelText = findViewById(R.id.d4)
        unlockView = findViewById(R.id.du)
        durationText = findViewById(R.id.d9)
        statusText = findViewById(R.id.f24tech)

    }

    override fun initData() {
        StatusBarHelper.enable(this)
        WindowHelper.setup(this)
        val serializableExtra = intent.getSerializableExtra(EXTRA_COURSE)
        if (serializableExtra == null) {
            finish()
            return
        }
        setupToolbar()
        val levelRes: Int
        val levelName: String
        val lockedToday = serializableExtra as Course
        course = lockedToday
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "${lockedToday.id}")
        when (lockedToday.id) {
            1087L -> {
                levelRes = R.drawable.f10tech
                levelName = getString(R.string.course_title_1087)
            }
            1088L -> {
                levelRes = R.drawable.f11tech
                levelName = getString(R.string.course_title_1088)
            }
            1089L -> {
                levelRes = R.drawable.f12tech
                levelName = getString(R.string.course_title_1089)
            }
            1090L -> {
                levelRes = R.drawable.f13tech
                levelName = getString(R.string.course_title_1090)
            }
            else -> {
                levelRes = R.drawable.f13tech
                levelName = ""
            }
        }
        levelText?.text = lockedToday.name
        val minutes = (lockedToday.time / 60f).toInt()
        val unit = resources.getString(R.string.minutes_unit)
        durationText?.text = minutes.toString() + " " + unit
        if (ProgressUtils.isTagLevelOne(this)) {
            durationText?.setTextColor(resources.getColor(R.color.video_play_bar_text))
        }
        titleText?.text = levelName
        coverImage?.setImageResource(levelRes)
        val screenWidthPx = ScreenUtils.getScreenWidth(this)
        val targetWidthPx = ScreenUtils.dpToPx(this, 564f)
        if (targetWidthPx < screenWidthPx) {
            coverImage?.layoutParams?.width = (targetWidthPx * 0.5f).toInt() + screenWidthPx
            coverImage?.layoutParams = coverImage?.layoutParams
        }
        coverImage?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layoutListener = this
                ScreenUtils.applyStatusBar(this@CourseDetailActivity)
                coverImage?.run {
                    if (width > 0 && height > 0) {
                        val imgHeight = height
                        val imgWidth = width
                        imageContainer?.layoutParams?.height = imgHeight
                        imageContainer?.layoutParams = imageContainer?.layoutParams
                        val adjustedContainerHeight = imgHeight.toFloat() * (screenWidthPx + 2) / imgWidth
                        imageContainer?.minimumHeight = adjustedContainerHeight.toInt()
                        imageScale = 1f - adjustedContainerHeight / coverImage!!.height.toFloat()
                        Logger.log("onGlobalLayout imgHeight=$imgHeight,imgWidth=$imgWidth,minHeight=$adjustedContainerHeight,totalScale=$imageScale")
                        pivotY = 0f
                        pivotX = width / 2f
                        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    }
                }
            }
        })

        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (layout.totalScrollRange > 0) {
                val offsetRatio = abs(verticalOffset.toFloat() / layout.totalScrollRange)
                val scale = 1f - offsetRatio * imageScale
                coverImage?.scaleX = scale
                coverImage?.scaleY = scale
            }
        })

        backLayout?.setOnClickListener {
            finish()
        }

        // 检查课程是否被锁定
        val isVip = BillingHelper.hasRemoveAds(this)
        val checkCourse = course!!
        isLocked = !isVip && AnalyzeUtils.isPayCourse(checkCourse.id)
        
        // 如果被锁定，显示蒙层
        if (isLocked) {
            showOverlay()
        }

        // 监听解锁状态变化，解锁后移除蒙层
        val vipState = BillingHelper.hasRemoveAds(this)
        val unlockState = BillingHelper.getUnlockAllState()
        unlockState.observe(this) { isVipNow ->
            if (isVipNow) {
                // 已解锁，移除蒙层
                removeOverlayViews()
                isLocked = false
                // 打开页面时不是VIP，解锁后记录showdetail事件
                if (!vipState) {
                    logShowDetail()
                }
            }
        }

        toolbar?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val toolbarHeight = toolbar.height
                if (toolbarHeight <= 0) {
                    return
                }

                titleText?.run {
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + toolbar.height)
                }
                toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        updateActionButtons()
    }

    private fun updateActionButtons() {
        if (ProgressUtils.isTagLevelOne(this)) {
            startLayout?.setBackgroundResource(R.drawable.f2tech)
        }

        if (ProgressUtils.isTagLevelOne(this)) {
            unlockView?.setBackgroundResource(R.drawable.f3tech)
        }

        if (ProgressUtils.isTagLevelOne(this)) {
            subtitleText?.setBackgroundResource(R.drawable.f4tech)
        }

        val checkPercent = getSavedProgress()
        when {
            checkPercent >= course!!.time -> {
                startLayout?.visibility = android.view.View.VISIBLE
                unlockView?.visibility = android.view.View.GONE
                subtitleText?.visibility = android.view.View.GONE
                statusText?.text = getString(R.string.f32tech)
                startLayout?.setOnClickListener {
                    ProgressUtils.saveProgress(this, course!!.id, 0, 1000, 0)
                    playVideo(false)
                }
            }
            getSavedProgress() > 0 -> {
                startLayout?.visibility = android.view.View.GONE
                unlockView?.visibility = android.view.View.VISIBLE
                subtitleText?.visibility = android.view.View.VISIBLE
                unlockView?.setOnClickListener {
                    // 从头开始：先重置进度，再进入播放
                    ProgressUtils.saveProgress(this, course!!.id, 0, 1000, 0)
                    playVideo(false)
                }
                subtitleText?.setOnClickListener {
                    // 继续：直接进入播放（接续当前进度）
                    playVideo(false)
                }
            }
            else -> {
                startLayout?.visibility = android.view.View.VISIBLE
                unlockView?.visibility = android.view.View.GONE
                subtitleText?.visibility = android.view.View.GONE
                startLayout?.setOnClickListener {
                    // 如果被锁定，不增加开始计数，直接显示蒙层
                    if (!isLocked) {
                        onStartClicked(AnalyzeUtils.getPayType(this))
                    }
                    playVideo(false)
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        updateActionButtons()
    }

    private fun playVideo(fromOverlay: Boolean) {
        // 如果被锁定，显示蒙层并阻止进入播放
        if (isLocked) {
            showOverlay()
            return
        }
        
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper().show(this, getString(R.string.jh), Toast.LENGTH_SHORT)
            return
        }

        InterstitialAdManager.getInstance().show(this)
        if (fromOverlay) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "${course?.id}")
        } else {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "${course?.id}")
        }
        WebViewVideoActivity.start(this, course, source)
    }

    private fun getSavedProgress(): Int {
        val progress = ExerciseHelper.queryProgress(this, course!!.id, 0, 1000)
        if (progress == null) {
            return 0
        } else {
            return progress.progress
        }
    }

    private fun onStartClicked(payType: String) {
        val checkCourse = course ?: return;
        WorkoutTracker.recordStart(this, checkCourse.id, 0)
        if (AnalyzeUtils.isPayCourse(checkCourse.id)) {
            val key = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(this, key, "${checkCourse.id}" + "_startclick" + "_$payType")
            val key2 = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(this, key2, "${checkCourse.id}" + "_startclick" + "_all")
            val keySource2 = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(this, keySource2, "${source}" + "_${checkCourse.id}" + "_startclick" + "_$payType")
            val keySource3 = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(this, keySource3, "${source}" + "_${checkCourse.id}" + "_startclick" + "_all")
        }
        AnalyzeUtils.logDisSourceEvent(this, source, "clickstart" + "_$payType")
        AnalyzeUtils.logDisSourceEvent(this, source, StringDecoder.decode("", "") + "")
    }

    /**
     * 记录showdetail事件，根据锁定状态添加后缀
     */
    private fun logShowDetail() {
        if (source.isNotEmpty() && course != null) {
            val subSuffix = if (isLocked) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            AnalyzeUtils.logDisSourceEvent2(this, "${course!!.id}_showdetail$subSuffix")
            AnalyzeUtils.logCourseDetail(this, "${source}_${course!!.id}_showdetail$subSuffix")
            AnalyzeUtils.logDisSourceEvent(this, source, "showdetail$subSuffix")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this@CourseDetailActivity.helper?.onSaveInstanceState(outState)
    }

    override fun initListeners() {
    }

    override fun onResume() {
        super.onResume()
        this@CourseDetailActivity.helper?.onResume()
        val i = this@CourseDetailActivity.helper?.pendingCode
        if (i != null && i != -1) {
            this@CourseDetailActivity.helper?.handlePending(i, null)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        this@CourseDetailActivity.helper?.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        source = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        isTablet = ScreenUtils.isTablet(this)
        super.onCreate(savedInstanceState)
        helper = ActivityStateHelper(this, StringDecoder.decode("", "")).also {
            it.onCreate(savedInstanceState)
        }
        if (savedInstanceState == null) {
            course?.let {
                WorkoutTracker.recordShow(this, it.id, 0)
                AnalyzeUtils.logCourseEvent(this, it.id, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisSourceEvent2(this, "${course!!.id}_showdetail")
                AnalyzeUtils.logDisSourceEvent(this, source, StringDecoder.decode("", ""))
            }
            logShowDetail()
        }
    }

    private fun getCleanTitle(): String {
        return try {
            val titleText = resources.getString(R.string.db)
            val startTag = StringDecoder.decode("", "")
            val endTag = StringDecoder.decode("", "")
            val startIndex = titleText.indexOf(startTag)
            val endIndex = titleText.indexOf(endTag) + endTag.length
            val fullTag = titleText.substring(startIndex, endIndex)
            titleText.replace(fullTag, "").replace("\n", "")
        } catch (e: Exception) {
            e.printStackTrace()
            StringDecoder.decode("", "")
        }
    }

    private fun removeOverlayViews() {
        val container = findViewById<FrameLayout>(R.id.dl)
        container.removeAllViews()
        hasOverlay = false
    }

    private fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim_off)
    }
    private fun sumLongsUpTo(values: Array<Long>, endExclusive: Int): Long {
        if (endExclusive == 0) {
            return 0L
        } else {
            val accumulated = ArrayList<Long>()
            values.forEachIndexed { index, stamp ->
                if (index < endExclusive) {
                    accumulated.add(stamp)
                }
            }
            return accumulated.sum()
        }
    }

    private fun startEntranceAnimation(container: View) {
        val timeStarts = arrayOf(320L, 280L, 200L, 200L).also { animationDurations ->
            var endScaleValue = 1.28f
            val targetScales = arrayOf(endScaleValue, 0.8f, 1.02f, 0.98f, 1f)
            animationDurations.indices.forEachIndexed { index, _ ->
                val animDuration = animationDurations[index]
                val startScale = targetScales[index]
                val endScale = targetScales[index + 1]
                val animator = ValueAnimator.ofFloat(startScale, endScale)
                animator.duration = animDuration
                animator.addUpdateListener { animation ->
                    container.scaleX = animation.animatedValue as Float
                    container.scaleY = animation.animatedValue as Float
                }
                animator.startDelay = sumLongsUpTo(animationDurations, index)
                animator.start()
            }
        }
    }

    /**
     * 显示解锁蒙层
     */
    private fun showOverlay() {
        if (hasOverlay) {
            return
        }
        AnalyzeUtils.logEventWithValue(this, AppLog.typeUnlFTag, "startIAP:${course?.id}")
        val isSubscription = TestAbHelper.isUnlockCardB(this)
        val layoutId = if (isSubscription) R.layout.lx else R.layout.lw
        // 将蒙层添加到容器中
        layoutInflater.inflate(layoutId, findViewById<ViewGroup>(R.id.dl), true)

        val unlockEvent = StringDecoder.decode("", "")
        AnalyzeUtils.logEventWithValue(this, unlockEvent, "${course?.id}")

        val overlayIv = findViewById<View>(R.id.f6tech)
        val progressBar = findViewById<View>(R.id.f5tech)
        
        
        progressBar.postDelayed({ startEntranceAnimation(progressBar) }, 100)
        val tvStart = findViewById<TextView>(R.id.f17tech)
        
        // 设置按钮点击事件
        progressBar.setOnClickListener {
            progressBar.visibility = View.GONE
            overlayIv.visibility = View.VISIBLE
            tvStart.text = getString(R.string.loading)
            val courseId = course?.id ?: 0L
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "${courseId}")
            hasOverlay = true
            adHelper.loadAd(this, findViewById(R.id.dl), courseId)
        }
        findViewById<TextView>(R.id.tv_unlock_desc).text = getCleanTitle()
        adHelper.setListener(object : AdLoader.Listener {
            override fun onAdLoaded() {
                if (!isLocked) {
                    logShowDetail()
                    playVideo(true)
                }
            }

            override fun onAdFailed(
                success: Boolean,
                hadAd: Boolean
            ) {
                if (!hasOverlay) {
                    return
                }
                if (success) {
                    if (hadAd) {
                        AnalyzeUtils.logEventWithValue(this@CourseDetailActivity, StringDecoder.decode("", ""), "${course?.id}")
                    }
                    adHelper.show(this@CourseDetailActivity)
                } else {
                    progressBar.visibility = View.VISIBLE
                    overlayIv.visibility = View.GONE
                    tvStart.text = getString(R.string.retry)
                }
            }

            override fun onAdClosed() {
                clearPendingUnlock()
                removeOverlayViews()
            }
        })
        
        // 设置支付按钮点击事件
        findViewById<View>(R.id.f4tech).setOnClickListener {
            AnalyzeUtils.logPayEvent(this, course?.id ?: 0L, StringDecoder.decode("", ""), AnalyzeUtils.getTypeCourse())
            val checkRunning = CountDownManager.getInstance(this).isRunning()
            if (checkRunning) {
                helper?.handlePending(5, null)
            } else {
                if (!PaywallGuard.hasAccess(this)) {
                    PaywallGuard.showPaywall(this, StringDecoder.decode("", ""), course?.id, AnalyzeUtils.getPaywallType(), source)
                    return@setOnClickListener
                }
                NewPayActivity2.launch(this, 5, course?.id, null, source, AnalyzeUtils.getTypeCourse())
            }
        }

        PaywallTracker.setupPayView(this, isSubscription, course?.id ?: 0L, source, AnalyzeUtils.getTypeCourse(), isTablet)

        // 设置取消按钮点击事件
        findViewById<View>(R.id.f7tech).setOnClickListener {
            removeOverlayViews()
        }
    }

    fun clearPendingUnlock() {
        isLocked = false
        course?.let { ProgressUtils.resetPlanProgress(this, it.id) }
    }


}

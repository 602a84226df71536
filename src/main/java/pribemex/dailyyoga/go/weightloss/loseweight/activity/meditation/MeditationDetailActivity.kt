package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cylalor.thirtydaylib.vo.TdWorkout
import com.google.android.material.snackbar.Snackbar
import app.ads2.AdLoader
import app.ads2.AdManager
import app.ads2.InterstitialAdManager
import base2.BaseActivity
import app.dialog.ConfirmDialog3
import app.feedback2.ClickListener
import app.log.LogWriter2
import app.meditation.MeditationCacheStore
import app.meditation.MeditationDownloader
import app.meditation.MeditationImages
import app.meditation.MeditationPathProvider
import app.meditation2.MeditationVideoPlayer
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import rennelia.NetworkUtils
import analytics.AnalyticsLogger
import audio.AudioController
import data.workout.WorkoutDao
import event.DataChangedEvent
import org.greenrobot.eventbus.EventBus as EventDispatcher
import adlisteners.AdCallback
import adlisteners.AdCallback2
import core.AppContext
import anim.AnimationHelper
import window.WindowInitializer
import theme.ThemeInitializer
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.meditation.player.MeditationPlayManager
import pribemex.dailyyoga.go.weightloss.loseweight.meditation.player.MeditationPlayService
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountDownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExceptionLogger
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.BgTextureVideoView
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationDetailActivity : BaseActivity(),
    MeditationDownloader.DownloadListener,
    MeditationPlayService.PlaybackListener {
    private var lifecycleHelper2: AudioController? = null
    private var paused = false
    private var playerManager: AdLoader? = AdLoader()
    private var meditation: MeditationData? = null
    private var originFrom = 4
    private var playing = false
    private var downloading = false
    private var downloadProgress = 0
    private var startLogged = false
    private var showingPlayer = false
    private var adPending = false
    private var firstResume = true
    private var waitingForPay = false
    private var waitingForDownload = false
    private var isCollected = false
    private var restored = false
    private var detailShown = false
    private var started = false
    private var isTablet = true
    private var topMargin = 0
    private var back: ImageView? = null
    private var next_iv: ImageView? = null
    private var description: AppCompatTextView? = null
    private var progress: ProgressBar? = null
    private var total_pl_tv: AppCompatTextView? = null
    private var prev_iv: ImageView? = null
    private var iv_background: GlideCoverView? = null
    private var start_rl: LinearLayout? = null
    private var mask_view: View? = null
    private var play_rl: RelativeLayout? = null
    private var elapsed_pl_tv: AppCompatTextView? = null
    private var play_control_rl: RelativeLayout? = null
    private var play_mask: View? = null
    private var play_iv: ImageView? = null
    private var seekbar_sb: AppCompatSeekBar? = null
    private var elapsed_percent_tv: AppCompatTextView? = null
    private var snackbar_rl: View? = null
    private var bar_tv: AppCompatTextView? = null
    private var duration_tv: AppCompatTextView? = null
    private var loading_tv: AppCompatTextView? = null
    private var name_tv: AppCompatTextView? = null
    private var video_view: BgTextureVideoView? = null
    private var fromSource: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_meditation_detail
    }

    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        EdgeToEdgeUtils.enableEdgeToEdge(this)
    }

    override fun finish() {
        super.finish()
        MeditationDownloader.reset()
        AdManager.resetListeners()
        MeditationPlayManager.getInstance().setNotifier(null)
    }

    fun showInterstitial() {
        val adCallback = object : AdCallback2 {
            override fun onAdClose() {
                adPending = false
                finishActivity()

            }

            override fun onAdShown() {}
            override fun onAdFailed() {}
        }
        val dismissCallback = AdCallback { pending ->
            adPending = pending
            if (!adPending) finishActivity()
        }
        val shown = AdManager.showInterstitialWithCallback(
            this,
            StringDecoder.decode("", ""),
            adCallback,
            dismissCallback
        )
        AnalyzeUtils.resetPayFlag()
        if (!shown) finishActivity()
    }


    fun setPlay_mask(view: View?) {
        play_mask = view
    }

    fun setSnackbar_rl(view: View?) {
        snackbar_rl = view
    }

    override fun initViews() {
        // 设置窗口配置
        isTablet = BillingHelper.isFreeTrialAvailable(this)
        WindowInitializer.apply(this)
        ThemeInitializer.setup(this)

        // 初始化所有视图引用
        back = findViewById(R.id.closeBtn)
        next_iv = findViewById(R.id.next_iv)
        description = findViewById(R.id.description)
        progress = findViewById(R.id.progress)
        total_pl_tv = findViewById(R.id.total_pl_tv)
        prev_iv = findViewById(R.id.prev_iv)
        iv_background = findViewById(R.id.iv_background)
        start_rl = findViewById(R.id.ll_start)
        mask_view = findViewById(R.id.mask_view)
        play_rl = findViewById(R.id.play_rl)
        elapsed_pl_tv = findViewById(R.id.elapsed_pl_tv)
        play_control_rl = findViewById(R.id.play_control_rl)
        play_mask = findViewById(R.id.play_mask)
        play_iv = findViewById(R.id.play_iv)
        seekbar_sb = findViewById(R.id.seekbar_sb)
        elapsed_percent_tv = findViewById(R.id.elapsed_percent_tv)
        snackbar_rl = findViewById(R.id.snackbar_rl)
        bar_tv = findViewById(R.id.bar_tv)
        duration_tv = findViewById(R.id.duration_tv)
        loading_tv = findViewById(R.id.loading_tv)
        name_tv = findViewById(R.id.name_tv)
        video_view = findViewById(R.id.video_view)

        // 调整关闭按钮位置
        val layoutParams = back?.layoutParams as ConstraintLayout.LayoutParams

        topMargin = resources.getDimensionPixelOffset(R.dimen.dp_20) +
                resources.getDimensionPixelOffset(R.dimen.dp_36)

        layoutParams.topMargin = topMargin
        back?.layoutParams = layoutParams
    }

    fun finishWithRecord() {
        try {
            val play = MeditationPlayManager.getInstance()
            recordWorkout(play.getPlaybackIndex(), play.getTotalDuration())
            play.quitPlay()
            finishActivity(false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringDecoder.decode("", ""))
        }
    }

    override fun initData() {
        val extra = intent.getBundleExtra(StringDecoder.decode("", ""))
        originFrom = extra?.getInt(StringDecoder.decode("", ""), 4) ?: 4

        meditation = if (originFrom == 5) {
            MeditationPlayManager.getInstance().getCurrentMeditation()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extra?.getParcelable(
                MEDITATION_EXTRA,
                MeditationData::class.java
            )
        } else {
            extra?.getParcelable(
                MEDITATION_EXTRA
            )
        }
        LogWriter2.logCategory(
            "initViews meditation = " + meditation?.id,
            StringDecoder.decode("", "")
        )
        if (meditation == null) {
            finishActivity()
            return
        }
        MeditationPlayManager.getInstance().ensureBound()
        if (ProgressUtils.isTagLevelOne(this)) {
            progress?.progressDrawable =
                ResourcesCompat.getDrawable(resources, R.drawable.progress_draw_one, theme)
        } else {
            progress?.progressDrawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.progress_draw_level,
                theme
            )
        }
        back?.setOnClickListener(object : ClickListener() {
            override fun onClick(view: View) {
                showExitDialog()
            }
        })
        start_rl?.setOnClickListener(object : ClickListener() {
            override fun onClick(view2: View) {
                if (!isReadyToShow()) {
                    val entryType = AnalyzeUtils.getPayType(this@MeditationDetailActivity)
                    logClickStart(entryType)
                }
                EventTracker.trackClickStart(
                    this@MeditationDetailActivity,
                    StringDecoder.decode("", "")
                )
                startPlayback()
            }
        })
        mask_view?.setOnClickListener { view -> onMaskClick(this, view) }
        prev_iv?.setOnClickListener { view -> onPreviousClick(view) }
        next_iv?.setOnClickListener { view -> onNextClick(view) }
        play_iv?.setOnClickListener { view -> onPlayClick(this, view) }
        seekbar_sb?.setOnSeekBarChangeListener(SeekListener())
        val hadRemoveAds = BillingHelper.hasRemoveAds(this)
        BillingHelper.getRemoveAdsState().observe(this) { onVipChanged(this, hadRemoveAds, it) }
        refreshCollectedState()
        showMeditationInfo()

        if (waitingForDownload) {
            startPlayback()
        } else if (downloading) {
            val current = meditation!!
            MeditationDownloader.load(this, current, this)
            showDownloadProgress()
            progress?.progress = downloadProgress
            elapsed_percent_tv?.visibility = View.VISIBLE
            val data = meditation!!
            elapsed_percent_tv?.text = downloadProgress
                .toString() + "%" + MeditationImages.getSizeLabel(data)
        } else if (showingPlayer || MeditationPlayManager.getInstance()
                .getCurrentMeditation() != null
        ) {
            val prepared = MeditationPlayManager.getInstance().isPrepared()
            updatePlayerUi(false, prepared)
            onPlayingChanged(prepared)
            onPlayEnded()
        }
        this.setupFeedbackButton()
        if (AppPrefs.isRecentHomeClick(this)) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            AppPrefs.setClickToHomeWorkoutStart(this, true)
        } else {
            AppPrefs.setClickToHomeWorkoutStart(this, false)
        }
    }

    private fun isLocked(): Boolean {
        if (meditation == null) {
            return true
        }

        if (!BillingHelper.hasRemoveAds(this)) {
            if (!MeditationImages.isFree(meditation!!)) {
                return true
            }
        }

        return false
    }

    fun isReadyToShow(): Boolean {
        if (MeditationImages.isFree(meditation!!)) {
            return isCollected
        } else {
            return !BillingHelper.hasRemoveAds(this)
        }
    }


    private fun showTimeline() {
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            meditation?.id
        )
        val z = TestAbHelper.isUnlockCardB(this)
        val layoutId = if (z) R.layout.layout_pay_b else R.layout.layout_pay_a
        layoutInflater.inflate(
            layoutId,
            findViewById<ViewGroup>(R.id.player_layout_container),
            true
        )
        val loading_qp_ll = findViewById<View>(R.id.loading_qp_ll)
        val start_qp_ll = findViewById<View>(R.id.start_qp_ll)

        start_qp_ll.postDelayed({ animatePulse(this, start_qp_ll) }, 100L)
        val start_text_qp = findViewById<TextView>(R.id.start_text_qp)
        start_text_qp.text = getString(R.string.pay_card_start)

        start_qp_ll.setOnClickListener { view ->
            onStartClicked(view, start_qp_ll, loading_qp_ll, start_text_qp)
        }

        val tips_tv = findViewById<TextView>(R.id.tips_tv)
        val localeTip = getTipText()
        tips_tv.text = localeTip

        playerManager?.setListener(object : AdLoader.Listener {
            override fun onAdLoaded() {
                if (!isReadyToShow()) {
                    logShowDetail()
                }
                startPlayback()
            }

            override fun onAdFailed(adShown: Boolean, showAd: Boolean) {
                if (!started) return

                if (adShown) {
                    waitingForDownload = true
                    playerManager?.show(this@MeditationDetailActivity)
                } else {
                    start_qp_ll.visibility = View.VISIBLE
                    loading_qp_ll.visibility = View.GONE
                    start_text_qp.text = getString(R.string.pay_card_start)
                }
            }

            override fun onAdClosed() {
                clearCollected()
                removePlayerView()
                LogWriter2.logActivity(StringDecoder.decode("", ""))
            }
        })
        val workoutId = meditation?.id?.toLong() ?: 0L
        val unlock_qp_ll = findViewById<View>(R.id.unlock_qp_ll)
        unlock_qp_ll.setOnClickListener {
            AnalyzeUtils.logPayEvent(
                this,
                workoutId,
                StringDecoder.decode("", ""),
                AnalyzeUtils.getTypeMedA()
            )
            val timerRunning = CountDownManager.getInstance(this).isRunning()
            if (timerRunning) {
                lifecycleHelper2?.play(5)
            } else if (!PaywallGuard.isAdFree(this)) {
                PaywallGuard.tryShowCoupon(
                    this,
                    StringDecoder.decode("", ""),
                    meditation!!.id?.toLong(),
                    AnalyzeUtils.getTypeMedA(),
                    this.fromSource
                )
            } else {
                waitingForPay = true
                NewPayActivity2.launchForResult(
                    this,
                    99,
                    meditation!!.id?.toLong(),
                    10001,
                    this.fromSource,
                    AnalyzeUtils.getTypeMedA()
                )
            }
        }
        // 统一处理 Pay A / Pay B 分支
        PaywallTracker.setupPayView(
            this,
            z,
            workoutId,
            this.fromSource,
            AnalyzeUtils.getTypeMedA(),
            this.isTablet,
            this.meditation
        )
        val close_iv = findViewById<View>(R.id.close_iv)
        close_iv.setOnClickListener { view -> onPlayerCloseClick(this, view) }
    }

    private fun onPlayerCloseClick(context: MeditationDetailActivity, v: View) {
        context.removePlayerView()
    }

    private fun onMaskClick(context: MeditationDetailActivity, v: View) {
        if (!context.showingPlayer) {
            return
        }
        if (context.name_tv?.alpha == 1f) {
            context.animateControlsIn()
        } else {
            context.animateControlsOut()
        }
    }

    private fun onNextClick(v: View) {
        MeditationPlayManager.getInstance().pause()
    }

    private fun onPreviousClick(v: View) {
        MeditationPlayManager.getInstance().resume()
    }

    private fun onPlayClick(context: MeditationDetailActivity, v: View) {
        try {
            if (!(context.paused) && (context.playing)) {
                MeditationPlayManager.getInstance().skipToNext()
            } else {
                context.paused = false
                context.playing = true
                if (context.meditation != null) {
                    context.updatePlayerUi(false, true)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun onVipChanged(context: MeditationDetailActivity, paid: Boolean, purchased: Boolean) {
        if (purchased) {
            context.isCollected = false
            if (!paid) {
                context.logShowDetail()
            }
            context.removePlayerView()
            context.startPlayback()
        }
    }

    private fun getTipText(): String {
       try {
           val rawText = resources.getString(R.string.meditation_tips_one)
           val startTag = StringDecoder.decode("", "")
           val endTag = StringDecoder.decode("", "")
           val startIndex = rawText.indexOf(startTag)
           val endIndex = rawText.indexOf(endTag) + endTag.length
           val tipText = rawText.substring(startIndex, endIndex)
           return rawText.replace(tipText, "").replace("\n", "")
       }catch (e: Exception){
            e.printStackTrace()
       }
        return StringDecoder.decode("", "")
    }

    private fun onStartClicked(view: View, start_qp_ll: View, loading_qp_ll: View, start_text_qp: TextView){
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            meditation?.id
        )
        start_qp_ll.visibility = View.GONE
        loading_qp_ll.visibility = View.VISIBLE

        start_text_qp.text = getString(R.string.abnormal_retry)

        started = true
        logClickStart(StringDecoder.decode("", ""))
        val pm = playerManager ?: return
        pm.loadAd(this, this.findViewById(R.id.player_layout_container), meditation!!.id!!.toLong())
    }

    fun clearCollected(){
        isCollected = false
        val t  = meditation!!
        WorkoutCatalog.unlockCourse(this, t.id!!.toLong())
    }

    private fun finishActivity(backToIndex: Boolean = true) {
        LogWriter2.logCategory(
            "finishActivity originFrom:$originFrom",
            StringDecoder.decode("", "")
        )
        // Opened from the notification with nothing else on the stack: return to the home screen
        if (backToIndex && originFrom == 5 && ActivityStack.getInstance().findIndexActivity() == null) {
            val intent = Intent(this, LWIndexActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), false)
            startActivity(intent)
        }
        finish()
    }

    private fun handlePayment() {
        if (isLocked()) {
            val timerRunning = CountDownManager.getInstance(this).isRunning()
            if (timerRunning) {
                lifecycleHelper2?.play(5)
            } else if (!waitingForPay) {
                waitingForPay = true
                if (!PaywallGuard.isAdFree(this)) {
                    PaywallGuard.tryShowCoupon(
                        this,
                        StringDecoder.decode("", ""),
                        null,
                        AnalyzeUtils.getTypeMedB(),
                        fromSource
                    )
                } else {
                    NewPayActivity2.launchForResult(
                        this,
                        99,
                        meditation?.id?.toLong(),
                        10001,
                        fromSource,
                        AnalyzeUtils.getTypeMedB()
                    )
                }
            } else {
                waitingForPay = false
            }
        }
    }

    private fun startPlaying() {
        playing = true
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), meditation?.id)
        val play = MeditationPlayManager.getInstance()
        val videoPlayer = MeditationVideoPlayer(this, video_view!!, iv_background)
        play.setNotifier(videoPlayer)
        MeditationPlayManager.getInstance().play(meditation!!)
        InterstitialAdManager.getInstance().show(this)
    }

    private fun recordWorkout(currentPos: Int, totalDur: Int) {
        val dayStart = TimeUtils2.startOfDay(System.currentTimeMillis())
        val now = System.currentTimeMillis()
        val z = if (totalDur > 0) currentPos.toFloat() * 100.0f / totalDur else 0f
        val aiRunWorkout = TdWorkout(
            dayStart, now, currentPos.toLong(), 0L,
            meditation!!.id!!.toLong(), 0, 0, 2, 0, 0, 0, 0, 0.0, z.toDouble()
        )
        WorkoutDao.saveWorkout(this, aiRunWorkout)
        EventDispatcher.getDefault().post(DataChangedEvent())
    }

    private fun removePlayerView() {
        LogWriter2.logCategory(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val container = findViewById<View>(R.id.player_layout_container) as FrameLayout
        container.removeAllViews()
        started = false
    }

    private fun animateControlsOut() {
        val duration = 560L
        val translationY = resources.getDimensionPixelOffset(R.dimen.dp_25)
        val offsetX = resources.getDimensionPixelOffset(R.dimen.dp_100) + next_iv!!.width

        val animators = listOf(
            AnimationHelper.translateY(name_tv, translationY, false, null),
            AnimationHelper.translateY(duration_tv, translationY, false, null),
            AnimationHelper.fade(name_tv, false, null).apply { this.duration = duration },
            AnimationHelper.fade(duration_tv, false, null).apply { this.duration = duration },
            AnimationHelper.translateX(next_iv, offsetX, false, null),
            AnimationHelper.translateXMirror(prev_iv, offsetX, false, null),
            AnimationHelper.fade(play_iv, false, null).apply { this.duration = duration },
            AnimationHelper.fade(play_control_rl, false, null).apply { this.duration = duration },
            AnimationHelper.fade(back, false, null).apply { this.duration = duration }
        )

        AnimatorSet().apply {
            playTogether(*animators.toTypedArray())
            start()
        }
    }

    private fun showExitDialog() {
        if (showingPlayer) {
            ConfirmDialog3.create(this, object : ConfirmDialog3.Listener {
                override fun onConfirm() {
                    val play = MeditationPlayManager.getInstance()
                    val position = play.getPlaybackIndex()
                    val total = play.getTotalDuration()
                    recordWorkout(position, total)
                    play.quitPlay()
                    AnalyzeUtils.logEventWithValue(this@MeditationDetailActivity, StringDecoder.decode("", ""), meditation?.id)
                    showInterstitial()
                }
            }).show()
        } else {
            finishActivity()
        }
    }

    private fun animateControlsIn() {
        val duration = 560L
        val translationY = resources.getDimensionPixelOffset(R.dimen.dp_25)
        val offsetX = resources.getDimensionPixelOffset(R.dimen.dp_100) + next_iv!!.width

        val animators = listOf(
            AnimationHelper.translateY(name_tv, translationY, true, null),
            AnimationHelper.translateY(duration_tv, translationY, true, null),
            AnimationHelper.fade(name_tv, true, null).apply { this.duration = duration },
            AnimationHelper.fade(duration_tv, true, null).apply { this.duration = duration },
            AnimationHelper.translateX(next_iv, offsetX, true, null),
            AnimationHelper.translateXMirror(prev_iv, offsetX, true, null),
            AnimationHelper.fade(play_iv, true, null).apply { this.duration = duration },
            AnimationHelper.fade(play_control_rl, true, null).apply { this.duration = duration },
            AnimationHelper.fade(back, true, null).apply { this.duration = duration }
        )

        AnimatorSet().apply {
            playTogether(*animators.toTypedArray())
            start()
        }
    }

    private fun sumDelays(ls: Array<Long>, i: Int): Long {
        return if (i == 0) 0 else ls.take(i).sum()
    }

    private fun animatePulse(context: MeditationDetailActivity, v: View) {
        val scales = arrayOf(1.28f, 0.80f, 1.02f, 0.98f, 1.00f)
        val durations = arrayOf(320L, 280L, 200L, 200L)
        for (i in durations.indices) {
            ValueAnimator.ofFloat(scales[i], scales[i + 1]).apply {
                duration = durations[i]
                addUpdateListener { animator -> applyPulseScale(v, animator) }
                setStartDelay(context.sumDelays(durations, i))
                start()
            }
        }
    }

    private fun applyPulseScale(v: View, animator: ValueAnimator) {
        v.setScaleX(animator.getAnimatedValue() as Float)
        v.setScaleY(animator.getAnimatedValue() as Float)
    }

    private fun showMeditationInfo() {
        if (bar_tv != null) bar_tv!!.setText(getString(R.string.workout_start).uppercase(Locale.ROOT))
        val current = meditation
        if (current != null) {
            if (iv_background != null) iv_background!!.setImage(MeditationImages.getBackgroundUrl(current))
            if (name_tv != null) name_tv!!.setText(current.title)
            if (duration_tv != null) duration_tv!!.setText(MeditationImages.formatDurationInfo(current))
            if (description != null) description!!.setText(current.description)
        }
        if (loading_tv != null) loading_tv!!.visibility = View.GONE
        if (start_rl != null) start_rl!!.visibility = View.VISIBLE
        if (progress != null) progress!!.visibility = View.VISIBLE
        if (progress != null) progress!!.progress = 0
    }

    private fun startPlayback() {
        try {
            if (isCollected) {
                showTimeline()
            } else if (!(BillingHelper.hasRemoveAds(this)) && !(MeditationImages.isFree(
                    meditation!!
                ))
            ) {
                if (CountDownManager.getInstance(this).isRunning()) {
                    lifecycleHelper2?.play(5)
                    return
                }

                if (!PaywallGuard.isAdFree(this)) {
                    PaywallGuard.tryShowCoupon(
                        this, StringDecoder.decode("", ""),
                        null,
                        resolvePayType(),
                        fromSource
                    )
                    return
                }

                waitingForPay = true
                NewPayActivity2.launchForResult(
                    this,
                    99,
                    meditation?.id?.toLong(),
                    10001,
                    fromSource,
                    resolvePayType()
                )
            } else {
                if (MeditationCacheStore.isCached(
                        this,
                        meditation!!
                    ) || NetworkUtils.isNetworkAvailable(this)
                ) {
                    downloading = true
                    waitingForDownload = false
                    MeditationDownloader.load(this, meditation!!, this)
                } else {
                    WorkoutUtils.showSnackbarWithIcon(
                        snackbar_rl!!,
                        getString(R.string.load_continue_without_voice_failed),
                        Snackbar.LENGTH_LONG
                    )
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun logShowDetail() {
        if (meditation == null) {
            return
        }
        if (!isReadyToShow()) {
            return
        }
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            AnalyzeUtils.mapDayCode(meditation?.id) + "_showdetail"
        )
    }

    private fun logClickStart(entryType: String) {
        if (meditation == null) {
            return
        }

        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            AnalyzeUtils.mapDayCode(meditation?.id) + "_clickstart"
        )
    }

    private class SeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar != null) {
                MeditationPlayManager.getInstance().seekTo(seekBar.progress)
            }
        }
    }

    companion object {
        @JvmField
        val MEDITATION_EXTRA: String = StringDecoder.decode("", "")

        fun launch(activity: Activity, meditation: MeditationData, from: Int, sourceName: String? = null) {
            val intent = Intent(activity, MeditationDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(StringDecoder.decode("", ""), from)
            bundle.putParcelable(StringDecoder.decode("", ""), meditation)
            if (sourceName != null) {
                intent.putExtra(StringDecoder.decode("", ""), sourceName)
            }
            intent.putExtra(StringDecoder.decode("", ""), bundle)
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.activity_pop_enter_anim,
                R.anim.activity_pop_exit_anim
            )
        }

        fun saveProgressOnExit() {
            val play = MeditationPlayManager.getInstance()
            if (!play.isPlaying()) return
            val activity = ActivityStack.getInstance().findActivity(
                MeditationDetailActivity::class.java
            )
            if (activity is MeditationDetailActivity) {
                activity.finishWithRecord()
            } else {
                try {
                    val position = play.getPlaybackIndex()
                    val total = play.getTotalDuration()
                    val current = play.getCurrentMeditation()
                    if (current != null) {
                        val dayStart = TimeUtils2.startOfDay(System.currentTimeMillis())
                        val now = System.currentTimeMillis()
                        val z = if (total > 0) position.toFloat() * 100.0f / total else 0f
                        val aiRunWorkout = TdWorkout(
                            dayStart, now, position.toLong(), 0L,
                            current.id!!.toLong(), 0, 0, 2, 0, 0, 0, 0, 0.0, z.toDouble()
                        )
                        WorkoutDao.saveWorkout(AppContext.getContext(), aiRunWorkout)
                        EventDispatcher.getDefault().post(DataChangedEvent())
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e, StringDecoder.decode("", ""))
                }
                MeditationPlayManager.getInstance().quitPlay()
            }
        }
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val source = intent.getStringExtra(StringDecoder.decode("", ""))
        fromSource = source ?: ""
        if (savedInstanceState != null) {
            showingPlayer = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            downloading = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            downloadProgress = savedInstanceState.getInt(StringDecoder.decode("", ""))
            waitingForDownload = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            waitingForPay = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            paused = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            startLogged = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            detailShown = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
            restored = true
        }

        if (savedInstanceState == null) {
            val from = intent?.getBundleExtra(StringDecoder.decode("", ""))
                ?.getInt(StringDecoder.decode("", ""), 4) ?: 4
            if (from != 5) {
                MeditationPlayManager.getInstance().clearAndQuit()
            }
            AnalyzeUtils.logDisSourceEvent(this, fromSource, StringDecoder.decode("", ""))
            EventTracker.trackListShow(this, StringDecoder.decode("", ""))
        }

        lifecycleHelper2 = AudioController(
            this,
            StringDecoder.decode("", "")
        )
        lifecycleHelper2!!.restore(savedInstanceState)

        super.onCreate(savedInstanceState)
        firstResume = true

        MeditationPlayManager.getInstance().addListener(this)

        if (savedInstanceState == null) {
            if (!isLocked()) {
                detailShown = true
                logShowDetail()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogWriter2.logCategory(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(StringDecoder.decode("", ""), showingPlayer)
        outState.putBoolean(StringDecoder.decode("", ""), downloading)
        outState.putInt(StringDecoder.decode("", ""), downloadProgress)
        outState.putBoolean(StringDecoder.decode("", ""), waitingForDownload)
        outState.putBoolean(StringDecoder.decode("", ""), waitingForPay)
        outState.putBoolean(StringDecoder.decode("", ""), paused)
        outState.putBoolean(StringDecoder.decode("", ""), startLogged)
        outState.putBoolean(StringDecoder.decode("", ""), detailShown)
    }

    override fun onResume() {
        super.onResume()

        lifecycleHelper2?.resume()
        if (firstResume) {
            firstResume = false
            handlePayment()
        } else if (!detailShown) {
            detailShown = true
            if (isReadyToShow()) {
                logShowDetail()
            }
        }

        val payFrom2 = lifecycleHelper2?.getPlayingIndex() ?: -1
        if (payFrom2 != -1) {
            lifecycleHelper2?.play(payFrom2)
        }

        if (adPending) {
            finishActivity(); adPending = false
        }

        MeditationPlayManager.getInstance().startPlayback()
    }

    fun setMask_view(view: View?) {
        mask_view = view
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleHelper2?.release()
        MeditationPlayManager.getInstance().removeListener(this)
        playerManager = null
    }

    override fun onDownloadStart(url: String) {
        downloading = true
        showDownloadProgress()
    }

    override fun onDownloadProgress(url: String, percent: Int) {
        downloadProgress = percent
        progress?.progress = percent
        elapsed_percent_tv?.visibility = View.VISIBLE
        elapsed_percent_tv?.text = percent.toString() + "%" + MeditationImages.getSizeLabel(meditation!!)
    }

    override fun onDownloadError(url: String, message: String?) {
        LogUtils.log(
            StringDecoder.decode("", ""),
            "download meditation onError:" + url + ", " + message
        )
        val current = meditation
        if (current != null && MeditationPathProvider.getDownloadUrl(this, current) == url) {
            downloading = false
            val text = if (!NetworkUtils.isNetworkAvailable(this)) {
                getString(R.string.load_continue_without_voice_failed)
            } else {
                getString(R.string.download_failed)
            }
            WorkoutUtils.showSnackbarWithIcon(snackbar_rl!!, text, Snackbar.LENGTH_LONG)
            bar_tv?.text = getString(R.string.workout_start)
            elapsed_percent_tv?.visibility = View.GONE
            progress?.progress = 0
            name_tv?.visibility = View.VISIBLE
            duration_tv?.visibility = View.VISIBLE
            description?.visibility = View.VISIBLE
            loading_tv?.visibility = View.GONE
        }
    }

    override fun onSuccess(url: String) {
        LogUtils.log(
            StringDecoder.decode("", ""),
            "download meditation success:$url"
        )
        val current = meditation
        if (current != null && MeditationPathProvider.getDownloadUrl(this, current) == url) {
            downloading = false
            if (!startLogged) {
                startLogged = true
                AnalyzeUtils.logDisSourceEvent(this, fromSource, StringDecoder.decode("", ""))
                EventTracker.trackStart(this, StringDecoder.decode("", ""))
                if (AnalyzeUtils.isDisSource(fromSource)) {
                    AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""))
                }
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    AnalyzeUtils.mapDayCode(meditation!!.id) + "_start"
                )
                AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
                AnalyticsLogger.logEvent(StringDecoder.decode("", ""))
                if (AnalyzeUtils.hasPaid(this)) {
                    AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
                }
            }
            updatePlayerUi(true, true)
        }
    }

    override fun onProgress(width: Int) {
        val total = MeditationPlayManager.getInstance().getTotalDuration()
        if (width > total) {
            seekbar_sb?.progress = total
            elapsed_pl_tv?.text = TimeUtils.formatTime(total)
        } else {
            seekbar_sb?.progress = width
            elapsed_pl_tv?.text = TimeUtils.formatTime(width)
        }
    }

    override fun onPlayingChanged(playing: Boolean) {
        if (playing) {
            play_iv?.setImageResource(R.drawable.new_pre_ic_pause)
        } else {
            play_iv?.setImageResource(R.drawable.new_pre_ic_play)
        }
    }

    override fun onPlayEnded() {
        val play = MeditationPlayManager.getInstance()
        val total = play.getTotalDuration()
        elapsed_pl_tv?.text = TimeUtils.formatTime(play.getCurrentPosition())
        total_pl_tv?.text = TimeUtils.formatTime(total)
        seekbar_sb?.max = total
    }

    override fun onCloseRequested() {
        showExitDialog()
    }

    override fun onPlayError() {
        paused = true
        WorkoutUtils.showSnackbarWithIcon(
            snackbar_rl!!,
            StringDecoder.decode("", ""),
            Snackbar.LENGTH_LONG
        )
        onPlayingChanged(false)
    }

    override fun onSeekComplete(position: Int, totalDuration: Int) {
        if (restored) {
            return
        }
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
        if (AnalyzeUtils.payedFlag) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
        }
        AnalyticsLogger.logEvent(this, StringDecoder.decode("", ""), null)
        AnalyzeUtils.onWorkoutFinished(this)
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
        AppPrefs.recordMedFinishTime(this)
        if (AnalyzeUtils.isDisSource(fromSource)) {
            AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""))
        }
        val t = meditation!!
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), AnalyzeUtils.mapDayCode(t.id) + "_end")
        AnalyzeUtils.logDisSourceEvent(this, fromSource, StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), meditation?.id)
        EventTracker.trackEnd(this, StringDecoder.decode("", ""))
        AnalyzeUtils.resetPayFlag()
        EventDispatcher.getDefault().post(DataChangedEvent())
        val t2 = meditation!!
        MeditationResultActivity.start(this, t2, position)
        finish()
    }

    private fun resolvePayType(): Int {
        return if (MeditationImages.isFree(meditation!!)) {
            AnalyzeUtils.getTypeMedA()
        } else {
            AnalyzeUtils.getTypeMedB()
        }
    }

    private fun showDownloadProgress(){
        if (name_tv != null) name_tv!!.setVisibility(View.GONE)
        if (duration_tv != null) duration_tv!!.setVisibility(View.GONE)
        if (description != null) description!!.setVisibility(View.GONE)
        if (loading_tv != null) loading_tv!!.setVisibility(View.VISIBLE)
        if (bar_tv != null) bar_tv!!.setText(this@MeditationDetailActivity.getString(R.string.meditation_bar_downloading))
        if (elapsed_percent_tv != null) elapsed_percent_tv!!.setVisibility(View.VISIBLE)
        if (elapsed_percent_tv != null) {
            elapsed_percent_tv!!.setText("0%" + MeditationImages.getSizeLabel(meditation!!))
        }
    }

    private fun updatePlayerUi(showWarning: Boolean, startPlaying: Boolean) {
        if (showWarning) {
            if (!MyBaseApp.isPremium()) {
                LogWriter2.logCategory(
                    StringDecoder.decode(
                        "",
                        ""
                    ),
                    StringDecoder.decode("", "")
                )
                name_tv?.visibility = View.VISIBLE
                duration_tv?.visibility = View.VISIBLE
                description?.visibility = View.VISIBLE
                loading_tv?.visibility = View.GONE
                bar_tv?.text = this@MeditationDetailActivity.getString(R.string.workout_start)
                elapsed_percent_tv?.visibility = View.GONE
                return
            }
        }
        showingPlayer = true
        progress?.visibility = View.GONE
        start_rl?.visibility = View.GONE
        loading_tv?.visibility = View.GONE
        description?.visibility = View.INVISIBLE
        name_tv?.visibility = View.VISIBLE
        duration_tv?.visibility = View.VISIBLE
        play_control_rl?.visibility = View.VISIBLE
        play_mask?.visibility = View.VISIBLE
        play_rl?.visibility = View.VISIBLE

        LogWriter2.logCategory(
            "startPlaying $startPlaying",
            StringDecoder.decode("", "")
        )
        if (startPlaying) startPlaying()
    }

    private fun refreshCollectedState() {
        var z = false
        if (!BillingHelper.hasRemoveAds(this) && MeditationImages.isFree(meditation!!)) {
            z = WorkoutCatalog.isUnlockAvailable(this, meditation!!.id!!.toLong())
        }
        isCollected = z
    }
}

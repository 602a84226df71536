/*
 * Shows an animated loading screen while a custom workout plan is generated from saved
 * preferences, then opens the detail screen for that plan. initData fills the summary rows, starts
 * a 4-second progress animation and starts generation on a new thread. The generated log feeds
 * buildActionList, whose data callback reaches back through the companion accessors into
 * checkWorkoutData and, if audio is missing, downloadAudio. Whichever of the progress animation's
 * end and data readiness comes second calls completeGeneration, and a 4.5-second timer calls it
 * regardless; it runs once, plays a 95-to-100 finish animation, then opens the detail screen.
 * Leaving before that finish animation ends deletes the generated log.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import anim.ActionListEntry
import anim.WorkoutLog
import anim.WorkoutResult
import archive.AudioFileCounter
import base2.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.avo.ActionListVo
import audio.SecondaryAudioController
import audio.download.DownloadCallback
import app.eventbus.EventBusHelper
import kotlin.concurrent.thread
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import manager.WorkoutManager
import screenlock.ScreenLockHelper
import app.strings.StringDecoder
import tts.TtsType
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.custom.WorkoutPlanner
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

/**
 * State moves one way here: progress animation and data loading run in parallel, completed latches
 * the first completeGeneration call, and finishAnimationDone decides in finish() whether the
 * generated log is kept.
 */
class CustomWorkoutGenerateActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen from the given activity with disSource attached as a string extra.
         */
        fun start(activity: Activity, disSource: String) {
            val intent = Intent(activity, CustomWorkoutGenerateActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), disSource)
            activity.startActivity(intent)
        }

        // What WorkoutGenerateDataCallback reads and sets on the screen once the action data is loaded
        fun getWorkoutPlan(activity: CustomWorkoutGenerateActivity): WorkoutLog? = activity.workoutPlan
        fun setWorkoutItem(activity: CustomWorkoutGenerateActivity, item: WorkoutResult) { activity.workoutItem = item }
        fun setNeedsDownload(activity: CustomWorkoutGenerateActivity, value: Boolean) { activity.needsDownload = value }
        fun isAnimationDone(activity: CustomWorkoutGenerateActivity): Boolean = activity.animationDone
        fun setDataReady(activity: CustomWorkoutGenerateActivity, value: Boolean) { activity.dataReady = value }
        /**
         * These go through the same private methods the activity uses itself, so the completed
         * latch in completeGeneration also applies to calls made from the callback.
         */
        fun completeGenerationFrom(activity: CustomWorkoutGenerateActivity) = activity.completeGeneration()
        fun checkWorkoutDataFrom(activity: CustomWorkoutGenerateActivity) = activity.checkWorkoutData()
    }

    // ===== Views =====
    private var lottieView: LottieAnimationView? = null
    /**
     * Shows the current progress value as an integer followed by a percent sign.
     */
    private var percentText: TextView? = null
    /**
     * Spinner for the first row; it is hidden and its rotation cleared once progress passes 20.
     */
    private var loadingIcon: ImageView? = null
    /**
     * stepIcon1 to stepIcon3 spin in turn for rows two to four, and each is hidden when that row's
     * completion badge appears.
     */
    private var stepIcon1: ImageView? = null
    private var stepIcon2: ImageView? = null
    private var stepIcon3: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var detailView1: TextView? = null
    private var detailView2: TextView? = null

    /**
     * Drives the 0-to-95 phase; finish() cancels it and clears the reference.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Keeps the 80-98 branch of updateProgress from sliding the rows again on every frame; the
     * 21-40, 41-59 and 60-79 branches use a row's visibility as their once-only guard instead.
     */
    private var finalStepStarted = false

    // ===== 数据状态 =====
    private var dataReady = false
    private var workoutPlan: WorkoutLog? = null
    /**
     * Set when the progress animation ends before the data is ready, so the data side then calls
     * completeGeneration directly.
     */
    private var animationDone = false
    /**
     * Set only in the finish animation's end callback; while it is false, finish() deletes the
     * generated log.
     */
    private var finishAnimationDone = false
    /**
     * Latch so that completeGeneration starts the finish animation at most once, whichever caller
     * arrives first.
     */
    private var completed = false
    /**
     * Handle returned by loadWorkout; finish() releases it and sets it to null.
     */
    private var requestHandle: SecondaryAudioController? = null
    private var workoutItem: WorkoutResult? = null
    private var needsDownload = false

    // 完成动画
    private var finishAnimator: ValueAnimator? = null

    // ===== Step Badges =====
    private var stepBadge1: ImageView? = null
    private var stepBadge2: ImageView? = null
    private var stepBadge3: ImageView? = null
    private var stepBadge4: ImageView? = null

    // ===== Row Layouts =====
    private var rowLayout1: LinearLayout? = null
    private var rowLayout2: LinearLayout? = null
    private var rowLayout3: LinearLayout? = null
    private var rowLayout4: LinearLayout? = null

    /**
     * Main-looper handler that holds the 4500 ms fallback; completeGeneration removes all of its
     * callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 实际显示的行数
    private var visibleRowCount: Int = 2

    // ===== 跳转来源 =====
    private var disSource: String = ""

    override fun getLayoutId(): Int = R.layout.activity_workout_generate

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun shouldTrack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to an empty source when the extra is missing; this value is later passed on
        // to the detail screen.
        disSource = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        super.onCreate(savedInstanceState)
    }

    /**
     * Only looks up views; text, colours, visibility and animations are applied later in initData
     * and updateProgress.
     */
    override fun initViews() {
        stepBadge1 = findViewById(R.id.step_badge_1)
        stepBadge2 = findViewById(R.id.step_badge_2)
        stepBadge3 = findViewById(R.id.step_badge_3)
        stepBadge4 = findViewById(R.id.step_badge_4)
        rowLayout1 = findViewById(R.id.row_layout_1)
        rowLayout2 = findViewById(R.id.row_layout_2)
        rowLayout3 = findViewById(R.id.row_layout_3)
        rowLayout4 = findViewById(R.id.row_layout_4)
        titleView = findViewById(R.id.title_view)
        subtitleView = findViewById(R.id.subtitle_view)
        detailView1 = findViewById(R.id.detail_view_1)
        detailView2 = findViewById(R.id.detail_view_2)

        lottieView = findViewById(R.id.lottie_view)
        loadingIcon = findViewById(R.id.loading_icon)
        stepIcon1 = findViewById(R.id.step_icon_1)
        stepIcon2 = findViewById(R.id.step_icon_2)
        stepIcon3 = findViewById(R.id.step_icon_3)
        percentText = findViewById(R.id.loading_percent)
    }

    override fun initData() {
        ScreenLockHelper.apply(this)
        EventBusHelper.register(this)

        // 读取计划参数
        val level = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 1)
        val goal = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 1)
        val limit = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 1)

        // 设置标题
        val labelLevel = getLevelLabel(level)
        // The level label is inserted into the format string; any level outside 2-9, including the
        // default 1, reads as athlete.
        val title = String.format(getString(R.string.define_your_training_plan), labelLevel)
        titleView?.text = title

        // 目标
        val goalText = getString(R.string.choose_your_goal) + ": " + getGoalLabel(goal)
        subtitleView?.text = goalText

        // 拼接运动限制
        val limitText = getLimitLabel(limit, level)
        // cw combines the circuit and super-set labels from three boolean prefs: if the first is
        // set the result is circuit, with super set appended when the nested one is also set;
        // otherwise the third alone gives super set; if none is set it stays empty.
        var cw = ""
        if (AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false)) {
            cw = getString(R.string.circuit)
            if (AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false)) {
                cw = cw + " & " + getString(R.string.super_set)
            }
        } else if (AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false)) {
            cw = getString(R.string.super_set)
        }

        // 根据实际显示的文本行数决定显示几行
        if (!android.text.TextUtils.isEmpty(limitText)) {
            // visibleRowCount starts at 2 for the title and subtitle and ends between 2 and 4: a
            // limit label adds row 3, and a non-empty cw then adds row 4; without a limit label,
            // cw alone takes row 3 in detailView1. Example: a non-special level with circuit set
            // gives 4.
            visibleRowCount++
            detailView1?.text =
                getString(R.string.plan_joiner).toTitleCase() + ": " + limitText
            if (!android.text.TextUtils.isEmpty(cw)) {
                visibleRowCount++
                detailView2?.text = cw
            }
        } else if (!android.text.TextUtils.isEmpty(cw)) {
            visibleRowCount++
            detailView1?.text = cw
        }

        // 自动缩放：根据最长可见文本计算缩放比例
        titleView?.doOnLayout {
            // Runs once titleView is laid out. All four texts are measured with the title's paint,
            // so the scale assumes they share one text size. When limitText is empty, cw sits in
            // detailView1, so detail2Width is 0.
            val titleWidth = titleView?.paint?.measureText(title)
            val subtitleWidth = titleView?.paint?.measureText(goalText)
            val detail1Width: Float?
            val detail2Width: Float
            if (TextUtils.isEmpty(limitText)) {
                detail2Width = 0f
                detail1Width = titleView?.paint?.measureText(cw)
            } else {
                detail2Width = titleView?.paint!!.measureText(cw)
                detail1Width = titleView?.paint?.measureText(
                    getString(R.string.plan_joiner).toTitleCase() + ": " + limitText
                )
            }
            val maxWidth = titleWidth?.let {
                it.coerceAtLeast(subtitleWidth!!).coerceAtLeast(detail1Width!!).coerceAtLeast(detail2Width)
            }

            // Available width is the screen width minus the d69 dimension; scale is the widest
            // text divided by that width.
            val screenWidth = ScreenUtils.getScreenWidth(this) - resources.getDimensionPixelOffset(R.dimen.d69)
            val scale = maxWidth!! / screenWidth
            // Only shrinks: for example, a widest text of 1200 px against 1000 px available gives
            // scale 1.2, so a 60 px title size becomes 50 px on all four views; a scale of 1 or
            // less leaves the sizes untouched.
            if (scale > 1f) {
                // 需要缩小，字号按比例缩小
                val targetSize = titleView?.textSize!! / scale
                titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
                subtitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
                detailView1?.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
                detailView2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
            }
        }

        // 启动进度动画
        startProgressAnimation()

        // 发起生成请求
        val peaceFul = AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false)
        val mood = AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false)
        val speed = AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 15)
        // Special levels always generate with limit type 1, matching the empty limit label
        // getLimitLabel returns for them; speed defaults to 15 and is passed as the duration
        // argument.
        val effectiveLimit = if (CustomWorkoutHelper.isSpecialType(level)) 1 else limit
        startGenerateRequest(
            level, effectiveLimit, goal, speed,
            peaceFul, mood,
            AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 0),
            AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false),
            AppPrefs.getIntPref(this, StringDecoder.decode("", ""), 0)
        )
    }

    override fun initListeners() {
    }

    override fun finish() {
        super.finish()
        // Marks WorkoutPlanner as cancelled on every exit, including the normal exit after the
        // finish animation.
        WorkoutPlanner.setCancelled(true)
        // 完成动画未结束时删除已生成的训练数据
        if (!finishAnimationDone && workoutPlan != null) {
            // Deletes the plan through the workout DAO on a separate thread when the screen is
            // left before the finish animation completes, so an abandoned generation's log is
            // removed.
            thread {
                val customWorkoutDao =
                    CustomWorkoutRepository.getInstance(this).workoutDao()
                customWorkoutDao.deleteLog(workoutPlan!!)
            }
        }
        progressAnimator?.cancel()
        progressAnimator = null
        // cancel() also fires onAnimationEnd, which sets finishAnimationDone and then returns
        // early because the activity is finishing; the delete check above has already run, so it
        // is unaffected.
        finishAnimator?.cancel()
        finishAnimator = null
        requestHandle?.release()
        requestHandle = null
    }

    // ===== 发起生成请求 =====

    private fun startGenerateRequest(
        level: Int, limitType: Int,
        goal: Int, duration: Int, peaceFul: Boolean,
        mood: Boolean, enMuscleBack: Int,
        circuit: Boolean, pairCount: Int
    ) {
        // Generation runs on a new thread; the result lambda stores the log and builds the action
        // list on whatever thread WorkoutPlanner invokes it.
        thread {
            WorkoutPlanner.generateWorkout(
                this, level, limitType,
                goal, duration, peaceFul, mood,
                enMuscleBack, circuit, pairCount
            ) { log ->
                workoutPlan = log
                buildActionList()
            }
        }
    }

    // ===== 构建动作列表 =====

    private fun buildActionList() {
        // Copies the plan's actions, treating null as empty, then appends one extra entry with
        // actionId 502 whose time is the plan's bonusCount, so the list always has at least one
        // entry.
        val actionList = mutableListOf<ActionListVo>()
        if (workoutPlan!!.actions != null) actionList.addAll(workoutPlan!!.actions!!)

        val cooldownAction = ActionListEntry()
        cooldownAction.actionId = 502
        cooldownAction.time = workoutPlan!!.bonusCount
        actionList.add(cooldownAction)
        // Calls loadWorkout with the fixed arguments shown and hands the combined list to
        // WorkoutGenerateDataCallback, which reports back through the companion accessors.
        requestHandle = WorkoutManager.getInstance()
            .loadWorkout(this, 1348L, 0)
        requestHandle!!.setCallback(
            WorkoutGenerateDataCallback(actionList, this))
    }

    // ===== 音频下载 =====

    private fun checkWorkoutData() {
        LogWriter2.logActivity(
            StringDecoder.decode("", "")
        )
        // When no voice option is found, nothing further happens here: neither flag changes, so
        // only the 4500 ms timer ends the screen.
        val voiceOption =
            NetworkHelper.getVoiceOption(workoutItem, workoutPlan!!.sessionCount)
        if (voiceOption != null) {
            val modules = voiceOption.names
            // 判断当前状态
            val tts = VoiceSelectUtils.createAudioParams(
                this
            )
            // This local dataReady shadows the field and holds whether every audio module is
            // already cached; the field itself is written through this.dataReady below.
            val dataReady = if (tts.ttsType == TtsType.AI) {
                AudioFileCounter.areAllAudioCached(
                    this, tts, modules
                )
            } else {
                AudioFileCounter.areAllAudioCached(
                    this,
                    tts,
                    modules
                )
            }
            // Missing audio hands the flow to downloadAudio, whose callbacks perform the
            // completion handoff instead.
            if (!dataReady) {
                needsDownload = true
                LogWriter2.logActivity(
                    StringDecoder.decode("", "")
                )
                downloadAudio()
            } else {
                needsDownload = false
                LogWriter2.logActivity(
                    StringDecoder.decode("", "")
                )
                // Completion handoff: if the progress animation has already ended, finish now;
                // otherwise mark the data ready so the animation's end does it.
                if (animationDone) {
                    completeGeneration()
                } else {
                    this.dataReady = true
                }
            }
        }
    }

    private fun downloadAudio() {
        // Returns without downloading when no workout item was set, which leaves completion to the
        // fallback timer.
        val workoutItem = this.workoutItem ?: return
        LogWriter2.logActivity(
            ("下载音频数据：workoutId=" + workoutItem.workoutId + "" + workoutPlan!!.sessionCount)
        )
        NetworkHelper.downloadAudio(
            this, VoiceSelectUtils.createAudioParams(this), workoutItem.workoutId, workoutPlan!!.sessionCount,
            object : DownloadCallback {
                override fun onSuccess(modulePath: String) {
                    needsDownload = false
                    AnalyzeUtils.logEventWithValue(
                        this@CustomWorkoutGenerateActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    LogWriter2.logActivity(
                        ("下载音频数据成功：workoutId=" + workoutItem.workoutId + "" + workoutPlan!!.sessionCount)
                    )
                    if (animationDone) {
                        completeGeneration()
                    } else {
                        dataReady = true
                    }
                }

                // A failed download takes the same completion handoff as a successful one; the
                // only difference is that needsDownload is not cleared.
                override fun onFailure(errorCode: String, errMsg: String?) {
                    AnalyzeUtils.logEventWithValue(
                        this@CustomWorkoutGenerateActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    LogWriter2.logActivity(
                        ("" + workoutItem.workoutId + "" + workoutPlan!!.sessionCount + "，errMsg=" + errMsg)
                    )
                    if (animationDone) {
                        completeGeneration()
                    } else {
                        dataReady = true
                    }
                }
            })
    }

    // ===== 进度动画 =====

    private fun startProgressAnimation() {
        // Values come from ProgressEvaluator rather than from linear steps between 0 and 95; with
        // a linear interpolator, the fraction is the elapsed time divided by 4000 ms.
        progressAnimator = ValueAnimator.ofObject(ProgressEvaluator(), 0, 95)
        progressAnimator?.duration = 4000
        progressAnimator?.interpolator = LinearInterpolator()
        progressAnimator?.addUpdateListener { animation ->
            if (isFinishing || isDestroyed) return@addUpdateListener
            val progress = animation.animatedValue as Int
            updateProgress(progress)
        }
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Progress side of the handoff: finish now if the data has already arrived,
                // otherwise record that the animation is done.
                if (dataReady) {
                    completeGeneration()
                } else {
                    animationDone = true
                }
            }
        })
        progressAnimator?.start()
        loadingIcon?.let { startRotation(it) }
        playLottieAnimation()
        // Fallback that completes 4500 ms after the start whether or not the data is ready;
        // completeGeneration removes it if it runs first.
        mainHandler.postDelayed({ completeGeneration() }, 4500)
    }

    private class ProgressEvaluator : TypeEvaluator<Int> {
        /**
         * Ignores startValue and endValue and maps the fraction piecewise. From 0 to 0.25 (the
         * first second) it rises fast from 0 to 29, from 0.25 to 0.375 it creeps through 30-31,
         * from 0.375 to 0.625 it climbs from 32 to 68, from 0.625 to 0.75 it creeps through 69-70,
         * and then it runs from 72 to 95. Example: fraction 0.5 gives 32 + 148 × 0.125 = 50.5,
         * truncated to 50; fraction 1 gives 72 + 92 × 0.25 = 95.
         */
        override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
            // 分段线性映射：各段速度不同
            return when {
                fraction < 0.25f -> (120 * fraction).toInt()

                fraction < 0.375f -> (30 + 16 * (fraction - 0.25f)).toInt()

                fraction < 0.625f -> (32 + 148 * (fraction - 0.375f)).toInt()

                fraction < 0.75f -> (69 + 16 * (fraction - 0.625f)).toInt()

                else -> (72 + 92 * (fraction - 0.75f)).toInt()
            }
        }
    }

    /** 更新进度显示和分阶段动画 */
    private fun updateProgress(progress: Int) {
        // Called on every frame of both animators, so each branch either only sets state or guards
        // its one-time work. The finish animator supplies 95-100, which reaches only the last two
        // branches.
        percentText?.text = "$progress%"

        when {
            // 阶段0: 0-20% - 初始状态，只显示第一项
            progress <= 20 -> {
                rowLayout1?.visibility = View.VISIBLE
                rowLayout2?.visibility = View.INVISIBLE
                rowLayout3?.visibility = View.INVISIBLE
                rowLayout4?.visibility = View.INVISIBLE
            }

            // 阶段1: 21-40% - 第一项完成，显示第二项
            progress <= 40 -> {
                // Row 2's visibility doubles as the once-only flag: after this block runs, later
                // frames in the 21-40 range skip it.
                if (rowLayout2?.visibility != View.VISIBLE) {
                    loadingIcon?.visibility = View.GONE
                    loadingIcon?.clearAnimation()
                    stepBadge1?.visibility = View.VISIBLE
                    titleView?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    stepIcon1?.let { startRotation(it) }
                    rowLayout2?.visibility = View.VISIBLE
                }
            }

            // 阶段2: 41-59% - 第二项完成，行上移，有第三项时显示
            progress < 60 -> {
                if (rowLayout3?.visibility != View.VISIBLE) {
                    stepIcon1?.visibility = View.GONE
                    stepIcon1?.clearAnimation()
                    stepBadge2?.visibility = View.VISIBLE
                    subtitleView?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    // All four rows slide by the same offset so they move as a block; rows 3 and 4
                    // slide even while still invisible, which keeps them aligned for when they
                    // appear.
                    animateRowSlide(rowLayout1!!, 1)
                    animateRowSlide(rowLayout2!!, 1)
                    animateRowSlide(rowLayout3!!, 1)
                    animateRowSlide(
                        rowLayout4!!,
                        1
                    )
                    // Row 3 and its spinner appear only when initData found a third line.
                    if (visibleRowCount > 2) {
                        startRotation(stepIcon2!!)
                        rowLayout3?.visibility = View.VISIBLE
                    }
                }
            }

            // 阶段3: 60-79% - 第三项完成，有第四项时显示
            progress < 80 -> {
                // Requires a fourth line; with only three lines this stage does nothing, and row 3
                // is completed in the 80-98 branch instead.
                if (rowLayout4?.visibility != View.VISIBLE && visibleRowCount > 3) {
                    stepIcon2?.visibility = View.GONE
                    stepIcon2?.clearAnimation()
                    stepBadge3?.visibility = View.VISIBLE
                    detailView1?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    animateRowSlide(rowLayout1!!, 2)
                    animateRowSlide(rowLayout2!!, 2)
                    animateRowSlide(rowLayout3!!, 2)
                    animateRowSlide(rowLayout4!!, 2)
                    startRotation(stepIcon3!!)
                    rowLayout4?.visibility = View.VISIBLE
                }
            }

            // 阶段4: 80-98% - 最后一次上移
            progress < 99 -> {
                // With only two lines, this branch does nothing beyond setting the flag.
                if (!finalStepStarted) {
                    finalStepStarted = true
                    // 四行：上移到第三步
                    if (visibleRowCount > 3) {
                        animateRowSlide(rowLayout1!!, 3)
                        animateRowSlide(rowLayout2!!, 3)
                        animateRowSlide(rowLayout3!!, 3)
                        animateRowSlide(rowLayout4!!, 3)
                    } else if (visibleRowCount > 2) {
                        // 三行：上移到第二步并完成第三项
                        animateRowSlide(rowLayout1!!, 2)
                        animateRowSlide(rowLayout2!!, 2)
                        animateRowSlide(rowLayout3!!, 2)
                        animateRowSlide(rowLayout4!!, 2)
                        stepIcon2?.visibility = View.GONE
                        stepIcon2?.clearAnimation()
                        stepBadge3?.visibility = View.VISIBLE
                        detailView1?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    }
                }
            }

            // 阶段5: 99%+ - 第四项完成
            else -> {
                // Only a four-line layout has a last row to complete here; with fewer lines, the
                // final frames just update the percentage.
                if (visibleRowCount > 3) {
                    stepIcon3?.visibility = View.GONE
                    stepIcon3?.clearAnimation()
                    stepBadge4?.visibility = View.VISIBLE
                    detailView2?.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
            }
        }
    }

    // ===== 行切换动画 =====

    /** 将行按指定步骤向上平移 */
    private fun animateRowSlide(targetRow: View, newVisibleRow: Int) {
        // 位移 = 已滑过各行的高度之和 + 对应的间距
        val marginPx = resources.getDimensionPixelSize(R.dimen.d7)

        val from: Float
        val to: Float
        // Offsets add up the heights of the rows above plus one margin per row and move from the
        // current step to the next. Example: a row 1 height of 100 px with a 20 px margin makes
        // step 1 go from 0 to -120, and step 2 then starts at -120. Any other step value leaves
        // the row at 0.
        when (newVisibleRow) {
            1 -> {
                from = 0f
                to = -(rowLayout1?.height!! + marginPx).toFloat()
            }

            2 -> {
                from = -(rowLayout1?.height!! + marginPx).toFloat()
                to = -(rowLayout1?.height!! + rowLayout2?.height!! + marginPx * 2).toFloat()
            }

            3 -> {
                from = -(rowLayout1?.height!! + rowLayout2?.height!! + marginPx * 2).toFloat()
                to = -(rowLayout1?.height!! + rowLayout2?.height!! + rowLayout3?.height!! + marginPx * 3).toFloat()
            }

            4 -> {
                from = -(rowLayout1?.height!! + rowLayout2?.height!! + rowLayout3?.height!! + marginPx * 3).toFloat()
                to = -(rowLayout1?.height!! + rowLayout2?.height!! + rowLayout3?.height!! +
                        rowLayout4?.height!! + marginPx * 4).toFloat()
            }

            else -> {
                from = 0f
                to = 0f
            }
        }
        // Animates the property named by the decoded string over 200 ms; heights are read at call
        // time, so they are 0 for any row not yet laid out.
        ObjectAnimator.ofFloat(targetRow, StringDecoder.decode("", ""), from, to).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    // ===== 加载图标动画 =====

    private fun startRotation(view: View) {
        // Spins around the view's centre once every 500 ms without end; callers stop it with
        // clearAnimation when they hide the view.
        val rotation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotation.duration = 500
        rotation.repeatCount = Animation.INFINITE
        view.startAnimation(rotation)
    }

    // ===== Lottie 动画 =====

    private fun playLottieAnimation() {
        // Loops the Lottie asset named by the decoded string; any exception is only printed, so a
        // load failure leaves the rest of the screen running.
        try {
            lottieView?.enableMergePathsForKitKatAndAbove(true)
            lottieView?.repeatCount = android.animation.ValueAnimator.INFINITE
            lottieView?.setAnimation(StringDecoder.decode("", ""))
            lottieView?.playAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ===== 完成动画 =====

    private fun startFinishAnimation() {
        // Cancels a previous finish animation that is still running before replacing it.
        finishAnimator?.let {
            if (it.isRunning) it.cancel()
        }

        // Continues from 95, where the progress animation stops, up to 100 over one second through
        // the same updateProgress.
        finishAnimator = ValueAnimator.ofInt(95, 100)
        finishAnimator?.duration = 1000
        finishAnimator?.addUpdateListener { animation ->
            if (isFinishing || isDestroyed) return@addUpdateListener
            val progress = animation.animatedValue as Int
            updateProgress(progress)
        }
        finishAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Set before the finishing check so that finish() does not delete the plan once
                // this animation has ended; the detail screen then opens with workoutPlan as it
                // stands (null if the timer completed first) and the original source.
                finishAnimationDone = true
                if (isFinishing || isDestroyed) return
                CustomWorkoutDetailActivity.launch(this@CustomWorkoutGenerateActivity, workoutPlan, disSource)
                finish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        finishAnimator?.start()
    }

    /** 完成生成 */
    private fun completeGeneration() {
        // Latch: only the first caller proceeds, and removing all handler callbacks drops the
        // pending 4500 ms fallback.
        if (completed) return
        completed = true
        mainHandler.removeCallbacksAndMessages(null)
        startFinishAnimation()
    }

    // ===== 标签方法 =====

    private fun getLevelLabel(level: Int): String {
        // Levels 2-9 have their own labels; every other value, including the default 1, maps to
        // athlete.
        return when (level) {
            2 -> getString(R.string.beginner)
            3 -> getString(R.string.slim)
            4 -> getString(R.string.overweight)
            5 -> getString(R.string.obese)
            6 -> getString(R.string.pregnancy)
            7 -> getString(R.string.menopause)
            8 -> getString(R.string.senior)
            9 -> getString(R.string.postpartum)
            else -> getString(R.string.athlete)
        }
    }

    private fun getGoalLabel(goal: Int): String {
        // Goals 1 and 2 have their own labels; any other value shows keep fit.
        return when (goal) {
            1 -> getString(R.string.weight_loss)
            2 -> getString(R.string.light_shape)
            else -> getString(R.string.keep_fit)
        }
    }

    /**
     * Special levels get an empty label, which leaves the limit row out of visibleRowCount in
     * initData; otherwise types 1-5 have their own labels and any other value shows without
     * jumping.
     */
    private fun getLimitLabel(limitType: Int, level: Int): String {
        // 部分等级不显示运动限制
        if (CustomWorkoutHelper.isSpecialType(level)) {
            return ""
        }
        return when (limitType) {
            1 -> getString(R.string.no_get_up_or_down)
            2 -> getString(R.string.without_floor)
            3 -> getString(R.string.staying_seated)
            4 -> getString(R.string.standing)
            5 -> getString(R.string.wall)
            else -> getString(R.string.without_jumping)
        }
    }
}

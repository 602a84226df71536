package pribemex.dailyyoga.go.weightloss.loseweight.activity

import app.explore.DebouncedClickListener
import exercise.ExerciseVo
import app.settings.WorkoutPlayFragment
import app.prefs.FeedbackHelper
import base2.BaseActivity
import app.strings.StringDecoder
import plan.WorkoutSource
import tracker.ScreenTracker
import display.WindowHelper
import workout.progress.ActionSession
import org.greenrobot.eventbus.Subscribe
import workout.WorkoutCache
import event.BusEvent
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import android.text.style.ImageSpan
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin
import android.text.BidiFormatter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.ThreadMode

class PauseActivity : BaseActivity() {
    private var actionPlayView: ActionPlayView? = null
    private var mainScroll: ScrollView? = null
    private var resumeLayout: ConstraintLayout? = null
    private var pauseScroll: ScrollView? = null
    private var option3Text: TextView? = null
    private var titleText: TextView? = null
    private var resumeText: TextView? = null
    private var exitText: TextView? = null
    private var quitText: TextView? = null
    private var restartText: TextView? = null
    private var continueText: TextView? = null
    private var option1Text: TextView? = null
    private var option2Text: TextView? = null
    private var hintImage: ImageView? = null
    private var backButton: ImageButton? = null
    private var pauseImage: AppCompatImageView? = null
    private var pauseMenuLayout: ConstraintLayout? = null
    private var confirmLayout: ConstraintLayout? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var bottomLayout: ConstraintLayout? = null

    var controller: ActionSession? = null
        private set
    private var planDay: Int = 0

    // 传入的 WorkoutVo
    private var workout: WorkoutVo? = null
    private var actionList: ActionListVo? = null
    private var exerciseIndex = -1
    private var groupIndex = -1

    private var fragmentContainer: FrameLayout? = null
    private var startIndex = 0
    private var useCachedWorkout: Boolean = false

    private var pauseState: Int = -1 // 0 是退出选项界面 1 是播放界面

    private val pauseEventKey: String by lazy {
        buildPauseKey()
    }

    private val finishEventKey: String by lazy {
        buildFinishKey()
    }

    private val closeEventKey: String by lazy {
        buildCloseKey()
    }

    override fun handleBack() {
        val fragment =
            supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment is WorkoutPlayFragment) {
            (fragment as WorkoutPlayFragment).onCloseRequested()
        } else {

            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, pauseEventKey, "back_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")

            super.handleBack()
        }
    }

    private fun exitActivity() {
        finish()
    }

    fun findViews() {
        actionPlayView = findViewById(R.id.view_action_play)
        fragmentContainer = findViewById(R.id.fl_container)
        backButton = findViewById(R.id.back)
        pauseImage = findViewById(R.id.iv_pause)
        mainScroll = findViewById(R.id.sv_main)
        resumeLayout = findViewById(R.id.cl_resume)
        pauseScroll = findViewById(R.id.sv_pause)
        option3Text = findViewById(R.id.option_3)
        titleText = findViewById(R.id.tv_title)
        resumeText = findViewById(R.id.tv_resume)
        exitText = findViewById(R.id.tv_exit)
        quitText = findViewById(R.id.tv_quit)
        restartText = findViewById(R.id.tv_restart)
        continueText = findViewById(R.id.tv_continue)
        option1Text = findViewById(R.id.option_1)
        option2Text = findViewById(R.id.option_2)
        hintImage = findViewById(R.id.iv_hint)
        pauseMenuLayout = findViewById(R.id.cl_pause_menu)
        confirmLayout = findViewById(R.id.cl_confirm)
        leftIcon = findViewById(R.id.iv_left)
        rightIcon = findViewById(R.id.iv_right)
        bottomLayout = findViewById(R.id.cl_bottom)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pause
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            pauseState = savedInstanceState.getInt(StringDecoder.decode("", ""))
        } else {
            pauseState = 1
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        actionPlayView?.release()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BusEvent) {

        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment is WorkoutPlayFragment) {
            supportFragmentManager.beginTransaction().remove(fragment as WorkoutPlayFragment)
                .commit()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pauseState == 0) {
                showPlayingView()
                return true
            } else
                return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        actionPlayView?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(StringDecoder.decode("", ""), pauseState)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        actionPlayView?.pause()
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        findViews()
        ScreenTracker.track(this)
        WindowHelper.setup(this)
        backButton?.addTopMargin(0)
        if (intent == null) {
            exitActivity()
            return
        }
        if (pauseState == 0)
            showPauseView()

        planDay = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val raw = intent.getSerializableExtra(StringDecoder.decode("", ""))
        workout = (raw as? WorkoutVo)
// 读取 ActionListVo（可能为空）
        val rawActionList =
            intent.getSerializableExtra(StringDecoder.decode("", ""))
        actionList = (rawActionList as? ActionListVo)
// 解析是否使用缓存的 workout
        useCachedWorkout = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        startIndex = intent.getIntExtra(StringDecoder.decode("", ""), 0)

        // 如果需要重新构造 WorkoutVo（删掉前面的动作）
        if (useCachedWorkout) {
            val cached = WorkoutCache.getWorkout()
            workout = cached
            if (workout != null) {
                // 1️⃣ 截取 dataList
                val subDataList = ArrayList(
                    cached!!.dataList.subList(startIndex, workout!!.dataList.size)
                )

                // 2️⃣ 同步过滤 actionFramesMap
                val newFramesMap = HashMap<Int, ActionFrames>()
                // 3️⃣ 同步过滤 exerciseVoMap
                val newExerciseMap = HashMap<Int, ExerciseVo>()
                for (item in subDataList) {
                    val actionId = item.actionId

                    newFramesMap[actionId] = WorkoutCache.getWorkout()!!.actionFramesMap[actionId]!!
                    newExerciseMap[actionId] = WorkoutCache.getWorkout()!!.exerciseVoMap[actionId]!!

                }
                workout = WorkoutVo(
                    cached.workoutId,
                    subDataList,
                    newFramesMap,
                    newExerciseMap
                )
            }
        }


        if (workout == null) {
            exitActivity()
            return
        }

        groupIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        exerciseIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        if (exerciseIndex == -1) {
            exitActivity()
            return
        }

        val exercise = getCurrentExercise()
        if (exercise == null) {
            exitActivity()
            return
        }

        workout?.let { w ->
            controller = ActionSession.create(this, PauseWorkoutSource(w))
            controller?.setActionIndex(groupIndex)
        }
        val needPayStart = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        restartText?.visibility = if (!needPayStart) View.GONE else View.VISIBLE
        showTitleWithLogo(exercise.name)

        val actionFrames = getCurrentActionFrames()

        actionPlayView?.setPlayer(PageFactory.createPage(
            this,
            workout?.workoutId
        ))

        val isCtrl = actionPlayView?.getPlayer() is ActionVideoPlayer
        if (isCtrl) {
            actionPlayView?.setBackgroundResource(R.color.exercise_action_ctrl_bg)
        } else {
            actionPlayView?.setBackgroundResource(R.color.exercise_action_bg)
        }
        actionPlayView?.play(actionFrames)

        restartText?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, pauseEventKey, "rst_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")

            setResult(1000)
            exitActivity()
        }


        // ====== 退出菜单 ======
        exitText?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, pauseEventKey, "quit_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")

            showPauseView()
        }

        // ====== 回到课程 ======
        continueText?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, pauseEventKey, "resm_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")

            exitActivity()
        }

        // ====== 展开 Fragment ======
        resumeLayout?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                AnalyzeUtils.logEvent(
                    this@PauseActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                if (controller != null) {
                    fragmentContainer?.visibility = View.VISIBLE
                    supportFragmentManager.beginTransaction().add(
                        R.id.fl_container,
                        WorkoutPlayFragment(),
                        fragmentTag
                    )
                        .commit()

                }
            }
        })

        backButton?.setOnClickListener {
            if (pauseState == 1)
                onBackPressed()
            else showPlayingView()
        }
        resumeText?.setOnClickListener {

            if (pauseState == 1) {
                AnalyzeUtils.logEvent(this, closeEventKey, StringDecoder.decode("", ""))
            } else
                AnalyzeUtils.logEvent(this, closeEventKey, StringDecoder.decode("", ""))
            openFeedback()
        }
        quitText?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, finishEventKey, "quit_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")
            WorkoutTracker.recordQuit(
                this,
                workout!!.workoutId,
                planDay,
                WorkoutTracker.TrackingType.QUIT,
                groupIndex,
                exerciseIndex
            )

            AnalyzeUtils.resetPayFlag()
            setResult(RESULT_OK)
            exitActivity()
        }
        option1Text?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, finishEventKey, "1_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")
            WorkoutTracker.recordQuit(
                this,
                workout!!.workoutId,
                planDay,
                WorkoutTracker.TrackingType.OPTION_ONE, groupIndex, exerciseIndex
            )

            AnalyzeUtils.resetPayFlag()
            setResult(RESULT_OK)
            exitActivity()
        }
        option2Text?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, finishEventKey, "2_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")
            WorkoutTracker.recordQuit(
                this,
                workout!!.workoutId,
                planDay,
                WorkoutTracker.TrackingType.OPTION_TWO, groupIndex, exerciseIndex
            )

            AnalyzeUtils.resetPayFlag()
            setResult(RESULT_OK)
            exitActivity()
        }
        option3Text?.setOnClickListener {
            val workoutConfig = workout!!
            AnalyzeUtils.logEvent(this, finishEventKey, "3_${workoutConfig.workoutId}_${groupIndex}_${exerciseIndex}")
            WorkoutTracker.recordQuit(
                this,
                workout!!.workoutId,
                planDay,
                WorkoutTracker.TrackingType.OPTION_THREE, groupIndex, exerciseIndex
            )

            AnalyzeUtils.resetPayFlag()
            setResult(RESULT_OK)
            exitActivity()
        }
        resumeText!!.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        resumeText!!.paint.isAntiAlias = true
    }

    fun isFullScreen(): Boolean {
        return false
    }

    override fun setupToolbar() {}

    override fun initData() {}

    override fun initListeners() {}

    private fun showPlayingView() {
        mainScroll?.visibility = View.VISIBLE
        bottomLayout?.visibility = View.GONE
        confirmLayout?.visibility = View.GONE
        quitText?.visibility = View.GONE
        pauseMenuLayout?.visibility = View.VISIBLE
        resumeLayout?.visibility = View.VISIBLE
        pauseScroll?.visibility = View.GONE
        leftIcon?.visibility = View.GONE
        rightIcon?.visibility = View.GONE
        pauseImage?.visibility = View.VISIBLE
        hintImage?.visibility = View.VISIBLE
        pauseState = 1
    }

    /**
     * 显示标题，并用图标替换末尾的 logo 占位文字。
     */
    private fun showTitleWithLogo(title: String): SpannableStringBuilder {
        val tagText = "${title}  logo"
        val ssb = if (LocaleUtils.isRtl(this)) {
            SpannableStringBuilder(BidiFormatter.getInstance().unicodeWrap(tagText))
        } else {
            SpannableStringBuilder(tagText)
        }
        val drawable: Drawable = resources.getDrawable(R.drawable.pause_logo_icon)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        ssb.setSpan(
            ImageSpan(drawable),
            title.length + 2,
            title.length + 6,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        titleText?.text = ssb
        return ssb
    }

    private fun showPauseView() {
        pauseScroll?.visibility = View.VISIBLE
        bottomLayout?.visibility = View.VISIBLE
        confirmLayout?.visibility = View.VISIBLE
        quitText?.visibility = View.VISIBLE
        pauseMenuLayout?.visibility = View.GONE
        resumeLayout?.visibility = View.GONE
        pauseImage?.visibility = View.GONE
        hintImage?.visibility = View.GONE
        mainScroll?.visibility = View.GONE
        pauseState = 0
    }

    private fun openFeedback() {
        FeedbackHelper.sendFeedback(this, "")
    }


    // ====== 小工具 ======
    private fun getCurrentExercise(): ExerciseVo? {
        val w = workout ?: return null
        return w.exerciseVoMap?.get(exerciseIndex)
    }

    private fun getCurrentActionFrames(): ActionFrames? {
        val w = workout ?: return null
        return w.actionFramesMap?.get(exerciseIndex)
    }

    fun getPlanDay(): Int = planDay

    companion object {

        private class PauseWorkoutSource(
            private val workout: WorkoutVo
        ) : WorkoutSource() {

            override fun getStartIndex(): Int {
                return 0
            }

            override fun getWorkout(): WorkoutVo {
                return workout
            }
        }
    }

    fun getFragmentContainer(): FrameLayout? {
        return fragmentContainer
    }


    val fragmentTag: String = StringDecoder.decode("", "")


    private fun buildPauseKey(): String {
        val key = if (WorkoutCatalog.isMainWorkout(this.workout!!.workoutId)) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(workout!!.workoutId)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        return key
    }

    private fun buildFinishKey(): String {
        val key = if (WorkoutCatalog.isMainWorkout(workout!!.workoutId)) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(workout!!.workoutId)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        return key
    }

    private fun buildCloseKey(): String {
        val key = if (WorkoutCatalog.isMainWorkout(workout!!.workoutId)) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(workout!!.workoutId)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        return key
    }


}

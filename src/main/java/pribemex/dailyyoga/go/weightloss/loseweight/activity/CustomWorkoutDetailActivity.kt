/*
 * Shows one custom workout from a serialized WorkoutLog and lets the user adjust it, rename it,
 * mark it deleted, download its voice audio and start it. The user can switch a trailing timed
 * action (actionId 502, length in bonusCount seconds) on or off and set its length, and can do the
 * same for a rest setting (reminderEnabled and duration). onCreate takes workoutData from the
 * intent or from saved state, and initData takes a snapshot of its starting values.
 * loadAdWithFinishAction then asks WorkoutManager for frames, which come back to build workoutVo,
 * the list adapter and the audio check. The bottom DownloadCardHolder moves between ready, failed
 * and downloading. Its start tap logs analytics, may show an interstitial, then writes changes and
 * the list tail on a worker thread before ActionActivity opens on the UI thread. Leaving runs
 * saveWorkoutIfNeeded and returns workoutData plus the deleted flag as the result.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import app.cards.DownloadCardHolder
import audio.SecondaryAudioController
import adlisteners.AdCallback2
import app.ads2.AdManager
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.log.LogWriter2
import sj.ActionParams
import app.prompt.PromptCallback
import app.prompt.PromptManager
import manager.WorkoutManager
import helper.ActivityHelper
import app.strings.StringDecoder
import anim.ActionListEntry
import anim.WorkoutResult
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.gson.avo.WorkoutVo
import listener.ItemClickListener
import anim.WorkoutLog
import audio.download.DownloadCallback
import archive.AudioFileCounter
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import app.dialog.DownloadProgressDialog
import java.util.ArrayList
import java.util.Locale
import kotlin.concurrent.thread
import exercise.ExerciseVo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.settings.WorkoutFragment
import tts.TtsType
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView
import pribemex.dailyyoga.go.weightloss.loseweight.views.RulerView

/**
 * 定制课程详情：调整附加计时动作与休息时间、改名、删除、下载音频并开始训练。
 */
class CustomWorkoutDetailActivity : BaseActivity() {

    /**
     * Process-wide state shared by every instance and by callers: sWorkoutRemoved becomes true
     * only through setWorkoutRemoved, which onExitConfirm calls, and nothing in this class resets
     * it to false.
     */
    companion object {
        /** 定制课程被删除后置为 true */
        private var sWorkoutRemoved = false
        fun isWorkoutRemoved(): Boolean = sWorkoutRemoved
        fun setWorkoutRemoved(v: Boolean) { sWorkoutRemoved = v }

        /**
         * If checkAllowed passes for id 1348, CustomWorkoutHelper.checkVersion runs first and its
         * flag is handed to startOrShowAd. Otherwise a DownloadProgressDialog is shown, and when
         * it finishes, the allowed check is repeated to choose the path. Either way the detail
         * screen ends up opened.
         */
        fun launch(context: Activity, data: WorkoutLog?, disSource: String) {
            if (WorkoutManager.getInstance().checkAllowed(context, 1348L)) {
                CustomWorkoutHelper.checkVersion(context) { versionChanged ->
                    startOrShowAd(context, data, disSource, versionChanged)
                }
            } else {
                DownloadProgressDialog
                    .create(context, false, object : DownloadProgressDialog.ResultCallback {
                        // The download argument is ignored; the outcome depends only on a fresh
                        // checkAllowed call, and the expression body returns the Unit of whichever
                        // branch runs.
                        override fun onFinished(download: Boolean) =
                            if (WorkoutManager.getInstance().checkAllowed(context, 1348L)) onSuccess() else onFailure(0, "")

                        fun onSuccess() {
                            CustomWorkoutHelper.checkVersion(context) { versionChanged ->
                                startOrShowAd(context, data, disSource, versionChanged)
                            }
                        }

                        // The code and message parameters are unused; even when the workout is
                        // still not allowed, the detail screen opens directly with the same two
                        // extras and skips the version check.
                        fun onFailure(code: Int, message: String) {
                            val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), data)
                            intent.putExtra(StringDecoder.decode("", ""), disSource)
                            context.startActivity(intent)
                            context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
                        }
                    })
                    .show()
            }
        }

        /**
         * Mirrors launch, but every path ends in startActivityForResult with requestCode, so the
         * caller receives the intent built in finishWithResult.
         */
        fun launchForResult(context: Activity, data: WorkoutLog?, requestCode: Int, disSource: String) {
            if (WorkoutManager.getInstance().checkAllowed(context, 1348L)) {
                CustomWorkoutHelper.checkVersion(context) { versionChanged ->
                    startOrShowAdForResult(context, data, disSource, requestCode, versionChanged)
                }
            } else {
                DownloadProgressDialog
                    .create(context, false, object : DownloadProgressDialog.ResultCallback {
                        // As in launch, the dialog's download flag plays no part; only a repeated
                        // checkAllowed decides between the version-checked path and the direct
                        // start.
                        override fun onFinished(download: Boolean) =
                            if (WorkoutManager.getInstance().checkAllowed(context, 1348L)) onSuccess() else onFailure(0, "")

                        fun onSuccess() {
                            CustomWorkoutHelper.checkVersion(context) { versionChanged ->
                                startOrShowAdForResult(context, data, disSource, requestCode, versionChanged)
                            }
                        }

                        // This fallback opens the screen for a result without any version check.
                        fun onFailure(code: Int, message: String) {
                            val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), data)
                            intent.putExtra(StringDecoder.decode("", ""), disSource)
                            context.startActivityForResult(intent, requestCode)
                            context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
                        }
                    })
                    .show()
            }
        }

        /**
         * When versionChanged is true, a DownloadProgressDialog runs first and the screen opens
         * once it finishes; both outcomes build the same intent. When it is false, the screen
         * opens at once. The two extras are the workout and disSource, which onCreate reads back.
         */
        private fun startOrShowAd(context: Activity, data: WorkoutLog?, disSource: String, versionChanged: Boolean) {
            if (versionChanged) {
                DownloadProgressDialog
                    .create(context, false, object : DownloadProgressDialog.ResultCallback {
                        override fun onFinished(download: Boolean) =
                            if (WorkoutManager.getInstance().checkAllowed(context, 1348L)) onSuccess() else onFailure(0, "")

                        fun onSuccess() {
                            val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), data)
                            intent.putExtra(StringDecoder.decode("", ""), disSource)
                            context.startActivity(intent)
                            context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
                        }

                        fun onFailure(code: Int, message: String) {
                            val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), data)
                            intent.putExtra(StringDecoder.decode("", ""), disSource)
                            context.startActivity(intent)
                            context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
                        }
                    })
                    .show()
            } else {
                val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), data)
                intent.putExtra(StringDecoder.decode("", ""), disSource)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
            }
        }

        /**
         * Same flow as startOrShowAd, except each path calls startActivityForResult with the given
         * requestCode.
         */
        private fun startOrShowAdForResult(context: Activity, data: WorkoutLog?, disSource: String, requestCode: Int, versionChanged: Boolean) {
            if (versionChanged) {
                DownloadProgressDialog
                    .create(context, false, object : DownloadProgressDialog.ResultCallback {
                        override fun onFinished(download: Boolean) =
                            if (WorkoutManager.getInstance().checkAllowed(context, 1348L)) onSuccess() else onFailure(0, "")

                        fun onSuccess() {
                            val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), data)
                            intent.putExtra(StringDecoder.decode("", ""), disSource)
                            context.startActivityForResult(intent, requestCode)
                            context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
                        }

                        fun onFailure(code: Int, message: String) {
                            val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), data)
                            intent.putExtra(StringDecoder.decode("", ""), disSource)
                            context.startActivityForResult(intent, requestCode)
                            context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
                        }
                    })
                    .show()
            } else {
                val intent = Intent(context, CustomWorkoutDetailActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), data)
                intent.putExtra(StringDecoder.decode("", ""), disSource)
                context.startActivityForResult(intent, requestCode)
                context.overridePendingTransition(R.anim.detail_enter_in, R.anim.detail_enter_out)
            }
        }
    }

    // ==================== Views ====================
    private var headerImage: ImageView? = null
    /**
     * View references start null and are filled by findViewById in initViews; most later uses go
     * through safe calls, so a missing view is skipped rather than updated.
     */
    private var levelImage: ImageView? = null
    private var levelText: TextView? = null
    private var rootLayout: ConstraintLayout? = null
    private var coverView: GlideCoverView? = null
    private var nameText: TextView? = null
    private var shareButton: ImageView? = null
    private var durationText: TextView? = null
    private var containerLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var scrollView: NestedScrollView? = null
    private var editNameButton: TextView? = null
    private var subtitleText: TextView? = null
    private var timeRuler: RulerView? = null
    private var timeSwitch: Switch? = null
    private var timeTitleText: TextView? = null
    private var timeValueText: TextView? = null
    private var snackbarLayout: View? = null
    private var bottomBar: RelativeLayout? = null
    private var toolbarLayout: RelativeLayout? = null
    private var backButton: ImageView? = null
    private var editButton: ImageView? = null
    private var titleText: TextView? = null
    private var restTimeText: TextView? = null
    private var restSwitch: Switch? = null
    private var restRuler: RulerView? = null
    private var restChooseView: View? = null
    private var chooseView: View? = null

    // ==================== State ====================
    private var workoutData: WorkoutLog? = null
    /**
     * Built in the onLoaded callback of loadAdWithFinishAction and null until then; downloadAudio
     * and showVoiceSettings do nothing while it is null.
     */
    private var workoutVo: WorkoutResult? = null

    /** 从 dataList 末尾取下的计时动作，重新开启时再加回 */
    private var mLastAction: ActionListVo? = null

    /**
     * Set to true only by a confirmed rename; it makes hasChanges report a change and is kept
     * across recreation through the saved state.
     */
    private var busy: Boolean = false
    /**
     * Set by onExitConfirm; it forces hasChanges to true and is sent back to the caller in the
     * result intent.
     */
    private var workoutDeleted: Boolean = false
    /**
     * True after checkAudioAndDownload finds uncached files; cleared by a successful download, by
     * cached audio, or when the selected voice type matches the decoded type tested after the
     * voice screen closes.
     */
    private var audioNeedsDownload: Boolean = false
    /**
     * Wraps bottomBar; setState takes 0 for ready to start, 1 for download failed and 2 for
     * downloading, and its listener is created in setupProgressView.
     */
    private var bottomBar2: DownloadCardHolder? = null
    /**
     * Controller returned by WorkoutManager.loadWorkout; its LoadCallback delivers the WorkoutVo
     * whose frame and exercise maps feed workoutVo.
     */
    private var adLoader: SecondaryAudioController? = null
    private var adapter: MultiTypeAdapter? = null
    private var actionItemBinder: ActionItemBinder? = null
    /**
     * Full list passed to setupAdapter, still including the 502 tail; refreshActionList filters it
     * again whenever the tail's visibility may have changed.
     */
    private val actionList: MutableList<ActionListVo> = ArrayList()

    // ==================== Initial values ====================
    private var initialInProgress = false
    /**
     * The initial* fields hold the workout's values as they were when the screen opened or last
     * saved; hasChanges and the start analytics compare against them, and saveWorkoutData
     * overwrites them after each save.
     */
    private var initialTime = 0
    private var initialRestEnabled = false
    private var initialRestTime = 0
    private var disSource: String = ""
    /**
     * Set by startWorkout and consumed once in onResume, so a data sync runs exactly once after
     * returning from the workout screen.
     */
    private var needsRefreshOnResume = false
    /**
     * Remembers whether the voice settings fragment was visible at the previous back stack change,
     * so onFragmentResume reacts only when it goes from visible to hidden.
     */
    private var fragmentShown = false

    // ==================== Lifecycle ====================

    override fun getLayoutId(): Int = R.layout.activity_custom_workout_detail

    override fun shouldTrack(): Boolean = false

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getPageTag(): String = StringDecoder.decode("", "")

    /**
     * The extras and saved state are read before super.onCreate, so workoutData and the flags are
     * already in place when the base class setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        disSource = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        val savedData = savedInstanceState
        // After recreation the saved workoutData, which includes unsaved edits, replaces the
        // intent extra, and the page-enter event is logged only on a fresh start.
        if (savedData != null) {
            busy = savedData.getBoolean(StringDecoder.decode("", ""))
            workoutDeleted = savedData.getBoolean(StringDecoder.decode("", ""))
            initialInProgress = savedData.getBoolean(StringDecoder.decode("", ""))
            initialTime = savedData.getInt(StringDecoder.decode("", ""))
            initialRestEnabled = savedData.getBoolean(StringDecoder.decode("", ""))
            initialRestTime = savedData.getInt(StringDecoder.decode("", ""))
            workoutData = savedData.getSerializable(StringDecoder.decode("", "")) as WorkoutLog?
            needsRefreshOnResume = savedData.getBoolean(StringDecoder.decode("", ""))
        } else {
            workoutData = intent?.extras?.getSerializable(StringDecoder.decode("", "")) as WorkoutLog?
            AnalyzeUtils.logPageEnter(this, disSource, StringDecoder.decode("", ""))
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Writes the same keys onCreate reads, pairing each flag, value and the serialized workoutData
     * with its decoded key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(StringDecoder.decode("", ""), busy)
        outState.putBoolean(StringDecoder.decode("", ""), workoutDeleted)
        outState.putBoolean(StringDecoder.decode("", ""), initialInProgress)
        outState.putInt(StringDecoder.decode("", ""), initialTime)
        outState.putBoolean(StringDecoder.decode("", ""), initialRestEnabled)
        outState.putInt(StringDecoder.decode("", ""), initialRestTime)
        outState.putSerializable(StringDecoder.decode("", ""), workoutData)
        outState.putBoolean(StringDecoder.decode("", ""), needsRefreshOnResume)
    }

    /**
     * Runs the sync in onResume rather than in onActivityResult, so it also covers returning from
     * ActionActivity, which startWorkout opens without a request code.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefreshOnResume) {
            needsRefreshOnResume = false
            // 训练页返回后同步一次数据
            SyncDataManager.startSync(this, false)
        }
    }

    /**
     * Only request 30 is handled: the voice label and icon are refreshed, then a matching voice
     * type marks the bottom button ready with no download, and any other type triggers the audio
     * cache check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30) {
            loadLevelInfo()
            if (AppPrefs.getTtsCoachVoiceSelectType(this) == StringDecoder.decode("", "")) {
                bottomBar2!!.setState(0)
                audioNeedsDownload = false
            } else {
                checkAudioAndDownload()
            }
        }
    }

    // ==================== Init ====================

    override fun initViews() {
        // Binds every view before setupToolbar and the inset handling, both of which rely on the
        // references being set.
        ActivityHelper.setup(this)
        ActivityHelper.setup(this)
        headerImage = findViewById(R.id.header_image)
        chooseView = findViewById(R.id.choose_view)
        levelImage = findViewById(R.id.level_image)
        rootLayout = findViewById(R.id.root_layout)
        levelText = findViewById(R.id.level_text)
        coverView = findViewById(R.id.cover_view)
        nameText = findViewById(R.id.name_text)
        shareButton = findViewById(R.id.share_button)
        durationText = findViewById(R.id.duration_text)
        containerLayout = findViewById(R.id.container_layout)
        recyclerView = findViewById(R.id.recycler_view)
        scrollView = findViewById(R.id.scroll_view)
        editNameButton = findViewById(R.id.edit_name_button)
        restChooseView = findViewById(R.id.rest_choose_view)
        restTimeText = findViewById(R.id.rest_time_text)
        restSwitch = findViewById(R.id.rest_switch)
        restRuler = findViewById(R.id.rest_ruler)
        subtitleText = findViewById(R.id.subtitle_text)
        timeSwitch = findViewById(R.id.time_switch)
        timeRuler = findViewById(R.id.time_ruler)
        timeTitleText = findViewById(R.id.time_title_text)
        timeValueText = findViewById(R.id.time_value_text)
        snackbarLayout = findViewById(R.id.snackbar_layout)
        bottomBar = findViewById(R.id.bottom_bar)
        toolbarLayout = findViewById(R.id.toolbar_layout)
        backButton = findViewById(R.id.back_button)
        editButton = findViewById(R.id.edit_button)
        titleText = findViewById(R.id.title_text)
        setupToolbar()

        // The cast assumes headerImage is inside a ConstraintLayout; the inset block pushes the
        // header down by the top inset and pads the toolbar by the same amount, so both clear the
        // status bar.
        val layoutParams = headerImage?.layoutParams as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.applyInsetsWithBlock(headerImage, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE, false) { view, insets ->
            layoutParams.topMargin = insets.top
            view.setLayoutParams(layoutParams)
            toolbarLayout?.setPadding(
                0,
                insets.top,
                0,
                0
            )
        }
    }

    /**
     * Configures only the navigation bar look and content padding; the click and value listeners
     * are attached at the end of initData.
     */
    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false)
    }

    /**
     * Without a workout the screen closes at once; in that case saveWorkoutIfNeeded finds nothing
     * to write and the result carries a null workout.
     */
    override fun initData() {
        val data = workoutData
        if (data == null) {
            finishWithResult()
            return
        }
        // Snapshot used by hasChanges and onActionListReady to detect what the user changed on
        // this screen.
        initialInProgress = data.bonusEnabled
        initialTime = data.bonusCount
        initialRestEnabled = data.reminderEnabled
        initialRestTime = data.duration

        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")
        EventTracker.trackListShow(this, StringDecoder.decode("", ""))

        // Set texts
        val subtitle = CustomWorkoutHelper.getTitle(this, workoutData!!)
        // The same title fills both the header name and the toolbar title that fades in while
        // scrolling.
        nameText?.text = subtitle
        titleText?.text = subtitle
        durationText?.text = CustomWorkoutHelper.getDurationText(this, workoutData!!)

        // Cover
        val coverUrl = CustomWorkoutHelper.getCoverImageUrl(this, workoutData!!)
        coverView?.setImage(coverUrl)

        timeTitleText?.text = getString(R.string.add_custom_workout_need_time).toTitleCase()
        subtitleText?.text = getString(R.string.add_custom_workout_rest_time).toTitleCase()
        // On tablets whose current language matches a decoded code, both setting titles are set to
        // a fixed text_size_15 pixel size.
        if (ScreenUtils.isTablet() && MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""), ignoreCase = true)) {
            timeTitleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_15))
            subtitleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_15))
        }

        timeRuler?.setShadowColors(null)
        restRuler?.setShadowColors(null)

        // Ruler & switches
        timeRuler?.setValue(workoutData!!.bonusCount / 60f)
        // The time ruler above gets bonusCount in minutes (300 seconds gives 5.0), while the rest
        // ruler takes duration unchanged; onTimeValueChanged and onRestValueChanged convert back.
        restRuler?.setValue(workoutData!!.duration.toFloat())
        loadLevelInfo()
        updateSwitchUi()
        updateTimeTexts()
        updateRestUi()

        // This runs before setupProgressView, so bottomBar2 is still null and its setState(2) is
        // skipped; updateProgressState then shows 1 if audioNeedsDownload is set and 0 otherwise.
        loadAdWithFinishAction()

        setupProgressView()
        updateProgressState()
        setupFeedbackButton()

        // Every back stack change, including the voice settings fragment being popped, goes
        // through onFragmentResume to refresh the voice display and audio state.
        supportFragmentManager.addOnBackStackChangedListener {
            onFragmentResume()
        }

        // Click listeners
        backButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                onBackClicked()
            }
        })
        headerImage?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                onBackClicked()
            }
        })
        // Only the vertical offset is used to fade the toolbar.
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> onScrollChanged(scrollY) })
        // The edit button and the share button below both open the delete confirmation dialog.
        editButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                onExitClicked()
            }
        })
        shareButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                onExitClicked()
            }
        })
        editNameButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                AnalyzeUtils.logEventWithValue(this@CustomWorkoutDetailActivity, StringDecoder.decode("", ""), "")
                onRenameClicked()
            }
        })
        // These listeners attach only after the initial isChecked and setValue calls above, so
        // filling the UI does not write back into workoutData or refresh the list.
        timeSwitch?.setOnCheckedChangeListener { _, isChecked -> onTimeSwitchChanged(isChecked) }
        restSwitch?.setOnCheckedChangeListener { _, isChecked -> onRestSwitchChanged(isChecked) }
        timeRuler?.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                onTimeValueChanged(value)
            }
        })
        restRuler?.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                onRestValueChanged(value)
            }
        })
        // Tapping the root layout opens the voice settings fragment, which works only once
        // workoutVo has loaded.
        rootLayout?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                showVoiceSettings()
            }
        })
    }

    /**
     * The callback is set before bind, and onReady places the feedback prompt in the container
     * layout only if that view exists; onDestroy unbinds it.
     */
    override fun setupFeedbackButton() {
        val manager = PromptManager.get()
        manager.setListener(object : PromptCallback {
            override fun onReady() {
                val layout = getContainerLayout()
                if (layout != null) {
                    PromptManager.get().show(
                        this@CustomWorkoutDetailActivity,
                        layout,
                        R.drawable.custom_btn_feech_back,
                        StringDecoder.decode("", "")
                    )
                }
            }
        })
        manager.bind(this)
    }

    override fun onDestroy() {
        PromptManager.get().unbind(this)
        super.onDestroy()
    }

    /**
     * When the voice settings fragment is visible and handles back itself, the key is consumed
     * there; otherwise back always ends in finishWithResult and the event is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 语音设置页显示时由它先处理返回键
            val fragment = supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
            if (fragment != null && fragment.isVisible && fragment is WorkoutFragment && fragment.handleBackPressed()) {
                return true
            }
            finishWithResult()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Accessors and setters for views used elsewhere; replacing chooseView, restChooseView or
     * snackbarLayout changes which views the UI updates and the failure snackbar touch.
     */
    fun getDurationText(): TextView? = durationText

    fun getContainerLayout(): LinearLayout? = containerLayout

    fun getSnackbarLayout(): View? = snackbarLayout

    fun setChoose_view(view: View?) {
        chooseView = view
    }

    fun setRest_choose_view(view: View?) {
        restChooseView = view
    }

    fun setSnackbar_rl(view: View?) {
        snackbarLayout = view
    }

    // ==================== Click handlers ====================

    private fun onBackClicked() {
        finishWithResult()
    }

    private fun onExitClicked() {
        showExitDialog()
    }

    private fun onRenameClicked() {
        showRenameDialog()
    }

    /**
     * Toggling the timed action updates workoutData first, so the duration text, switch block and
     * filtered list all read the new flag.
     */
    private fun onTimeSwitchChanged(isChecked: Boolean) {
        workoutData!!.bonusEnabled = isChecked
        durationText?.text = CustomWorkoutHelper.getDurationText(this, workoutData!!)
        updateSwitchUi()
        refreshActionList()
    }

    /**
     * Only the rest flag and its views change; the action list is not refreshed here.
     */
    private fun onRestSwitchChanged(isChecked: Boolean) {
        workoutData!!.reminderEnabled = isChecked
        updateRestUi()
    }

    /**
     * The ruler value is truncated to whole minutes before conversion, so 7.8 becomes 7 and
     * bonusCount becomes 420 seconds.
     */
    private fun onTimeValueChanged(value: Float) {
        workoutData!!.bonusCount = value.toInt() * 60
        getDurationText()?.text = CustomWorkoutHelper.getDurationText(this, workoutData!!)
        updateTimeTexts()
    }

    /**
     * Fractions are dropped: a ruler value of 12.6 stores duration 12.
     */
    private fun onRestValueChanged(value: Float) {
        workoutData!!.duration = value.toInt()
        updateTimeTexts()
    }

    /**
     * Alpha grows linearly with scroll: with a 400 px header and size_50 of 100 px, scrollY 250
     * gives 0.5, and from 500 on the toolbar stays fully opaque.
     */
    private fun onScrollChanged(scrollY: Int) {
        val threshold = headerImage?.height!! + resources.getDimensionPixelOffset(R.dimen.size_50)
        if (scrollY < threshold) {
            val alpha = scrollY * 1.0f / (headerImage?.height!! + resources.getDimensionPixelOffset(R.dimen.size_50))
            toolbarLayout?.alpha = alpha
        } else {
            toolbarLayout?.alpha = 1f
        }
    }

    // ==================== Shared logic ====================

    /** 语音类型展示；无网络时切回默认语音 */
    private fun loadLevelInfo() {
        // Offline, any voice type other than the decoded one is replaced in preferences before the
        // label and icon are read, so the display shows the fallback.
        val voiceType = AppPrefs.getTtsCoachVoiceSelectType(this)
        if (!NetworkHelper.isNetworkAvailable(this)
            && voiceType != StringDecoder.decode("", "")
        ) {
            AppPrefs.setTtsCoachVoiceType(this, StringDecoder.decode("", ""))
        }
        val label = VoiceSelectUtils.getVoiceLabel(this)
        val iconRes = VoiceSelectUtils.getVoiceIconRes(this)
        levelImage?.setImageResource(iconRes)
        levelText?.text = label
    }

    /** 检查当前语音的音频是否就绪，未就绪则下载 */
    private fun checkAudioAndDownload() {
        // The voice option is looked up from workoutVo and sessionCount; when it is null nothing
        // changes, including the bottom button state.
        LogWriter2.logActivity(StringDecoder.decode("", ""))
        val voice = NetworkHelper.getVoiceOption(workoutVo, workoutData!!.sessionCount)
        if (voice != null) {
            val audio = VoiceSelectUtils.createAudioParams(this)
            // Both TTS branches follow the same steps: uncached audio sets the flag and starts
            // downloadAudio, and fully cached audio clears it and shows the ready state.
            if (audio.ttsType === TtsType.AI) {
                if (!AudioFileCounter.areAllAudioCached(this, audio, voice.names)) {
                    audioNeedsDownload = true
                    LogWriter2.logActivity(StringDecoder.decode("", ""))
                    downloadAudio()
                } else {
                    audioNeedsDownload = false
                    LogWriter2.logActivity(StringDecoder.decode("", ""))
                    bottomBar2!!.setState(0)
                }
            } else {
                if (!AudioFileCounter.areAllAudioCached(this, audio, voice.names)) {
                    audioNeedsDownload = true
                    LogWriter2.logActivity(StringDecoder.decode("", ""))
                    downloadAudio()
                } else {
                    audioNeedsDownload = false
                    LogWriter2.logActivity(StringDecoder.decode("", ""))
                    bottomBar2!!.setState(0)
                }
            }
        }
    }

    /**
     * Does nothing until workoutVo exists; otherwise it shows the downloading state and lets the
     * callbacks move the button to failed or ready.
     */
    private fun downloadAudio() {
        val vo = workoutVo ?: return
        bottomBar2?.setState(2)
        LogWriter2.logActivity("下载音频数据：workoutId=" + vo.workoutId + "" + workoutData!!.sessionCount)
        NetworkHelper.downloadAudio(this, VoiceSelectUtils.createAudioParams(this), vo.workoutId, workoutData!!.sessionCount, object : DownloadCallback {
            // Each progress report is passed straight to the bottom button.
            override fun onProgress(url: String, progress: Int) {
                super.onProgress(url, progress)
                LogUtils.d(StringDecoder.decode("", ""), "下载音频数据进度$progress")
                bottomBar2?.setProgress(progress)
            }

            // On failure a snackbar is shown and the button shows failed, but audioNeedsDownload
            // stays true, so updateProgressState would still show 1.
            override fun onFailure(url: String, errorMsg: String?) {
                WorkoutUtils.showSnackbarWithIcon(getSnackbarLayout()!!, getString(R.string.failed_alter), Snackbar.LENGTH_LONG)
                bottomBar2?.setState(1)
                AnalyzeUtils.logEventWithValue(
                    this@CustomWorkoutDetailActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                LogWriter2.logActivity("" + vo.workoutId + "" + workoutData!!.sessionCount + "，errMsg=" + errorMsg)
            }

            // Success clears the flag before the button returns to the ready state.
            override fun onSuccess(url: String) {
                audioNeedsDownload = false
                bottomBar2?.setState(0)
                AnalyzeUtils.logEventWithValue(
                    this@CustomWorkoutDetailActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                LogWriter2.logActivity("下载音频数据成功：workoutId=" + vo.workoutId + "" + workoutData!!.sessionCount)
            }
        })
    }

    /** 底部进度按钮：0 可开始，1 下载失败，2 下载中 */
    private fun setupProgressView() {
        // With no workout, bottomBar2 stays null, and the later safe calls on it do nothing.
        if (workoutData == null) return

        val listener = object : DownloadCardHolder.Listener {
            // start is the path into a workout: it logs a click and goes to onActionListReady,
            // which handles analytics and the interstitial.
            override fun start() {
                AnalyzeUtils.logEventWithValue(
                    this@CustomWorkoutDetailActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                onActionListReady()
            }

            // onComplete shows the downloading state immediately, then starts the audio download
            // again through onDownloadRequested.
            override fun onComplete() {
                if (bottomBar2 != null) {
                    bottomBar2!!.setState(2)
                }
                onDownloadRequested()
            }

            override fun onTap() {
                EventTracker.trackClickStart(this@CustomWorkoutDetailActivity, StringDecoder.decode("", ""))
            }

            // The pause, resume and cancel callbacks do nothing here.
            override fun onPause() {}
            override fun onResume() {}
            override fun onCancel() {}
        }

        val layout = bottomBar
        // The holder is created with bottomBar as its root and index 0, then styled with the
        // custom start drawable and title color.
        bottomBar2 = if (layout != null) DownloadCardHolder(this, 0, layout, listener) else null
        bottomBar2!!.applyStartStyle(
            R.drawable.workout_progress_m_custom
        )
        bottomBar2!!.setTitleColor(ContextCompat.getColor(this, R.color.color_FFC0E7))
    }

    /**
     * audioNeedsDownload maps to state 1 and everything else to 0; nothing happens when bottomBar2
     * has not been created.
     */
    private fun updateProgressState() {
        if (bottomBar2 != null) {
            if (audioNeedsDownload) {
                bottomBar2!!.setState(1)
            } else {
                bottomBar2!!.setState(0)
            }
        }
    }

    // ==================== Action chain ====================

    private fun setupAdapter(
        items: List<ActionListVo>?,
        actionMap: Map<Int, ActionFrames>?,
        exerciseMap: Map<Int, ExerciseVo>?,
    ) {
        // The adapter and ActionItemBinder are created once and the binder is added as a lifecycle
        // observer; later calls reuse them and only replace the items.
        if (items == null) return
        if (adapter == null) {
            adapter = MultiTypeAdapter()
            actionItemBinder = ActionItemBinder(
                this, R.layout.layout_list_item_workout_detail_grey, workoutVo!!, exerciseMap, 0,
                ActionItemListener()
            )
            lifecycle.addObserver(actionItemBinder!!)
            adapter!!.register(ActionListVo::class.java, actionItemBinder!!)
        }
        // actionList keeps the complete list, while newList is the visible one: with five actions
        // plus the 502 tail, enabled and 300 seconds shows six rows, and enabled with 0 or
        // disabled shows five.
        actionList.clear()
        actionList.addAll(items)
        val newList: MutableList<ActionListVo> = ArrayList()
        // 末尾 actionId 为 502 的是附加计时动作，未开启或时长为 0 时不显示
        if (actionList[actionList.size - 1].actionId == 502) {
            if (workoutData!!.bonusEnabled) {
                if (workoutData!!.bonusCount > 0) {
                    newList.addAll(actionList)
                } else {
                    newList.addAll(actionList.subList(0, actionList.size - 1))
                }
            } else {
                newList.addAll(actionList.subList(0, actionList.size - 1))
            }
        }
        // The items, adapter and a new LinearLayoutManager are set on every call.
        adapter!!.items = newList
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Filters again only when DebugFlags.isShowAd and a decoded boolean preference are both true
     * and the list is not empty; otherwise the list built in setupAdapter stays as it is.
     */
    private fun refreshActionList() {
        val newList: MutableList<ActionListVo> = ArrayList()
        if (DebugFlags.isShowAd && AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false)
            && actionList.isNotEmpty()
        ) {
            // Same visibility rule as setupAdapter: the 502 tail stays only when the timed action
            // is enabled with a positive bonusCount.
            if (actionList[actionList.size - 1].actionId == 502) {
                if (workoutData!!.bonusEnabled) {
                    if (workoutData!!.bonusCount > 0) {
                        newList.addAll(actionList)
                    } else {
                        newList.addAll(actionList.subList(0, actionList.size - 1))
                    }
                } else {
                    newList.addAll(actionList.subList(0, actionList.size - 1))
                }
            }
            adapter?.items = newList
            adapter?.notifyDataSetChanged()
        }
    }

    /** 加载动作列表，末尾追加附加计时动作（actionId 502） */
    private fun loadAdWithFinishAction() {
        // The saved actions are copied and a 502 tail is always appended with time equal to
        // bonusCount in seconds; whether it shows depends on the filtering in setupAdapter and
        // refreshActionList.
        val items: MutableList<ActionListVo> = ArrayList()
        if (workoutData!!.actions != null) {
            val roadList = workoutData!!.actions
            items.addAll(roadList!!)
        }
        val tail = ActionListEntry()
        tail.actionId = 502
        tail.time = workoutData!!.bonusCount
        items.add(tail)
        // Frames are requested for id 1348 with argument 0; errors are ignored, so the list and
        // audio state stay empty until a non-null result arrives.
        adLoader = WorkoutManager.getInstance()
            .loadWorkout(this, 1348L, 0)
        if (bottomBar2 != null) {
            bottomBar2!!.setState(2)
        }
        adLoader!!.setCallback(object : WorkoutManager.LoadCallback {
            override fun onError(errorMsg: String) {}

            override fun onLoaded(loaded: WorkoutVo?) {
                if (loaded == null) return
                // The WorkoutResult combines the workout's startTime, the built items and the
                // loaded frame and exercise maps, and then drives both the list and the audio
                // check.
                val vo = WorkoutResult(workoutData!!.startTime, items, loaded.actionFramesMap, loaded.exerciseVoMap)
                workoutVo = vo
                setupAdapter(items, vo.actionFramesMap, vo.exerciseVoMap)
                checkAudioAndDownload()
            }
        })
    }

    // ==================== Rename ====================

    private fun showRenameDialog() {
        // dialog is captured by the button listeners before builder.create assigns it, which works
        // because the listeners run only after show.
        var dialog: Dialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.rename_dialog_title))

        // ProgressUtils.isTagLevelOne chooses between two layouts that must both provide the edit
        // text and the two text buttons looked up below.
        val layoutId = if (ProgressUtils.isTagLevelOne(this)) R.layout.dialog_rename_level1 else R.layout.dialog_rename_level2
        val view = LayoutInflater.from(this).inflate(layoutId, null)
        val currentName = CustomWorkoutHelper.getTitle(this, workoutData!!)

        val editText = view.findViewById<EditText>(R.id.rename_edit_text)
        val cancel1 = view.findViewById<TextView>(R.id.tv_rename_dialog_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_rename_dialog_confirm)
        editText.setText(currentName)
        editText.setSelection(currentName.length)
        // Focus and the soft keyboard are requested 100 ms later, after the dialog view is
        // attached.
        editText.postDelayed({
            editText.requestFocus()
            (this@CustomWorkoutDetailActivity.getSystemService(StringDecoder.decode("", "")) as InputMethodManager).showSoftInput(editText, 0)
        }, 100)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        cancel1.text = getString(R.string.cancel).uppercase(Locale.getDefault())
        cancel1.setOnClickListener { dialog?.dismiss() }
        confirm.text = getString(R.string.ok).uppercase(Locale.getDefault())

        confirm.setOnClickListener {
            // The name is trimmed, so "  Morning  " is stored as "Morning"; blank input or an
            // unchanged name only closes the dialog.
            val textName = editText.text.toString().trim()
            if (textName.isNotEmpty() && textName != currentName) {
                workoutData?.sessionName = textName
                // The rename lives only in memory until saveWorkoutIfNeeded or saveWorkoutData
                // writes it, and busy makes hasChanges report it.
                busy = true
                onNameChanged()
            }
            dialog?.dismiss()
        }

        builder.setView(view)
        builder.setPositiveButton("") { _: DialogInterface?, _: Int -> }
        builder.setNegativeButton("") { _: DialogInterface?, _: Int -> }
        dialog = builder.create()
        dialog?.show()
    }

    /** 有改动时写库 */
    private fun saveWorkoutIfNeeded() {
        // The write runs on a new thread that is not awaited, stamping endTime only when
        // hasChanges reports an edit.
        thread {
            val data = workoutData
            if (data != null && hasChanges()) {
                data.endTime = System.currentTimeMillis()
                CustomWorkoutRepository.getInstance(this).workoutDao().insertLog(data)
            }
        }
    }

    /**
     * Checked in order: no workout gives false, a rename or deletion gives true, and otherwise any
     * of the four settings differing from the snapshot gives true, for example bonusCount 300
     * against an initial 300 with the rest switch flipped.
     */
    private fun hasChanges(): Boolean {
        val data = workoutData ?: return false
        if (busy) return true
        if (workoutDeleted) return true
        return data.bonusEnabled != initialInProgress ||
            data.bonusCount != initialTime ||
            data.reminderEnabled != initialRestEnabled ||
            data.duration != initialRestTime
    }

    // ==================== Voice settings ====================

    private fun showVoiceSettings() {
        // The fragment arguments carry the workout id from workoutVo, the session count and a flag
        // of 1 under decoded keys; without workoutVo nothing opens.
        val vo = workoutVo
        if (vo != null) {
            val workoutId = vo.workoutId
            try {
                val fragment = WorkoutFragment()
                val bundle = Bundle()
                bundle.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                bundle.putLong(StringDecoder.decode("", ""), workoutId)
                val sessionKey = StringDecoder.decode("", "")
                bundle.putInt(sessionKey, workoutData!!.sessionCount)
                bundle.putInt(StringDecoder.decode("", ""), 1)
                fragment.arguments = bundle
                // The transaction commits only when the container exists and state is not yet
                // saved, since committing after onSaveInstanceState throws; the back stack entry
                // lets back and onFragmentResume close it.
                if (findViewById<View>(R.id.fragment_container) != null && !supportFragmentManager.isStateSaved) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, fragment, StringDecoder.decode("", ""))
                        .addToBackStack(StringDecoder.decode("", "")).commit()
                }
            } catch (e: Exception) {
                LogUtils.d(StringDecoder.decode("", ""), "" + e.message)
                e.printStackTrace()
            }
        }
    }

    // ==================== Delete ====================

    private fun showExitDialog() {
        // Cancel does nothing, and OK goes to onExitConfirm, which marks the workout deleted.
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.main_exit_dialog_title))
        builder.setNegativeButton(
            R.string.cancel,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    onExitCancel(dialog, which)
                }
            })
        builder.setPositiveButton(
            R.string.ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    onExitConfirm(dialog, which)
                }
            })
        builder.show()
    }

    /**
     * The worker thread sets progress to 1, writes the log, raises both the instance and global
     * deleted flags, then finishes on the UI thread.
     */
    private fun onExitConfirm(dialog: DialogInterface, which: Int) {
        thread {
            // progress=1 标记为已删除并写库
            workoutData!!.progress = 1
            CustomWorkoutRepository.getInstance(this).workoutDao().insertLog(workoutData!!)
            workoutDeleted = true
            setWorkoutRemoved(true)
            // Because workoutDeleted is already true, finishWithResult's save sees a change and
            // writes the record a second time with a new endTime.
            runOnUiThread { finishWithResult() }
        }
    }

    private fun onExitCancel(dialog: DialogInterface, which: Int) {
    }

    /**
     * The save starts in the background and is not awaited; the result is always RESULT_OK with
     * the current workout and the deleted flag.
     */
    private fun finishWithResult() {
        saveWorkoutIfNeeded()
        val i = Intent()
        i.putExtra(StringDecoder.decode("", ""), workoutData)
        i.putExtra(StringDecoder.decode("", ""), workoutDeleted)
        setResult(RESULT_OK, i)
        finish()
        overridePendingTransition(R.anim.detail_exit_in, R.anim.detail_exit_out)
    }

    // ==================== Start workout ====================

    /** 记录设置改动的打点，展示插屏广告后开始训练 */
    private fun onActionListReady() {
        // For each setting, one of three decoded values is logged: switch unchanged with the same
        // value, switch unchanged with a new value, or switch flipped.
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")
        val timeKey = StringDecoder.decode("", "")
        val timeValue = if (workoutData!!.bonusEnabled == initialInProgress) {
            if (workoutData!!.bonusCount == initialTime) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } else {
            StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(this, timeKey, timeValue)
        val restKey = StringDecoder.decode("", "")
        val restValue = if (workoutData!!.reminderEnabled == initialRestEnabled) {
            if (workoutData!!.duration == initialRestTime) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } else {
            StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(this, restKey, restValue)
        val adCallback = object : AdCallback2 {
            override fun onAdShown() {}

            override fun onAdFailed() {}

            override fun onAdClose() {
                onInterstitialClosed()
            }
        }
        // If no interstitial can be shown, the workout starts immediately; otherwise
        // onInterstitialResult and onAdClose decide when saveAndFinish runs.
        if (!AdManager.showInterstitialWithCallback(
                this,
                StringDecoder.decode("", ""),
                adCallback
            ) { result: Boolean -> onInterstitialResult(result) }
        ) {
            saveAndFinish()
        }
    }

    /**
     * A false result starts the workout here, while a true result leaves that to onAdClose.
     */
    private fun onInterstitialResult(closed: Boolean) {
        if (!closed) {
            saveAndFinish()
        }
    }

    private fun onInterstitialClosed() {
        saveAndFinish()
    }

    /** 后台保存后打开训练页 */
    private fun saveAndFinish() {
        // The workout is launched with levelType 7, the session count as day and the workout's
        // startTime as workoutId; saving then runs off the UI thread.
        val p = ActionParams()
        p.levelType = 7
        p.day = workoutData!!.sessionCount
        p.workoutId = workoutData!!.startTime
        thread { saveWorkoutData(p) }
    }

    /** 在后台线程执行：写库，并按计时动作的开关调整 dataList 末尾 */
    private fun saveWorkoutData(p: ActionParams) {
        // After any write the snapshot is reset to the current values, so a second start from this
        // screen counts only edits made after this one.
        val data = workoutData
        if (data != null) {
            if (hasChanges()) {
                data.endTime = System.currentTimeMillis()
                CustomWorkoutRepository.getInstance(this).workoutDao().insertLog(data)
            }
            initialInProgress = workoutData!!.bonusEnabled
            initialTime = workoutData!!.bonusCount
            initialRestEnabled = workoutData!!.reminderEnabled
            initialRestTime = workoutData!!.duration

            val cv = workoutVo
            // The dataList tail is changed only when it has more than one entry: a 502 tail is
            // removed and kept in mLastAction, then added back with the new time only when enabled
            // with a positive count.
            if (cv != null && cv.dataList != null && cv.dataList.size > 1) {
                val last = cv.dataList[cv.dataList.size - 1]
                if (last.actionId == 502) {
                    mLastAction = cv.dataList.removeAt(cv.dataList.size - 1)
                    if (data.bonusEnabled && data.bonusCount > 0) {
                        last.time = data.bonusCount
                        cv.dataList.add(last)
                    }
                } else if (mLastAction != null && data.bonusEnabled && data.bonusCount > 0) {
                    mLastAction!!.time = data.bonusCount
                    cv.dataList.add(mLastAction)
                }
            }
        }
        // The workout screen is opened on the UI thread even when workoutData was null.
        runOnUiThread { startWorkout(p) }
    }

    private fun startWorkout(p: ActionParams) {
        // The rest switch and rest value are copied into workoutVo's completed and streak fields
        // just before it is passed to ActionActivity.
        workoutVo?.completed = workoutData!!.reminderEnabled
        workoutVo?.streak = workoutData!!.duration
        // This flag makes onResume run the data sync once after the workout screen closes.
        needsRefreshOnResume = true
        ActionActivity.start(this, workoutVo, p, disSource, null, false)
        EventTracker.trackStart(this, StringDecoder.decode("", ""))
    }

    /** 语音设置页关闭后刷新语音展示与音频状态 */
    private fun onFragmentResume() {
        // Runs on every back stack change but reacts only when the voice fragment was visible last
        // time, is hidden now, and the activity is still alive; fragmentShown is then updated.
        val fragment =
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
        val isVisible = fragment != null && fragment.isVisible
        if (fragmentShown && !isVisible && !isFinishing && !isDestroyed) {
            loadLevelInfo()
            // As in onActivityResult, a matching voice type marks the button ready without a
            // download, and any other type starts the cache check.
            if (AppPrefs.getTtsCoachVoiceSelectType(this) == StringDecoder.decode("", "")) {
                bottomBar2?.setState(0)
                audioNeedsDownload = false
            } else {
                checkAudioAndDownload()
            }
        }
        fragmentShown = isVisible
    }

    /**
     * Entry point from the bottom button's onComplete callback.
     */
    private fun onDownloadRequested() {
        downloadAudio()
    }

    /**
     * Reads the title back through CustomWorkoutHelper so the header and toolbar show the renamed
     * value.
     */
    private fun onNameChanged() {
        val text = CustomWorkoutHelper.getTitle(this, workoutData!!)
        nameText?.text = text
        titleText?.text = text
    }

    // ==================== UI updates ====================

    private fun updateSwitchUi() {
        // Setting isChecked to the value the switch already has does not re-trigger its listener,
        // so this is safe to call from onTimeSwitchChanged.
        if (workoutData!!.bonusEnabled) {
            timeSwitch?.isChecked = true
            timeValueText?.visibility = View.VISIBLE
            chooseView?.visibility = View.VISIBLE
            timeRuler?.visibility = View.VISIBLE
        } else {
            timeSwitch?.isChecked = false
            timeValueText?.visibility = View.GONE
            chooseView?.visibility = View.GONE
            timeRuler?.visibility = View.GONE
        }
    }

    private fun updateRestUi() {
        // Same pattern for the rest block: the switch, value text, chooser view and ruler appear
        // or are gone together.
        if (workoutData!!.reminderEnabled) {
            restSwitch?.isChecked = true
            restTimeText?.visibility = View.VISIBLE
            restChooseView?.visibility = View.VISIBLE
            restRuler?.visibility = View.VISIBLE
        } else {
            restSwitch?.isChecked = false
            restTimeText?.visibility = View.GONE
            restChooseView?.visibility = View.GONE
            restRuler?.visibility = View.GONE
        }
    }

    private fun updateTimeTexts() {
        // Integer division shows whole minutes, so 450 seconds reads as 7; the rest text shows
        // duration as stored.
        timeValueText?.text = (workoutData!!.bonusCount / 60).toString() + " " + getString(R.string.unit_minutes)
        restTimeText?.text = workoutData!!.duration.toString() + " " + getString(R.string.rest_unit)
        // Every value change re-filters the list, so a bonusCount reaching 0 hides the 502 row and
        // a positive one shows it again.
        refreshActionList()
    }

    // ==================== Adapter ====================

    private class ActionItemListener : ItemClickListener<ActionListVo> {
        /**
         * Item clicks in the action list are received but do nothing.
         */
        override fun onItemClick(item: ActionListVo, position: Int) {
        }
    }
}

/*
 * Shows one exercise of a workout in a slide-up dialog: setupViews binds the views, then
 * setupContent reads the workout and position from the arguments, picks the action at actionIndex,
 * copies its exercise details, and fills in the title, duration, description and tips. The
 * action's frames come from the workout's frames map and go to an ActionPlayView, which gets a
 * player built for this workout. The frames play at once, or, when videos are missing and
 * downloading is allowed, the player is paused and the frames are handed over after the download
 * completes. Every dismissal goes through dismissWithAnimation, which also stops speech and
 * removes the host activity from ActivityStack.
 */
package app.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import core.AppContext
import app.download.BunchDownloadListener
import exercise.ExerciseVo
import app.language.MultiLanguageUtil
import app.player.ActionPlayer
import app.prefs.ProgressUtils
import app.remoteconfig.VideoDownloadHelper
import app.statusbar.StatusBarColorizer
import app.strings.StringDecoder
import app.toolbar.ToolbarColorizer
import app.tts.SpeechFacade
import app.tts2.ActivityStack
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.Gson
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventLogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

/**
 * Action detail dialog using ActionPlayView
 */
class ActionDetailFragment : BaseSlideDialog() {

    /**
     * Each view field stays null until setupViews runs; updateContent writes timeView with !!, so
     * setupViews must come before setupContent.
     */
    private var actionPlayView: ActionPlayView? = null
    private var nameView: TextView? = null
    private var closeButton: ImageView? = null
    private var descriptionView: TextView? = null
    private var tipTitleView: TextView? = null
    private var tipDivider: TextView? = null
    private var tipContainer: LinearLayout? = null
    private var tipHeaderView: TextView? = null
    private var tipLabel: TextView? = null
    private var backButton: TextView? = null
    private var timeView: TextView? = null
    
    /**
     * Filled from the arguments at the start of setupContent; with no arguments they keep these
     * defaults.
     */
    private var workoutVo: WorkoutVo? = null
    private var actionIndex: Int = 0
    private var sectionIndex: Int = 0
    /**
     * Means seconds for time-based exercises and a repetition count otherwise (see updateContent).
     */
    private var durationSeconds: Int = 0
    private var autoPlay: Boolean = false
    /**
     * Derived in setupContent: the entry at actionIndex, its copied ExerciseVo, and its frames
     * looked up by actionId.
     */
    private var actionListVo: ActionListVo? = null
    private var exerciseVo: ExerciseVo? = null
    private var actionFrames: ActionFrames? = null

    /**
     * Saved in onSaveInstanceState and restored in onViewCreated across recreation.
     */
    private var isPaused = false
    private var isMuted = false

    /**
     * Any orientation other than landscape, including an undefined one, gets the portrait layout.
     */
    override fun getContentLayoutId(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.dialog_action_detail_v2_land
        } else {
            R.layout.dialog_action_detail_v2
        }
    }

    override fun setupViews() {
        actionPlayView = requireView().findViewById(R.id.action_play_view)
        nameView = requireView().findViewById(R.id.name)
        closeButton = requireView().findViewById(R.id.close)
        tipLabel = requireView().findViewById(R.id.tip)
        tipTitleView = requireView().findViewById(R.id.tip2)
        tipContainer = requireView().findViewById(R.id.tip_container)
        tipDivider = requireView().findViewById(R.id.tip1)
        tipHeaderView = requireView().findViewById(R.id.tip0)
        timeView = requireView().findViewById(R.id.time)
        descriptionView = requireView().findViewById(R.id.description)
        backButton = requireView().findViewById(R.id.back_button)
    }

    /**
     * Order matters: loadExerciseVo must fill exerciseVo before setupTitle and updateContent read
     * it, and setupActionVideo must set actionFrames and the player before downloadAndPlay uses
     * them.
     */
    override fun setupContent() {
        val ctx = requireContext()
        
        ToolbarColorizer.colorize(ctx)
        StatusBarColorizer.colorize(ctx)

        arguments?.let { args ->
            workoutVo = args.getSerializable(KEY_WORKOUT_VO) as? WorkoutVo
            actionIndex = args.getInt(KEY_ACTION_INDEX, 0)
            sectionIndex = args.getInt(KEY_SECTION_INDEX, 0)
            durationSeconds = args.getInt(KEY_DURATION, 0)
            autoPlay = args.getBoolean(KEY_FLAG, false)
        }

        // With no workout there is nothing to show, so the dialog closes and skips the rest of
        // setup.
        val vo = workoutVo ?: run {
            dismissWithAnimation()
            return
        }
        
        val dataList = vo.dataList
        // Guards the upper bound: with 3 actions, actionIndex 3 dismisses the dialog instead of
        // throwing.
        if (dataList == null || actionIndex >= dataList.size) {
            dismissWithAnimation()
            return
        }
        
        actionListVo = dataList[actionIndex]
        loadExerciseVo()

        setupTitle()


        setupActionVideo()

        updateContent()
        
        setupClickListeners()
        
        // Download videos and play
        val ai = actionListVo
        if (ai != null) {
            val actionId = ai.actionId
            downloadAndPlay(actionId, vo.workoutId)
        }
        // Any exception from activating the player is swallowed, so setup still reaches the pause
        // event log below.
        try {
            val player = actionPlayView?.player
            if (player is ActionVideoPlayer) {
                player.setActive(true)
            }
        } catch (e: Exception) {

        }
        EventLogUtils.logPause(requireContext())

    }

    private fun setupClickListeners() {
        closeButton?.setOnClickListener {
            onCloseClick(it)
        }
        backButton?.setOnClickListener {
            onBackClick(it)
        }
    }

    /**
     * The name is trimmed and title-cased; a missing exercise or name leaves the text null.
     */
    private fun setupTitle() {
        val displayName = exerciseVo?.name
        val tv = nameView
        if (tv != null) {
            tv.text = displayName?.trim()?.toTitleCase()
            // When the current locale's language equals this decoded value, the title is aligned
            // to the end.
            if (MultiLanguageUtil.currentLocale.language == StringDecoder.decode("", "")) {
                tv.gravity = Gravity.END
            }
        }

    }

    /**
     * Returns early, leaving actionFrames null, when the workout or action is missing.
     */
    private fun setupActionVideo() {
        val vo = workoutVo ?: return
        val ai = actionListVo ?: return
        
        // Get ActionFrames from workout
        val actionFramesMap: Map<Int, ActionFrames>? = vo.actionFramesMap
        // A player is created and attached only when frames exist for this actionId; otherwise the
        // play view keeps whatever player it had.
        if (actionFramesMap != null) {
            val logged = actionFramesMap[ai.actionId]
            actionFrames = logged
            
            if (logged != null) {
                // Set up player for action display
                val player = PageFactory.createPage(requireContext(), vo.workoutId, autoPlay)
                LogUtils.log(StringDecoder.decode("", ""), "setupActionVideo player:" + player)
                actionPlayView?.setPlayer(player)
                
            }
        }
    }

    /**
     * Without an exerciseVoMap or a matching entry, exerciseVo stays null and the content shows
     * empty fields.
     */
    private fun loadExerciseVo() {
        val vo = workoutVo
        val newState = vo?.exerciseVoMap ?: return
        val ai = actionListVo ?: return
        var logged = newState[ai.actionId]
        if (logged != null) {
            // Deep copy through JSON
            try {
                val s = Gson().toJson(logged)
                val deepCopy = Gson().fromJson(
                    s,
                    ExerciseVo::class.java
                )
                logged = deepCopy
            } catch (_: Exception) {
            }
            exerciseVo = logged
        }
    }

    /**
     * Fills the time, description and tip sections from exerciseVo, showing or hiding each section
     * by whether it has content.
     */
    private fun updateContent() {
        val ev = exerciseVo
        if (ev != null) ProgressUtils.setTextOrEmpty(descriptionView, ev.description)

        // Display time
        val timeText = ev?.let {
            // Time-based values become milliseconds before formatting, so 45 gives 45000 ms; for
            // reps with halfDuration, integer division turns 15 into "7".
            if (it.isTimeBased) {
                ProgressUtils.formatDuration(durationSeconds * 1000L)
            } else {
                // For reps, use durationSeconds as reps count
                if (it.halfDuration) {
                    (durationSeconds / 2).toString()
                } else {
                    durationSeconds.toString()
                }
                }
        } ?: ""
        // A null exerciseVo leaves the time empty.
        timeView!!.text = timeText

        // Display tips
        // Show TipView section if tips are available
        val tips = ev?.tips
        val description2 = ev?.description

        // The tip label is tied to the description: both show or hide together.
        if (description2.isNullOrEmpty()) {
            descriptionView?.visibility= View.GONE
            tipLabel?.visibility = View.GONE
        } else {
            descriptionView?.visibility= View.VISIBLE
            descriptionView?.text = description2
            tipLabel?.visibility = View.VISIBLE
        }

        // With no tips, all four tip views are hidden.
        if (tips.isNullOrEmpty()) {
            tipHeaderView?.visibility = View.GONE
            tipContainer?.visibility = View.GONE
            tipTitleView?.visibility = View.GONE
            tipDivider?.visibility = View.GONE
        } else {
            tipHeaderView?.visibility = View.VISIBLE
            tipContainer?.visibility = View.VISIBLE
            // Clears earlier rows so that calling this again does not stack duplicate tips.
            tipContainer?.removeAllViews()
            // The second title and its divider start hidden; only a type 4 tip with non-empty text
            // shows them, and a later such tip overwrites an earlier one's text.
            tipTitleView?.visibility = View.GONE
            tipDivider?.visibility = View.GONE

            tips.forEach { tip ->
                if (tip.type() == 4) {
                            // A type 4 tip with text is shown as the second title
                    val title = tip.text()
                    if (!title.isNullOrEmpty()) {
                        tipTitleView?.visibility = View.VISIBLE
                        tipTitleView?.text = tip.text()
                        tipDivider?.visibility = View.VISIBLE
                    }
                } else {
                    // Every other tip type becomes a row in the container, in list order; tips
                    // with empty text are skipped.
                    if (!tip.text().isNullOrEmpty()) {
                        addTipItem(tipContainer, tip.text())
                    }

                }
            }


        }
    }

    /**
     * Returns without doing anything when the container is null.
     */
    private fun addTipItem(
        tipContainer: LinearLayout?,
        string: String?
    ) {
        if (tipContainer == null) return
        val inflater = LayoutInflater.from(requireContext())
        // Inflated with no parent, so the row's layout params are set by hand below: full width
        // and wrapped height.
        val tipItemView = inflater.inflate(R.layout.layout_dialog_phase_tip_item, null)
        val tipTextView = tipItemView.findViewById<TextView>(R.id.text)
        tipTextView.text = string

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tipItemView.layoutParams = layoutParams

        tipContainer.addView(tipItemView)
    }

    /**
     * Decides between playing the action's frames now and downloading its video first, checking
     * availability for just this one action.
     */
    private fun downloadAndPlay(actionId: Int, workoutId: Long) {

        val actionIds = listOf(actionId)

        // Check if videos need to be downloaded
        val hasAllVideos = VideoDownloadHelper.hasAllVideos(
            AppContext.get(),
            actionIds,
            false,
            ResourceGate.getConfig(workoutId)
        )
        // Download if videos are missing and downloading is enabled
        var currentPlayer: ActionPlayer? = actionPlayView?.player
        // The download runs only when a video is missing and ResourceGate allows downloading for
        // this workout; a missing video with downloading off still takes the play-now branch.
        if (!hasAllVideos && ResourceGate.isEnabled(AppContext.get(),workoutId)) {
            val player = actionPlayView?.player
            // Pause the current video when downloading
            if (player is ActionVideoPlayer) {
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                player.pause()
            }
            VideoDownloadHelper.downloadVideos(
                actionIds,
                ResourceGate.isSupportedOnDevice(AppContext.get()),
                ResourceGate.getConfig(workoutId),
                object : BunchDownloadListener {
                    // Start, progress and failure add nothing here; onFailure only defers to the
                    // listener's default.
                    override fun onStart(id: Long, path: String?) {

                    }

                    override fun onProgress(id: Long, path: String, url: String, percent: Int, bytesPerSecond: Int) {

                    }

                    override fun onFailure(e: String?, status: Int) {
                        super.onFailure(e, status)
                    }

                    override fun onComplete(id: Long) {
                        LogUtils.log(
                            StringDecoder.decode("", ""),
                            "All videos downloaded successfully: $currentPlayer $actionFrames"
                        )
                        // On completion, the frames go to the play view only if the captured
                        // player is an ActionVideoPlayer and frames were found.
                        if (currentPlayer is ActionVideoPlayer && actionFrames != null) {
                            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                            actionPlayView?.d(actionFrames)
                        }
                    }
                }

            )
        } else {
            // Re-reads the player and plays at once; actionFrames may be null here when the
            // workout had no frames for this action.
            currentPlayer = actionPlayView?.player
            // Otherwise play immediately
            currentPlayer?.play(actionFrames)
            LogUtils.log(StringDecoder.decode("", ""), "no need download, play  $currentPlayer $actionFrames")
        }
    }

    /**
     * Close and back both end in dismissWithAnimation, so each way out also releases resources.
     */
    private fun onCloseClick(v: View) {
        dismissWithAnimation()
    }

    private fun onBackClick(v: View) {
        dismissWithAnimation()
    }

    /**
     * Stops speech and removes the host activity from ActivityStack.
     */
    fun releaseResources() {
        SpeechFacade.stop()
        ActivityStack.getInstance().remove(activity)
    }

    /**
     * Runs the base dismissal first, then releases resources; setupContent's early exits come
     * through here too.
     */
    override fun dismissWithAnimation() {
        super.dismissWithAnimation()
        releaseResources()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stores the mute and pause flags under the same decoded keys that onViewCreated reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(StringDecoder.decode("", ""), isMuted)
        outState.putBoolean(StringDecoder.decode("", ""), isPaused)
    }

    /**
     * The flags are restored before the base class handles the view; with no saved state they stay
     * false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isMuted = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false)
            isPaused = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Argument keys are decoded once when the class loads; newInstance writes with its own decode
     * calls, which must give the same strings as these constants read in setupContent.
     */
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
        private val KEY_WORKOUT_VO = StringDecoder.decode("", "")
        private val KEY_ACTION_INDEX = StringDecoder.decode("", "")
        private val KEY_SECTION_INDEX = StringDecoder.decode("", "")
        private val KEY_DURATION = StringDecoder.decode("", "")
        private val KEY_FLAG = StringDecoder.decode("", "")

        /**
         * Packs the workout, position, duration and auto-play flag into the arguments, where
         * setupContent reads them back.
         */
        fun newInstance(
            workoutVo: WorkoutVo?,
            actionIndex: Int,
            sectionIndex: Int,
            durationSeconds: Int,
            auto: Boolean = false
        ): ActionDetailFragment {
            val dialog = ActionDetailFragment()
            val args = Bundle().apply {
                putSerializable(StringDecoder.decode("", ""), workoutVo)
                putInt(StringDecoder.decode("", ""), actionIndex)
                putInt(StringDecoder.decode("", ""), sectionIndex)
                putInt(StringDecoder.decode("", ""), durationSeconds)
                putBoolean(StringDecoder.decode("", ""), auto)
            }
            dialog.arguments = args
            // The minimum space height is read from the dp_120 dimension in pixels and set before
            // the dialog is returned.
            val minSpaceHeight = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dp_120)
            dialog.setMinSpaceHeight(minSpaceHeight)
            return dialog
        }
    }
}

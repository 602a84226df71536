/*
 * Rest screen shown between exercises, extending the shared rest fragment with entry animations,
 * orientation-specific constraints and colours, a cutout offset and an add-time control. Timer
 * ticks arrive through onTimerEvent and refresh the countdown, which ends the rest when
 * currRestTime reaches 0. Add-time sets running and the paused state, then CountHandler steps the
 * time up on the main looper. While running is set, further add-time presses and finishRest are
 * ignored.
 */
package app.action

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import app.base4.CenteredImageSpan
import org.greenrobot.eventbus.Subscribe
import app.core.EventLogger
import event.ActionRequestEvent
import event.SwitchFragEvent
import event.SwitchFragHideEvent
import event.TimerEvent
import app.guide.TipPageAdvancer
import app.guide.VisibilityStore
import analytics.AnalyticsLogger
import util.ReadyTimer
import app.prefs.ScreenUtils
import ui.PreviewInfo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import org.greenrobot.eventbus.ThreadMode

open class RestFragment : app.exercise.RestFragment() {

    // Counts the rest time up one step per frame until the target value in msg.obj is reached.
    private inner class CountHandler(looper: Looper) : Handler(looper) {
        /**
         * Shows the current value, adds one, and resends the same target 16 ms later. For example,
         * going from 5 to a target of 25 takes about 20 steps, roughly 320 ms. On reaching 25 it
         * adds stepInterval to totalRestTime, clears the paused state and clears running.
         */
        override fun handleMessage(msg: Message) {
            val interval = msg.obj as Int
            if (countTv != null) {
                countTv!!.text = TimeUtils.formatTime(currRestTime * 1000)
            }

            if (currRestTime != interval) {
                currRestTime += 1
                val nextMsg = obtainMessage()
                nextMsg.obj = interval
                sendMessageDelayed(nextMsg, 16)
            } else {
                totalRestTime += stepInterval
                setPausedState(false)
                running = false
            }
        }
    }

    /**
     * Bound to the same adPlaceHolder id as adPlaceHolder; it is revealed in landscape when
     * shouldShowHint returns true.
     */
    protected var hintView: View? = null
        private set

    /**
     * Seconds added per add-time press; currRestTime is shown as seconds through the *1000
     * conversion.
     */
    protected val stepInterval = 20
    /**
     * Set while CountHandler is still stepping; it guards addRestTime and finishRest.
     */
    protected var running = false
    private val countHandler: CountHandler = CountHandler(Looper.getMainLooper())
    protected var progressBar4: ProgressBar? = null
        private set
    protected var restPanel: View? = null
        private set
    protected var closeView: View? = null
        private set
    protected var topGuideline: Guideline? = null
        private set
    /**
     * Captures view visibilities before constraint sets are re-applied and restores them
     * afterwards.
     */
    private var transitionHelper = VisibilityStore()
    protected var countTv: TextView? = null
        private set
    protected lateinit var adPlaceHolder: View
    protected lateinit var tvNext: TextView
    protected lateinit var restTvNext: TextView
    protected lateinit var restTvActionName: TextView
    protected lateinit var restTvActionCount: TextView
    protected lateinit var restLyBottom: ConstraintLayout

    /**
     * Rounds to the nearest pixel: 17 dp at density 2.0 gives 34.5, which becomes 34.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * The non-null casts on the lateinit fields require those views to be found; the nullable
     * fields may stay null.
     */
    override fun bindViews() {
        super.bindViews()
        countTv = findViewSafe(ViewIds.countText) as TextView?
        restPanel = findViewSafe(ViewIds.restPanel)
        progressBar4 = findViewSafe(ViewIds.restProgress) as ProgressBar?
        hintView = findViewSafe(ViewIds.adPlaceHolder)
        closeView = findViewSafe(ViewIds.restClose)
        topGuideline = findViewSafe(ViewIds.topGuideline) as Guideline?
        adPlaceHolder = findViewSafe(ViewIds.adPlaceHolder)
        tvNext = findViewSafe(ViewIds.tvNext) as TextView
        restTvNext = findViewSafe(ViewIds.restTvNext) as TextView
        restTvActionName = findViewSafe(ViewIds.restTvActionName) as TextView
        restTvActionCount = findViewSafe(ViewIds.restTvActionCount) as TextView
        restLyBottom = findViewSafe(ViewIds.restLyBottom) as ConstraintLayout

    }

    override fun getLayoutId(): Int = LayoutIds.fragmentRest

    open fun getRestLayoutId(): Int = LayoutIds.restContent

    /**
     * running is cleared first, so refreshCountText can end a rest that starts at 0.
     * onRestPrepared runs last, after the views are set up.
     */
    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        running = false
        startEntryAnimation()
        updateHintText()
        refreshCountText()
        setupSkipClick()
        scheduleCutoutUpdate()
        onRestPrepared()
    }

    /**
     * The logged action is read at getActionIndex() - 1, so the index must be at least 1 here.
     */
    protected override fun onNextClicked() {
        super.onNextClicked()
        EventLogger.logEvent(activity, "exe_rest_click_skip", "${PreviewInfo.logPrefix(this)}->${session.getActionIndex()}->${session.actionList[session.getActionIndex() - 1]?.actionId.toString()}")
    }

    /**
     * Only the action status is restored, falling back to statusReady when the key is absent.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        actionStatus = savedInstanceState.getInt("state_action_status", statusReady)
    }

    /**
     * In landscape the container is hidden before visibilities are captured, so it stays hidden
     * after the restore. ConstraintSet.clone loads the layout resource for the current
     * configuration, and applyTo rewrites the quitButton panel and rootLayout. Captured
     * visibilities are re-applied after the recolouring because the constraint sets carry their
     * own visibility values.
     */
    open fun applyConfiguration(newConfig: Configuration) {
        if (!isAdded) return
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            container.visibility = View.INVISIBLE
        }
        transitionHelper.captureVisibilities(rootLayout)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adPlaceHolder.visibility = View.GONE
            ConstraintSet().also {
                it.clone(activity, getRestLayoutId())
                it.applyTo(quitButton as ConstraintLayout)
            }
            ConstraintSet().also {
                it.clone(activity, getLayoutId())
                it.applyTo(rootLayout)
            }
        } else {
            adPlaceHolder.visibility = View.GONE
            ConstraintSet().also {
                it.clone(activity, getRestLayoutId())
                it.applyTo(quitButton as ConstraintLayout)
            }
            ConstraintSet().also {
                it.clone(activity, getLayoutId())
                it.applyTo(rootLayout)
            }
        }
        applyColorsForOrientation(newConfig)
        transitionHelper.applyVisibilities(rootLayout)
        scheduleCutoutUpdate()

    }

    /**
     * Defaults to false, so the landscape banner slides in only for subclasses that override this.
     */
    open fun shouldShowHint(): Boolean = false

    override fun setupProgressContainer(containerLy: ViewGroup) {

    }

    /**
     * Landscape paints all four texts in restHighlight and uses its own bottom background.
     * Portrait gives each text its own colour and uses restHighlight for the bottom background.
     * The title is rebuilt last so its icon matches the orientation.
     */
    open fun applyColorsForOrientation(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //项目名称
            tvNext.setTextColor(resources.getColor(Colors.restHighlight))
            restTvNext.setTextColor(resources.getColor(Colors.restHighlight))// 下一个动作
            restTvActionName.setTextColor(resources.getColor(Colors.restHighlight))// 动作名称
            restTvActionCount.setTextColor(resources.getColor(Colors.restHighlight))// 动作数量
            restLyBottom.setBackgroundColor(resources.getColor(Colors.restBottomLandscape)) //跳过时候下面背景色

            progressBar4?.setProgressDrawable(ContextCompat.getDrawable(activity!!, Drawables.progressLandscape));
            if (shouldShowHint()) {
                hintView?.visibility = View.VISIBLE
                hintView?.postDelayed(Runnable { slideInBanner() }, 1000);
            }
        } else {
            //项目名称
            tvNext.setTextColor(resources.getColor(Colors.tvNextPortrait))
            restTvNext.setTextColor(resources.getColor(Colors.restTvNextPortrait))// 下一个动作
            restTvActionName.setTextColor(resources.getColor(Colors.actionNamePortrait))// 动作名称
            restTvActionCount.setTextColor(resources.getColor(Colors.actionCountPortrait))// 动作数量
            restLyBottom.setBackgroundColor(resources.getColor(Colors.restHighlight)) //跳过时候下面背景色

            progressBar4?.setProgressDrawable(ContextCompat.getDrawable(activity!!, Drawables.progressPortrait));

        }
        updateHintText()
    }

    /**
     * Records the placeholder and container positions, drops the container to the screen bottom,
     * then animates translationY to their difference over 300 ms. If the container had no prior
     * translation, it ends at the placeholder's old y; for example, 1200 and 1000 end at a
     * translation of 200. Failures are only printed.
     */
    private fun slideInBanner() {
        try {
            val y = adPlaceHolder.y
            val y2 = container.y
            container.y = ScreenUtils.getScreenHeight(activity!!).toFloat()
            container.visibility = View.VISIBLE
            container.animate().translationY((y - y2).toFloat()).setDuration(300).start()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showExitDialog() {
        pauseSession()
        if (isAdded) {
            if (activity is ActionActivity) {
                (activity as ActionActivity).openExitDialog()
            }
        }
    }

    /**
     * Clears any listener on quitButton; only closeView reacts, and its handler just logs the
     * skip.
     */
    open fun setupSkipClick() {
        quitButton.setOnClickListener(null as android.view.View.OnClickListener?)
        closeView?.setOnClickListener { view -> onSkipClick(view) }
    }

    private fun onSkipClick(view: View) {
        AnalyticsLogger.logSkipClick()
    }

    /**
     * Runs only from API 28, where DisplayCutout exists. Posting to the decor view defers the read
     * until after layout, when rootWindowInsets can be available.
     */
    open fun scheduleCutoutUpdate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val view: View? = activity?.window?.decorView
            if (view != null) {
                view!!.post {
                    updateCutoutGuideline(view)
                }
            }
        }
    }

    /**
     * Pushes the top guideline down by the cutout's safe top inset in pixels; with no cutout it
     * stays where it is.
     */
    private fun updateCutoutGuideline(view: View) {
        val displayCutout: DisplayCutout? = view.rootWindowInsets?.displayCutout
        if (displayCutout != null) {
            topGuideline?.setGuidelineBegin(displayCutout.safeInsetTop)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfiguration(newConfig)
    }

    override fun getRootBackground(): Int = Drawables.restBackground


    override fun getProgressLabel(): String = ""

    protected override fun createRestPresenter(): ReadyTimer {
        return TipPageAdvancer(session)
    }

    open fun onRestPrepared() {

    }

    /**
     * A press while counting is dropped. The paused state set here is cleared by CountHandler once
     * the target is reached. Logging happens only while the fragment is added.
     */
    override fun addRestTime() {
        if (running) {
            return
        }
        running = true

        setPausedState(true)
        sendCountMessage()

        if (isAdded) {
            EventLogger.logEvent(activity, "exe_rest_click_add", "${PreviewInfo.logPrefix(this)}->${session.getActionIndex()}->${session.actionList[session.getActionIndex() - 1]?.actionId.toString()}")
        }
    }

    /**
     * The target is the current value plus stepInterval, so 12 s becomes 32 s.
     */
    private fun sendCountMessage() {
        val msg = countHandler.obtainMessage()
        msg.obj = currRestTime + stepInterval
        countHandler.sendMessage(msg)
    }

    /**
     * Posting waits for the panel to be laid out before its position is overwritten and animated
     * back.
     */
    open fun startEntryAnimation() {
        if (!isAdded) {
            return
        }
        val panel = restPanel ?: return
        panel?.post { animateViewIn(panel) }
    }

    /**
     * Setting x or y shifts the panel off-screen through its translation, and animating the
     * translation to 0 returns it to its laid-out place over 600 ms. Landscape slides in from x
     * equal to the portrait width, for example 1080 on a 1080×2340 display. Portrait slides up
     * from the bottom together with the progress bar.
     */
    private fun animateViewIn(panel: View) {
        if (!isAdded) {
            return
        }
        val ctx = activity ?: return
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val w = getPortraitWidth(ctx)
            panel.x = w.toFloat()
            panel.visibility = View.VISIBLE
            panel.animate().translationX(0f).setDuration(600).start()
        } else {
            val h = getPortraitHeight(ctx)
            panel.y = h.toFloat()
            panel.visibility = View.VISIBLE
            panel.animate().translationY(0f).setDuration(600).start()
            progressBar4?.let { bar ->
                bar.y = h.toFloat()
                bar.visibility = View.VISIBLE
                bar.animate().translationY(0f).setDuration(600).start()
            }
        }
    }

    /**
     * Returns the height the display would have in portrait, swapping axes otherwise: a 2340×1080
     * landscape display gives 2340.
     */
    private fun getPortraitHeight(context: Context): Int {
        val config = context.resources
        if (config.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) return config.displayMetrics.heightPixels
        return config.displayMetrics.widthPixels
    }

    private fun getPortraitWidth(context: Context): Int {
        val config = context.resources
        if (config.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) return config.displayMetrics.widthPixels
        return config.displayMetrics.heightPixels
    }

    override fun finishRest() {
        if (running) {
            return
        }
        super.finishRest()
    }

    /**
     * Also the per-tick hook through onTimerEvent; the rest ends as soon as the value is 0.
     */
    open fun refreshCountText() {
        countTv?.text = TimeUtils.formatTime(currRestTime * 1000)
        if (currRestTime == 0) {
            finishRest()
        }
    }

    /**
     * Builds the title as the exercise name plus two spaces and puts a 17 dp icon span on the last
     * space, using a separate drawable in landscape. For "Plank" the label is 7 characters and the
     * span covers 6 to 7.
     */
    open fun updateHintText() {
        if (!isAdded) {
            return
        }
        val ctx = activity ?: return
        val iconSize = dpToPx(ctx, 17f)
        var icon = resources.getDrawable(Drawables.titleIcon)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            icon = resources.getDrawable(Drawables.titleIconLandscape)
        }
        icon.setBounds(0, 0, iconSize, iconSize)
        val centered = CenteredImageSpan(icon, 1)
        val label = session.getCurrentExerciseVo().name + "  "
        val pos = label.length
        val span = SpannableString(label)
        span.setSpan(centered, pos - 1, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        titleText.text = span
    }

    /**
     * EventBus delivers this on the main thread: ActionRequestEvent sets the paused state,
     * SwitchFragHideEvent clears it, and other SwitchFragEvents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(event: SwitchFragEvent) {
        if (event is ActionRequestEvent) {
            setPausedState(true)
        }else if(event is SwitchFragHideEvent){
            setPausedState(false)
        }
    }

    /**
     * After the base class handles the tick, the shown count is refreshed, and a rest that has
     * reached 0 ends.
     */
    override fun onTimerEvent(event: TimerEvent) {
        super.onTimerEvent(event)
        refreshCountText()
    }
}

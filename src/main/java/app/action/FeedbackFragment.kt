/*
 * Shows the current exercise on top of ReadyScreen, with like/dislike rating, a rotation toggle, a
 * settings entry, a progress bar and a styled countdown. bindViews fills the nullable view fields,
 * and setupContent then wires progress, clicks, cutout insets, the orientation icon and the hint.
 * A rotation runs onConfigurationChanged, then applyOrientation, which re-applies the layout's
 * constraints and restores captured visibilities before restyling. A dislike pauses the action and
 * adds a child fragment tagged "DislikeFragment"; hideDislikeFragment and the SwitchFragHideEvent
 * handler resume it only around that tag.
 */
package app.action

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import app.base4.CenteredImageSpan
import app.exercise.ReadyScreen
import app.guide.TipPageHandler
import app.guide.VisibilityStore
import org.greenrobot.eventbus.Subscribe
import app.core.setThrottledClickListener
import com.google.android.ui.BaseSetting3DActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import com.google.gson.avo.LikeAndDislikeHelper
import event.ActionRequestEvent
import event.SwitchFragEvent
import event.SwitchFragHideEvent
import app.util3.isLandscape
import util.ReadyTimer
import util.TimerHelper
import app.prefs.ScreenUtils
import ui.ClickFeedback
import org.greenrobot.eventbus.ThreadMode

/**
 * 动作界面，提供动作满意度反馈、横竖屏切换及设置入口
 */
open class FeedbackFragment : ReadyScreen() {

    /**
     * The setters are private, so subclasses can read these views but only bindViews assigns them.
     */
    protected var progressBar3: ProgressBar? = null
        private set
    protected var settingsButton: View? = null
        private set
    protected var orientationButton: ImageView? = null
        private set
    private var likeButton: ImageView? = null
    private var dislikeButton: ImageView? = null

    /**
     * scheduleCutoutInsets moves these guidelines so content stays inside the display-cutout safe
     * area.
     */
    protected var leftGuideline: Guideline? = null
        private set
    protected var rightGuideline: Guideline? = null
        private set
    protected var topGuideline: Guideline? = null
        private set
    protected var bottomGuideline: Guideline? = null
        private set
    private var backgroundView: View? = null

    /**
     * Keeps child visibilities across a ConstraintSet re-apply: capture must run before applyTo
     * and restore after it.
     */
    private var transitionHelper: VisibilityStore = VisibilityStore()

    // 根据当前动作的评价状态切换按钮图标
    private fun refreshLikeState() {
        // The icon mapping gives the state codes: 0 is neutral, 1 is liked and 2 is disliked. Any
        // other value leaves both icons unchanged.
        val state = LikeAndDislikeHelper.getLikeState(session.getActionIndex())
        when (state) {
            0 -> {
                likeButton?.setImageResource(Drawables.icLike)
                dislikeButton?.setImageResource(Drawables.icDislike)
            }

            1 -> {
                likeButton?.setImageResource(Drawables.icLikeSelected)
                dislikeButton?.setImageResource(Drawables.icDislike)
            }

            2 -> {
                likeButton?.setImageResource(Drawables.icLike)
                dislikeButton?.setImageResource(Drawables.icDislikeSelected)
            }
        }
    }

    private fun scheduleProgressUpdate() {
        // Posted so the bar is set after layout. isAdded is checked because the fragment may have
        // detached before the runnable runs. Example: 10 actions at index 3 gives max 10 and
        // progress 3.
        progressBar3?.post {
            if (isAdded) {
                progressBar3?.max = session.actionList.size
                progressBar3?.progress = session.getActionIndex()
            }
        }
    }

    private fun updateOrientationIcon() {
        // Orientation values other than portrait or landscape leave the icon as it is.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> orientationButton?.setImageResource(Drawables.icOrientationPortrait)
            Configuration.ORIENTATION_LANDSCAPE -> orientationButton?.setImageResource(Drawables.icOrientationLandscape)
        }
        // The listener reads the orientation at click time, so it stays correct after a rotation.
        // applyOrientation also reruns this method and resets the icon.
        orientationButton?.setOnClickListener {
            if (isAdded) {
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        orientationButton?.setImageResource(Drawables.icOrientationPortrait)
                    }

                    Configuration.ORIENTATION_LANDSCAPE -> {
                        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        orientationButton?.setImageResource(Drawables.icOrientationLandscape)
                    }
                }
            }
        }
    }

    private fun updateHintText() {
        // In landscape the hint icon sits inline after the text. In portrait the text is cleared
        // and the icon becomes the end compound drawable.
        val textView = backView as TextView
        if (isLandscape()) {
            // The trailing space is the character the image span replaces. For a hint "Tip", the
            // text "Tip " has length 4, so the span covers index 3 to 4.
            val text = getString(StringIds.hint) + " "
            // Clears any compound drawable left from portrait so the icon is not shown twice.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            val drawable = ContextCompat.getDrawable(activity!!, Drawables.icHintInline)
            val iconSize = ScreenUtils.dpToPx(activity!!, 24f)
            drawable?.setBounds(0, 0, iconSize, iconSize)
            drawable?.setColorFilter(
                ContextCompat.getColor(activity!!, Colors.iconTintSecondary),
                PorterDuff.Mode.MULTIPLY
            )
            // The !! throws if the drawable resource cannot be loaded.
            val span = CenteredImageSpan(drawable!!, 1)
            val ss = SpannableString(text)
            ss.setSpan(span, text.length - 1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = ss
        } else {
            val drawable = ContextCompat.getDrawable(activity!!, Drawables.icHintEnd)
            textView.text = ""
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    private fun bindSettingsClick() {
        if (!isAdded) return
        settingsButton?.setOnClickListener {
            openSettings()
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // Falls back to statusReady when the bundle has no saved status.
        actionStatus = savedInstanceState.getInt("state_action_status", statusReady)
    }

    override fun resizeCountDown() {
        if (!isAdded) return
        // Sets both the view's width and its layout params to the dimension. setupCountDown posts
        // this call so it runs after layout.
        val size = resources.getDimensionPixelSize(DimenIds.countDownSize)
        countDownView.setWidth(size)
        countDownView.layoutParams.width = size
        countDownView.layoutParams.height = size
    }

    override fun showTitle() {
        // The subtitle is the stat name plus two spaces, and the last space is replaced by the
        // info icon. For "Plank", the text "Plank  " has length 7, so the span is 6 to 7 and one
        // visible space remains before the icon.
        val iconSize = ScreenUtils.dpToPx(activity!!, 22f)
        val drawable = resources.getDrawable(Drawables.icInfo)
        drawable.setBounds(0, 0, iconSize, iconSize)
        // Landscape uses the secondary tint and left gravity; portrait uses the normal tint and
        // centers the subtitle.
        if (isLandscape()) {
            drawable.setColorFilter(
                ContextCompat.getColor(activity!!, Colors.iconTintSecondary),
                PorterDuff.Mode.MULTIPLY
            )
            subtitleText.setTextColor(ContextCompat.getColor(activity!!, Colors.textPrimary))
            subtitleText.gravity = Gravity.LEFT
            titleText.setTextColor(ContextCompat.getColor(activity!!, Colors.textPrimary))
        } else {
            drawable.setColorFilter(
                ContextCompat.getColor(activity!!, Colors.iconTint),
                PorterDuff.Mode.MULTIPLY
            )
            subtitleText.setTextColor(ContextCompat.getColor(activity!!, Colors.textPrimary))
            subtitleText.gravity = Gravity.CENTER
            titleText.setTextColor(ContextCompat.getColor(activity!!, Colors.textPrimary))
        }
        val span = CenteredImageSpan(drawable, 1)
        val str = "${session.getCurrentStat().name}  "
        val len = str.length
        val ss = SpannableString(str)
        ss.setSpan(span, len - 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        subtitleText.text = ss
        subtitleText.setThrottledClickListener { onInfoClick() }
    }

    override fun pauseSession() {
        // Does nothing unless the session timer is in use. Otherwise it stops the shared
        // TimerHelper instance and pauses the countdown on the next frame.
        if (!usesSessionTimer()) return
        val sessionTimer = TimerHelper.getInstance()
        sessionTimer.stop()
        countDownView?.post { countDownView.pause() }
    }

    open fun hideDislikeFragment() {
        // The paused state is cleared and the action resumed even when no dislike fragment exists.
        // In that case the transaction is never committed.
        setPausedState(false)
        actionView.resume()
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        val fragment = childFragmentManager.findFragmentByTag("DislikeFragment")
        fragment?.apply {
            transaction.remove(this)
            transaction.commit()
        }
    }

    override fun bindViews() {
        // super runs first so the base views are bound. findViewSafe may return null, which is why
        // every field here is nullable and used with ?.
        super.bindViews()
        progressBar3 = findViewSafe(ViewIds.progress_bar3) as ProgressBar?
        settingsButton = findViewSafe(ViewIds.setting_btn)
        orientationButton = findViewSafe(ViewIds.landscape_btn) as ImageView?
        leftGuideline = findViewSafe(ViewIds.guideline1) as Guideline?
        rightGuideline = findViewSafe(ViewIds.guideline5) as Guideline?
        topGuideline = findViewSafe(ViewIds.guideline6) as Guideline?
        bottomGuideline = findViewSafe(ViewIds.guideline) as Guideline?
        backgroundView = findViewSafe(ViewIds.bg_view)
        likeButton = findViewSafe(ViewIds.rate_like_btn) as ImageView?
        dislikeButton = findViewSafe(ViewIds.rate_dislike_btn) as ImageView?
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragmentFeedback
    }

    open fun applyOrientation(newConfig: Configuration) {
        // A detached fragment skips restyling but still reaches the resume step below.
        if (isAdded) {
            transitionHelper.captureVisibilities(playerContainer)
            val constraintSet: ConstraintSet
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                constraintSet = ConstraintSet()
                // Both branches clone the constraints from the same layout id and apply them to
                // playerContainer. The only difference between them is the background colour.
                constraintSet.clone(activity, getLayoutId())
                constraintSet.applyTo(playerContainer as ConstraintLayout)
                backgroundView?.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        Colors.backgroundLandscape
                    )
                )
            } else {
                constraintSet = ConstraintSet()
                constraintSet.clone(activity, getLayoutId())
                constraintSet.applyTo(playerContainer as ConstraintLayout)
                backgroundView?.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        Colors.backgroundPortrait
                    )
                )
            }
            // Restyles the title, insets, rotation icon and hint for the new orientation. It then
            // restores the visibilities captured above, because applying the ConstraintSet can
            // change them.
            showTitle()
            scheduleCutoutInsets()
            transitionHelper.applyVisibilities(playerContainer)
            updateOrientationIcon()
            updateHintText()
        }

        // When the status is ready, the action resumes right away; in every case it resumes again
        // after the next layout pass. Any exception is printed and swallowed.
        try {
            if (actionStatus == statusReady) {
                actionView.resume()
            }
            actionView.post { actionView.resume() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // super runs first so the views and session exist before they are wired up.
        super.setupContent(savedInstanceState)
        scheduleProgressUpdate()
        bindSettingsClick()
        bindActionButtons()
        scheduleCutoutInsets()
        updateOrientationIcon()
        updateHintText()
    }

    fun isDislikeFragmentShown(): Boolean {
        // The tag is the same one that onDislikeClicked uses to add the fragment and
        // hideDislikeFragment uses to remove it.
        return childFragmentManager.findFragmentByTag("DislikeFragment") != null
    }

    open fun onDislikeClicked() {
        ClickFeedback.play(dislikeButton)
        // If the action is already disliked (state 2), the call records the dislike again and
        // refreshes the icons, without opening the reason sheet.
        when (LikeAndDislikeHelper.getLikeState(session.getActionIndex())) {
            2 -> {
                LikeAndDislikeHelper.dislike(session.getActionIndex())
                refreshLikeState()
            }

            else -> {
                // Records the dislike, pauses the action, then shows DislikeReasonFragment in
                // reason_container. Using replace keeps at most one fragment in that container.
                LikeAndDislikeHelper.dislike(session.getActionIndex())
                refreshLikeState()
                setPausedState(true)
                actionView.pause()
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(
                    ViewIds.reason_container,
                    DislikeReasonFragment.newInstance(session.getCurrentAction().actionId),
                    "DislikeFragment"
                )
                transaction.commit()
            }
        }
    }

    open fun onLikeClicked() {
        ClickFeedback.play(likeButton)
        // Records a like for the current action index, then updates both icons from the stored
        // state.
        LikeAndDislikeHelper.like(session.getActionIndex())
        refreshLikeState()
    }

    open fun openSettings() {
        // Does nothing when the fragment has no activity.
        activity?.apply {
            startActivity(Intent(this, BaseSetting3DActivity::class.java))
        }
    }

    /**
     * An empty override, so the base progress-container setup does not run here.
     */
    override fun setupProgressContainer(playerContainer: ViewGroup) {
    }

    open fun scheduleCutoutInsets() {
        // Runs on API 28 and above only. It is posted so rootWindowInsets is available. Without a
        // cutout, the guidelines keep their layout values. Left and top use begin, while right and
        // bottom use end, so each inset is measured from its own edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.decorView?.apply {
                post {
                    val cutout = rootWindowInsets?.displayCutout
                    if (cutout != null) {
                        leftGuideline?.setGuidelineBegin(cutout.safeInsetLeft)
                        rightGuideline?.setGuidelineEnd(cutout.safeInsetRight)
                        topGuideline?.setGuidelineBegin(cutout.safeInsetTop)
                        bottomGuideline?.setGuidelineEnd(cutout.safeInsetBottom)
                    }
                }
            }
        }
    }

    override fun showExitDialog() {
        // Pauses the session first. The dialog opens only when the host is ActionActivity. When
        // the action is done, any dislike fragment is removed before the dialog opens.
        pauseSession()
        val activity = activity
        if (isAdded && activity is ActionActivity) {
            if (actionStatus == statusDone) {
                hideDislikeFragment()
            }
            activity.openExitDialog()
        }
    }

    open fun bindActionButtons() {
        // Shows the stored rating before the click listeners are attached.
        refreshLikeState()
        dislikeButton?.setOnClickListener {
            onDislikeClicked()
        }
        likeButton?.setOnClickListener {
            onLikeClicked()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(event: SwitchFragEvent) {
        if (isAdded) {
            if (event is ActionRequestEvent) {
                setPausedState(true)
                actionView.pause()
            } else if (event is SwitchFragHideEvent) {
                if (!isDislikeFragmentShown()) {
                    setPausedState(false)
                    actionView.resume()
                }
            }
        }
    }

    override fun createReadyTimer(): ReadyTimer {
        // The ready-phase timer is a TipPageHandler bound to the current session.
        return TipPageHandler(session)
    }

    override fun setupCountDown() {
        // The local copy allows a null check on countDownView. If the fragment is detached or the
        // view is null, setup returns before super runs.
        val countDown = countDownView
        if (!isAdded || countDown == null) return
        super.setupCountDown()
        val density = resources.displayMetrics.density
        // The stroke width is 8dp in pixels; for example, density 3 gives 24px.
        countDown.setProgressLineWidth(density * 8)
        if (isLandscape()) {
            countDown.setBgColor(ContextCompat.getColor(activity!!, Colors.countDownBackground))
            countDown.setTextColor(ContextCompat.getColor(activity!!, Colors.textPrimary))
        } else {
            countDown.setBgColor(ContextCompat.getColor(activity!!, Colors.countDownBackground))
            countDown.setTextColor(ContextCompat.getColor(activity!!, Colors.textPrimary))
        }
        countDown.setColor(ContextCompat.getColor(activity!!, Colors.countDownProgress))
        countDown.setTextSize(resources.getDimension(DimenIds.countDownTextSize))
        countDown.setFontId(FontIds.countDownFont)
        countDown.setGradientColors(
            ContextCompat.getColor(activity!!, Colors.countDownStart),
            ContextCompat.getColor(activity!!, Colors.countDownEnd)
        )
        // Resizing is posted so it runs after playerContainer has been laid out.
        playerContainer.post { resizeCountDown() }
    }
}

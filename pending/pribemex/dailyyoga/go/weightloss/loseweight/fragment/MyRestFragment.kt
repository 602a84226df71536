/*
 * Runs the rest screen between exercises: each timer event lowers countdownSeconds, updates the
 * text and elapsed total, and speaks through the voice helper. At zero it either ends the rest at
 * once or, when isWorkoutPlayB is true and the stored rest time is at most 5, waits up to one
 * second for BillingHelper.restTTSNameLiveDate before ending. It also animates the next-exercise
 * card and an ad card, records like and dislike choices, and lets the rest length be changed
 * through a bottom sheet or a duration picker, pausing the countdown while either is open.
 * onCreateView wraps the inflated layout in a FrameLayout so that onConfigurationChanged can
 * re-inflate it. That rebuild saves state into a Bundle and then repeats findViews and initViews
 * with it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.fragment

import ads.AdHolderPrimary
import ads.AdHolderSecondary
import ads.NativeAdHelper
import adstate.AdFlags
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import core.AppContext
import banner.BannerAds
import base.RestFragment
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import app.prefs.ThemeResources
import common.ThemeUtils
import control.PauseToActionEvent
import control.ResumeFragEvent
import custom.CustomWorkoutVo
import app.strings.StringDecoder
import app.dialog.DurationPickerDialog2
import events.ActivityResultEvent
import events.SwitchFragEvent
import events.SwitchFragHideEvent
import events.SwitchFragShowEvent
import events.TimerEvent
import app.dislike.DislikeRecorder
import helper.MyRestVoiceHelper
import helper.PageTracker
import app.log.LogWriter2
import media.SoundPreloader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import play.AnalyticsLogger
import play.ClickFeedback
import play.CountdownFormatter
import locale.LocaleUtils
import play.RestVoiceHelper
import span.VerticalImageSpan
import timefmt.TimeFormatter
import ui.isLandscape
import voice.VoicePreloader
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikeVo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventLogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

/**
 * Several mutable fields are shared across callbacks. countdownSeconds and totalSeconds drive the
 * countdown, isWaitingForTts covers the zero-second wait, and isPickerShowing guards the picker.
 * The handlers and the TTS observer are cleared in stopTimerAndRelease, onPause and onDetach.
 */
class MyRestFragment : RestFragment(), RestTimeBottomSheet.Callback {
    /**
     * Set from inflate with attachToRoot true, which returns the root passed in, so this holds
     * rootLayout itself rather than the layout's own top view.
     */
    private var contentView: View? = null
    private var rootLayout: ViewGroup? = null
    private var restTimeSheet: RestTimeBottomSheet? = null
    private var nextCard: CardView? = null
    private var lockLayout: View? = null
    private var unlockedLayout: View? = null
    private var restElapsedText: TextView? = null
    private var changeTimeButton: View? = null
    private var nameArrowIcon: ImageView? = null
    private var adSpace: Space? = null
    private var adCard: CardView? = null
    private var likeButton: ImageView? = null
    private var dislikeButton: ImageView? = null
    private var bannerLayout: FrameLayout? = null
    /**
     * Created once in startCountdown and reused by later calls; it is removed from the LiveData in
     * stopTimerAndRelease and onDetach.
     */
    private var ttsObserver: Observer<Boolean>? = null
    /**
     * Stops a second picker from opening. It is cleared on picker confirm or dismiss, in
     * onDismissed, in onFinish when a visible picker is dismissed, and in onDetach.
     */
    private var isPickerShowing = false
    private var dialogHandler: Handler? = null
    private var ttsHandler: Handler? = null
    /**
     * True while the countdown sits at zero waiting for the TTS signal. It is saved with the state
     * so a rebuilt layout or a resumed fragment can pick up the wait.
     */
    private var isWaitingForTts = false
    /**
     * Records that the first tick (totalSeconds - 1) was already spoken, so a restored fragment
     * does not speak it again.
     */
    private var firstTickSpoken = false
    private var gestureDetector: GestureDetector? = null
    /**
     * -1 means no orientation was restored, which isSameOrientation treats as a match.
     */
    private var savedOrientation = -1
    /**
     * Defaults to 1, Configuration.ORIENTATION_PORTRAIT; initViews overwrites it from the current
     * configuration.
     */
    private var currentOrientation = 1

    // Steps the countdown up by one every 16 ms until it reaches the target passed in msg.obj
    private val countHandler = object : Handler(Looper.getMainLooper()) {
        // msg.obj carries the target value. The text is written before each increment, so the last
        // frame shows the target itself. Example: countdown 10 with 15 added seconds gives target
        // 25, so 15 steps at 16 ms each take about 240 ms. On the final step the added seconds go
        // into totalSeconds, the pause is lifted and the adding flag is cleared so onAddTime
        // accepts the next tap.
        override fun handleMessage(msg: Message) {
            val target = msg.obj as Int
            getCountdownTextView()?.text = WorkoutUtils.formatRestTime(countdownSeconds)
            if (countdownSeconds != target) {
                countdownSeconds += 1
                val next = obtainMessage()
                next.obj = target
                sendMessageDelayed(next, 16L)
            } else {
                totalSeconds += getAddSeconds()
                setPausedState(false)
                setAddingTime(false)
            }
        }
    }

    /**
     * Sets one constraint field of the next card's params to -1 (ConstraintLayout's unset value)
     * and another to a fixed view id. Assigning the params back makes the card lay out again.
     */
    private fun adjustNextCardConstraint() {
        val params = nextCard?.layoutParams as ConstraintLayout.LayoutParams?
        params?.i = -1
        params?.j = 2131364024
        nextCard?.layoutParams = params
    }

    /**
     * Looks for the first stored entry matching both the current workout and the current action.
     * Type 0 selects like and type 1 selects dislike. Type 2 or no match clears both buttons, and
     * any other type leaves them as they are.
     */
    private fun refreshLikeState() {
        if (!isAdded) {
            return
        }
        var matchedDislike: DislikeVo? = null
        for (item in DislikePref.getDislikes()) {
            if (item.workoutId == session.workoutVo.workoutId && item.actionId == session.currentAction().id) {
                matchedDislike = item
                break
            }
        }
        if (matchedDislike == null) {
            dislikeButton?.isSelected = false
            likeButton?.isSelected = false
            return
        }
        val type = matchedDislike.type
        if (type == 0) {
            likeButton?.isSelected = true
            dislikeButton?.isSelected = false
        } else if (type == 1) {
            dislikeButton?.isSelected = true
            likeButton?.isSelected = false
        } else if (type == 2) {
            dislikeButton?.isSelected = false
            likeButton?.isSelected = false
        }
    }

    // Makes the spacer at least as tall as the ad layout so the ad does not cover the content
    private fun scheduleSpacerAdjust() {
        if (!isAdded) {
            return
        }
        if (isLandscape(this)) {
            return
        }
        // Posted so adLayout has been measured. The spacer only grows when it is not already
        // taller than the ads. Example: an ad layout 300 px high plus a 16 px dimension gives a
        // 316 px spacer. Landscape skips this entirely.
        adLayout?.post {
            if (!isAdded) {
                return@post
            }
            if ((adSpace?.height ?: 0) <= adLayout.height) {
                val params = adSpace?.layoutParams as ConstraintLayout.LayoutParams?
                params?.height = adLayout.height + resources.getDimensionPixelSize(2131165733)
                adSpace?.layoutParams = params
            }
        }
    }

    /**
     * Ends the rest. It cancels the pending TTS timeout, detaches the observer and clears the
     * waiting flag before calling onFinish. Exceptions from observer removal and from onFinish are
     * logged and not rethrown, so the release steps still complete.
     */
    private fun stopTimerAndRelease() {
        ttsHandler?.removeCallbacksAndMessages(null)
        ttsHandler = null
        val observer = ttsObserver
        if (observer != null) {
            try {
                BillingHelper.restTTSNameLiveDate.removeObserver(observer)
            } catch (e: Exception) {
                LogUtils.log(StringDecoder.decode("", ""), "removeObserver error: " + e.message)
            }
        }
        ttsObserver = null
        isWaitingForTts = false
        try {
            onFinish()
        } catch (e: Exception) {
            LogUtils.log(StringDecoder.decode("", ""), "onFinish() error: " + e.message)
        }
    }

    /**
     * Acts as a toggle. Tapping a selected dislike unselects it, records type 2, and returns
     * without logging or pausing. Otherwise it logs an event whose name depends on the workout
     * category, with workoutId_index_actionId as the value. It then selects dislike, records type
     * 1, pauses the countdown and asks the activity to open the dislike feedback screen.
     */
    private fun onDislikeClicked(workoutId: Long, day: Int) {
        if (!isAdded) {
            return
        }
        ClickFeedback.perform(dislikeButton)
        if (dislikeButton?.isSelected == true) {
            dislikeButton?.isSelected = false
            DislikeRecorder.record(workoutId, session.currentAction().id, 2)
            return
        }
        val eventName = if (WorkoutCatalog.isLevelWorkout(session.workoutVo!!.workoutId)) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isDailyWorkout(session.workoutVo!!.workoutId)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        EventLogUtils.logEvent(context, eventName, "${session.workoutVo.workoutId}_${session.currentIndex()}_${session.currentAction().id}")
        dislikeButton?.isSelected = true
        likeButton?.isSelected = false
        DislikeRecorder.record(workoutId, session.currentAction().id, 1)
        setPausedState(true)
        // The safe-cast-free `as ActionActivity?` throws for another activity type and returns
        // only when the fragment has no activity, in which case the countdown stays paused.
        val actionActivity = activity as ActionActivity? ?: return
        actionActivity.openDislikeFeedback(
            session.workoutVo,
            session.actionListVo.actionId,
            session.currentAction().id,
            session.currentIndex(),
            session.actionListVo,
            day
        )
    }

    /**
     * Builds the source label for the rest-time sheet. The day is 1-based: workout 654 with
     * dayIndex 2 gives "654. intermediate_3" plus the fixed suffix. A level workout outside 653 to
     * 655 gets an empty prefix, and any other workout uses its id.
     */
    private fun buildSourceName(): String {
        val day = (activity as ActionActivity).actionParams()!!.dayIndex() + 1
        val workoutId = (activity as ActionActivity).actionParams()!!.workoutId()
        return (if (WorkoutCatalog.isLevelWorkout(workoutId)) {
            when (workoutId) {
                653L -> "653. beginner_$day"
                654L -> "654. intermediate_$day"
                655L -> "655. advanced_$day"
                else -> ""
            }
        } else {
            workoutId.toString()
        }) + "_\u8fd0\u52a8\u4f11\u606f\u9875\u9762"
    }

    /**
     * The same toggle as onDislikeClicked, but it records type 0 and neither pauses the countdown
     * nor opens feedback. likeButton must be non-null here because of the `!!`.
     */
    private fun onLikeClicked(workoutId: Long, day: Int) {
        if (!isAdded) {
            return
        }
        ClickFeedback.perform(likeButton)
        if (likeButton!!.isSelected) {
            likeButton!!.isSelected = false
            DislikeRecorder.record(workoutId, session.currentAction().id, 2)
            return
        }
        val eventName = if (WorkoutCatalog.isLevelWorkout(session.workoutVo!!.workoutId)) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isDailyWorkout(session.workoutVo!!.workoutId)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        EventLogUtils.logEvent(context, eventName, "${session.workoutVo.workoutId}_${session.currentIndex()}_${session.currentAction().id}")
        dislikeButton?.isSelected = false
        likeButton?.isSelected = true
        DislikeRecorder.record(workoutId, session.currentAction().id, 0)
    }

    /**
     * Called before onConfigurationChanged throws away the old layout.
     */
    private fun stopActionPlay() {
        actionPlayView?.a()
    }

    /**
     * Runs only while the fragment is added, attached and visible. If the field is not set yet it
     * looks the banner container up in the current view, and if none is found it logs and returns.
     */
    private fun showAdView() {
        if (isAdded && activity != null && isVisible) {
            var layout = bannerLayout
            if (layout == null) {
                layout = view?.findViewById(2131364584)
            }
            if (layout == null) {
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                return
            }
            BannerAds.show(activity, layout, getString(2131951661, ""))
        }
    }

    /**
     * Returns after logging when Y().N0() is true. A new sheet is created only if none with the
     * tag exists, and it receives the source label from buildSourceName in its arguments. The
     * countdown stays paused from the moment the sheet is shown.
     */
    private fun showRestTimeSheet() {
        if (Y().N0()) {
            LogWriter2.write(StringDecoder.decode("", ""))
            return
        }
        if (Y().findFragmentByTag(StringDecoder.decode("", "")) == null) {
            val sheet = RestTimeBottomSheet()
            restTimeSheet = sheet
            sheet.setOnCloseListener { }
            val source = buildSourceName()
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), source)
            restTimeSheet?.arguments = bundle
            restTimeSheet?.h3(Y(), StringDecoder.decode("", ""))
            EventLogUtils.logEvent(context, StringDecoder.decode("", ""), source)
            setPausedState(true)
        }
    }

    /**
     * After the guards, the flag is set before the tag lookup, so a second tap is ignored even
     * while the dialog is being created. Confirm applies the new rest time before onDismissed
     * resumes the countdown, while dismiss only resumes.
     */
    private fun showDurationPicker() {
        if (!isAdded && !isVisible) {
            return
        }
        if (isPickerShowing) {
            return
        }
        if (Y().N0()) {
            LogWriter2.write(StringDecoder.decode("", ""))
            return
        }
        isPickerShowing = true
        val fragment = Y().findFragmentByTag(StringDecoder.decode("", ""))
        if ((fragment as? DurationPickerDialog2) == null) {
            val dialog = DurationPickerDialog2.newInstance()
            dialog.setListener(object : DurationPickerDialog2.Listener {
                override fun onConfirm() {
                    isPickerShowing = false
                    onRestTimeChanged()
                    onDismissed()
                }

                override fun onDismiss() {
                    isPickerShowing = false
                    onDismissed()
                }
            })
            dialog.show(Y(), StringDecoder.decode("", ""))
            setPausedState(true)
        }
    }

    /**
     * Sets the count-up target to the current value plus the added seconds, for example 8 + 20 =
     * 28, and starts countHandler stepping toward it.
     */
    private fun sendCountMessage() {
        val message = countHandler.obtainMessage()
        message.obj = countdownSeconds + getAddSeconds()
        countHandler.sendMessage(message)
    }

    // Waits for the rest TTS to finish speaking before ending the rest, with a one second timeout
    private fun startCountdown() {
        isWaitingForTts = true
        ttsHandler?.removeCallbacksAndMessages(null)
        val lifecycle = viewLifecycleOwner.lifecycle
        ttsHandler = Handler(Looper.getMainLooper())
        // After one second the rest ends only if the fragment is still added, still has a view and
        // the countdown is still zero. Otherwise the wait is simply abandoned by clearing the
        // flag.
        val timeoutTask = Runnable {
            LogUtils.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            if (isAdded && view != null && countdownSeconds == 0) {
                stopTimerAndRelease()
            } else {
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                isWaitingForTts = false
            }
        }
        ttsHandler?.postDelayed(timeoutTask, 1000L)
        // Bound to the view lifecycle, so destroying the view drops this timeout even when the
        // observer outlives it.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ttsHandler?.removeCallbacks(timeoutTask)
                    ttsHandler = null
                    lifecycle.removeObserver(this)
                }
            }
        })
        // The observer is made once. Later calls only re-check the current value and push true to
        // it if set, because no new change may arrive.
        if (ttsObserver == null) {
            ttsObserver = Observer<Boolean> { value ->
                if (!isAdded) {
                    LogUtils.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    stopTimerAndRelease()
                    return@Observer
                }
                val restTime = AppPrefs.getRestTime(context)
                // Ends the rest only under the same condition that led updateCountdownText here:
                // value true, isWorkoutPlayB true and a rest time of at most 5.
                if (value && TestAbHelper.isWorkoutPlayB(AppContext.get()) && restTime <= 5) {
                    LogUtils.log(StringDecoder.decode("", ""), "restTTSNameLiveDate observe, value=$value")
                    stopTimerAndRelease()
                }
            }
            try {
                val liveData = BillingHelper.restTTSNameLiveDate
                // Observed with the fragment, not the view lifecycle, which is why the observer is
                // also removed by hand elsewhere.
                liveData.observe(this, ttsObserver!!)
                // The value is read at once so that a true already stored ends the rest without
                // waiting for a change; false and null only log. Any exception while observing
                // ends the rest immediately.
                val value = BillingHelper.restTTSNameLiveDate.value
                if (value == true) {
                    ttsObserver?.onChanged(true)
                } else if (value == false) {
                    LogUtils.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else {
                    LogUtils.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            } catch (e: Exception) {
                LogUtils.log(StringDecoder.decode("", ""), "observe error: " + e.message)
                stopTimerAndRelease()
            }
        } else {
            val value = BillingHelper.restTTSNameLiveDate.value
            if (value == true) {
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                ttsObserver?.onChanged(true)
            }
        }
    }

    /**
     * Records a skip for the action at currentIndex() - 1 before the base class moves on.
     * getOrNull guards the range, so at index 0 the lookup is -1 and nothing is recorded.
     */
    override fun onSkipRest() {
        if (isAdded) {
            val actionActivity = activity as ActionActivity
            actionActivity.setRestShowing(false)
            val params = actionActivity.actionParams()
            if (params != null) {
                val index = session.currentIndex() - 1
                val actionVo = session.actionList.getOrNull(index)
                if (actionVo != null) {
                    WorkoutTracker.recordSkip(requireContext(), params.workoutId(), params.dayIndex(), index, actionVo.actionId)
                }
            }
        }
        super.onSkipRest()
    }

    /**
     * Restores the elapsed seconds and status; a saved stopped status is turned back into ready.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        elapsedSeconds = savedInstanceState.getInt(StringDecoder.decode("", ""))
        currentStatus = savedInstanceState.getInt(StringDecoder.decode("", ""), statusReady)
        if (currentStatus == statusStopped) {
            currentStatus = statusReady
        }
    }

    /**
     * onPause drops the TTS timeout, so if the fragment is still waiting at zero, a post re-runs
     * updateCountdownText. That either restarts the wait or ends the rest.
     */
    override fun onResume() {
        super.onResume()
        if (isWaitingForTts && countdownSeconds == 0 && isAdded) {
            LogUtils.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            view?.post {
                if (isAdded && countdownSeconds == 0) {
                    updateCountdownText()
                }
            }
        }
    }

    /**
     * These keys are read back in initViews. onConfigurationChanged also calls this to carry the
     * flags into the re-inflated layout.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(StringDecoder.decode("", ""), firstTickSpoken)
        outState.putInt(StringDecoder.decode("", ""), currentOrientation)
        outState.putBoolean(StringDecoder.decode("", ""), isWaitingForTts)
    }

    override fun getView(): View? {
        return contentView
    }

    /**
     * Adds the next card and lock layout to the views the base class looks up.
     */
    override fun findViews() {
        super.findViews()
        nextCard = findView(2131363996) as CardView?
        lockLayout = findView(2131362056)
    }

    /**
     * Picks one of four layouts: landscape or portrait, each in an isWorkoutPlayB and a default
     * form.
     */
    override fun getLayoutId(): Int {
        val layoutId = if (isLandscape(this)) {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) 2131558740 else 2131558739
        } else {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) 2131558741 else 2131558738
        }
        return layoutId
    }

    /**
     * Orientation values are set before super.initViews runs. The waiting flag comes from the
     * bundle, which may be a real saved state or the one built in onConfigurationChanged.
     */
    override fun initViews(bundle: Bundle?) {
        currentOrientation = resources.configuration.orientation
        if (bundle != null) {
            savedOrientation = bundle.getInt(StringDecoder.decode("", ""))
            isWaitingForTts = bundle.getBoolean(StringDecoder.decode("", ""), false)
        }
        super.initViews(bundle)
        unlockedLayout = contentView?.findViewById(2131362052)
        changeTimeButton = contentView?.findViewById(2131364006)
        nameArrowIcon = contentView?.findViewById(2131364005)
        adSpace = contentView?.findViewById(2131364610)
        adCard = contentView?.findViewById(2131364011)
        likeButton = contentView?.findViewById(2131361899)
        dislikeButton = contentView?.findViewById(2131361896)
        bannerLayout = contentView?.findViewById(2131364584)
        if (bundle != null) {
            firstTickSpoken = bundle.getBoolean(StringDecoder.decode("", ""), false)
        }
        val ctx = context
        if (ctx != null) {
            SoundPreloader.prepare(ctx)
            VoicePreloader.prepare(ctx)
        }
        initLikeButtons()
        // Progress is 1-based: index 2 in a list of 10 shows "3/10".
        val current = session.currentIndex() + 1
        val size = session.actionList.size
        getProgressTextView().text = "$current/$size"
        val params = (activity as ActionActivity).actionParams()!!
        // Play mode 1 takes its rest from the custom workout in getRestDuration, and the
        // change-time button is hidden for it.
        if (params.playMode() == 1) {
            changeTimeButton?.visibility = View.GONE
        } else {
            changeTimeButton?.visibility = View.VISIBLE
        }
        // Opens the picker when isWorkoutPlayB is true and the bottom sheet otherwise; the click
        // is logged either way.
        changeTimeButton?.setOnClickListener {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                showDurationPicker()
            } else {
                showRestTimeSheet()
            }
            AnalyzeUtils.logChangeRestClick(requireContext())
        }
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            headerView?.setBackgroundResource(2131231181)
            bodyView?.setBackgroundResource(2131231183)
            restBgView?.setBackgroundResource(2131101002)
            // Underline the change-time text
            val paint = (changeTimeButton as? TextView)?.paint
            paint?.flags = Paint.UNDERLINE_TEXT_FLAG
            paint?.isAntiAlias = true
        } else if (ThemeUtils.isDarkTheme(context)) {
            headerView?.setBackgroundResource(2131231187)
            bodyView?.setBackgroundResource(2131231187)
        } else {
            headerView?.setBackgroundResource(2131231186)
            bodyView?.setBackgroundResource(2131231186)
        }
        // The lock layout is hidden on every path. When the resource is available it returns
        // without touching the card. When it is not, or when there is no workout, the card's
        // constraint is changed.
        lockLayout?.visibility = View.GONE
        unlockedLayout?.visibility = View.VISIBLE
        nextCard?.setCardBackgroundColor(Color.WHITE)
        val context2 = context
        if (context2 != null) {
            val workoutVo = session?.workoutVo
            if (workoutVo != null) {
                if (ResourceGate.isAvailable(context2, workoutVo.workoutId)) {
                    lockLayout?.visibility = View.GONE
                    return
                }
                adjustNextCardConstraint()
                return
            }
            adjustNextCardConstraint()
        }
    }

    /**
     * Only while added, attached and visible: it shows the banner, lifts the pause, calls f() on
     * the play view and asks the activity for the next action.
     */
    fun skipRest() {
        if (isAdded && activity != null && isVisible) {
            showAdView()
            setPausedState(false)
            actionPlayView.f()
            val actionActivity = activity as ActionActivity? ?: return
            actionActivity.nextAction()
        }
    }

    /**
     * Only request code 110 with RESULT_OK posts an ActivityResultEvent(false).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(ActivityResultEvent(false))
        }
    }

    override fun supportsRotation(): Boolean {
        return true
    }

    fun hideAdLayout() {
        if (!isAdded) {
            return
        }
        adLayout.visibility = View.GONE
    }

    /**
     * Left empty; onConfigurationChanged rebuilds the layout on rotation.
     */
    override fun onOrientationChanged(newConfig: Configuration) {
    }

    /**
     * Removes the detail click listener and routes touches to a GestureDetector. The detector gets
     * the rest of a gesture only because onDown returns true.
     */
    override fun initTouchListener() {
        detailClickView?.setOnClickListener(null)
        gestureDetector = GestureDetector(context, GestureListener())
        getTouchView()?.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event) ?: false
        }
    }

    /**
     * A plain FrameLayout is returned as the root so later rotations can swap its child without
     * replacing the fragment's root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val newFrameLayout = FrameLayout(requireContext())
        newFrameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout = newFrameLayout
        contentView = inflater.inflate(getLayoutId(), rootLayout, true)
        return rootLayout
    }

    /**
     * The workout id and day are captured when the buttons are set up, and both click listeners
     * use those captured values.
     */
    fun initLikeButtons() {
        if (!isAdded) {
            return
        }
        val workoutId = session.workoutVo.workoutId
        dislikeButton?.setImageResource(ThemeResources.dislikeIcon())
        likeButton?.setImageResource(ThemeResources.likeIcon())
        val params = (activity as ActionActivity).actionParams()!!
        val day = params.dayIndex()
        refreshLikeState()
        dislikeButton?.setOnClickListener { onDislikeClicked(workoutId, day) }
        likeButton?.setOnClickListener { onLikeClicked(workoutId, day) }
    }

    /**
     * Moves the top guideline to the top system-bar inset for edge-to-edge layout.
     */
    override fun applyWindowInsets() {
        EdgeToEdgeUtils.applyInsets(rootLayout, EdgeToEdgeUtils.TYPE_SYSTEM_BARS, false) { _, insets ->
            getTopGuideline()?.setGuidelineBegin(insets.top)
        }
    }

    /**
     * The order matters: stop playback, clear and re-inflate, snapshot state into a fresh Bundle,
     * then re-find views and re-init with it. Example: portrait (1) to landscape (2) saves 1, and
     * currentOrientation becomes 2, so isSameOrientation returns false.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAdded) {
            return
        }
        stopActionPlay()
        rootLayout?.removeAllViews()
        contentView = layoutInflater.inflate(getLayoutId(), rootLayout, true)
        val savedInstanceState = Bundle()
        onSaveInstanceState(savedInstanceState)
        findViews()
        initViews(savedInstanceState)
    }

    /**
     * Only type 2 events count. A paused tick returns before any text update. On a running tick
     * the countdown drops by one and is spoken, except for the first tick after restore. With
     * total 30, the first tick reaches 29 and sets firstTickSpoken, so a restored fragment skips
     * speaking 29 again. At zero, or once stopped, stopTimer is called instead. Exceptions are
     * printed and the text update below still runs.
     */
    override fun onTimerEvent(event: TimerEvent?) {
        try {
            if (!canHandleTimer()) {
                return
            }
            if (event == null || event.type != 2) {
                return
            }
            var seconds = countdownSeconds
            if (seconds != 0 && !timerStopped) {
                if (currentStatus == statusPaused) {
                    return
                }
                seconds--
                countdownSeconds = seconds
                if (!firstTickSpoken || seconds != totalSeconds - 1) {
                    if (seconds == totalSeconds - 1) {
                        firstTickSpoken = true
                    }
                    voiceHelper.speak(activity, countdownSeconds, totalSeconds, voiceState, shouldSpeakNext(), shouldSpeakTips())
                }
            } else {
                stopTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateCountdownText()
        // Elapsed time only grows while rest time remains; the label shows the session total plus
        // this rest's elapsed seconds.
        if (countdownSeconds > 0) {
            elapsedSeconds++
            restElapsedText?.text = TimeFormatter.format(session.totalTime() + elapsedSeconds)
            restElapsedText?.visibility = View.VISIBLE
        }
    }

    /**
     * Resumes the countdown when the sheet or picker closes.
     */
    override fun onDismissed() {
        isPickerShowing = false
        setPausedState(false)
    }

    /**
     * Landscape shows a separate arrow icon. In portrait with isWorkoutPlayB the name is plain
     * text. Otherwise the icon span covers the last of the two trailing spaces: "Cobra  " has
     * length 7, so the span is set on position 6.
     */
    override fun updateActionName() {
        if (!isAdded) {
            return
        }
        if (activity == null) {
            return
        }
        val iconSize = resources.getDimensionPixelSize(2131166772)
        if (isLandscape(this)) {
            nameArrowIcon?.setImageResource(2131232360)
            nameArrowIcon?.visibility = View.VISIBLE
        } else {
            val drawable = resources.getDrawable(2131232359)
            drawable.setBounds(0, 0, iconSize, iconSize)
            val span = VerticalImageSpan(drawable, 1)
            val name = if (LocaleUtils.isRtl(activity)) {
                NameFormat.formatName(session.currentExerciseVo().name) + "  "
            } else {
                session.currentExerciseVo().name + "  "
            }
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                actionNameText.text = name
            } else {
                val length = name.length
                val spannableString = SpannableString(name)
                spannableString.setSpan(span, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                actionNameText.text = spannableString
            }
        }
    }

    /**
     * Skipped when ads are removed; adLayout is expected to exist because no null check is made.
     */
    fun showAdLayout() {
        if (!isAdded) {
            return
        }
        if (BillingHelper.hasRemoveAds(context)) {
            return
        }
        adLayout.visibility = View.VISIBLE
    }

    /**
     * Releases the observer and both handlers and clears the flags before the base detach. Any
     * delayed picker, timeout or count step then never fires against a detached fragment.
     */
    override fun onDetach() {
        val observer = ttsObserver
        if (observer != null) {
            try {
                BillingHelper.restTTSNameLiveDate.removeObserver(observer)
            } catch (e: Exception) {
                LogUtils.log(StringDecoder.decode("", ""), "removeObserver error in onDetach: " + e.message)
            }
        }
        ttsObserver = null
        dialogHandler?.removeCallbacksAndMessages(null)
        dialogHandler = null
        ttsHandler?.removeCallbacksAndMessages(null)
        ttsHandler = null
        isPickerShowing = false
        isWaitingForTts = false
        super.onDetach()
    }

    /**
     * Created lazily once and reused, bound to the current session.
     */
    override fun createVoiceHelper(): RestVoiceHelper {
        if (voiceHelper == null) {
            voiceHelper = MyRestVoiceHelper(session)
        }
        return voiceHelper
    }

    /**
     * A hide event tracks the page and makes ads INVISIBLE so their space is kept, while a show
     * event restores them; neither touches ads once they are removed. Pause and resume events set
     * the paused state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchFragEvent(event: SwitchFragEvent) {
        if (event is SwitchFragHideEvent) {
            PageTracker.track(StringDecoder.decode("", ""))
            if (BillingHelper.hasRemoveAds(context)) {
                return
            }
            adLayout?.visibility = View.INVISIBLE
        } else if (event is SwitchFragShowEvent) {
            if (BillingHelper.hasRemoveAds(context)) {
                return
            }
            adLayout?.visibility = View.VISIBLE
        } else if (event is PauseToActionEvent) {
            setPausedState(true)
        } else if (event is ResumeFragEvent) {
            setPausedState(false)
        }
    }

    /**
     * Workout 2277 gets no rest. Play mode 1 uses the custom workout's rest when it has one and 0
     * otherwise. Other workouts use the stored rest time if the user set one, then fall back to
     * the base default.
     */
    override fun getRestDuration(): Int {
        if (activity is ActionActivity) {
            val workoutVo = (activity as ActionActivity).currentWorkoutVo()
            if (workoutVo != null && workoutVo.workoutId == 2277L) {
                return 0
            }
        }
        val params = (activity as ActionActivity).actionParams()!!
        if (params.playMode() == 1) {
            val customVo = (activity as ActionActivity).currentWorkoutVo() as CustomWorkoutVo? ?: return 0
            return if (customVo.hasCustomRest()) customVo.restSeconds() else 0
        }
        if (AppPrefs.hasCustomRestTime(context)) {
            return AppPrefs.getRestTime(context)
        }
        return super.getRestDuration()
    }

    /**
     * Resets both the countdown and the total, so the rest restarts from the full new length
     * rather than keeping the time already spent.
     */
    override fun onRestTimeChanged() {
        val params = (activity as ActionActivity).actionParams()!!
        val duration = if (params.playMode() == 1) {
            ((activity as ActionActivity).currentWorkoutVo() as CustomWorkoutVo?)?.restSeconds() ?: 0
        } else {
            AppPrefs.getRestTime(context)
        }
        countdownSeconds = duration
        totalSeconds = duration
        updateCountdownText()
    }

    /**
     * In landscape it only shows the background. In portrait the card starts offset by its height
     * plus 36 dp, below in the isWorkoutPlayB layout and above otherwise, then slides to 0 over
     * 600 ms. Example: a 200 px card at 3x density has an offset of 200 + 108 = 308 px.
     */
    fun showAdCard() {
        if (!isAdded) {
            return
        }
        if (isLandscape(this)) {
            getAdBackgroundView()?.visibility = View.VISIBLE
        }
        adCard?.post {
            if (!isAdded) {
                return@post
            }
            val activity = activity ?: return@post
            if (!isLandscape(this)) {
                val offset = ScreenUtils.dpToPx(activity, 36.0f) + adCard!!.height
                if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                    adCard!!.translationY = offset.toFloat()
                } else {
                    adCard!!.translationY = -offset.toFloat()
                }
                scheduleSpacerAdjust()
                adCard?.visibility = View.VISIBLE
                adCard?.animate()?.translationY(0.0f)?.setDuration(600L)?.start()
            }
        }
    }

    /**
     * Each orientation uses its own ad holder. An ad is shown only when its loaded width is -1 or
     * equals the screen width. The listener applies the same check to later loads: it animates the
     * card in if the layout is hidden and otherwise only refits the spacer.
     */
    override fun loadAd() {
        if (!isAdded) {
            return
        }
        val background = if (TestAbHelper.isWorkoutPlayB(requireContext())) 2131232650 else 2131232649
        if (!AdFlags.hideAds) {
            if (isLandscape(this)) {
                if (AdHolderPrimary.instance.loadedWidth() == -1 || AdHolderPrimary.instance.loadedWidth() == ScreenUtils.getScreenWidth(context)) {
                    if (AdHolderPrimary.instance.show(activity, adLayout, background, StringDecoder.decode("", ""))) {
                        showAdCard()
                    }
                }
                AdHolderPrimary.instance.setAdListener(object : NativeAdHelper.Listener {
                    override fun onAdLoaded() {
                        try {
                            if (!isAdded) {
                                return
                            }
                            if (!AdFlags.hideAds) {
                                if (AdHolderPrimary.instance.loadedWidth() == -1 || AdHolderPrimary.instance.loadedWidth() == ScreenUtils.getScreenWidth(context)) {
                                    if (adLayout.visibility != View.VISIBLE) {
                                        showAdCard()
                                    } else {
                                        scheduleSpacerAdjust()
                                    }
                                    AdHolderPrimary.instance.show(activity, adLayout, background, StringDecoder.decode("", ""))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                if (AdHolderSecondary.instance.loadedWidth() == -1 || AdHolderSecondary.instance.loadedWidth() == ScreenUtils.getScreenWidth(context)) {
                    if (AdHolderSecondary.instance.show(activity, adLayout, background, StringDecoder.decode("", ""))) {
                        showAdCard()
                    }
                }
                AdHolderSecondary.instance.setAdListener(object : NativeAdHelper.Listener {
                    override fun onAdLoaded() {
                        try {
                            if (!isAdded) {
                                return
                            }
                            if (!AdFlags.hideAds) {
                                if (AdHolderSecondary.instance.loadedWidth() == -1 || AdHolderSecondary.instance.loadedWidth() == ScreenUtils.getScreenWidth(context)) {
                                    if (adLayout.visibility != View.VISIBLE) {
                                        showAdCard()
                                    } else {
                                        scheduleSpacerAdjust()
                                    }
                                    AdHolderSecondary.instance.show(activity, adLayout, background, StringDecoder.decode("", ""))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }

    /**
     * True when nothing was restored or the saved orientation matches the current one.
     */
    override fun isSameOrientation(): Boolean {
        val saved = savedOrientation
        return saved == -1 || saved == currentOrientation
    }

    /**
     * Ignored while a count-up is running. Each accepted tap increments a stored counter. From the
     * second tap on, when isWorkoutPlayB is true, the picker is scheduled 200 ms later, and the
     * counter returns to 0 only if the picker actually opened.
     */
    override fun onAddTime() {
        if (isAddingTime()) {
            return
        }
        setAddingTime(true)
        sendCountMessage()
        EventLogUtils.logEventWithParams(
            context,
            StringDecoder.decode("", ""),
            arrayOf(StringDecoder.decode("", "")),
            arrayOf<Any>(session.currentExerciseVo().name + (session.currentIndex() + 1))
        )
        val restCount = AppPrefs.getInt(context, StringDecoder.decode("", ""), 0) + 1
        AppPrefs.putInt(context, StringDecoder.decode("", ""), restCount)
        // From the second added time on, offer the duration picker
        if (restCount >= 2) {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                dialogHandler?.removeCallbacksAndMessages(null)
                val handler = Handler(Looper.getMainLooper())
                dialogHandler = handler
                handler.postDelayed({
                    if (isAdded && isVisible && !isPickerShowing) {
                        showDurationPicker()
                        AnalyzeUtils.logRestPickerAutoShow(requireContext())
                        AppPrefs.putInt(context, StringDecoder.decode("", ""), 0)
                    }
                    dialogHandler = null
                }, 200L)
            }
        }
    }

    /**
     * Posted so the card has its size. In landscape with ads, the card width is twice the height
     * left after a fixed dimension, used only when 60% of the screen width is larger. Example: a
     * screen 2400 wide and 800 high with a 200 dimension gives 600, so the width is 1200. The
     * limit is 1440, so the 240 extra adds 120 to the left margin. The card then slides in from
     * the left; in portrait it and its background slide up from the bottom over 600 ms.
     */
    override fun animateNextCard() {
        if (!isAdded) {
            return
        }
        val card = getNextCardView() ?: return
        card.post {
            if (!isAdded) {
                return@post
            }
            val activity = activity ?: return@post
            if (isLandscape(this)) {
                if (!BillingHelper.hasRemoveAds(context)) {
                    val available = ScreenUtils.getScreenHeight(context) - resources.getDimensionPixelSize(2131165756)
                    val maxWidth = ScreenUtils.getScreenWidth(context) * 0.6f
                    val cardWidth = available * 2.0f
                    if (maxWidth > cardWidth) {
                        val extra = maxWidth - cardWidth
                        val layoutParams = card.layoutParams as ConstraintLayout.LayoutParams?
                        layoutParams?.width = cardWidth.toInt()
                        layoutParams?.leftMargin = (resources.getDimensionPixelSize(2131165909) + extra / 2).toInt()
                        card.layoutParams = layoutParams
                    }
                }
                card.x = -ScreenUtils.getDisplayWidth(activity).toFloat()
                card.visibility = View.VISIBLE
                card.animate().translationX(0.0f).setDuration(600L).start()
            } else {
                val offset = ScreenUtils.getDisplayHeight(context).toFloat()
                card.y = offset
                card.visibility = View.VISIBLE
                card.animate().translationY(0.0f).setDuration(600L).start()
                val background = getNextCardBackgroundView()
                if (background != null) {
                    background.y = offset
                    background.visibility = View.VISIBLE
                    background.animate().translationY(0.0f).setDuration(600L).start()
                }
            }
        }
    }

    /**
     * Drops the pending TTS timeout; onResume re-checks the wait if the countdown is still zero.
     */
    override fun onPause() {
        super.onPause()
        ttsHandler?.removeCallbacksAndMessages(null)
        ttsHandler = null
    }

    /**
     * Closes the sheet by calling T2() when a1() returns true, and dismisses a visible picker.
     * dismissAllowingStateLoss is used because this can run after the state has been saved. Both
     * paths lift the pause.
     */
    override fun onFinish() {
        super.onFinish()
        if (restTimeSheet != null) {
            if (restTimeSheet?.a1()!!) {
                restTimeSheet?.T2()
                setPausedState(false)
            }
        }
        val findFragmentByTag = Y().findFragmentByTag(StringDecoder.decode("", ""))
        val durationPickerDialog2 = findFragmentByTag as? DurationPickerDialog2
        if (durationPickerDialog2 != null && durationPickerDialog2.isVisible) {
            durationPickerDialog2.dismissAllowingStateLoss()
            isPickerShowing = false
            setPausedState(false)
        }
    }

    /**
     * Runs on every tick. At zero with isWorkoutPlayB true and a rest of at most 5 it starts or
     * restarts the TTS wait, and each restart cancels the earlier timeout. Otherwise it ends the
     * rest at once, and any non-zero value clears the waiting flag. This uses CountdownFormatter,
     * while the count-up uses WorkoutUtils.formatRestTime.
     */
    override fun updateCountdownText() {
        getCountdownTextView()?.text = CountdownFormatter.format(countdownSeconds)
        if (countdownSeconds == 0) {
            val localRestTime = AppPrefs.getRestTime(context)
            if (TestAbHelper.isWorkoutPlayB(AppContext.get()) && localRestTime <= 5) {
                startCountdown()
            } else {
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                stopTimerAndRelease()
            }
        } else {
            isWaitingForTts = false
        }
    }

    /**
     * Claims every touch by returning true from onDown and logs single taps; scrolls use the
     * default handling.
     */
    private class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            AnalyticsLogger.logTap()
            return true
        }
    }
}

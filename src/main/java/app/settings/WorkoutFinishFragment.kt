package app.settings

import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads4.DownloadAskHelper
import app.dialog.TimePickerFragment
import app.exercise.PauseScreen
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.FeedbackHelper
import app.strings.StringDecoder
import event.PauseToActionEvent
import reminder.MainManager
import app.permission.PermissionHelper
import org.greenrobot.eventbus.EventBus
import sj.ActionParams
import androidx.fragment.app.Fragment
import com.google.gson.avo.WorkoutVo
import java.util.Calendar
import java.util.Collections
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventLogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderComparator
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isFragmentLandscape
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

class WorkoutFinishFragment : PauseScreen(), TimePickerFragment.FragmentListener, TimePickerFragment.PickerCallback {
    private var subtitleText: TextView? = null
    private var closeButton: TextView? = null
    private var laterButton: TextView? = null
    private var skipButton: TextView? = null
    private var firstOptionView: View? = null
    private var secondOptionView: View? = null
    private var thirdOptionView: View? = null
    private var progressCountText: TextView? = null
    private var quitButton: TextView? = null
    private var reminderButton: TextView? = null
    private var resumeButton: ImageView? = null
    private var restartButton: TextView? = null
    private var progressIcon: ImageView? = null
    private var dismissIcon: ImageView? = null
    private var contentView: View? = null
    private var restView: View? = null
    private var planData: ActionParams? = null
    private var workoutVo: WorkoutVo? = null
    private var dayIndex = 0

    private var reminderDialog: TimePickerFragment? = null
    private var childFragment: Fragment? = null
    private var reminder: ReminderItem? = null
    private var isNewReminder = false

    private var inflatedView: View? = null
    private var containerLayout: ViewGroup? = null
    private var titleText: TextView? = null

    // Event names depend on the group the current workout belongs to
    private val resumeLabel: Lazy<String> = lazy {
        workoutVo?.workoutId?.let { workoutId ->
            if (WorkoutCatalog.isMainWorkout(workoutId)) {
                StringDecoder.decode("", "")
            } else if (WorkoutCatalog.isSecondaryWorkout(workoutId)) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } ?: ""
    }

    private val actionLabel: Lazy<String> = lazy {
        workoutVo?.workoutId?.let { workoutId ->
            if (WorkoutCatalog.isMainWorkout(workoutId)) {
                StringDecoder.decode("", "")
            } else if (WorkoutCatalog.isSecondaryWorkout(workoutId)) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } ?: ""
    }

    private val reminderLabel: Lazy<String> = lazy {
        workoutVo?.workoutId?.let { workoutId ->
            if (WorkoutCatalog.isMainWorkout(workoutId)) {
                StringDecoder.decode("", "")
            } else if (WorkoutCatalog.isSecondaryWorkout(workoutId)) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } ?: ""
    }

    private var actionId = -1
    private var sectionIndex = -1
    private var stateFlag = -1
    private var reminderList: MutableList<ReminderItem> = ArrayList<ReminderItem>()

    private fun setupReminder() {
        val item = createReminderItem()
        this.reminder = item
        this.isNewReminder = true
        showReminderDialog(item)
    }

    private fun closeDialog() {
        onCloseRequested()
    }

    private fun exitPage() {
        val ctx = requireContext()
        DownloadAskHelper.setAskShown(ctx, false)
        stateFlag = -1
        val activity = activity
        if (activity is ActionActivity) {
            activity.setPauseShowing(false)
        }
        val activity2 = activity
        if (activity2 is ActionActivity) {
            activity2.onCompleteAction()
        }
    }

    private fun createReminderItem(): ReminderItem {
        val vo = workoutVo!!
        return if (WorkoutCatalog.isMainWorkout(vo.workoutId)) {
            val json = ReminderPref.getReminderTitle()
            ReminderItem(JSONObject(json))
        } else {
            ReminderItem().apply {
                type = 0
                for (i in 0..6) {
                    repeat[i] = true
                }
                isSelected = true
                val cal = Calendar.getInstance()
                hour = cal.get(Calendar.HOUR_OF_DAY)
                minute = cal.get(Calendar.MINUTE)
            }
        }
    }

    private fun getResumeLabel(): String = resumeLabel.value

    private fun getActionLabel(): String = actionLabel.value

    private fun getReminderLabel(): String = reminderLabel.value

    private fun showBlankMessage() {
        context?.let { FeedbackHelper.sendFeedback(it, "") }
    }

    private fun showContentView() {
        contentView?.visibility = View.VISIBLE
        restView?.visibility = View.GONE
        stateFlag = 0
    }

    private fun showReminderDialog(item: ReminderItem) {
        reminder = item
        val newInstance = TimePickerFragment()
        this.reminderDialog = newInstance
        newInstance.setListener(this)
        reminderDialog?.showIn(
            requireActivity().getSupportFragmentManager(),
            android.R.id.content,
            StringDecoder.decode("", "")
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), stateFlag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    override fun bindViews() {
        super.bindViews()
        (activity as? ActionActivity)?.onPauseShown()
        this.titleText = findViewSafe(R.id.tv_title_dialog_finish) as? TextView
        this.subtitleText = findViewSafe(R.id.tv_subtitle_finish_dialog) as? TextView
        this.closeButton = findViewSafe(R.id.btn_exit_finish_dialog) as? TextView
        this.laterButton = findViewSafe(R.id.btn_later_finish_dialog) as? TextView
        this.skipButton = findViewSafe(R.id.tv_skip_dialog_finish) as? TextView
        this.firstOptionView = findViewSafe(R.id.fl_btn_finish_exit_2)
        this.secondOptionView = findViewSafe(R.id.fl_btn_finish_exit_3)
        this.thirdOptionView = findViewSafe(R.id.fl_btn_finish_exit_1)
        this.quitButton = findViewSafe(R.id.btn_un_finish) as? TextView
        this.reminderButton = findViewSafe(R.id.tv_reminder_finish_dialog) as? TextView
        this.resumeButton = findViewSafe(R.id.tv_resm_finish_dialog) as? ImageView
        this.restartButton = findViewSafe(R.id.tv_restart_finish_dialog) as? TextView
        this.progressIcon = findViewSafe(R.id.iv_progress) as? ImageView
        this.dismissIcon = findViewSafe(R.id.iv_dismiss) as? ImageView
        this.contentView = findViewSafe(R.id.ll_finish_content)
        this.restView = findViewSafe(R.id.ll_finish_rest)
        this.progressCountText = findViewSafe(R.id.tv_progress_count) as TextView?
        this.planData = arguments?.getSerializable(StringDecoder.decode("", "")) as? ActionParams
        this.workoutVo = (arguments?.getSerializable(StringDecoder.decode("", "")) as WorkoutVo?)
        this.dayIndex = arguments?.getInt(StringDecoder.decode("", ""), 0) ?: 0
        this.sectionIndex = arguments?.getInt(StringDecoder.decode("", ""), -1) ?: -1
        this.actionId = arguments?.getInt(StringDecoder.decode("", ""), -1) ?: -1
        val vo = workoutVo
        if (vo != null) {
            val count = vo.dataList?.size ?: 0
            if (count > 0) {
                val percent = (sectionIndex + 1).toFloat() / count
                if (count - sectionIndex <= 3) {
                    progressCountText?.visibility = View.VISIBLE
                    if (count - sectionIndex == 1) {
                        progressCountText?.text = getString(R.string.pause_one_left, (count - sectionIndex).toString())
                    } else {
                        progressCountText?.text = getString(R.string.pause_some_left, (count - sectionIndex).toString())
                    }
                } else {
                    progressCountText?.visibility = View.GONE
                }

                if (percent <= 0.3f) {
                    titleText?.text = getString(R.string.pause_title_start)
                    subtitleText?.text = getString(R.string.pause_subtitle_start)
                    progressIcon?.setImageResource(R.drawable.ic_progress1)
                } else if (percent <= 0.7f) {
                    titleText?.text = getString(R.string.pause_title_half)
                    subtitleText?.text = getString(R.string.pause_subtitle_half)
                    progressIcon?.setImageResource(R.drawable.ic_progress2)
                } else {
                    titleText?.text = getString(R.string.pause_title_end)
                    subtitleText?.text = getString(R.string.pause_subtitle_end)
                    progressIcon?.setImageResource(R.drawable.ic_progress3)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        val isLandscape = isFragmentLandscape(this)
        val isRtl = MultiLanguageUtil.isRightToLeft(requireActivity())
        return if (isLandscape && isRtl) {
            R.layout.fragment_workout_finish2_landscape_rtl
        } else if (isLandscape) {
            R.layout.fragment_workout_finish2_landscape
        } else if (isRtl) {
            R.layout.fragment_workout_finish2_rtl
        } else {
            R.layout.fragment_workout_finish2
        }
    }

    override fun getBackgroundRes(): Int = 0

    override fun setupContent(bundle: Bundle?) {
        super.setupContent(bundle)
        this.stateFlag = bundle?.getInt(StringDecoder.decode("", "")) ?: 1
        if (this.stateFlag == 0) {
            EventLogUtils.logView(requireContext())
            showContentView()
        } else {
            EventLogUtils.logRetry(requireContext())
        }

        closeButton?.setOnClickListener(View.OnClickListener { view: View? ->
            EventLogUtils.logSave(this.requireContext())
            this.closeDialog()
        })
        laterButton?.setOnClickListener(View.OnClickListener { view: View? ->
            EventLogUtils.logDelete(this.requireContext())
            EventBus.getDefault().post(PauseToActionEvent(true))
        })
        skipButton?.setOnClickListener(View.OnClickListener { view: View? ->
            EventLogUtils.logSubmit(this.requireContext())
            AnalyzeUtils.logEventWithValue(this.context,
                this.getResumeLabel(),
                "quit_" + this.workoutVo!!.workoutId + "_" + this.sectionIndex + "_" + this.actionId)
            EventLogUtils.logView(this.requireContext())
            this.showContentView()
        })

        val skipPaint = skipButton?.paint
        skipPaint?.flags = Paint.UNDERLINE_TEXT_FLAG
        skipPaint?.isAntiAlias = true

        resumeButton?.setOnClickListener(View.OnClickListener { view: View? ->
            val context = this.context
            val resumeLabel = getResumeLabel()
            val workoutId = workoutVo!!.workoutId
            AnalyzeUtils.logEventWithValue(context,
                resumeLabel,
                "resm_" + workoutId + "_" + this.sectionIndex + "_" + this.actionId)
            val context2 = this.context
            if (context2 != null && this.workoutVo != null) {
                val resumeLabel2 = getResumeLabel()
                val workoutId2 = workoutVo!!.workoutId
                AnalyzeUtils.logEventWithValue(context2,
                    resumeLabel2,
                    "back_" + workoutId2 + "_" + this.sectionIndex + "_" + this.actionId)
            }
            EventLogUtils.logClick(this.requireContext())
            this.onCloseRequested()
        })
        restartButton?.setOnClickListener(View.OnClickListener { view: View? ->
            val context = this.context
            val label = getResumeLabel()
            val workoutId = workoutVo!!.workoutId
            AnalyzeUtils.logEventWithValue(context,
                label,
                "resm_" + workoutId + "_" + this.sectionIndex + "_" + this.actionId)
            val context2 = this.context
            if (context2 != null && this.workoutVo != null) {
                val resumeLabel = getResumeLabel()
                val workoutId2 = workoutVo!!.workoutId
                AnalyzeUtils.logEventWithValue(context2,
                    resumeLabel,
                    "back_" + workoutId2 + "_" + this.sectionIndex + "_" + this.actionId)
            }
            EventLogUtils.logClick(this.requireContext())
            this.onCloseRequested()
        })
        this.firstOptionView?.setOnClickListener(View.OnClickListener { view: View? ->
            val context = this.context
            val label = getActionLabel()
            val workoutId = workoutVo!!.workoutId
            AnalyzeUtils.logEventWithValue(context,
                label,
                "1_" + workoutId + "_" + this.sectionIndex + "_" + this.actionId)

            WorkoutTracker.logExit(this.requireContext(),
                this.workoutVo!!.workoutId,
                this.dayIndex,
                WorkoutTracker.TrackingType.FIRST_OPTION,
                this.sectionIndex,
                this.actionId)
            AnalyzeUtils.resetPayFlag()
            EventLogUtils.logTap(this.requireContext(), StringDecoder.decode("", ""))
            this.exitPage()
        })
        this.secondOptionView?.setOnClickListener(View.OnClickListener { view: View? ->
            val context = this.context
            val label = getActionLabel()
            val workoutId = workoutVo!!.workoutId
            AnalyzeUtils.logEventWithValue(context,
                label,
                "2_" + workoutId + "_" + this.sectionIndex + "_" + this.actionId)

            WorkoutTracker.logExit(this.requireContext(),
                this.workoutVo!!.workoutId,
                this.dayIndex,
                WorkoutTracker.TrackingType.SECOND_OPTION,
                this.sectionIndex,
                this.actionId)
            AnalyzeUtils.resetPayFlag()
            EventLogUtils.logTap(this.requireContext(), StringDecoder.decode("", ""))
            this.exitPage()
        })
        this.thirdOptionView?.setOnClickListener(View.OnClickListener { view: View? ->
            val context = this.context
            val label = getActionLabel()
            val workoutId = workoutVo!!.workoutId
            AnalyzeUtils.logEventWithValue(context,
                label,
                "3_" + workoutId + "_" + this.sectionIndex + "_" + this.actionId)

            WorkoutTracker.logExit(this.requireContext(),
                this.workoutVo!!.workoutId,
                this.dayIndex,
                WorkoutTracker.TrackingType.THIRD_OPTION,
                this.sectionIndex,
                this.actionId)
            AnalyzeUtils.resetPayFlag()
            EventLogUtils.logTap(this.requireContext(), StringDecoder.decode("", ""))
            this.exitPage()
        })
        quitButton?.setOnClickListener(View.OnClickListener { view: View? ->
            val context = this.context
            val label = getActionLabel()
            val workoutId = workoutVo!!.workoutId
            AnalyzeUtils.logEventWithValue(context,
                label,
                "quit_" + workoutId + "_" + this.sectionIndex + "_" + this.actionId)

            WorkoutTracker.logExit(this.requireContext(),
                this.workoutVo!!.workoutId,
                this.dayIndex,
                WorkoutTracker.TrackingType.QUIT,
                this.sectionIndex,
                this.actionId)
            AnalyzeUtils.resetPayFlag()
            EventLogUtils.logQuit(this.requireContext())
            this.exitPage()
        })

        val quitPaint = quitButton?.paint
        quitPaint?.flags = Paint.UNDERLINE_TEXT_FLAG
        quitPaint?.isAntiAlias = true

        dismissIcon?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.stateFlag == 1) {
                AnalyzeUtils.logEventWithValue(this.context,
                    this.getReminderLabel(),
                    StringDecoder.decode("", ""))
            } else {
                AnalyzeUtils.logEventWithValue(this.context,
                    this.getReminderLabel(),
                    StringDecoder.decode("", ""))
            }

            EventLogUtils.logLastAction(this.requireContext())
            this.showBlankMessage()
        })
        reminderButton?.setOnClickListener(View.OnClickListener { view: View? ->
            EventLogUtils.logSelect(this.requireContext())
            this.setupReminder()
        })
    }

    override fun onSkip() {
    }

    override fun onFragmentAttached(fragment: Fragment?) {
        this.childFragment = fragment
    }

    override fun onDismiss() {
    }

    override fun onCloseRequested() {
        val fragment = requireActivity().getSupportFragmentManager()
            .findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment is TimePickerFragment && fragment.isShowing()) {
            if (this.reminderDialog != null) {
                this.reminderDialog?.dismiss()
                this.reminderDialog = null
                return
            }
        }
        EventBus.getDefault().post(PauseToActionEvent(false))
    }

    override fun onReminderToggled(item: ReminderItem) {
        AppPrefs.saveLong(this.requireContext(),
            StringDecoder.decode("", ""),
            System.currentTimeMillis())
        if (!MainManager.hasPermission(this.requireContext())) {
            if (!MainManager.canRequestPermission(this.requireContext())) {
                MainManager.openNotificationSettings(requireActivity(), 100)
                item.isSelected = false
            } else {
                PermissionHelper.requestWithCallback(requireActivity(), 100) { i: Int ->
                    if (i != 1 && i != 3) {
                        item.isSelected = false
                    }
                    saveAndExit(item)
                    Unit
                }
                return
            }
        }
        saveAndExit(item)
    }

    private fun saveAndExit(item: ReminderItem) {
        if (this.isNewReminder) {
            if (item.isSelected) {
                AnalyzeUtils.logEventWithValue(this.requireContext(),
                    StringDecoder.decode("", ""),
                    "")
            }
            this.reminderList = ReminderPref.getReminderItems().toMutableList()
            this.reminderList.add(item)
        } else {
            this.reminderList = ReminderPref.getReminderItems().toMutableList()
        }
        Collections.sort(this.reminderList, ReminderComparator())
        MainManager.getInstance().saveReminders(this.requireContext(), this.reminderList, true)
        AnalyzeUtils.resetPayFlag()
        EventLogUtils.logDismiss(this.requireContext())
        this.exitPage()
    }

    override fun getCurrentItem(): ReminderItem = createReminderItem()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        containerLayout = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isClickable = true
            isFocusable = true
        }
        inflatedView = inflater.inflate(getLayoutId(), containerLayout, false)
        containerLayout?.addView(inflatedView)
        return containerLayout
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (this.isAdded) {
            containerLayout?.removeAllViews()
            inflatedView = layoutInflater.inflate(getLayoutId(), containerLayout, false)
            containerLayout?.addView(inflatedView)

            val savedState = Bundle()
            onSaveInstanceState(savedState)

            bindViews()
            setupContent(savedState)
        }
    }
}

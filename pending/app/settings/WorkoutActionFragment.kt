/*
 * Shows a prompt over a workout action with four choices and a skip button, and each tap logs an
 * analytics event keyed by workout, action index and action ID. Choices one to three and skip log
 * the event and tell the host's current fragment to carry on. Choice four logs the event and swaps
 * the choices for a text feedback panel with confirm and send buttons. The completed flag, the
 * panel-open flag and the typed text survive saved state and configuration changes. A
 * configuration change re-inflates the layout into the same container, then reruns argument
 * parsing and view setup. Arguments must be parsed before any handler runs, because every handler
 * dereferences workout with !!.
 */
package app.settings

import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.action.DislikeReasonFragment
import app.event.ActionDoneEvent
import app.language.MultiLanguageUtil
import app.prefs.FeedbackHelper
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import com.google.android.ui.a_2
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import org.greenrobot.eventbus.EventBus
import wc.g_2
import wc.h_2
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.MyRestFragment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isFragmentLandscape

class WorkoutActionFragment : DislikeReasonFragment() {

    companion object Companion2 {

        @JvmField
        val TAG = StringDecoder.decode("", "")

        fun newInstance(
            workout: WorkoutVo,//课程
            currentDay: Int,
            actionId: Int,//动作ID
            actionIndex: Int,//第几个动作
            actionList: ActionListVo,
            dayIndex: Int
        ): WorkoutActionFragment {
            // The bundle carries the day, workout, action ID, action index, action list and day
            // index, which onPrepareArguments reads back.
            val bundle = Bundle()
            bundle.putInt(StringDecoder.decode("", ""), currentDay)
            bundle.putSerializable(StringDecoder.decode("", ""), workout)
            bundle.putInt(
                StringDecoder.decode("", ""),
                actionId
            )
            bundle.putInt(
                StringDecoder.decode("", ""),
                actionIndex
            )
            bundle.putSerializable(
                StringDecoder.decode("", ""),
                actionList
            )
            bundle.putInt(StringDecoder.decode("", ""), dayIndex)
            return WorkoutActionFragment().apply {
                x2(bundle)
            }
        }
    }

    /**
     * Set from the arguments but never read in this class.
     */
    private var position = 0
    private var containerView: ViewGroup? = null

    private var option2View: View? = null
    private var option3View: View? = null
    private var mainLayout: ConstraintLayout? = null
    private var inputPanel: View? = null

    private var underlineView: View? = null
    private var confirmButton: TextView? = null
    private var feedbackInput: EditText? = null
    private var sendButton: TextView? = null

    /**
     * Holds the typed feedback across save and restore, so the panel can refill the EditText.
     */
    private var feedbackText: String = ""
    /**
     * Becomes true only after feedback is sent; onResume then finishes the flow.
     */
    private var completed = false
    private var inputPanelOpen = false

    //课程
    private var workout: WorkoutVo? = null
    private var actionId: Int = 0
    private var actionIndex: Int = 0
    private var actionList: ActionListVo? = null
    //第几天
    private var dayIndex: Int = -1


    private lateinit var option1View: View
    private lateinit var option4View: View
    private var skipView: View? = null

    /**
     * Supplies the event name used by every option click. resolveTitle dereferences workout, so
     * this value must not be read before onPrepareArguments has run.
     */
    private val lazyTitle: g_2<String> = h_2.a {
        resolveTitle()
    }

    //发送反馈
    private fun onSendFeedbackClick(view: View) {
        // The extra log uses 1-based positions: dayIndex 2 and actionIndex 0 give day 3 and action
        // 1.
        hideKeyboard()
        val extraLog =
            "课程ID:${workout!!.workoutId},第:${dayIndex + 1}天 ,第:${actionIndex + 1}个动作,动作ID:$actionId"
        FeedbackHelper.sendFeedbackWithInfo(
            context,
            feedbackInput?.text.toString(),
            extraLog
        )
        // The analytics event name depends on the workout category: primary, secondary, or any
        // other.
        val prefix: String
        if (WorkoutCatalog.isPrimaryWorkout(workout!!.workoutId)) {
            prefix = StringDecoder.decode(
                "",
                ""
            )
        } else if (WorkoutCatalog.isSecondaryWorkout(workout!!.workoutId)) {
            prefix = StringDecoder.decode(
                "",
                ""
            )
        } else {
            prefix = StringDecoder.decode(
                "",
                ""
            )
        }
        AnalyzeUtils.logEventWithValue(context, prefix, "${workout!!.workoutId}_${actionIndex}_$actionId")
        // Set after sending, so the next onResume posts ActionDoneEvent and releases the host,
        // rather than this click doing so.
        completed = true
    }

    //点击确定
    private fun onConfirmClick(view: View) {
        // Confirm logs a category-specific event and resumes the host right away, with no feedback
        // sent.
        hideKeyboard()
        val event: String
        if (WorkoutCatalog.isPrimaryWorkout(workout!!.workoutId)) {
            event =
                StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(workout!!.workoutId)) {
            event =
                StringDecoder.decode("", "")
        } else {
            event =
                StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(context, event, "${workout!!.workoutId}_${actionIndex}_$actionId")
        notifyParentFragment()
    }

    //通知宿主页面当前显示的Fragment
    private fun notifyParentFragment() {
        // The guard stops a late click or resume from touching a detached fragment's host.
        if (!isAdded || activity == null) return
        // Both host checks run with no early return, so an activity matching both types would
        // notify both fragments.
        if (getHostActivity() is a_2) {
            val f = (getHostActivity() as a_2).L0()
            if (f is ActionFragment) {
                f.resumeAfterFeedback()
            } else if (f is TimerFragment) {
                f.continueAfterFeedback()
            } else if (f is MyRestFragment) {
                f.finishRest2()
            }
        }
        if (getHostActivity() is ActionActivity) {
            val f = (getHostActivity() as ActionActivity).currentFragment
            if (f is ActionPlayFragment) {
                f.proceedAfterFeedback()
            }
        }
    }

    /**
     * Picks one of three event names by workout category, mirroring the branches in the click
     * handlers.
     */
    private fun resolveTitle(): String {
        return when {
            WorkoutCatalog.isPrimaryWorkout(workout!!.workoutId) ->
                StringDecoder.decode("", "")
            WorkoutCatalog.isSecondaryWorkout(workout!!.workoutId) ->
                StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    private fun getTitle(): String {
        return lazyTitle.value
    }

    /**
     * Any failure while hiding the keyboard is ignored, so keyboard handling never blocks the rest
     * of the flow.
     */
    private fun hideKeyboard() {
        try {
            (context?.getSystemService(StringDecoder.decode(
                "",
                ""
            )) as InputMethodManager)
                .hideSoftInputFromWindow(
                    activity?.window?.peekDecorView()?.windowToken,
                    0
                )
        } catch (_: Exception) {
        }
    }


    /**
     * The logged value ends in the option number: workout 12, action index 3 and action ID 45 give
     * "12_3_45_1".
     */
    private fun onOption1Click(view: View) {
        AnalyzeUtils.logEventWithValue(
            getHostActivity(), getTitle(), "${workout!!.workoutId}_${actionIndex}_${actionId}_1"
        )
        notifyParentFragment()
    }

    private fun onOption2Click(view: View) {
        AnalyzeUtils.logEventWithValue(
            getHostActivity(), getTitle(), "${workout!!.workoutId}_${actionIndex}_${actionId}_2"
        )
        notifyParentFragment()
    }

    private fun onOption3Click(view: View) {
        AnalyzeUtils.logEventWithValue(
            getHostActivity(), getTitle(), "${workout!!.workoutId}_${actionIndex}_${actionId}_3"
        )
        notifyParentFragment()
    }


    /**
     * Unlike the other options, this one does not release the host; it records that the panel is
     * open so saved state can reopen it.
     */
    private fun onOption4Click(view: View) {
        AnalyzeUtils.logEventWithValue(
            getHostActivity(), getTitle(), "${workout!!.workoutId}_${actionIndex}_${actionId}_4"
        )
        inputPanelOpen = true
        showInputPanel(false)
    }

    private fun onSkipClick(view: View) {
        trackOption0()
    }

    /**
     * Skip is logged as option 0 and then resumes the host like options one to three.
     */
    private fun trackOption0() {
        AnalyzeUtils.logEventWithValue(
            getHostActivity(), getTitle(), "${workout!!.workoutId}_${actionIndex}_${actionId}_0"
        )
        notifyParentFragment()
    }


    /**
     * The listeners are attached here, not in onViewReady, so they attach only when the panel is
     * shown. After a re-inflation, the new buttons get listeners again.
     */
    private fun showInputPanel(restoredState: Boolean) {
        mainLayout?.visibility = View.GONE
        inputPanel?.visibility = View.VISIBLE
        // 设置确定按钮的点击监听器
        confirmButton?.setOnClickListener { v -> onConfirmClick(v) }

        // 设置反馈按钮的点击监听器
        sendButton?.setOnClickListener { v -> onSendFeedbackClick(v) }

        try {
            feedbackInput?.requestFocus()
            // Restores text kept across saves; the keyboard is raised only when the panel opens
            // fresh, not when it is rebuilt from saved state.
            feedbackInput?.setText(feedbackText)
            if (!restoredState) {
                val imm =
                    context?.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
                imm.showSoftInput(feedbackInput, 0)
            }
        } catch (_: Exception) {
        }

    }

    /**
     * The check runs before super.onResume, on the first resume after feedback was sent.
     */
    override fun onResume() {
        if (completed) {
            EventBus.getDefault().post(ActionDoneEvent())
            notifyParentFragment()
        }
        super.onResume()
    }

    /**
     * The EditText's text is copied into feedbackText before it is written to the bundle, so typed
     * text survives even without a restore from the view hierarchy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        feedbackInput?.let {
            feedbackText = it.text.toString()
        }
        outState.putBoolean(StringDecoder.decode("", ""), completed)
        outState.putBoolean(StringDecoder.decode("", ""), inputPanelOpen)
        outState.putString(StringDecoder.decode("", ""), feedbackText)
    }

    override fun getView(): View?  = getRootView()

    /**
     * With isWorkoutPlayB true there are four layouts, by orientation and text direction.
     * Otherwise only orientation matters and RTL is ignored. For example, B with landscape and RTL
     * picks the landscape RTL layout.
     */
    override fun getLayoutId(): Int {

        val isRtl = MultiLanguageUtil.isRightToLeft(requireActivity())
        return if (TestAbHelper.isWorkoutPlayB(requireContext())){
            if (isFragmentLandscape(this)) {
                if (isRtl) R.layout.soulw_fragment_v2_toast_toast0_landscape_rtl else R.layout.soulw_fragment_v2_toast_toast0_landscape
            } else {
                if (isRtl) R.layout.soulw_fragment_v2_toast_toast0_rtl else R.layout.soulw_fragment_v2_toast_toast0
            }
        }else {
            if (isFragmentLandscape(this)) {
                R.layout.soulw_fragment_v2_toast_toast0_no_stroke_landscape
            } else {
                R.layout.soulw_fragment_v2_toast_toast0_no_stroke
            }
        }

    }

    /**
     * The first block restores state from a bundle written by onSaveInstanceState. The second
     * block reads the creation arguments set in newInstance.
     */
    override fun onPrepareArguments(args: Bundle?) {
        super.onPrepareArguments(args)
        if (args != null) {
            completed = args.getBoolean(StringDecoder.decode("", ""))
            inputPanelOpen = args.getBoolean(StringDecoder.decode("", ""))
            feedbackText = args.getString(StringDecoder.decode("", ""), "")
        }
        W()?.let {
            position = it.getInt(StringDecoder.decode("", ""))
            workout =
                it.getSerializable(StringDecoder.decode("", "")) as WorkoutVo
            actionId = it.getInt(StringDecoder.decode("", ""))
            actionIndex = it.getInt(StringDecoder.decode("", ""))
            actionList =
                it.getSerializable(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                ) as ActionListVo
            dayIndex = it.getInt(StringDecoder.decode("", ""))
        }
    }

    /**
     * View lookups are repeated on every call, because onConfigurationChanged replaces the root
     * view and old references would point at detached views.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        underlineView = view?.findViewById(R.id.underline)

        inputPanel = view?.findViewById(R.id.inputPanel)
        mainLayout = view?.findViewById(R.id.main)
        option2View = view?.findViewById(R.id.option2View)
        option3View = view?.findViewById(R.id.option3View)
        confirmButton = inputPanel?.findViewById(R.id.confirmButton)
        feedbackInput = inputPanel?.findViewById(R.id.feedbackInput)
        sendButton = inputPanel?.findViewById(R.id.sendButton)

        option1View = getRootView().findViewById(R.id.option1View)
        option4View = getRootView().findViewById(R.id.option4View)
        skipView = getRootView().findViewById(R.id.closeButton)

        // Only the B layouts underline this text view.
        if (TestAbHelper.isWorkoutPlayB(requireContext())){
            (underlineView as? TextView)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //设置下划线
            (underlineView as? TextView)?.paint?.isAntiAlias = true
        }

        option1View.setOnClickListener { v -> onOption1Click(v) }
        option2View?.setOnClickListener { v -> onOption2Click(v) }
        option3View?.setOnClickListener { v -> onOption3Click(v) }
        option4View.setOnClickListener { v -> onOption4Click(v) }
        skipView?.setOnClickListener {v -> onSkipClick(v)  }

        // Reopens the feedback panel if it was open before a restore or a rotation.
        if (inputPanelOpen) {
            val restoredState =
                savedInstanceState != null && savedInstanceState.getBoolean(StringDecoder.decode(
                    "",
                    ""
                ), false)
            showInputPanel(restoredState)
        }
    }

    /**
     * The inflated layout sits inside a FrameLayout this fragment owns, so onConfigurationChanged
     * can swap layouts inside the same container without rebuilding the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        containerView = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setRootView(inflater.inflate(getLayoutId(), containerView, true))
        return containerView
    }

    /**
     * The keyboard is hidden first, because the window token changes once the old layout is
     * removed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        hideKeyboard()//隐藏键盘
        super.onConfigurationChanged(newConfig)
        if (!isAdded) return
        // feedbackInput still points at the removed EditText, so onSaveInstanceState below can
        // still read its text.
        containerView?.removeAllViews()
        setRootView(layoutInflater.inflate(getLayoutId(), containerView, true))
        // 重新设置监听器
        val args = Bundle()
        args.putBoolean(StringDecoder.decode("", ""), true)
        onSaveInstanceState(args)
        onPrepareArguments(args)
        onViewReady(args)
    }

    override fun onDetach() {
        super.onDetach()
    }


}

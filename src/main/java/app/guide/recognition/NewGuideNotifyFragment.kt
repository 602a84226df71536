package app.guide.recognition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.permission.PermissionHelper
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import reminder.MainManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

class NewGuideNotifyFragment : BaseGuideFragment() {

    // Views
    private var contentLayout: ConstraintLayout? = null
    private var enableButton: TextView? = null
    private var skipButton: TextView? = null
    private var descText: TextView? = null
    private var firstStepText: TextView? = null
    private var fiveMinText: TextView? = null
    private var streakText: TextView? = null
    private var goalText: TextView? = null
    private var animView: View? = null
    private var topView: View? = null
    private var leftPanel: ConstraintLayout? = null
    private var leftImage: ImageView? = null
    private var spacer: Space? = null
    private var rightPanel: ConstraintLayout? = null
    private var rightImage: ImageView? = null
    private var titleText: TextView? = null
    private var headlineText: TextView? = null
    private var captionText: TextView? = null
    private var fallbackView: View? = null
    private var bottomView: View? = null
    private var animTarget: View? = null

    private var isAnimated = false

    private fun createDefaultReminder(): ReminderItem {
        val item = ReminderItem()
        item.type = 0
        item.hour = 19
        item.minute = 0
        item.isSelected = true

        // Set all 7 days selected
        for (i in 0..6) {
            item.repeat[i] = true
        }
        return item
    }

    private fun createMorningReminder(): ReminderItem {
        val item = ReminderItem()
        item.type = 2
        item.hour = 9
        item.minute = 0
        item.isSelected = true
        for (i in 0..6) {
            item.repeat[i] = true
        }
        return item
    }

    private fun createEveningReminder(): ReminderItem {
        val item = ReminderItem()
        item.type = 1
        item.hour = 20
        item.minute = 0
        item.isSelected = true
        for (i in 0..6) {
            item.repeat[i] = true
        }
        return item
    }

    private fun initReminders() {
        val pref = ReminderPref

        if (pref.getReminderItems().isEmpty()) {
            val list = mutableListOf<ReminderItem>()
            list.add(createDefaultReminder())
            pref.setReminderItems(list)

            AnalyzeUtils.logEventWithValue(requireContext(), StringDecoder.decode("", ""), "")
        }

        if (pref.getReminderTitle().isEmpty()) {
            val reminder = createEveningReminder()
            pref.reminderTitle = reminder.toJson().toString()

            AnalyzeUtils.logEventWithValue(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }

        if (pref.reminderNote.isEmpty()) {
            val reminder = createMorningReminder()
            pref.reminderNote = reminder.toJson().toString()

            AnalyzeUtils.logEventWithValue(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }

        MainManager.getInstance().refresh(requireContext())
    }

    private fun completeSetup() {
        AnalyzeUtils.logNewUserNotificationOn(requireContext())
        initReminders()
        if (guideActivity != null) {
            guideActivity!!.advance()
        }
    }

    private fun scaleLayouts() {
        val activity: Context = requireContext()
        val screenWidth: Int = ScreenUtils.getScreenWidth(activity)
        val contentWidth: Int = screenWidth - resources.getDimensionPixelSize(R.dimen.dp_35)
        val imageHeightRatio: Float = contentWidth * 642 / 748.0f * 406.0f / 712.0f
        val topViewHeight: Int = resources.getDimensionPixelSize(R.dimen.dp_619)
        val topViewWidth: Int = resources.getDimensionPixelSize(R.dimen.dp_334)
        val leftPanelHeight: Float = topViewHeight.toFloat()
        val scaleFactor: Float = if (leftPanelHeight > imageHeightRatio) imageHeightRatio / leftPanelHeight else 1f
        val leftPanelSize: Float = resources.getDimensionPixelSize(R.dimen.dp_40).toFloat()
        val originalPanelWidth: Float = resources.getDimensionPixelSize(R.dimen.dp_247).toFloat()
        val topViewParams: ConstraintLayout.LayoutParams? = topView?.getLayoutParams() as ConstraintLayout.LayoutParams?
        val lp: ConstraintLayout.LayoutParams? = contentLayout?.getLayoutParams() as ConstraintLayout.LayoutParams?
        if (scaleFactor < 1.0f) {
            if (topViewParams != null) {
                topViewParams.height = (leftPanelHeight * scaleFactor).toInt()
            }
            if (lp != null) {
                lp.height = (leftPanelHeight * scaleFactor).toInt()
            }
            if (topViewParams != null) {
                topViewParams.width = (topViewWidth * scaleFactor).toInt()
            }
            leftPanel?.setPivotX((leftPanelSize / 2f))
            leftPanel?.setPivotY((originalPanelWidth / 4f))
            leftPanel?.setScaleX(scaleFactor)
            leftPanel?.setScaleY(scaleFactor)
            if (lp != null) {
                lp.width = (leftPanelSize * scaleFactor).toInt()
            }
            rightPanel?.setPivotX(0f)
            rightPanel?.setPivotY(resources.getDimension(R.dimen.dp_258) + (resources.getDimension(R.dimen.dp_63) * scaleFactor))
            rightPanel?.setScaleX(scaleFactor)
            rightPanel?.setScaleY(scaleFactor)
            rightImage?.setPivotX(ScreenUtils.dpToPx(requireContext(), 30f) + (resources.getDimension(R.dimen.dp_59) * scaleFactor))
            rightImage?.setPivotY(ScreenUtils.dpToPx(requireContext(), 30f) + (resources.getDimension(R.dimen.dp_59) * scaleFactor))
            rightImage?.setScaleX(scaleFactor)
            rightImage?.setScaleY(scaleFactor)
        }
        contentLayout?.setLayoutParams(lp)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        LogUtils.log(StringDecoder.decode("", ""), "onRequestPermissionsResult: requestCode:" + requestCode)
        when (requestCode) {
            100 -> {
                if (MainManager.hasPermission(requireActivity())) {
                    if (MainManager.canScheduleAlarms(requireActivity())) {
                        completeSetup()
                    } else {
                        MainManager.requestPermission(requireActivity(), 103)
                    }
                } else if (guideActivity != null) {
                    guideActivity!!.advance()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initViews() {
        this.contentLayout = findChildView(R.id.guideRecognitionImage) as ConstraintLayout?
        this.enableButton = findChildView(R.id.tv_right) as TextView?
        this.skipButton = findChildView(R.id.tv_left) as TextView?
        this.descText = findChildView(R.id.tv_desc) as TextView?
        this.firstStepText = findChildView(R.id.tv_label1) as TextView?
        this.fiveMinText = findChildView(R.id.tv_label2) as TextView?
        this.streakText = findChildView(R.id.tv_streak) as TextView?
        this.goalText = findChildView(R.id.tv_time_goal) as TextView?
        this.animView = findChildView(R.id.bgAnim)
        this.topView = findChildView(R.id.rv_top)
        this.leftPanel = findChildView(R.id.guideContent) as ConstraintLayout?
        this.leftImage = findChildView(R.id.iv_img) as ImageView?
        this.spacer = findChildView(R.id.space_bottom) as Space?
        this.rightPanel = findChildView(R.id.guideRightTv) as ConstraintLayout?
        this.rightImage = findChildView(R.id.iv_pop) as ImageView?
        this.titleText = findChildView(R.id.tv_title) as TextView?
        this.headlineText = findChildView(R.id.tv_label) as TextView?
        this.captionText = findChildView(R.id.tv_caption) as TextView?
        this.fallbackView = findChildView(R.id.noTopImage)
        this.animTarget = findChildView(R.id.panel_title)
        this.bottomView = findChildView(R.id.panel_btn)
    }

    override fun getDefaultMode(): Int {
        return EdgeToEdgeUtils.NO_TYPE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide_recognition_v2
    }

    override fun loadArguments() {
        if (!isAdded) return

        isAnimated = guideActivity != null && guideActivity!!.isNavigating()
        if (isAnimated) {
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(animTarget!!, contentLayout!!, animView!!, headlineText!!, captionText!!)
                AnimUtils.fadeIn(enableButton!!, 600L, 360L)
                AnimUtils.fadeIn(skipButton!!, 600L, 360L)
            }
        } else {
            fallbackView?.setVisibility(View.VISIBLE)
        }

        val activity: Context = requireContext()

        if (MultiLanguageUtil.isRightToLeft(activity)) {
            titleText?.setGravity(Gravity.END)
            streakText?.setGravity(Gravity.END)
            goalText?.setGravity(Gravity.END)
        }

        skipButton?.setText(getString(R.string.skip).toTitleCase())
        streakText?.setText(getString(R.string.day_in_a_row, StringDecoder.decode("", "")) + "\uD83D\uDD25")
        descText?.setText(getString(R.string.we_tailored_a_personalized_plan_for_you, StringDecoder.decode("", "")))
        firstStepText?.setText(getString(R.string.the_first_step_is_always_the_hardest, StringDecoder.decode("", "")))
        fiveMinText?.setText("5 " + getString(R.string.minutes_a_day))
        goalText?.setText(getString(R.string.daily_goal, StringDecoder.decode("", "")))

        val btnEnableRight = enableButton
        btnEnableRight?.setOnClickListener { onEnableClick(this) }
        skipButton?.setOnClickListener { onSkipClick(this) }

        val act = getActivity()
        if (act != null) {
            EdgeToEdgeUtils.setAppearanceLightStatusBars(act, true)
        }

        scaleLayouts()

        val originalParams = bottomView?.getLayoutParams() as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.applyInsetsWithBlock(bottomView, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false) { view, insets ->
            applyBottomMargin(originalParams, view, insets)
        }
    }

    override fun shouldSkipTopMargin(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.log(StringDecoder.decode("", ""), "onActivityResult: requestcode:" + requestCode + ",resultCode:" + resultCode)
        when (requestCode) {
            103 -> {
                if (MainManager.canScheduleAlarms(requireActivity())) {
                    completeSetup()
                } else if (guideActivity != null) {
                    guideActivity!!.advance()
                }
            }
        }
        when (requestCode) {
            100 -> {
                if (MainManager.hasPermission(requireActivity())) {
                    if (MainManager.canScheduleAlarms(requireActivity())) {
                        completeSetup()
                    } else {
                        MainManager.requestPermission(requireActivity(), 103)
                    }
                } else if (guideActivity != null) {
                    guideActivity!!.advance()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyzeUtils.logEvent(requireContext(), StringDecoder.decode("", ""))
    }

    companion object {

        @JvmField
        val TAG4: String = StringDecoder.decode("", "")

        private fun onEnableClick(fragment: NewGuideNotifyFragment) {
            PermissionHelper.requestNotificationPermission(fragment) { isGranted ->
                onPermissionResult(fragment, isGranted)
            }
        }

        private fun onPermissionResult(fragment: NewGuideNotifyFragment, isGranted: Boolean) {
            if (isGranted) {
                fragment.completeSetup()
            }
        }

        private fun onSkipClick(fragment: NewGuideNotifyFragment) {
            if (fragment.guideActivity != null) {
                fragment.guideActivity!!.advance()
            }
            AnalyzeUtils.logNewUserNotificationOn(fragment.requireContext())
        }

        private fun applyBottomMargin(bottomLayoutParams: ConstraintLayout.LayoutParams, panelContent: View, insets: Insets) {
            bottomLayoutParams.bottomMargin = insets.bottom
            panelContent.setLayoutParams(bottomLayoutParams)
        }
    }
}

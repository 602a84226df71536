package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ads2.AdManager
import base2.BaseActivity
import app.feedback2.ClickListener
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import app.water.WaterPlanPrefs
import app.water.WaterRecord
import com.zaldadex.workout.waterplan.views.BubbleView
import com.zaldadex.workout.waterplan.views.WaveLoadingView
import event.DrinkChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import units.UnitAmounts
import units.flOzToMlTable
import units.mlToFlOzTable
import waterplan.DataManagerProvider
import units.UnitType
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils

class WaterActivity : BaseActivity() {
    private lateinit var ivWaterIcon: AppCompatImageView
    private lateinit var ivDrink: AppCompatImageView
    private lateinit var ivTip: AppCompatImageView
    private var tvDrinkCount: AppCompatTextView? = null
    private var tvDrinkUnit: AppCompatTextView? = null
    private lateinit var tvCongrats: AppCompatTextView
    private lateinit var tvSubtitle: AppCompatTextView
    private lateinit var anchorView: View
    private lateinit var tipViewLeft: View
    private lateinit var tipViewRight: View
    private lateinit var ivCup: AppCompatImageView
    private var tvGoal: AppCompatTextView? = null
    private var tvStep: AppCompatTextView? = null
    private lateinit var tvTime: AppCompatTextView
    private lateinit var waveView: WaveLoadingView
    private lateinit var ivMinus: AppCompatImageView
    private lateinit var clickableView: View
    private lateinit var bubbleView: BubbleView
    private var drinkStep = 0
    private var todayDrinkCapacity = 0
    private var targetDrink = 0
    private val lazyRootView by lazy { findViewById<View>(R.id.main_set) }

    private var fromType: Int = 6
    private var isFirstLoad = true
    private var displayAmount: String = ""
    private var displayMode: Int = 1
    private var progressAnimator: ValueAnimator = ValueAnimator.ofInt(0, 0)
    private var updateCountText = true
    private val animDuration = 600

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isFirstLoad = false
        }
        super.onCreate(savedInstanceState)
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_water
    }

    override fun initViews() {
        readFromType(intent)
        clickableView = findViewById(R.id.tip_background_layout)
        ivWaterIcon = findViewById(R.id.iv_water)
        ivDrink = findViewById(R.id.iv_drink)
        bubbleView = findViewById(R.id.bubble_view)
        tvDrinkCount = findViewById(R.id.tv_drink_count)
        tvDrinkUnit = findViewById(R.id.tv_drink_unit)
        ivTip = findViewById(R.id.iv_water_tip)
        tvGoal = findViewById(R.id.goal_value)
        tvStep = findViewById(R.id.step_value)
        waveView = findViewById(R.id.wave_loading_view)
        ivMinus = findViewById(R.id.iv_water_minus)
        anchorView = findViewById(R.id.tip_anchor)
        tipViewLeft = findViewById(R.id.tip_view_left)
        tvTime = findViewById(R.id.tv_time)
        ivCup = findViewById(R.id.iv_cup)
        tipViewRight = findViewById(R.id.tip_view_right)
        tvCongrats = findViewById(R.id.tv_congrats)
        tvSubtitle = findViewById(R.id.tv_subtitle)
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyHeaderTopMargin(findViewById(R.id.title_bar))
        EdgeToEdgeUtils.applyHeaderTopMargin(findViewById(R.id.main_header))
    }

    override fun getStatusBarMode(): Int = EdgeToEdgeUtils.NAVIGATION_BARS_TYPE

    override fun initData() {
        refreshDrinkText()
        tvCongrats.text = "${getString(R.string.congratulations)}!!"
        bubbleView.setBubbleAlpha(0x80)

        val showHint = AppPrefs.getBooleanPref(this, StringDecoder.decode("", ""), true)
        getHintView().visibility = if (showHint) View.VISIBLE else View.GONE

        findViewById<View>(R.id.iv_close).setOnClickListener { onCloseClick(this, it) }
        clickableView.setOnClickListener { onTipClick(this, it) }
        ivTip.setOnClickListener { hideHintAndOpenSettings(this, it) }
        findViewById<ImageView>(R.id.iv_water_minus)?.setOnClickListener(object : ClickListener() {

            override fun onSingleClick(v: View) {
                LogWriter2.logCategory(
                    "click iv_water_minus todayDrinkCapacity:$todayDrinkCapacity",
                    StringDecoder.decode("", "")
                )
                if (todayDrinkCapacity > 0) {
                    onMinusClick(this@WaterActivity)
                }
            }
        })
        ivDrink.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                drinkWater(this@WaterActivity)
                AdManager.showInterstitialWithCallback(this@WaterActivity, StringDecoder.decode("", ""), null, null)
            }
        })
        findViewById<ImageView>(R.id.iv_set)?.setOnClickListener { openUnitSettings(this, it) }
        findViewById<TextView>(R.id.tv_title)?.setOnClickListener { onBackClick(this, it) }
        findViewById<ImageView>(R.id.iv_edit)?.setOnClickListener { onGoalClick(this, it) }

        loadDrinkData()
        LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        checkDrinkWater(true)
        DataManagerProvider.getInstance(this).getNotifier().refresh()
        setupFeedbackButton()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readFromType(intent)
        LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        checkDrinkWater(true)
    }

    private fun getHintView(): View = lazyRootView

    // Hides both tips, or shows either the right (goal reached) or the left tip.
    private fun setTipVisibility(hideAll: Boolean, showRight: Boolean) {
        if (hideAll) {
            tipViewLeft.visibility = View.INVISIBLE
            tipViewRight.visibility = View.INVISIBLE
        } else if (showRight) {
            tipViewLeft.visibility = View.INVISIBLE
            tipViewRight.visibility = View.VISIBLE
        } else {
            tipViewLeft.visibility = View.VISIBLE
            tipViewRight.visibility = View.INVISIBLE
        }
    }

    private fun refreshDrinkText() {
        displayAmount = FontLoader.getDisplayText(this)
        // Drop a trailing separator from the display text
        try {
            var dotIndex = displayAmount.indexOf(StringDecoder.decode("", ""))
            if (dotIndex == displayAmount.length - 1) {
                displayAmount = displayAmount.substringBeforeLast(StringDecoder.decode("", ""))
            } else {
                dotIndex = displayAmount.indexOf(StringDecoder.decode("", ""))
                if (dotIndex == displayAmount.length - 1) {
                    displayAmount = displayAmount.substringBeforeLast(StringDecoder.decode("", ""))
                }
            }
        } catch (e: Exception) {
        }
        tvTime.text = displayAmount
    }

    private fun refreshProgressUi() {
        if (todayDrinkCapacity >= targetDrink) {
            waveView.setWaterLevel(110, false)
            bubbleView.setProgressValue(100)
        } else {
            val percent = UnitAmounts.percentOf(todayDrinkCapacity, targetDrink).toInt()
            waveView.setWaterLevel(percent, false)
            bubbleView.setProgressValue(percent)
        }
        val repo = WaterHistoryRepository.getInstance(this)
        ivWaterIcon.setImageResource(repo.cupIconRes)
        refreshCounters()
    }

    private fun addWater() {
        LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val repo = WaterHistoryRepository.getInstance(this)
        if (repo.isChangingData) {
            LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        repo.isChangingData = true
        val unit = WaterPlanPrefs.capacityUnit
        val prevCapacity = todayDrinkCapacity
        val prevProgress = UnitAmounts.percentOf(prevCapacity, targetDrink).toInt()
        todayDrinkCapacity += drinkStep
        bubbleView.post { bubbleView.startSlowMode() }
        val dataManager = DataManagerProvider.getInstance(this)
        dataManager.getNotifier().refresh()
        val newProgress = UnitAmounts.percentOf(todayDrinkCapacity, targetDrink).toInt()
        if (todayDrinkCapacity >= targetDrink) {
            waveView.setWaterLevel(110, false)
            bubbleView.setProgressValue(100)
        } else {
            waveView.setWaterLevel(newProgress, false)
            bubbleView.setProgressValue(newProgress)
        }
        progressAnimator.removeAllListeners()
        setTipVisibility(hideAll = true, showRight = true)
        progressAnimator = ValueAnimator.ofInt(prevCapacity, todayDrinkCapacity).apply {
            duration = 900
            interpolator = AccelerateDecelerateInterpolator()
        }
        progressAnimator.removeAllListeners()
        progressAnimator.addUpdateListener { updateCountFromAnimator(this, it) }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                updateProgressDelayed(this@WaterActivity, newProgress, prevProgress)
                setCountUpdatable(true)
            }
        })
        progressAnimator.startDelay = 100
        progressAnimator.start()
        refreshDrinkText()
        postDrinkAnimation(newProgress, prevProgress)
        LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        repo.addWaterRecord(this, unit, drinkStep)
        dataManager.getNotifier().onWaterAdded()
        updateCountText = false
        refreshProgressUi()
    }

    private fun minusWater() {
        val repo = WaterHistoryRepository.getInstance(this)
        if (repo.isChangingData) {
            LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        repo.isChangingData = true
        DataManagerProvider.getInstance(this).loadLastRecord { record ->
            onWaterSyncResult(this, record)
        }
    }

    class AnimationEndListener(private val activity: WaterActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            activity.setCountUpdatable(true)
        }
    }

    private fun onWaterSyncResult(activity: WaterActivity, recordItem: WaterRecord?) {
        val unit = WaterPlanPrefs.capacityUnit
        val prevCapacity = todayDrinkCapacity
        LogWriter2.logCategory("click minus water it:$todayDrinkCapacity,$unit,${recordItem == null}", StringDecoder.decode("", ""))
        if (recordItem != null) {
            val amount = recordItem.cupSize
            val converted = if (recordItem.cupUnit != unit) {
                if (unit == 0) recordItem.cupSize.flOzToMlTable() else recordItem.cupSize.mlToFlOzTable()
            } else amount
            todayDrinkCapacity -= converted
            if (todayDrinkCapacity < 0) todayDrinkCapacity = 0
            val newProgress = UnitAmounts.percentOf(todayDrinkCapacity, targetDrink).toInt()
            if (todayDrinkCapacity >= targetDrink) {
                waveView.setWaterLevel(110, false)
                bubbleView.setProgressValue(100)
            } else {
                waveView.setWaterLevel(newProgress, false)
                bubbleView.setProgressValue(newProgress)
            }
            progressAnimator.removeAllListeners()
            setTipVisibility(hideAll = true, showRight = true)
            progressAnimator = ValueAnimator.ofInt(prevCapacity, todayDrinkCapacity).apply {
                duration = 900
                interpolator = AccelerateDecelerateInterpolator()
            }
            progressAnimator.removeAllListeners()
            progressAnimator.addUpdateListener { updateCountOnMinus(activity, it) }
            progressAnimator.addListener(AnimationEndListener(activity))
            progressAnimator.startDelay = 100
            progressAnimator.start()
            LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            WaterHistoryRepository.getInstance(activity).deleteWaterRecord(activity, recordItem)
            activity.updateCountText = false
            activity.refreshProgressUi()
        } else {
            WaterHistoryRepository.getInstance(activity).isChangingData = false
        }
    }

    private fun loadDrinkData() {
        val repo = WaterHistoryRepository.getInstance(this)
        todayDrinkCapacity = repo.todayDrinkCapacity
        targetDrink = repo.drinkTarget.intensity
        drinkStep = repo.currentCupCapacity
        refreshProgressUi()
    }

    private fun refreshCounters() {
        if (todayDrinkCapacity > 0) {
            ivMinus.alpha = 1f
        } else {
            ivMinus.alpha = 0.3f
        }
        if (updateCountText) {
            tvDrinkCount?.text = todayDrinkCapacity.toString()
        }
        val repo = WaterHistoryRepository.getInstance(this)
        tvDrinkUnit?.text = repo.formatCapacityText(this, "")
        tvGoal?.text = "${getString(R.string.water_goal)}: ${repo.formatCapacityText(this, targetDrink.toString())}"
        tvStep?.text = repo.formatCapacityText(this, drinkStep.toString())
    }

    private fun readFromType(intent: Intent?) {
        fromType = intent!!.getIntExtra(StringDecoder.decode("", ""), -1)
    }

    private fun checkDrinkWater(autoDrink: Boolean) {
        LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        if (!WaterHistoryRepository.getInstance(this).needsUpdate) {
            LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        isFirstLoad = false
        LogWriter2.logCategory("checkDrinkWater fromType:$fromType,drinkWater:$autoDrink", StringDecoder.decode("", ""))
        if (!autoDrink) {
            return
        }
        when (fromType) {
            2, 3, 4, 7 -> addWater()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: DrinkChangedEvent) {
        loadDrinkData()
        LogWriter2.logCategory(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        checkDrinkWater(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            goToIndexActivity()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    fun goToIndexActivity() {
        val intent = Intent(this, LWIndexActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), false)
        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        if (!LWIndexActivity.isRunning2) {
            intent.putExtra(StringDecoder.decode("", ""), 9)
        }
        startActivity(intent)
        overridePendingTransition(0x7f01003a, 0x7f01003e)
        finish()
    }

    private fun showGoalPicker() {
        val unit = WaterPlanPrefs.capacityUnit
        val dialog = WaterAmountDialog.create(
            unit,
            targetDrink,
            UnitType.DEFAULT,
            object : WaterAmountDialog.OnAmountSelectedListener {
                override fun onAmountSelected(selectedUnit: Int, goalAmount: Int) {
                    setTargetDrink(this@WaterActivity, goalAmount)
                    val unitChanged = WaterPlanPrefs.capacityUnit != selectedUnit
                    if (unitChanged) {
                        WaterPlanPrefs.capacityUnit = selectedUnit
                        if (selectedUnit == 0) {
                            setTodayDrinkCapacity(this@WaterActivity, getTodayDrinkCapacity(this@WaterActivity).flOzToMlTable())
                            setStep(this@WaterActivity, getStep(this@WaterActivity).flOzToMlTable())
                        } else if (selectedUnit == 1) {
                            setTodayDrinkCapacity(this@WaterActivity, getTodayDrinkCapacity(this@WaterActivity).mlToFlOzTable())
                            setStep(this@WaterActivity, getStep(this@WaterActivity).mlToFlOzTable())
                        }
                    }
                    val repo = WaterHistoryRepository.getInstance(this@WaterActivity)
                    repo.saveDrinkTarget(this@WaterActivity, goalAmount, selectedUnit, !unitChanged)
                    if (unitChanged) {
                        repo.onUnitChange(this@WaterActivity)
                    }
                    refreshProgress(this@WaterActivity)
                    if (!unitChanged) {
                        EventBus.getDefault().post(DrinkChangedEvent())
                    }
                }
            }
        )
        dialog.showSafely(supportFragmentManager)
    }

    private fun fadeOutView(view: View) {
        cancelViewAnimation(view)
        view.animate().alpha(0f).setDuration(animDuration.toLong()).start()
    }

    private fun fadeInView(view: View) {
        cancelViewAnimation(view)
        val offset = ScreenUtils.dp2px(this, 20f)
        val baseY = anchorView.y + anchorView.height
        view.y = baseY + offset
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).y(baseY).setDuration(animDuration.toLong()).start()
    }

    private fun cancelViewAnimation(view: View) {
        try {
            if (view.animation != null) {
                view.animation?.cancel()
            }
            view.animate().cancel()
            view.clearAnimation()
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        goToIndexActivity()
    }

    private fun updateProgressDelayed(activity: WaterActivity, newProgress: Int, prevProgress: Int) = activity.postDelayedProgress(newProgress, prevProgress)
    private fun drinkWater(activity: WaterActivity) = activity.addWater()
    private fun updateCountOnMinus(activity: WaterActivity, animator: ValueAnimator) {
        activity.tvDrinkCount?.setText(animator.animatedValue.toString())
    }

    private fun updateTipState(newProgress: Int, prevProgress: Int, activity: WaterActivity) {
        if (newProgress >= 100) {
            if (prevProgress < 100) {
                activity.bubbleView.startFastMode()
                activity.ivCup.setImageResource(R.drawable.water_lv5)
                activity.setTipVisibility(hideAll = false, showRight = true)
                activity.fadeInView(activity.tipViewRight)
            } else {
                activity.ivCup.setImageResource(FontLoader.getGoalCupImage(activity))
                activity.setTipVisibility(hideAll = false, showRight = false)
                activity.fadeInView(activity.tipViewLeft)
            }
        } else {
            activity.ivCup.setImageResource(R.drawable.ic_water_cup)
            activity.setTipVisibility(hideAll = false, showRight = false)
            activity.fadeInView(activity.tipViewLeft)
        }
    }

    private fun hideTipState(newProgress: Int, prevProgress: Int, activity: WaterActivity) {
        if (newProgress >= 100) {
            if (prevProgress < 100) {
                activity.fadeOutView(activity.tipViewRight)
            } else {
                activity.fadeOutView(activity.tipViewLeft)
            }
        } else {
            activity.fadeOutView(activity.tipViewLeft)
        }
    }

    private fun postDrinkAnimation(newProgress: Int, prevProgress: Int) {
        tvDrinkCount?.post { updateTipState(newProgress, prevProgress, this) }
    }

    private fun postDelayedProgress(newProgress: Int, prevProgress: Int) {
        tvDrinkCount?.postDelayed({ hideTipState(newProgress, prevProgress, this) }, 1000L)
    }

    private fun getStep(activity: WaterActivity): Int = activity.drinkStep
    private fun updateCountFromAnimator(activity: WaterActivity, animator: ValueAnimator) {
        activity.tvDrinkCount?.setText(animator.animatedValue.toString())
    }

    private fun getTodayDrinkCapacity(activity: WaterActivity): Int = activity.todayDrinkCapacity
    private fun onTipClick(activity: WaterActivity, v: View) {
        activity.setTipVisibility(true, true)
    }

    private fun onCloseClick(activity: WaterActivity, v: View) {
        activity.goToIndexActivity()
    }

    private fun onGoalClick(activity: WaterActivity, v: View) {
        activity.showGoalPicker()
    }

    private fun onBackClick(activity: WaterActivity, v: View) {
        activity.goToIndexActivity()
    }

    private fun openUnitSettings(activity: WaterActivity, v: View) {
        WaterSettingActivity.start(activity, 2)
    }

    private fun setStep(activity: WaterActivity, value: Int) { activity.drinkStep = value }
    private fun setTargetDrink(activity: WaterActivity, value: Int) { activity.targetDrink = value }
    private fun setTodayDrinkCapacity(activity: WaterActivity, value: Int) { activity.todayDrinkCapacity = value }
    private fun onMinusClick(activity: WaterActivity) = activity.minusWater()
    private fun refreshProgress(activity: WaterActivity) = activity.refreshProgressUi()
    private fun hideHintAndOpenSettings(activity: WaterActivity, v: View) {
        activity.getHintView().visibility = View.GONE
        AppPrefs.saveBoolean(
            activity,
            StringDecoder.decode("", ""),
            false
        )
        WaterSettingActivity.start(activity, 1)
    }

    fun setCountUpdatable(update: Boolean) {
        updateCountText = update
    }
}

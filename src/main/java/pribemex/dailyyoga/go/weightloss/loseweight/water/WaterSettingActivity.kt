package pribemex.dailyyoga.go.weightloss.loseweight.water

import app.ads2.AdManager
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import waterplan.DataManagerProvider
import formatting.IntervalFormatter
import event.MessageEvent
import app.language.MultiLanguageUtil
import logging.Logger as AppLog
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionHelper
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import reminder.MainManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.strings.StringDecoder
import units.flOzToMlTable
import units.mlToFlOzTable
import units.UnitType
import app.water.AlarmPrefs
import app.water.WaterCapacity
import app.water.WaterPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin

class WaterSettingActivity : BaseActivity(), DaysAdapter.DayActionListener  {

    companion object {
        private val EXTRA_TYPE = StringDecoder.decode("", "")
        fun start(activity: Activity, value: Int) {
            val intent = Intent(activity, WaterSettingActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), value)
            activity.startActivity(intent)

            activity.overridePendingTransition(R.anim.bottom_in, R.anim.stay)
        }
    }

    private lateinit var volumeText: TextView
    private lateinit var goalText: TextView
    private lateinit var cupText: TextView
    private lateinit var alarmText: TextView
    private lateinit var durationText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var headerView: View
    private lateinit var containerLayout: LinearLayout
    private lateinit var alarmRow: View
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var reminderSwitch: SwitchCompat
    private lateinit var reminderDetailView: View
    private lateinit var footerLayout: LinearLayout
    private var adapter: DaysAdapter? = null
    private var dataChanged = false

    // Screen variant chosen by the caller through the launch extra
    private var sourceType = 1
    private var intervalIndex = 0
    private var durationMinutes = 0

    private lateinit var capacities: List<WaterCapacity>

    // Alarm time
    private var alarmHour = 0
    private var alarmMinute = 0

    // Cup time
    private var cupAmount = 0
    private var cupUnit = 0


    private val presetIntervals = arrayOf(30, 60, 90, 120, 150, 180, 210, 240, 270, 300)

    override fun getLayoutId(): Int {
        return R.layout.activity_water_setting
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102) {
            AnalyzeUtils.logNotificationOnce(this, StringDecoder.decode("", ""))
            AnalyzeUtils.logNotificationOn(
                this,
                StringDecoder.decode("", "")
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(messageEvent: MessageEvent) {
        refreshGoalText()
    }

    override fun onResume() {
        super.onResume()
        reminderSwitch.isChecked =
            MainManager.isReminderEnabled(this) && WaterPlanPrefs.reminderMode == 2
    }

    override fun initData() {
        sourceType = intent.getIntExtra(EXTRA_TYPE, 1)
        titleText = findViewById(R.id.tv_title)
        subtitleText = findViewById(R.id.tv_desc)
        containerLayout = findViewById(R.id.container)
        headerView = findViewById(R.id.fl_header_layout)
        alarmRow = findViewById(R.id.rl_alarm_item)
        reminderSwitch = findViewById(R.id.switch_view)
        tintSwitch(reminderSwitch)
        reminderDetailView = findViewById(R.id.reminder_detail)
        volumeText = findViewById(R.id.tv_every_day_target)
        goalText = findViewById(R.id.tv_goal_value)
        cupText = findViewById(R.id.tv_cup_time_value)
        alarmText = findViewById(R.id.tv_alarm_time_value)
        durationText = findViewById(R.id.tv_attention_time_value)
        recyclerView = findViewById(R.id.recycler_view)
        footerLayout = findViewById(R.id.ll_linearLayout)

        findViewById<View>(R.id.left).setOnClickListener {
            finishAndNotify()
        }

        findViewById<View>(R.id.view_use_widget).setOnClickListener {
            DrinkingWidgetActivity.start(this)
        }

        findViewById<View>(R.id.rl_cup_time).setOnClickListener {
            showCupDialog()
        }
        findViewById<View>(R.id.rl_alarm_time).setOnClickListener {
            showAlarmDialog()
        }

        findViewById<View>(R.id.rl_attention_time).setOnClickListener {
            showIntervalDialog()
        }

        findViewById<View>(R.id.rl_every_day_target).setOnClickListener {
            showTargetDialog()
        }

        findViewById<View>(R.id.rl_actuate).setOnClickListener {
            showAutoDialog()
        }

        if (WaterPlanPrefs.reminderMode == 2) {
            reminderSwitch.isChecked = true
            reminderDetailView.visibility = View.VISIBLE
        } else {
            reminderSwitch.isChecked = false
            reminderDetailView.visibility = View.GONE
        }

        if (sourceType == 2) {
            headerView.visibility = View.GONE
            containerLayout.setPadding(0, 0, 0, 0)
            titleText.text = getString(R.string.water_reminder_setting)
            subtitleText.visibility = View.GONE
        } else if (sourceType == 3) {
            alarmRow.visibility = View.GONE
            recyclerView.visibility = View.GONE
            titleText.text = getString(R.string.water_delete_cup)
        }

        reminderSwitch.setOnCheckedChangeListener { buttonView, isChecked ->


            if (isChecked) {
                WaterPlanPrefs.reminderMode = 2
                reminderDetailView.visibility = View.VISIBLE


                val installTime = DataManagerProvider.getInstance(this).waterData.installTime
                AlarmPrefs.installAlarmDrink = installTime

                if (!MainManager.hasPermission(this)) {
                    MainManager.requestPermission(this, 102)
                } else if (!MainManager.canScheduleAlarms(this)) {
                    PermissionHelper.requestAlarmPermission(this, 102) {}
                }

                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            } else {
                WaterPlanPrefs.reminderMode = 0
                reminderDetailView.visibility = View.GONE
            }
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), WaterPlanPrefs.reminderMode.toString())

            DataManagerProvider.getInstance(this@WaterSettingActivity).waterData.save()


        }

        capacities = WaterHistoryRepository.getInstance(this).waterCapacities
        setupRecyclerView()
        refreshGoalText()
        refreshCupText()
        syncReminderSwitch()


        intervalIndex = presetIntervals.indexOf((WaterPlanPrefs.reminderInterval/60/1000))
        if(intervalIndex<0)
            intervalIndex=0
        refreshDurationText()



        AdManager.showInterstitialWithCallback(
            this, StringDecoder.decode("", ""), null, null
        )
        setupFeedbackButton()
    }

    private fun showAlarmDialog() {
        TimePickerDialog.create(
            this,
            getString(R.string.water_alarm_focus_time),
            alarmHour,
            alarmMinute,
            object : TimePickerDialog.TimeSetListener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    alarmHour = hour
                    alarmMinute = minute
                    WaterPlanPrefs.reminderEndHour = alarmHour
                    WaterPlanPrefs.reminderEndMinute = alarmMinute
                    refreshCupText()

                    DataManagerProvider.getInstance(this@WaterSettingActivity).waterData.save()

                    AnalyzeUtils.logEventWithValue(
                        this@WaterSettingActivity,
                        StringDecoder.decode("", ""),
                        alarmHour.toString() + ":" + alarmMinute.toString()
                    )
                }
            }).show()
    }

    private fun showIntervalDialog() {
        val factory = NumberPickerDialog.Factory
        val dialog = factory.create(
            this,
            intervalIndex,
            presetIntervals,
            object : NumberPickerDialog.OnValueSelectedListener {
                override fun onValueSelected(value: Int) {
                    intervalIndex = value
                    WaterPlanPrefs.reminderInterval = (presetIntervals[intervalIndex]*60*1000)
                    refreshDurationText()
                    DataManagerProvider.getInstance(this@WaterSettingActivity).waterData.save()
                    AnalyzeUtils.logEventWithValue(
                        this@WaterSettingActivity,
                        StringDecoder.decode("", ""),
                        presetIntervals[intervalIndex].toString()
                    )
                }
            })
        dialog.show()
    }

    private fun showCupDialog() {
        TimePickerDialog.create(
            this,
            getString(R.string.water_cup_focus_time),
            cupAmount,
            cupUnit,
            object : TimePickerDialog.TimeSetListener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    cupAmount = hour
                    cupUnit = minute
                    WaterPlanPrefs.reminderStartHour = cupAmount
                    WaterPlanPrefs.reminderStartMinute = cupUnit
                    refreshCupText()
                    DataManagerProvider.getInstance(this@WaterSettingActivity).waterData.save()
                    AnalyzeUtils.logEventWithValue(
                        this@WaterSettingActivity,
                        StringDecoder.decode("", ""),
                        cupAmount.toString() + ":" + cupUnit.toString()
                    )
                }
            }).show()
    }

    private fun tintSwitch(switchView: SwitchCompat) {
        val thumbDrawable = switchView.thumbDrawable
        DrawableCompat.setTintList(
            thumbDrawable, ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    resources.getColor(R.color.white),
                    resources.getColor(R.color.white)
                )
            )
        )

        val trackEnabled = resources.getColor(R.color.color_main)
        val trackDisabled = if (ProgressUtils.isTagLevelOne(this)) resources.getColor(R.color.color_tag_1) else trackEnabled
        val trackColors = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(
                trackDisabled,
                resources.getColor(R.color.color_progress_gray)
            )
        )
        DrawableCompat.setTintList(switchView.trackDrawable, trackColors)
    }

    override fun initListeners() {
        applyVisibility(R.id.cardview_divider)
    }

    override fun initViews() {
    }

    private fun applyVisibility(dividerId: Int) {
        val view: View = findViewById(dividerId)
        view.addTopMargin(0)
    }

    private fun updateAdapter(items: List<WaterCapacity>) {
        if (items.isNullOrEmpty()) {
            return
        }
        adapter?.setItems(items.toMutableList())
    }

    private fun showTargetDialog() {
        val drinkTarget = WaterHistoryRepository.getInstance(this).drinkTarget
        val currentGoal = drinkTarget.intensity
        val dialog = WaterAmountDialog.create(
            WaterPlanPrefs.capacityUnit,
            currentGoal,
            UnitType.GOAL,
            object : WaterAmountDialog.OnAmountSelectedListener {
                override fun onAmountSelected(unit: Int, value: Int) {
                    var unitChanged = false
                    if (WaterPlanPrefs.capacityUnit != unit) {
                        WaterPlanPrefs.capacityUnit = unit
                        unitChanged = true
                    }
                    WaterHistoryRepository.getInstance(this@WaterSettingActivity)
                        .saveDrinkTarget(this@WaterSettingActivity, value, unit, !unitChanged)
                    if (unitChanged) {
                        WaterHistoryRepository.getInstance(this@WaterSettingActivity)
                            .onUnitChange(this@WaterSettingActivity)
                    }
                    refreshGoalText()
                    adapter?.notifyDataSetChanged()
                    dataChanged = true
                }
            })
        dialog.showSafely(supportFragmentManager)
    }

    private fun showCapacityDialog(capacity: WaterCapacity?) {
        if (capacity == null) {
            return
        }
        val currentValue: Int
        val capacityUnit = capacity.capacityUnit
        var capacityVolume = capacity.capacityVolume
        if (capacityUnit != WaterPlanPrefs.capacityUnit) {
            if (WaterPlanPrefs.capacityUnit == 1) {
                capacityVolume = capacityVolume.mlToFlOzTable()
            } else {
                capacityVolume = capacityVolume.flOzToMlTable()
            }
        }
        currentValue = capacityVolume
        val dialog = WaterAmountDialog.create(
            WaterPlanPrefs.capacityUnit, currentValue, UnitType.CUP,
            object : WaterAmountDialog.OnAmountSelectedListener {
                override fun onAmountSelected(unit: Int, value: Int) {
                    var unitChanged = false
                    if (WaterPlanPrefs.capacityUnit != unit) {
                        WaterPlanPrefs.capacityUnit = unit
                        unitChanged = true
                    }
                    capacity.capacityVolume = value
                    capacity.capacityUnit = WaterPlanPrefs.capacityUnit
                    if (capacity.id < 0) {
                        capacity.recordTime = System.currentTimeMillis()
                    }
                    applyCapacity(capacity)
                    if (unitChanged) {
                        WaterHistoryRepository.getInstance(this@WaterSettingActivity)
                            .onUnitChange(this@WaterSettingActivity)
                    }
                    refreshGoalText()
                    dataChanged = true
                }
            })
        dialog.showSafely(supportFragmentManager)
    }

    private fun showAutoDialog() {
        val dialog = RadioChoiceDialog.create(
            WaterPlanPrefs.capacityUnit,
            object : RadioChoiceDialog.SelectionListener {
                override fun onOptionSelected(option: Int) {
                    if (WaterPlanPrefs.capacityUnit != option) {
                        WaterPlanPrefs.capacityUnit = option
                        WaterHistoryRepository.getInstance(this@WaterSettingActivity)
                            .onUnitChange(this@WaterSettingActivity)
                        refreshGoalText()
                    }
                    adapter?.notifyDataSetChanged()
                    dataChanged = true
                }
            })
        dialog.showSafely(supportFragmentManager)
    }

    private fun setupRecyclerView() {
        recyclerView.post {
            val columns = 3
            recyclerView.layoutManager = GridLayoutManager(this, columns)
            recyclerView.addItemDecoration(SpacingDecoration())
            if (capacities.isNullOrEmpty()) {
                recyclerView.visibility = View.GONE
                return@post
            }
            adapter = DaysAdapter(this, this)
            recyclerView.adapter = adapter
            updateAdapter(capacities)
        }
    }

    private fun finishAndNotify() {
        if (dataChanged) {
            EventBus.getDefault().post(MessageEvent())
        }
        finish()
    }

    inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        private val spacing = ScreenUtils.dpToPx(this@WaterSettingActivity, 9f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % 3
            outRect.top = spacing
            if (MultiLanguageUtil.isRightToLeft(this@WaterSettingActivity)) {
                if (column == 2) {
                    outRect.left = 0
                } else {
                    outRect.left = spacing
                }
            } else if (column == 2) {
                outRect.right = 0
            } else {
                outRect.right = spacing
            }
        }
    }


    private fun syncReminderSwitch() {
        if (WaterPlanPrefs.reminderMode == 2) {
            reminderSwitch.isChecked = true
        } else {
            reminderSwitch.isChecked = false
        }
    }

    private fun refreshDurationText() {
        durationMinutes = WaterPlanPrefs.reminderInterval / 60000
        durationText.text = IntervalFormatter.format(this, durationMinutes)
    }

    private fun refreshGoalText() {
        try {
            val drinkTarget = WaterHistoryRepository.getInstance(this).drinkTarget
            val waterGoalVolume = drinkTarget.intensity
            AppLog.log(StringDecoder.decode("", ""), "updateViewCapacity waterGoalVolume=".plus(waterGoalVolume))
            goalText.text = WaterHistoryRepository.getInstance(this).formatCapacityText(
                this,
                ""
            )
            volumeText.text =  WaterHistoryRepository.getInstance(this).formatCapacityText(
                this,
                waterGoalVolume.toString()
            )
        }catch (ex:Exception){
        }

    }

    private fun refreshCupText() {
        cupAmount = WaterPlanPrefs.reminderStartHour
        cupUnit = WaterPlanPrefs.reminderStartMinute
        cupText.text =
            TimeUtils.formatTime(this, TimeUtils2.toMillis(hour = cupAmount, minute = cupUnit), true)

        alarmMinute = WaterPlanPrefs.reminderEndMinute
        alarmHour = WaterPlanPrefs.reminderEndHour
        alarmText.text =
            TimeUtils.formatTime(
                this,
                TimeUtils2.toMillis(hour = alarmHour, minute = alarmMinute),
                true
            )

    }


    override fun onItemSelected(item: WaterCapacity) {
        showCapacityDialog(item)
    }

    override fun onItemUnselected(item: WaterCapacity) {
        applyCapacity(item)
    }

    override fun onFooterSelected() {
        val capacity = WaterCapacity(
            5L,
            0,
            WaterPlanPrefs.capacityUnit,
            2,
            1,
            System.currentTimeMillis()
        )
        showCapacityDialog(capacity)
    }

    fun onCancel() {
        finishAndNotify()
    }

    private fun applyCapacity(capacity: WaterCapacity?) {
        if (capacity == null) {
            return
        }
        WaterHistoryRepository.getInstance(this).updateWaterCapacity(this, capacity)
        dataChanged = true
        if (sourceType == 2) {
            finishAndNotify()
        } else {
            val updated = WaterHistoryRepository.getInstance(this).waterCapacities
            capacities = updated
            updateAdapter(updated)
        }
    }
}

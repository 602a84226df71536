package reminder

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import core.AppContext
import app.calendar.TimeFormatter
import app.language.MultiLanguageUtil
import app.permission.PermissionHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.SwipeDeleteLayout

class ReminderAdapter(
    private val context: Context,
    private val items: MutableList<ReminderItem>,
    private val listener: ReminderListener
) : BaseAdapter() {

    private val is24Hour = DateFormat.is24HourFormat(context)
    private val localizedContext = MultiLanguageUtil.attachBaseContext(context)

    private var selectedSwipeLayout: SwipeDeleteLayout? = null

    interface ReminderListener {
        fun onItemToggled(item: ReminderItem)
        fun onListChanged()
    }

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.item_reminder_list, parent, false
        )

        val swipeLayout = view.findViewById<SwipeDeleteLayout>(R.id.swipeLayout)
        val alarmType : TextView = view.findViewById(R.id.tv_alarm_type)
        val tvTime : TextView = view.findViewById(R.id.txtTime)
        val switchToggle : SwitchCompat = view.findViewById(R.id.switch_button)
        val switchIcon: ImageView = view.findViewById(R.id.switch_whether)
        val contentView = view.findViewById<ShadowConstraintLayout>(R.id.contentView)
        val deleteBtn: LinearLayout = view.findViewById(R.id.llDelete)
        val weekIds = listOf(
            R.id.week_sun, R.id.week_mon, R.id.week_tue,
            R.id.week_wed, R.id.week_thu, R.id.week_fri, R.id.week_sat
        )
        val weekViews = weekIds.map { view.findViewById<TextView>(it) }

        val item = items[position]

        when (item.type) {
            1 -> {
                alarmType.visibility = View.VISIBLE
                alarmType.text = context.getString(R.string.workout_alarm)
            }

            2 -> {
                alarmType.visibility = View.VISIBLE
                alarmType.text = context.getString(R.string.meal_alarm)
            }

            else -> {
                alarmType.visibility = View.VISIBLE
                alarmType.text = context.getString(R.string.water_alarm)
            }
        }

        try {
            tvTime.text =
                TimeFormatter(
                    item.hour,
                    item.minute,
                    item.isSelected
                ).formatTimeText(localizedContext, is24Hour)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 避免复用错乱：先清空之前的监听器（防止 setChecked 时触发旧的同步事件）
        switchToggle.setOnClickListener(null)
        switchToggle.setOnTouchListener(null)

        switchToggle.isChecked = MainManager.canScheduleAlarms(context) && item.isSelected && item.hasRepeat()
        switchToggle.jumpDrawablesToCurrentState()

        val days = context.resources.getStringArray(R.array.alarm_days)
        weekViews.forEachIndexed { i, day ->
            day.text = days[i]
            if (item.repeat[i]) {
                day.setBackgroundResource(
                    if (item.isSelected) R.drawable.bg_week_day_active else R.drawable.selector_week_checked
                )
                day.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.FF1E1D32))
            } else {
                day.setBackgroundResource(R.drawable.selector_week_day)
                day.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.FFD9D4E5))
            }
        }
        switchIcon.visibility = if (!item.isSelected && item.type == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 点击切换
        switchToggle.setOnTouchListener { v, event -> isMoveEvent(v, event) }

        switchToggle.setOnClickListener {
            handleRepeatSwitchClick(
                item,
                switchToggle,
                this,
                switchIcon,
                weekViews,
                it
            )
        }

        swipeLayout.reset()

        // 解绑旧监听
        swipeLayout.setOnDeleteClickListener(null)
        swipeLayout.setOnSwipeStateChangedListener(null)

        // 点击整个项：收起左滑并通知监听器
        contentView.setOnClickListener {
            onItemClicked(this, item, it)
        }
        switchIcon.setOnClickListener {
            onRemoveIconClicked(this, item, it)
        } // 点击去除按钮将删除提醒
        // 左滑后的删除
        swipeLayout.setOnDeleteClickListener {
            onSwipeDelete(this, item)
        }


        // 点击删除按钮
        if (item.type == 0) {
            swipeLayout.isEnabled = true
            swipeLayout.setOnSwipeStateChangedListener { isOpening ->
                // 保证只有一个打开
                onSwipeStateChanged(this, swipeLayout, isOpening)
            }

            deleteBtn.setOnClickListener {
                onRowDeleteClicked(this, item, it)
            }
        } else {
            // 禁用左滑删除
            swipeLayout.isEnabled = false
        }

        return view
    }

    private fun isMoveEvent(view: View, event: MotionEvent): Boolean {
        // 只拦截 MOVE 手势（滑动）
        return if (event.actionMasked == MotionEvent.ACTION_MOVE) true else false
    }

    private fun onSwipeDelete(adapter: ReminderAdapter, item: ReminderItem) {
        adapter.showDeleteDialog(item)
    }

    private fun onSwipeStateChanged(
        adapter: ReminderAdapter,
        swipeLayout: SwipeDeleteLayout,
        isOpening: Boolean
    ) {
        if (isOpening) {
            adapter.selectedSwipeLayout?.let { previous ->
                if (previous != swipeLayout) {
                    previous.close()
                }
            }
            adapter.selectedSwipeLayout = swipeLayout
        } else if (adapter.selectedSwipeLayout == swipeLayout) {
            adapter.selectedSwipeLayout = null
        }
    }

    private fun onRowDeleteClicked(
        adapter: ReminderAdapter,
        item: ReminderItem,
        it: View
    ) {
        adapter.showDeleteDialog(item)
    }

    private fun onRemoveIconClicked(
        adapter: ReminderAdapter,
        item: ReminderItem,
        it: View
    ) {
        adapter.showDeleteDialog(item)
    }

    private fun onItemClicked(
        adapter: ReminderAdapter,
        item: ReminderItem,
        view: View
    ) {
        adapter.closeSwipeLayout()
        adapter.listener.onItemToggled(item)
    }

    private fun handleRepeatSwitchClick(
        item: ReminderItem,
        switchToggle: SwitchCompat,
        adapter: ReminderAdapter,
        switchIcon: ImageView,
        weekViews: List<TextView>,
        view: View,
    ) {
        // 打开按钮前，检测是否已打开通知
        if (item.hasRepeat()) {
            if (MainManager.isNotificationEnabled(adapter.context)
            ) {
                PermissionHelper.requestAlarmPermission(
                    adapter.context as Activity,
                    100
                ) { granted ->
                    applyToggleResult(
                        item, adapter, switchIcon, weekViews, switchToggle,
                        if (granted) 1 else 0
                    )
                }
            } else {
                // 未打开系统通知
                if (switchToggle.isChecked) {
                    MainManager.openNotificationSettings(
                        adapter.context as Activity,
                        100
                    )
                    // 立即UI反馈取消打开按钮状态
                    switchToggle.isChecked = false
                    switchToggle.jumpDrawablesToCurrentState()
                } else {
                    PermissionHelper.requestAlarmPermission(
                        adapter.context as Activity,
                        100
                    ) { granted ->
                        applyToggleResult(
                            item, adapter, switchIcon, weekViews, switchToggle,
                            if (granted) 1 else 0
                        )
                    }
                }
            }


        } else {
            switchToggle.isChecked = item.isSelected
            switchToggle.jumpDrawablesToCurrentState()
            adapter.listener.onItemToggled(item)

        }
    }

    private fun applyToggleResult(
        item: ReminderItem,
        adapter: ReminderAdapter,
        switchIcon: ImageView,
        weekViews: List<TextView>,
        toggle: SwitchCompat,
        result: Int
    ) {
        // 同意权限
        if (result == 1 ||
            result == 3
        ) {
            item.isSelected = !item.isSelected
            if (!MainManager.getInstance().isMuted() && item.isSelected) {
                AnalyzeUtils.logEvent(
                    adapter.context,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                if (item.type == 1) {
                    AnalyzeUtils.logEventWithValue(
                        adapter.context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else if (item.type == 2) {
                    AnalyzeUtils.logEventWithValue(
                        adapter.context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            } else {
                if (item.type == 1) {
                    AnalyzeUtils.logEventWithValue(
                        adapter.context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else if (item.type == 2) {
                    AnalyzeUtils.logEventWithValue(
                        adapter.context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
            adapter.saveReminders()
            if (!AppPrefs.getBooleanPref(
                    adapter.context,
                    StringDecoder.decode("", ""), false
                ) && item.type == 0
            ) {
                AppPrefs.saveBoolean(
                    adapter.context,
                    StringDecoder.decode("", ""), true
                )

            }

            MainManager.getInstance()
                .refresh(adapter.context)
            switchIcon.visibility = if (!item.isSelected && item.type == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Update week day text style
            weekViews.forEachIndexed { _, day ->
                if (item.repeat[weekViews.indexOf(day)]) {
                    day.setBackgroundResource(
                        if (item.isSelected) R.drawable.bg_week_day_active else R.drawable.selector_week_checked
                    )
                    day.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.FF1E1D32))
                }
            }
        } else {
            // 拒绝打开闹钟权限，取消打开按钮动画
            toggle.isChecked = item.isSelected
            toggle.jumpDrawablesToCurrentState()
        }
    }

    fun closeSwipeLayout() {
        selectedSwipeLayout?.close()
        selectedSwipeLayout = null
    }

    fun saveReminders() {
        if (items.isNotEmpty()) {
            // 同步提醒闹钟
            if (MainManager.canScheduleAlarms(context)) {
                MainManager.getInstance().scheduleAll(context, items, true)
            }
        }
        AppPrefs.saveLong(
            context,
            StringDecoder.decode("", ""),
            System.currentTimeMillis()
        )

    }


    private fun showDeleteDialog(item: ReminderItem) {
        ReminderDialog.create(
            context,
            object : ReminderDialog.ConfirmListener {
                override fun onConfirm() {
                    items.remove(item)
                    saveReminders()
                    notifyDataSetChanged()
                    MainManager.getInstance()
                        .refresh(context)
                    listener.onListChanged()
                }

                override fun onDismiss() {
                }

            }
        ).show()
    }
}

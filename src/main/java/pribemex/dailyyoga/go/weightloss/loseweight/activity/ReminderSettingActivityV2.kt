package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import base2.BaseActivity
import app.dialog.ConfirmDialog
import app.dialog.TimePickerFragment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import java.util.Calendar
import java.util.Collections
import org.json.JSONObject
import app.permission.PermissionHelper
import reminder.MainManager
import reminder.ReminderAdapter
import analytics.Analytics
import tracking.Tracker
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderComparator
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

class ReminderSettingActivityV2 : BaseActivity(), TimePickerFragment.FragmentListener,
    TimePickerFragment.PickerCallback, ReminderAdapter.ReminderListener {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")
    }

    private var currentItem: ReminderItem? = null
    private lateinit var listView: ListView
    private lateinit var emptyView: TextView
    private lateinit var backButton: ImageView
    private lateinit var addLayout: LinearLayout
    private var reminderItems: MutableList<ReminderItem> = mutableListOf()
    private lateinit var adapter: ReminderAdapter
    private var timePickerFragment: TimePickerFragment? = null
    private var lastReminder: String? = null
    private var currentFragment: Fragment? = null
    private var addMode = false
    private var openedFromIndex = false

    private fun addNewReminder() {
        val newReminder = createDefaultReminder()
        currentItem = newReminder
        addMode = true
        showTimePicker(newReminder)
    }

    private fun reportPermissionResult(requestCode: Int) {
        if (requestCode == 100 || requestCode == 101) {
            AnalyzeUtils.logNotificationOnce(this, StringDecoder.decode("", ""))
            AnalyzeUtils.logNotificationOn(this, StringDecoder.decode("", ""))
        }
    }

    private fun enableSelectedReminders() {
        val context = this
        if (!MainManager.hasPermission(context)) return

        var hasChanges = false
        reminderItems.forEach { item ->
            if ((item.type == 1 || item.type == 2) && !item.isSelected) {
                item.isSelected = true
                hasChanges = true
            }
        }

        if (hasChanges) {
            MainManager.getInstance().saveReminders(context, reminderItems, true)
            adapter.notifyDataSetChanged()
            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
    }

    private fun createDefaultReminder(): ReminderItem {
        return ReminderItem().apply {
            type = 0
            for (i in 0 until 7) {
                repeat[i] = true
            }
            isSelected = true
            val calendar = Calendar.getInstance()
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }
    }

    private fun loadSavedReminders() {
        var content = ReminderPref.reminderTitle
        if (content.isNotEmpty()) {
            reminderItems.add(ReminderItem(JSONObject(content)))
        }
        content = ReminderPref.reminderNote
        if (content.isNotEmpty()) {
            reminderItems.add(ReminderItem(JSONObject(content)))
        }
    }

    private fun showTimePicker(w: ReminderItem) {
        this.currentItem = w
        val picker = TimePickerFragment()
        this.timePickerFragment = picker
        picker.showIn(
            supportFragmentManager,
            android.R.id.content,
            StringDecoder.decode("", "")
        )
    }

    private fun refreshList() : Unit {
        val context = this;
        if (reminderItems.isNotEmpty() && MainManager.hasPermission(context)) {
            MainManager.getInstance().saveReminders(context, reminderItems, false)
        }
        adapter.notifyDataSetInvalidated()
    }

    override fun onFragmentAttached(fragment: Fragment?) {
        this.currentFragment = fragment
    }

    override fun onListChanged() {
        MainManager.getInstance().saveReminders(this, this.reminderItems, true)
    }

    override fun onItemToggled(reminderItem: ReminderItem) {
        addMode = false
        showTimePicker(reminderItem)
    }

    override fun onReminderToggled(reminderItem: ReminderItem) {
        val context = this
        AppPrefs.saveLong(
            context,
            StringDecoder.decode("", ""),
            System.currentTimeMillis()
        )
        if (!MainManager.hasPermission(context)) {
            if (!MainManager.canShowRationale(context)) {
                MainManager.requestPermission(context, 100)
                reminderItem.isSelected = false
            } else {
                PermissionHelper.requestWithCallback(context, 100) { result ->
                    if (result != 1 && result != 3) {
                        reminderItem.isSelected = false
                    }
                }
            }
        }

        if (addMode) {
            if (reminderItem.isSelected) {
                when (reminderItem.type) {
                    1 -> AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    2 -> AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    else -> AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        ""
                    )
                }
            } else {
                when (reminderItem.type) {
                    1 -> AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    2 -> AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
            reminderItems.add(reminderItem)
        }

        Collections.sort(reminderItems, ReminderComparator())
        MainManager.getInstance().saveReminders(context, this.reminderItems, true)
    }

    override fun initViews() {
        this.addLayout = findViewById(R.id.add_layout)
        this.listView = findViewById(R.id.remind_list)
        this.emptyView = findViewById(R.id.empty)
        this.backButton = findViewById(R.id.back_btn)
    }

    override fun getCurrentItem(): ReminderItem {
        if (this.currentItem == null) {
            this.currentItem = this.createDefaultReminder()
        }
        return this.currentItem!!
    }

    override fun onSkip() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remind_setting
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.log(
            StringDecoder.decode("", ""),
            "onActivityResult: requestcode:" + requestCode + ",resultCode:" + resultCode
        )
        if (requestCode == 100 || requestCode == 101 || requestCode == 103) {
            val context = this
            if (MainManager.hasPermission(context)) {
                enableSelectedReminders()
            } else if (requestCode == 100 && MainManager.isPermissionRequested(context)) {
                if (!MainManager.canShowRationale(context)) {
                    MainManager.requestPermission(context, 103)
                }
            }
        }
    }

    override fun onDestroy() {
        try {
            val context = this
            MainManager.getInstance().unregister(context)
            if (!TextUtils.equals(
                    ReminderPref.getStringPref(StringDecoder.decode("", ""), ""),
                    this.lastReminder
                )) {
                MainManager.getInstance().register(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onDismiss() {
        adapter.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 4 is the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment is TimePickerFragment && (currentFragment as TimePickerFragment).isShowing() && timePickerFragment != null) {
                timePickerFragment!!.dismiss()
                timePickerFragment = null
                return true
            }
            if (openedFromIndex && !LWIndexActivity.isRunning2) {
                val intent = Intent(this, LWIndexActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), false)
                startActivity(intent)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (openedFromIndex && !LWIndexActivity.isRunning2) {
                val intent = Intent(this, LWIndexActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), false)
                startActivity(intent)
            }
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        adapter.closeSwipeLayout()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                if (MainManager.isPermissionRequested(this)) {
                    val context = this
                    if (MainManager.canShowRationale(context)) {
                        enableSelectedReminders()
                        refreshList()
                    } else {
                        MainManager.requestPermission(context, 103)
                    }
                }
                reportPermissionResult(requestCode)
            }
            101 -> {
                val helper = PermissionHelper
                helper.handleRequestResult(this, requestCode, permissions, grantResults) { action ->
                    if (action == 3) {
                        addNewReminder()
                    }
                }
                reportPermissionResult(requestCode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "");
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        val context = this

        Analytics.trackPage(context)
        Tracker.trackPage(context)

        openedFromIndex = getIntent().getBooleanExtra(
            StringDecoder.decode("", ""),
            false
        )
        loadAd()

        reminderItems = ReminderPref.getReminderItems().toMutableList()
        loadSavedReminders()
        Collections.sort(reminderItems, ReminderComparator())

        // Footer view below the list
        val footerView = LayoutInflater.from(context).inflate(R.layout.remind_footer_light, null)
        listView.addFooterView(footerView)

        adapter = ReminderAdapter(context, reminderItems, this)
        listView.adapter = adapter
        listView.emptyView = emptyView

        // Scroll listener to auto-close swipe layout during scroll
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    adapter.closeSwipeLayout()
                }
            }
        })

        // Request permission dialog if needed
        if (!MainManager.hasPermission(context)) {
            val dialog = ConfirmDialog.create(context,
                object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {
                        PermissionHelper.requestFromSettings(context) { granted ->
                            if (granted) enableSelectedReminders()
                        }
                    }
                    override fun onCancel() {
                        finish()
                    }
                }
            )
            Handler(Looper.getMainLooper()).postDelayed({ dialog.show() }, 300)
        }

        addLayout.setOnClickListener {
            if (!MainManager.hasPermission(context)) {
                if (!MainManager.canShowRationale(context)) {
                    MainManager.requestPermission(context, 101)
                } else {
                    PermissionHelper.requestWithCallback(context, 101) { result ->
                        if (result == 1 || result == 3) {
                            addNewReminder()
                        }
                    }
                }
                return@setOnClickListener
            }
            addNewReminder()
        }

        setupFeedbackButton()

        backButton.setOnClickListener {
            finish()
        }
    }

    override fun initListeners() {

    }
}

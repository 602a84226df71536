package app.settings

import sj.ActionParams
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.NumberPickerDialog
import app.log.LogWriter2
import app.strings.StringDecoder
import com.drakeet.multitype.MultiTypeAdapter
import event.ActionEvent
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import org.greenrobot.eventbus.ThreadMode
import reminder.MainManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.startup.StartupHelper
import weight.WeightRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import utils.DateUtils
import app.prefs.FeedbackHelper
import app.prefs.TestAbHelper
import app.prefs.UnitConverter
import workout.WorkoutManager
import com.google.android.gms.common.GooglePlayServicesUtil
import com.cylalor.thirtydaylib.vo.TdWorkout
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExerciseResultActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LWActionIntroActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ReminderSettingActivityV2
import pribemex.dailyyoga.go.weightloss.loseweight.base.LoseWeightBaseFragment
import pribemex.dailyyoga.go.weightloss.loseweight.data.ItemRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref

class ResultFragment : LoseWeightBaseFragment() {
    
    private var progressDialog: ProgressDialog? = null
    private var backData: ActionParams? = null
    private lateinit var workout: TdWorkout
    private var summaryItem: HistoryItem? = null
    private var reminderItem: TextItem? = null
    private var ratingItem: PlanItem? = null
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    
    private val adapter = MultiTypeAdapter()
    
    companion object {
        fun newInstance(backDataVo: ActionParams): ResultFragment {
            val fragment = ResultFragment()
            val args = Bundle()
            args.putSerializable(StringDecoder.decode("", ""), backDataVo)
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_result
    }
    
    override fun initViews() {
        EventBus.getDefault().register(this)
        recyclerView = view?.findViewById(R.id.recyclerView)
        setupRecycler()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            backData = requireArguments().getSerializable(StringDecoder.decode("", "")) as ActionParams
        }
        workout = WorkoutManager.getInstance(activity).workout
        WorkoutManager.getInstance(activity).workout = null
        LogWriter2.logActivity("result=" + workout.toString())
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), workout.toString())
    }
    
    override fun loadData() {
        val ctx = context
        if (ctx != null) {
            StartupHelper.initialize(ctx)
            StartupHelper.initialize(ctx)
        }
        loadItems()
    }
    
    private fun isUnavailable(): Boolean = !isAdded || activity == null

    private fun buildTrackKey(): String {
        val data = backData!!
        return if (WorkoutCatalog.isSpecialId(data.id)) {
            val courseId = WorkoutCatalog.getIdCode(data.id)
            WorkoutCatalog.getLevelLabel(requireActivity(), courseId, data.day)
        } else if (ItemRepository.getInstance().findById(data.id) != null) {
            ItemRepository.getInstance().getNameById(data.id)
        } else {
            WorkoutCatalog.getWorkoutNameById(requireActivity(), data.id)
        }
    }
    
    private fun buildSubtitle(): String {
        if (isUnavailable()) return ""
        val data = backData!!
        if (WorkoutCatalog.isSpecialId(data.id)) {
            val day = data.day + 1
            return getString(R.string.mydiyworkout_624, "$day ") + getString(R.string.mydiyworkout_655)
        }
        return if (ItemRepository.getInstance().findById(data.id) != null) {
            ItemRepository.getInstance().getNameById(data.id)
        } else {
            WorkoutCatalog.getWorkoutNameById(requireActivity(), data.id)
        }
    }
    
    private fun loadItems() {
        val list = mutableListOf<Any>()
        val subtitle = buildSubtitle()
        val calories = workout.calories.toDouble()
        summaryItem = HistoryItem(subtitle, calories, workout.during.toLong(), workout.totalExerciseCount, workout.workoutId, workout.day)
        list.add(summaryItem!!)
        
        if (!TestAbHelper.isWorkoutPlayB(requireContext())) {
            val data = backData!!
            val mgr = MainManager.getInstance()
            val reminderText = mgr.getReminderText(context, WorkoutCatalog.isTrackedId(data.id))
            reminderItem = TextItem(reminderText)
            
            val hasReminder = if (WorkoutCatalog.isTrackedId(data.id)) {
                ReminderPref.reminderTitle.isNotEmpty()
            } else {
                ReminderPref.reminderItems.isNotEmpty()
            }
            
            // Without a reminder set, the reminder card comes before the options
            if (hasReminder) {
                list.add(OptionItem(-1))
                list.add(reminderItem!!)
            } else {
                list.add(reminderItem!!)
                list.add(OptionItem(-1))
            }
            
            val weight = WeightRepository.getLatestWeight(requireActivity())
            val unit = AppPrefs.getWeightUnit(requireActivity())
            ratingItem = PlanItem(weight, unit)
            list.add(ratingItem!!)
        } else {
            list.add(OptionItem(-1))
        }
        
        adapter.items = list
    }
    
    private fun setupRecycler() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        val animator = recyclerView?.itemAnimator
        animator?.changeDuration = 0L
        
        adapter.register(TextItem::class.java, TextItemAdapter { openReminderSettings() })
        adapter.register(OptionItem::class.java, OptionAdapter(object : OptionCallback {
            override fun onSelected(item: OptionItem) {
                onSetSelected(item)
            }
            override fun onCancel() { openHelp() }
        }))
        
        if (!TestAbHelper.isWorkoutPlayB(requireContext())) {
            adapter.register(PlanItem::class.java, PlanDurationAdapter(object : PlanSelectionListener {
                override fun onUnitSelected(position: Int) { onReminderToggled(position) }
                override fun onItemClick() { showRecordDialog() }
            }))
            
            adapter.register(SwitchItem::class.java, SwitchAdapter(object : SwitchCallback {
                override fun onCheckedChanged(checked: Boolean) { onSyncToggled(checked) }
            }))
        }
        
        adapter.register(HistoryItem::class.java, HistoryAdapter(object : ItemActionListener {
            override fun onLeftClick() { openActionIntro() }
            override fun onRightClick() { startTracking() }
        }))
    }

    private fun openHelp() {
        if (!isAdded) return
        FeedbackHelper.sendFeedback(activity, "")
    }

    private fun onReminderToggled(position: Int) {
        val heightUnit = if (position == 0) 3 else 0
        AppPrefs.setWeightUnit(requireContext(), position)
        AppPrefs.setHeightUnit(requireContext(), heightUnit)
    }

    private fun onSyncToggled(checked: Boolean) {
        if (checked) {
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            showProgress()
        } else {
            checkPlayServices()
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }
    
    private fun onSetSelected(item: OptionItem) {
        if (!isAdded) return
        val data = backData ?: return
        val logKey = when {
            WorkoutCatalog.isSpecialId(data.id) -> StringDecoder.decode("", "")
            WorkoutCatalog.isSpecialSet(data.id) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(context, logKey, data.id.toString())
        
        if (item.value != -1) {
            AnalyzeUtils.logEventParams(
                context,
                StringDecoder.decode("", ""),
                arrayOf(StringDecoder.decode("", "")),
                arrayOf<Any>("${data.courseId}-${data.day}_${item.value}")
            )
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "选择心情${item.value}/${data.courseId}-${data.day}")
        }
        
        val act = activity
        if (act is ExerciseResultActivity) {
            act.finishWithResult()
            act.saveSelectedFeeling(item.value)
        }
    }
    
    private fun showRecordDialog() {
        if (!isAdded) return
        NumberPickerDialog(requireContext(), true, false, object : NumberPickerDialog.Listener {
            override fun onUnitChanged(dialog: BaseDialog?) {
                onRecordSaved(dialog as NumberPickerDialog)
            }
            override fun onConfirm() {}
        }).show()
    }
    
    private fun onRecordSaved(dialog: NumberPickerDialog) {
        if (!isAdded) return
        val unit: Int
        val value: Float
        val heightUnit: Int
        if (dialog.getUnitIndex() != 0) {
            unit = 0
            value = dialog.getValue()
            heightUnit = 3
        } else {
            unit = 1
            value = UnitConverter.toPounds(dialog.getValue().toDouble(), 1).toFloat()
            heightUnit = 0
        }
        
        AppPrefs.setLastInputWeight(requireContext(), value)
        val timestamp = DateUtils.startOfDay(System.currentTimeMillis())
        WeightRepository.saveRecordWithHeight(requireContext(), timestamp, value.toDouble(), AppPrefs.getLastInputHeight(requireContext()).toDouble(), System.currentTimeMillis())
        AppPrefs.setWeightUnit(requireContext(), unit)
        AppPrefs.setHeightUnit(requireContext(), heightUnit)
        
        ratingItem?.let {
            it.amount = value.toDouble()
            it.unit = unit
            adapter.notifyItemChanged(adapter.items.indexOf(it))
        }
    }

    private fun openReminderSettings() {
        if (!isAdded) return
        val data = backData ?: return
        val logKey = when {
            WorkoutCatalog.isSpecialId(data.id) -> StringDecoder.decode("", "")
            WorkoutCatalog.isSpecialSet(data.id) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(context, logKey, data.id.toString())
        val intent = Intent(activity, ReminderSettingActivityV2::class.java)
        intent.putExtra(StringDecoder.decode("", ""), 2049)
        intent.putExtra(StringDecoder.decode("", ""), false)
        requireActivity().startActivity(intent)
    }
    
    fun openActionIntro() {
        if (isUnavailable()) return
        val data = backData!!
        val logKey = when {
            WorkoutCatalog.isSpecialId(data.id) -> StringDecoder.decode("", "")
            WorkoutCatalog.isSpecialSet(data.id) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
        if (WorkoutCatalog.isSpecialId(data.id)) {
            AnalyzeUtils.logEventWithValue(context, logKey, "${data.id}_${data.day}")
        } else {
            AnalyzeUtils.logEventWithValue(context, logKey, data.id.toString())
        }
        LWActionIntroActivity.companion.start(requireActivity(), data.position, data.workoutList, data.sourceTag, StringDecoder.decode("", ""))
        requireActivity().finish()
    }
    
    fun startTracking() {
        if (isUnavailable()) return
        try {
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            AnalyzeUtils.logEventWithValue(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            WorkoutManager.getInstance(activity).shareApp(activity, buildTrackKey())
        } catch (e: Exception) { e.printStackTrace() }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    private fun checkPlayServices() {
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(requireContext()) == 0) {
                showProgress()
            }
        } catch (e: Exception) { e.printStackTrace() }
        catch (e: Error) { e.printStackTrace() }
    }
    
    private fun showProgress() {
        if (!isAdded) return
        dismissProgress()
        progressDialog = ProgressDialog.show(activity, null, requireActivity().getString(R.string.rp_sync_wait))
        progressDialog!!.setCancelable(true)
    }
    
    private fun dismissProgress() {
        if (progressDialog == null) return
        try {
            if (progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) { e.printStackTrace() }
    }
    
    private fun refreshReminderItem() {
        if (!isAdded || reminderItem == null) return
        val data = backData!!
        val newText = MainManager.getInstance().getReminderText(context, WorkoutCatalog.isTrackedId(data.id))
        if (!TextUtils.equals(reminderItem?.text, newText)) {
            reminderItem?.text = newText
            val index = adapter.items.indexOf(reminderItem!!)
            adapter.notifyItemChanged(index)
        }
    }
    
    override fun onResume() {
        super.onResume()
        refreshReminderItem()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActionEvent) {
        if (!isAdded) return
        if (event.kind == ActionEvent.Kind.REFRESH) {
            refreshReminderItem()
        }
    }
    
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

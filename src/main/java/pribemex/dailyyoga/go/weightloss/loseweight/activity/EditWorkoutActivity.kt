package pribemex.dailyyoga.go.weightloss.loseweight.activity

import app.ads2.AdManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.BaseActivity
import callback.ActionClickListener
import callback.ActionSelectListener
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.cylalor.workouthelper.utils.ParameterizedTypeImpl
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import com.google.gson.reflect.TypeToken
import workout.WorkoutDbWriter
import workout.WorkoutRepository
import app.dialog.WorkoutActionFragment
import app.eventbus.EventBusHelper
import helper.ActivityHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.explore.DebouncedClickListener
import selection.ExerciseSelection
import drag.ItemDragListener
import app.strings.StringDecoder
import tips.TipHelper
import app.prefs.ScreenUtils
import app.prefs.ThemeResources
import java.util.Collections
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.editplan.EditWorkoutItemViewBinder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyPaddingToContent
import androidx.activity.enableEdgeToEdge
import statusbar.StatusBarHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setAppearanceLightNavigationBars
import pribemex.dailyyoga.go.weightloss.loseweight.views.ItemDivider
import pribemex.dailyyoga.go.weightloss.loseweight.views.SwipeItemLayout

class EditWorkoutActivity : BaseActivity(), CoroutineScope by MainScope(), WorkoutActionFragment.ActionListener,
    WorkoutActionFragment.Host {
    companion object

    val workoutId by lazy { intent.getLongExtra(StringDecoder.decode("", ""), -1) }
    val extraInt by lazy { intent.getIntExtra(StringDecoder.decode("", ""), -1) }
    val adapter = MultiTypeAdapter()
    private val cachedList by lazy {
        WorkoutRepository.getInstance().loadWorkout(this, workoutId, extraInt)?.dataList
    }

    private var saveBar: LinearLayout? = null
    private var tipContainer: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    lateinit var workoutVo: WorkoutVo
    lateinit var actionList: List<ActionListVo>
    private var itemViewBinder: EditWorkoutItemViewBinder? = null
    private var selectedPosition = 0
    private var selectedActionId = 0
    private var currentFragment: Fragment? = null
    private var savedState: Bundle? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_workout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getInstance(this).themeStyle)
        this.savedState = savedInstanceState
        savedInstanceState?.let {
            if (it.containsKey(StringDecoder.decode("", ""))) {
                selectedPosition = it.getInt(StringDecoder.decode("", ""))
            }
            if (it.containsKey(StringDecoder.decode("", ""))) {
                selectedActionId = it.getInt(StringDecoder.decode("", ""))
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun loadContent() {
        super.loadContent()
        EventBusHelper.register(this)
        ActivityHelper.setup(this)
        saveBar = findViewById<LinearLayout>(R.id.save_bar)
        tipContainer = findViewById<RelativeLayout>(R.id.tip_content)
        recyclerView = findViewById<RecyclerView>(R.id.exercise_rv)
        findViewById<View>(R.id.save_bar).setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View?) {
                saveAndFinish()
            }
        })

        AdManager.showInterstitialWithCallback(this, StringDecoder.decode("", ""), null, null)
    }

    override fun bindListeners() {
        val toolbar = toolbar
        toolbar?.title = getString(R.string.edit_workout_plan)
        StatusBarHelper.enable(this)
        setMenuTextRes(R.string.save)

        // Setup padding for edge-to-edge
        enableEdgeToEdge()
        applyPaddingToContent()

        setAppearanceLightNavigationBars(true)
    }

    private fun showExitDialog() {
        // 检查是否有未保存的修改
        val isModified = isModified()

        if (isModified) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.exit_edit_tip)
            builder.setPositiveButton(R.string.save_change) { _: DialogInterface, _: Int ->
                saveAndFinish()
                finish()
            }
            builder.setNegativeButton(R.string.exit) { _: DialogInterface, _: Int ->
                finish()
            }
            builder.create().show()

        } else {
            finish()
        }
    }

    override fun initData() {
        launch {
            withContext(Dispatchers.IO) {
                // 构建 WorkoutVo
                workoutVo = buildWorkoutVo()

                // 深拷贝，避免 actionList 与 workoutVo.dataList 共享引用
                val dataList: List<ActionListVo> = workoutVo.dataList
                actionList = try {
                    Gson().let { g ->
                        val json = g.toJson(dataList)
                        g.fromJson<MutableList<ActionListVo>>(
                            json,
                            ParameterizedTypeImpl(ActionListVo::class.java)
                        )!!
                    }
                } catch (t: Throwable) {
                    dataList
                }

                // Restore the list from the saved state
                val bundle = savedState
                if (bundle != null && bundle.containsKey(StringDecoder.decode("", ""))) {
                    val actionListStr = bundle.getString(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val result: List<ActionListVo> = GsonBuilder()
                        .create()
                        .fromJson<List<ActionListVo>>(
                            actionListStr,
                            object : TypeToken<List<ActionListVo?>?>() {}.type
                        )
                    if (!result.isEmpty()) {
                        workoutVo.dataList.clear()
                        workoutVo.dataList.addAll(result)
                    }
                }

                // Set source for ExerciseSelection
                ExerciseSelection.worko = workoutVo
            }

            setupViews2()
            refreshUi()
        }
    }

    /**
     * 初始化列表、拖拽、装饰与适配器注册。
     */
    private fun setupViews2() {
        // LayoutManager & Adapter
        recyclerView?.setLayoutManager(LinearLayoutManager(this@EditWorkoutActivity))

        recyclerView?.setAdapter(adapter)

        // Analytics
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            ""
        )

        // Decorations
        val lineColor = Color.parseColor(StringDecoder.decode("", ""))
        val leftIndent = ScreenUtils.dp2px(this, 56f)
        val endPadding = ScreenUtils.dp2px(this, 16f)
        val divider = ItemDivider(lineColor, leftIndent, endPadding, ScreenUtils.dp2px(this, 0.5f))
        recyclerView?.addItemDecoration(divider)
        val swipeTouch = ItemTouchHelper(createDragCallback())
        swipeTouch.attachToRecyclerView(recyclerView)
        recyclerView?.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))

        // Action callbacks
        itemViewBinder = EditWorkoutItemViewBinder(workoutVo, object : ActionClickListener<ActionListVo> {
            override fun onItemClick(action: ActionListVo, position: Int) {
                if (position == -1) return
                showTimeDialog(action, position)
            }

            override fun onReplaceClick(action: ActionListVo, position: Int, v: View) {
                if (position == -1) return
                openReplaceExercise(action, position)
            }
        }, object : ActionSelectListener<ActionListVo> {
            override fun onRemoveClick(action: ActionListVo, position: Int) {
                if (position == -1) return
                removeExercise(action, position)
            }
        }, object : ItemDragListener {
            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
                swipeTouch.startDrag(viewHolder!!)
            }
        })
        lifecycle.addObserver(itemViewBinder!!)

        // Register binder & set data once
        adapter.register(ActionListVo::class.java, itemViewBinder!!)
        adapter.items = workoutVo.dataList
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    private fun refreshUi() {
        // 刷新保存栏及菜单项显隐
        updateSaveBarVisibility()
        updateMenuItem()
    }

    private fun updateSaveBarVisibility() {
        saveBar?.setVisibility(if (isModified()) View.VISIBLE else View.GONE)
    }

    // 根据与初始缓存的比较更新菜单文本的颜色与显隐
    private fun updateMenuItem() {
        val menu = toolbar?.getMenu() ?: return
        val saveItem = menu.findItem(R.id.action_save)
        saveItem?.let { item ->
            val tv = item.actionView as TextView
            tv.setTextColor(ThemeResources.getTextColor())
            tv.setVisibility(if (isDirtyAgainstCache()) View.VISIBLE else View.GONE)
        }
    }

    private fun openReplaceExercise(action: ActionListVo, position: Int) {
        ExerciseSelection.selectedAction = action
        selectedActionId = action.actionId
        this.selectedPosition = position
        val intent = Intent(this, ReplaceExerciseActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), extraInt)
        startActivityForResult(intent, 21)
    }

    private fun showTimeDialog(action: ActionListVo, position: Int) {
        try {
            val fragment: WorkoutActionFragment = WorkoutActionFragment.newInstance(
                workoutVo,
                position,
                extraInt,
                1,
                true
            )
            fragment.showIn(supportFragmentManager, android.R.id.content, StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActionComplete(position: Int, source: Int, time: Int) {
        workoutVo.dataList[position].time = time
        itemViewBinder!!.replacedPositions.clear()
        itemViewBinder!!.replacedPositions.add(position)
        adapter.notifyItemChanged(position)
        showTipMessage(getString(R.string.have_changed))
        refreshUi()
    }

    override fun attachFragment(fragment: Fragment) {
        this.currentFragment = fragment
    }

    override fun onBackPressed() {
        if (currentFragment != null) {
            if ((this.currentFragment as WorkoutActionFragment).isTransitioning) {
                (currentFragment as WorkoutActionFragment).animateOut()
                return
            }
        }
        showExitDialog()
    }

    private fun removeExercise(action: ActionListVo, position: Int) {
        (adapter.items as MutableList<Any>).removeAt(position)
        adapter.notifyItemRemoved(position)
        refreshUi()
    }

    override fun onToolbarRightTextClick(view: View) {
        saveAndFinish()
    }

    private fun saveWorkout() {
        // 以原始计划重建编辑态并刷新
        val vo = WorkoutRepository.getInstance().loadWorkout(this, workoutId, extraInt)
        val currentId = workoutVo.workoutId
        val dataList: List<ActionListVo> = vo.dataList
        val preview = WorkoutVo(
            currentId,
            try {
                Gson().let { g ->
                    g.fromJson<MutableList<ActionListVo>>(
                        g.toJson(dataList),
                        ParameterizedTypeImpl(ActionListVo::class.java)
                    )!!
                }
            } catch (t: Throwable) {
                dataList
            },
            workoutVo.actionFramesMap,
            workoutVo.exerciseVoMap
        )
        ExerciseSelection.worko = preview
        workoutVo = ExerciseSelection.worko
        itemViewBinder!!.workoutVo = workoutVo
        adapter.items = workoutVo.dataList
        adapter.notifyDataSetChanged()
        refreshUi()
    }

    private fun saveAndFinish() {
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), workoutId.toString())
        ActionIdMapper.mapSpecialActionIds(workoutVo.dataList)
        WorkoutDbWriter.write(
            WorkoutRepository.getInstance(),
            workoutId,
            extraInt,
            workoutVo.dataList
        )

        CustomPlanPrefs.touchCustomPlan(workoutId, extraInt)

        setResult(RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 21 && resultCode == RESULT_OK) {
            try {
                applyReplacedExercise()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (this::workoutVo.isInitialized) {
            val json = GsonBuilder().create().toJson(
                workoutVo.dataList,
                object : TypeToken<List<ActionListVo?>?>() {}.type
            )
            outState.putString(StringDecoder.decode("", ""), json)
        }
        outState.putInt(StringDecoder.decode("", ""), selectedPosition)
        outState.putInt(StringDecoder.decode("", ""), selectedActionId)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel() // 取消所有协程
    }

    // ---- helpers: modification / drag-drop / replacement ----
    private fun isModified(): Boolean {
        if (!this::workoutVo.isInitialized) return false
        if (workoutVo.dataList.isEmpty()) return false
        // If lengths differ -> modified
        if (actionList.size != workoutVo.dataList.size) return true
        // Compare each action's id and time
        for (i in actionList.indices) {
            val original = actionList[i]
            val current = workoutVo.dataList[i]
            if (current.actionId != original.actionId || current.time != original.time) {
                return true
            }
        }
        return false
    }

    // 与初始缓存（cachedList）比较，用于菜单 Save 可见性判断
    private fun isDirtyAgainstCache(): Boolean {
        if (!this::workoutVo.isInitialized) return false
        val baseline = cachedList ?: return false
        if (baseline.size != workoutVo.dataList.size) return true
        for (i in baseline.indices) {
            val original = baseline[i]
            val current = workoutVo.dataList[i]
            if (current.actionId != original.actionId || current.time != original.time) {
                return true
            }
        }
        return false
    }

    /**
     * 创建用于 ItemTouchHelper 的回调，设置拖拽与取消时的样式恢复。
     */
    private fun createDragCallback(): ItemTouchHelper.Callback {
        return object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.getAdapterPosition()
                val to = target.getAdapterPosition()
                if (from < to) {
                    for (i in from until to) {
                        Collections.swap((adapter.items as MutableList<Any>), i, i + 1)
                    }
                } else {
                    for (i in from downTo to + 1) {
                        Collections.swap((adapter.items as MutableList<Any>), i, i - 1)
                    }
                }
                adapter.notifyItemMoved(from, to)
                refreshUi()
                return true
            }

            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int
            ) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is EditWorkoutItemViewBinder.ViewHolder) {
                    viewHolder.itemView.background = ColorDrawable(Color.WHITE)
                }
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)
                if (viewHolder is EditWorkoutItemViewBinder.ViewHolder) {
                    viewHolder.itemView.background = ColorDrawable(Color.TRANSPARENT)
                }
            }
        }
    }

    private fun buildWorkoutVo(): WorkoutVo {
        val workoutId = this.workoutId

        // 尝试读取已编辑的计划
        val sp = EditedWorkoutPlanSp(workoutId, extraInt)
        val dataList = sp.getPlanActions()

        // 恢复特殊 Action ID
        ActionIdMapper.restoreActionIds(dataList)

        val exerciseMap = WorkoutRepository.getInstance().getExerciseVoMap(this)
        val framesMap = WorkoutRepository.getInstance().getActionFramesMap(this)

        if (dataList.isEmpty()) {
            // 使用原始计划，并对副本应用替换规则
            val originalList: List<ActionListVo> =
                WorkoutRepository.getInstance().loadWorkout(this, workoutId, extraInt).dataList
            val copiedList = try {
                val gson = Gson()
                val json = gson.toJson(originalList)
                gson.fromJson<MutableList<ActionListVo>>(
                    json,
                    ParameterizedTypeImpl(ActionListVo::class.java)
                )!!
            } catch (t: Throwable) {
                originalList
            }

            val vo = WorkoutVo(workoutId, copiedList, framesMap, exerciseMap)
            return EditReplaceWorkoutPlanSp.applyReplace(vo)
        }

        // 已有编辑计划，直接构建
        return WorkoutVo(workoutId, dataList, framesMap, exerciseMap)
    }

    private fun applyReplacedExercise() {
        // 埋点：替换行为
        try {
            if (workoutVo != null) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "" +
                    workoutId + "_" +
                    extraInt + "_" +
                    selectedPosition + "_" +
                    selectedActionId + "->" +
                    ExerciseSelection.selectedAction!!.actionId
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 清空并仅标记当前替换项，避免多项高亮
        itemViewBinder!!.replacedPositions.clear()
        itemViewBinder!!.replacedPositions.add(selectedPosition)
        adapter.notifyItemChanged(selectedPosition)

        // 获取相关动作
        val exerciseMap = workoutVo.exerciseVoMap
        val selectedExercise = exerciseMap[ExerciseSelection.selectedAction!!.actionId]!!
        val relatedIds = selectedExercise.groupActions
        if (!relatedIds.isNullOrEmpty()) {
            val relatedId = relatedIds[0]
            val relatedExercise = workoutVo.exerciseVoMap[relatedId]
            if (relatedExercise != null) {
                val relatedAction = ActionListVo()
                relatedAction.actionId = relatedExercise.actionId
                relatedAction.time = ExerciseSelection.selectedAction!!.time
                relatedAction.unit = ExerciseSelection.selectedAction!!.unit
                relatedAction.rest = ExerciseSelection.selectedAction!!.rest

                // 将相关动作插入到当前索引后面
                val newList = (adapter.items as MutableList<Any>).toMutableList()
                newList.add(selectedPosition + 1, relatedAction)
                itemViewBinder!!.replacedPositions.add(selectedPosition + 1)
                adapter.items = newList

                // 同步更新 workoutVo 和 ExerciseSelection
                val preview = WorkoutVo(
                    workoutVo.workoutId,
                    newList as MutableList<ActionListVo>,
                    workoutVo.actionFramesMap,
                    workoutVo.exerciseVoMap
                )
                ExerciseSelection.worko = preview
                workoutVo = ExerciseSelection.worko
                adapter.notifyItemInserted(selectedPosition + 1)
            }
        }
        showTipMessage(getString(R.string.replace_tip))
    }

    // ---- helpers: tips & highlight ----
    private fun showTipMessage(message: String) {
        val container = tipContainer
        if (container != null) {
            TipHelper.show(this, container, message)
        }
        // 自动清除高亮
        recyclerView?.postDelayed(Runnable { this.clearSelectionDelayed() }, 3000)
    }

    private fun clearSelectionDelayed() {
        itemViewBinder!!.replacedPositions.clear()
        adapter.notifyDataSetChanged()
    }

}

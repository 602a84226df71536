package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import async.onUiThread
import async.runAsync
import base2.BaseActivity
import org.greenrobot.eventbus.EventBus as EventCenter
import callback.ActionClickListener
import com.google.android.ui.widget.play.ActionPlayView
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.google.gson.Gson
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import core.AppContext
import workout.WorkoutDbWriter
import workout.WorkoutRepository
import app.flags.ActionDoneEvent
import app.security2.IntegrityGuard
import exercise.ExerciseVo
import app.settings.CountPickerFragment
import com.drakeet.multitype.MultiTypeAdapter as ItemTypeAdapter
import app.security3.TamperGuard as SecurityChecker
import app.strings.StringDecoder
import app.prefs.ThemeResources
import app.prefs.ScreenUtils as UiUtils
import helper.WorkoutHelper
import app.explore.DebouncedClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ReplaceExerciseByDislikeItemViewBinder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutBuilder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.adjustTimeForUnit
import pribemex.dailyyoga.go.weightloss.loseweight.utils.parseDayAndId

class ReplaceExerciseByDislikeActivity : BaseActivity(), CountPickerFragment.CountSelectListener {
    override fun getLayoutId(): Int {
        return 2131558488
    }


    private var maskView: View? = null


    var bottomPanel: ConstraintLayout? = null
        private set


    private var head: View? = null


    private var titleText: TextView? = null


    private var contentLayout: LinearLayout? = null


    private var actionPlayer: ActionPlayView? = null


    private var actionName: AppCompatTextView? = null


    private var dislikeTip: TextView? = null


    private var subtitleText: TextView? = null


    private var recyclerView: RecyclerView? = null


    private var bottomBar: LinearLayout? = null


    private var cancelButton: TextView? = null


    var replaceButton: TextView? = null
        private set


    private var fragmentContainer: FrameLayout? = null


    private var reasonText: TextView? = null


    private var colorView: ImageView? = null


    private var dataCount = 0


    private var viewAllText: View? = null


    private var currentAction: ActionListVo? = null


    private var selectedActionId = 0

    private var workout: WorkoutVo? = null


    private var originalWorkout: WorkoutVo? = null


    private var actionIndex: Int? = null


    private var planType: Int? = null


    private var dayIndex: Int? = null


    private lateinit var binder: ReplaceExerciseByDislikeItemViewBinder
    private val adapter = ItemTypeAdapter()
    private val actionInfoMap: HashMap<Int, ExerciseVo> by lazy {
        HashMap(
            WorkoutRepository.getInstance().getExerciseVoMap(AppContext.getContext())
        )
    }
    private val actionFramesMap: HashMap<Int, ActionFrames> by lazy {
        HashMap(
            WorkoutRepository.getInstance().getActionFramesMap(AppContext.getContext())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {

        maskView = findViewById(2131363560)
        bottomPanel = findViewById(2131362367)
        head = findViewById(2131363010)
        titleText = findViewById(2131364717)
        contentLayout = findViewById(2131364573)
        actionPlayer = findViewById(2131362405)
        actionName = findViewById(2131364720)
        dislikeTip = findViewById(2131362117)
        subtitleText = findViewById(2131364781)
        recyclerView = findViewById(2131363993)
        bottomBar = findViewById(2131362070)
        viewAllText = findViewById(2131365112)
        cancelButton = findViewById(2131362113)
        replaceButton = findViewById(2131362134)
        fragmentContainer = findViewById(2131363530)
        reasonText = findViewById(2131364580)
        colorView = findViewById(2131365111)


        viewAllText = findViewById(2131365112)
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        IntegrityGuard.verifySignature(this)
        SecurityChecker.verifyIntegrity(this)
        readIntentExtras()

        val workoutVo = originalWorkout
        currentAction = workoutVo?.dataList?.get(actionIndex!!)
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            "${workoutVo!!.workoutId}_${planType}_${actionIndex}_${currentAction?.actionId}_${dayIndex}"
        )
        recyclerView?.post { animatePanelIn() }
        maskView?.setOnClickListener { animatePanelOut() }
        bindClickListeners()

        val themeColor = ThemeResources.getThemeColor()
        colorView?.setColorFilter(themeColor)

        loadWorkoutData()
    }

    override fun initListeners() {
    }

    private fun animatePanelIn() {

        maskView!!.animate().alpha(1f).setDuration(300).start()

        bottomPanel?.y = UiUtils.getScreenHeight(this).toFloat()
        bottomPanel?.visibility = View.VISIBLE
        bottomPanel?.translationY = bottomPanel!!.height.toFloat()
        bottomPanel?.alpha = 1f
        bottomPanel!!.animate().translationY(0f).setDuration(300).start()
    }

    private fun animatePanelOut() {

        maskView!!.animate().alpha(0.0f).setDuration(300).start()

        bottomPanel!!.animate().translationY(UiUtils.getScreenHeight(this).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    EventCenter.getDefault().post(ActionDoneEvent())
                    finish()
                    bottomPanel!!.animate().setListener(null)
                }
            })
            .setDuration(300)
            .start()
    }

    private fun readIntentExtras() {
        actionIndex = intent?.getExtras()?.get(
            StringDecoder.decode("", "")
        ) as Int?
        originalWorkout = intent?.getExtras()?.get(
            StringDecoder.decode("", "")
        ) as WorkoutVo?
        planType = intent?.getExtras()?.get(StringDecoder.decode("", "")) as Int?
        dayIndex = intent?.getExtras()?.get(
            StringDecoder.decode("", "")
        ) as Int?
        val reason = intent?.getExtras()?.get(StringDecoder.decode("", "")) as String?
        if (reason == getString(2131952062)) {
            reasonText?.text = getString(2131953336)
        } else if (reason == getString(2131952059)) {
            reasonText?.text = getString(2131952065)
        } else if (reason == getString(2131952058)) {
            reasonText?.text = getString(2131952306)
        }
    }

    override fun onCountSelected(option: Int) {
        val selectedAction = workout!!.dataList[ReplaceExerciseByDislikeItemViewBinder.getSelectedPosition()]
        val originalAction = originalWorkout!!.dataList[actionIndex!!]


        runAsync {
            // 1 replaces the action in the current plan only, 10000 in every stored plan of the workout
            when (option) {
                1 -> {

                    val replacingWorkout = originalWorkout!!.workoutId
                    replaceActionInWorkout(replacingWorkout, planType!!, originalAction, selectedAction)
                    val intent = Intent(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    sendBroadcast(intent)


                    EventCenter.getDefault().post(
                        ActionDoneEvent(
                            false
                        )
                    )
                }

                10000 -> {
                    saveReplacement(
                        selectedAction,
                        originalAction,
                        originalWorkout!!.workoutId
                    )
                    val intent2 = Intent(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    sendBroadcast(intent2)

                    EventCenter.getDefault().post(
                        ActionDoneEvent(
                            false
                        )
                    )
                }

                else -> {
                    EventCenter.getDefault().post(ActionDoneEvent())
                }
            }
            if (option == 1 || option == 10000) {
                val str = if (option == 1) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
                AnalyzeUtils.logEventWithValue(
                    this@ReplaceExerciseByDislikeActivity,
                    StringDecoder.decode("", ""),
                    "${originalWorkout!!.workoutId}_${planType}_${actionIndex}_${currentAction?.actionId}_${dayIndex}_${selectedAction.actionId}_$str"
                )
            }
            onUiThread {
                finish()
            }
        }


    }

    private fun bindActionInfo() {
        val actionData = currentAction ?: return
        val actionInfo = actionInfoMap[actionData.actionId]
        val frames = actionFramesMap[actionData.actionId]
        if (actionInfo == null) return

        actionName?.text = actionInfo.name
        actionPlayer?.setPlayer(
            PageFactory.createPage(
                this,
                workout?.workoutId
            )
        )
        if (dataCount > 0) {
            dislikeTip?.visibility = View.VISIBLE
            ReplaceExerciseByDislikeItemViewBinder.bindLevelButton(
                dislikeTip!!,
                actionInfo.levelId,
                actionInfo.isLocked
            )
        } else {
            dislikeTip?.visibility = View.GONE
        }
        actionPlayer?.play(frames)
    }

    private fun setupRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        val workoutData = workout!!
        val position = dataCount
        val clickListener = object : ActionClickListener<ActionListVo> {
            override fun onItemClick(action: ActionListVo, position: Int) {

                replaceButton?.setBackground(
                    ContextCompat.getDrawable(
                        AppContext.getContext(),
                        2131231003
                    )
                )
                replaceButton?.setClickable(true)
                val old = ReplaceExerciseByDislikeItemViewBinder.getSelectedPosition()
                ReplaceExerciseByDislikeItemViewBinder.setSelectedPosition(position)
                if (old != -1) adapter.notifyItemChanged(old)
                selectedActionId = action.actionId
                adapter.notifyItemChanged(ReplaceExerciseByDislikeItemViewBinder.getSelectedPosition())
            }

        }
        binder = ReplaceExerciseByDislikeItemViewBinder(workoutData, position, clickListener)

        lifecycle.addObserver(binder)
        adapter.register(ActionListVo::class.java, binder)
    }

    private fun replaceActionInWorkout(
        workoutId: Long,
        planType: Int,
        oldAction: ActionListVo,
        newAction: ActionListVo
    ) {
        adjustTimeForUnit(oldAction, newAction)

        val workoutVo: WorkoutVo = try {
            val existingPlan: List<ActionListVo> = EditedWorkoutPlanSp(workoutId, planType).getPlanActions()

            if (existingPlan.isEmpty()) {
                val rawPlan = WorkoutRepository.getInstance().loadWorkout(this, workoutId, planType)
                // Deep copy through Gson; the original object is used if that fails
                val converted = try {
                    Gson().fromJson(Gson().toJson(rawPlan), WorkoutVo::class.java)
                } catch (e: Exception) {
                    rawPlan
                }
                EditReplaceWorkoutPlanSp.applyReplace(converted as WorkoutVo)
            } else {
                val rawCustom = WorkoutHelper.getInstance().getEditedWorkoutVo(this, workoutId, existingPlan)
                val converted = try {
                    Gson().fromJson(Gson().toJson(rawCustom), WorkoutVo::class.java)
                } catch (e: Exception) {
                    rawCustom
                }
                converted as WorkoutVo
            }
        } catch (e: IllegalStateException) {
            return
        }

        val actions = workoutVo.dataList
        var replaced = false
        for (i in actions.indices) {
            if (actions[i].actionId == oldAction.actionId) {
                actions[i] = newAction
                replaced = true
            }
        }

        if (replaced) {
            ActionIdMapper.mapSpecialActionIds(actions)
            WorkoutDbWriter.write(
                WorkoutRepository.getInstance(),
                workoutId,
                planType,
                actions
            )
            CustomPlanPrefs.touchCustomPlan(workoutId, planType)
        }
    }

    private fun saveReplacement(
        newAction: ActionListVo,
        oldAction: ActionListVo,
        workoutId: Long
    ) {
        EditReplaceWorkoutPlanSp(workoutId).replaceAction(
            oldAction.actionId,
            newAction.actionId
        )

        val sp = CustomPlanPrefs.preferences
        for (key in sp.all.keys) {
            val result = parseDayAndId(key)
            if (result.first != workoutId) continue
            replaceActionInWorkout(workoutId, result.second, oldAction, newAction)
        }
    }

    private fun bindClickListeners() {
        cancelButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                EventCenter.getDefault().post(ActionDoneEvent())
                finish()
            }
        })
        replaceButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                hideMaskAndPanel()
                addReasonFragment()
            }
        })
        replaceButton?.setClickable(false)
        viewAllText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                reloadWorkout()
            }
        })
        // Intercepts clicks on the panel itself
        bottomPanel?.setOnClickListener { }
    }

    private fun hideMaskAndPanel() {
        maskView?.visibility = View.GONE
        bottomPanel?.visibility = View.GONE
    }

    private fun addReasonFragment() {
        val fragment = CountPickerFragment()
        val bundle = Bundle()
        bundle.putInt(
            StringDecoder.decode("", ""),
            currentAction!!.actionId
        )
        bundle.putInt(
            StringDecoder.decode("", ""),
            selectedActionId
        )
        bundle.putLong(
            StringDecoder.decode("", ""),
            workout?.workoutId ?: 0L
        )
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(2131363530, fragment)
        transaction.commit()
    }


    private fun refreshAdapter() {
        val workoutData = workout!!
        binder.setWorkoutVo(workoutData)
        binder.setPosition(dataCount)
        adapter.items = workoutData.dataList
    }

    fun setView_all_tv(view: View?) {
        viewAllText = view
    }


    private fun reloadWorkout() {
        if (!::binder.isInitialized) return
        runAsync {
            workout = WorkoutBuilder.appendMissingActions(
                actionInfoMap,
                originalWorkout!!.workoutId,
                actionFramesMap,
                workout
            )
            onUiThread {
                refreshAdapter()
                viewAllText?.visibility = View.GONE
            }
        }

    }


    private fun loadWorkoutData() {
        runAsync {
            workout = WorkoutBuilder.buildWorkout(
                originalWorkout!!.workoutId,
                currentAction!!.actionId
            )
            dataCount = workout!!.dataList.size
            onUiThread {
                bindActionInfo()
                setupRecyclerView()
                if (dataCount == 0) {
                    reloadWorkout()
                } else {
                    refreshAdapter()
                }
            }
        }

    }

    fun setHead(view: View?) {
        head = view
    }

    fun setMaskView(view: View?) {
        maskView = view
    }
}

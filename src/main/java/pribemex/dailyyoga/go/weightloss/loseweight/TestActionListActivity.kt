/*
 * Shows the cached workout's action list in a RecyclerView through a MultiTypeAdapter. initViews
 * inflates the list stub and looks up views, and initListeners styles the toolbar. initData then
 * sets up the guide card, resets it and collapses the header, reads the workout from WorkoutCache
 * and passes its data list to bindActionList. bindActionList builds the adapter and its four item
 * binders on the first call and only refreshes them on later calls. Action taps and guide
 * callbacks open ActionActivity, and header clicks open settings or the coach; a flag cleared by
 * the main-thread handler after 500 ms blocks some repeat clicks.
 */
package pribemex.dailyyoga.go.weightloss.loseweight

import sj.ActionParams
import base2.BaseActivity
import app.cards.DownloadCardHolder
import app.calendar.WorkoutTags
import app.strings.StringDecoder
import app.ui.adapter.CardActionCallback
import app.ui.adapter.IntroAdapter
import app.ui.adapter.StringItemAdapter
import app.ui.adapter.WorkoutGroupAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import workout.WorkoutCache
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import exercise.ExerciseVo
import callback.ActionClickListener
import listener.ItemClickListener
import com.drakeet.multitype.MultiTypeAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.WorkoutSettingActivity
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CoachHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin

/**
 * 测试页：以 List<ActionListVo> 作为 RecyclerView 元素直接显示。
 */
class TestActionListActivity : BaseActivity() {
    /**
     * Assigned in initViews only after the stub is inflated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var stub: ViewStub
    /**
     * Looked up but not otherwise used in this class.
     */
    private var bottomView: View? = null
    private var guideLayout: RelativeLayout? = null
    private var guideController: DownloadCardHolder? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var appBar: AppBarLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var headerLayout: ConstraintLayout? = null
    private var backButton: ImageView? = null
    private var coverImage: ImageView? = null
    /**
     * Only ever set back to false, in resetGuideState.
     */
    private var isTransitioning: Boolean = false
    /**
     * Used in initListeners as the toolbar and back button top margin and the list's bottom
     * padding; starts at 0.
     */
    private var bottomInset: Int = 0
    /**
     * Bound to the main looper, so the delayed unlock runs on the UI thread, the same thread that
     * reads and writes isClickLocked.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set on click and cleared 500 ms later; onSecondaryClick returns early while it is true.
     */
    private var isClickLocked = false
    override fun getPageName(): String =
        StringDecoder.decode("N2U5dC9jNWkJbilpFXQWYxhpEGlMeQ==", "D9cJnAwW")
    /**
     * Null until the first bindActionList call; once non-null, later calls take the reuse branch.
     */
    private var adapter: MultiTypeAdapter? = null
    private var actionBinder: ActionItemBinder? = null
    private var workout: WorkoutVo? = null

    override fun getLayoutId(): Int {
        return R.layout.vm_guide
    }

    /**
     * The stub must be inflated before action_list is looked up, because that view exists only in
     * the inflated layout.
     */
    override fun initViews() {
        stub = findViewById(R.id.list_stub)
        stub.layoutResource = R.layout.action_recyclerview
        stub.inflate()
        recyclerView = findViewById(R.id.action_list)
        // With no item animator, notifyDataSetChanged refreshes rows without change animations.
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        appBar = findViewById(R.id.appbar_layout)
        coordinatorLayout = findViewById(R.id.main_content)
        bottomView = findViewById(R.id.v_bottom)
        guideLayout = findViewById(R.id.download_layout)
        headerLayout = findViewById(R.id.ll_header)
        iconView = findViewById(R.id.iv_visual)
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.back_btn)
        coverImage = findViewById(R.id.cover_img)
        subtitleView = findViewById(R.id.tv_subtitle)
    }

    override fun initListeners() {
        // post queues the margin and padding changes until after the toolbar has been attached and
        // laid out.
        toolbar?.post {
            toolbar?.addTopMargin(bottomInset)
            backButton?.addTopMargin(bottomInset)
            recyclerView.clipToPadding = false
            recyclerView.setPadding(0, 0, 0, bottomInset)
        }

        toolbar?.let {
            it.setBackgroundResource(2131101002)
            it.setTitleTextColor(resources.getColor(2131099791))
        }
        // supportActionBar!! throws if the activity has no action bar set up.
        supportActionBar!!.setTitle(StringDecoder.decode("Q2U8dHl3OHINbxB0", "6c7OYW2z"))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * setupGuide must run before setupHeader, because setupHeader dereferences guideController
     * with !!. setupGuide also needs guideLayout from initViews.
     */
    override fun initData() {
        setupGuide()
        resetGuideState()
        setupHeader()
        // Use workout from Cache
        workout = WorkoutCache.getCachedWorkout()
        // If the cache holds no workout, the list is never bound and stays as inflated.
        val wk = workout ?: return
        val dataList = wk.getDataList()
        bindActionList(dataList, wk.actionFramesMap, wk.exerciseVoMap)
    }

    /**
     * 绑定 List<ActionListVo> → 适配 ActionItemBinder
     */
    private fun bindActionList(
        list: List<ActionListVo>?,
        framesMap: Map<Int, ActionFrames>,
        exerciseMap: Map<Int, ExerciseVo>
    ) {
        // A null list leaves the screen unchanged.
        if (list == null) return

        recyclerView.visibility = View.VISIBLE
        guideLayout!!.visibility = View.VISIBLE

        // First call: create the adapter, binders and layout manager. Later calls only swap data
        // into the existing adapter.
        if (adapter == null) {
            adapter = MultiTypeAdapter()
            val wk = workout

            // wk!! throws if workout is null; initData only calls this after a non-null workout
            // was read.
            actionBinder = ActionItemBinder(
                this,
                R.layout.item_action_info,
                wk!!,
                exerciseMap,
                0,
                object : ItemClickListener<ActionListVo> {
                    override fun onItemChildClick(
                        effect: ActionListVo,
                        position: Int,
                        extra: View
                    ) {
                    }

                    // Sets the click lock but does not check it first, then opens ActionActivity
                    // at the tapped position.
                    override fun onItemClick(
                        effect: ActionListVo,
                        position: Int
                    ) {
                        // 阻止重复点击
                        isClickLocked = true
                        handler.postDelayed(
                            { isClickLocked = false },
                            500
                        )

                        val params = ActionParams()
                        params.setPosition(0)
                        params.setCount(7)
                        params.setLevelType(0)
                        params.setStartTime(System.currentTimeMillis())
                        params.setActionIndex(0)
                        // Checks the cache at click time rather than the workout captured when the
                        // list was bound.
                        if (WorkoutCache.getCachedWorkout() != null) {
                            ActionActivity.startAt(
                                this@TestActionListActivity,
                                position
                            )
                        }
                    }
                }
            )

            // Registers the binder as a lifecycle observer so it receives this activity's
            // lifecycle events.
            lifecycle.addObserver(actionBinder!!)

            // MultiTypeAdapter picks the binder for each row by the item's class, so each
            // registered type needs its own binder.
            adapter!!.register(
                ActionListVo::class.java,
                actionBinder!!
            )

            adapter!!.register(
                WorkoutTags::class.java,
                IntroAdapter(
                    969L,
                    object : CardActionCallback {
                        // Refreshes every row and scrolls back to the first item.
                        override fun onPageSelected(position: Int) {
                            val adapter = this@TestActionListActivity.adapter
                            if (adapter != null) {
                                adapter.notifyDataSetChanged()
                            }
                            recyclerView.scrollToPosition(0)
                        }

                        override fun onPrimaryClick(view: View) {
                        }

                        // Group B path: throttled by the click lock, and only the ll_voice view
                        // opens workout settings. Other path: ll_voice opens the coach screen for
                        // the current workoutId, with no throttling.
                        override fun onSecondaryClick(view: View) {
                            if (AnalyzeUtils.isGroupB(this@TestActionListActivity)) {
                                if (isClickLocked) {
                                    return
                                }
                                isClickLocked = true
                                handler.postDelayed(
                                    { isClickLocked = false },
                                    500
                                )
                                if (view.id == R.id.ll_voice) {
                                    openWorkoutSettings()
                                }
                            } else {
                                if (view.id == R.id.ll_voice) {
                                    workout?.let { item ->
                                        val id = item.workoutId
                                        CoachHelper.companion.openCoach(
                                            this@TestActionListActivity,
                                            StringDecoder.decode("MQ==", "ZLKqwWFS"),
                                            id,
                                            0,
                                            0,
                                            30
                                        )
                                    }
                                }
                            }

                        }

                        // Hides the like view and fills the hint text and the voice icon and
                        // label. Any exception is printed and swallowed, so a header binding
                        // failure does not crash the list.
                        override fun onHeaderBound(
                            tvHeartHint: TextView, ivHeartIcon: ImageView, ivLike: TextView,
                            ivSetting: ImageView, tvSetting: TextView
                        ) {
                            try {
                                ivLike.visibility = View.GONE
                                tvHeartHint.text = StringDecoder.decode("RjIz", "lQrmhvpy")
                                val voiceLabel = VoiceSelectUtils.getVoiceLabel(this@TestActionListActivity)
                                ivSetting.setImageResource(VoiceSelectUtils.getVoiceIconRes(this@TestActionListActivity))
                                tvSetting.text = voiceLabel
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            )
            // Workout groups get a listener whose callbacks do nothing.
            adapter!!.register(WorkoutListData::class.java, WorkoutGroupAdapter(WorkoutDataListener()))
            adapter!!.register(
                String::class.java,
                StringItemAdapter(
                    object : ActionClickListener<String> {
                        // Rebinds from the current workout; since adapter is already set, this
                        // takes the reuse branch. It throws if workout is null.
                        override fun onItemClick(effect: String, position: Int) {
                            bindActionList(workout!!.dataList, workout!!.actionFramesMap, workout!!.exerciseVoMap)
                        }
                    }
                )
            )

            // Copies the list so the adapter does not hold the caller's list.
            val items: MutableList<ActionListVo> = ArrayList()
            items.addAll(list)
            adapter!!.items = items
            // The layout manager and adapter are attached only once, on the first bind.
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
        } else {
            // 复用：更新 binder 的映射并刷新
            actionBinder!!.setWorkoutVo(workout!!)
            actionBinder!!.setExerciseMap(exerciseMap)
            actionBinder!!.setProgressCount(0)
            val items: MutableList<ActionListVo?> = ArrayList()
            items.addAll(list)
            // The unchecked cast lets a list of nullable ActionListVo be assigned as the adapter's
            // List<Any>.
            adapter!!.items = items as List<Any>
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Implements both click callbacks as no-ops.
     */
    class WorkoutDataListener : ItemClickListener<WorkoutData> {
        override fun onItemChildClick(effect: WorkoutData, position: Int, extra: View) {

        }

        override fun onItemClick(effect: WorkoutData, position: Int) {

        }
    }



    /**
     * Requires guideLayout from initViews. onComplete, onResume and start each launch the action
     * screen; onCancel, onPause and onTap do nothing.
     */
    private fun setupGuide() {
        guideController = DownloadCardHolder(
            this@TestActionListActivity, 0, guideLayout!!,
            object : DownloadCardHolder.Listener {
                override fun onComplete() {
                    startActionFromGuide(true)
                }

                override fun onCancel() {
                    // no-op
                }

                override fun onPause() {
                    // no-op
                }

                override fun onResume() {
                    startActionFromGuide()
                }

                override fun onTap() {
                    // no-op
                }

                override fun start() {
                    startActionFromGuide()
                }
            }
        )
    }

    /**
     * Builds params for position 0, count 7, level type 0, action index 0 and the current time. It
     * starts ActionActivity with the cached workout only when the cache is non-empty.
     */
    private fun startActionFromGuide(shouldStart: Boolean = false) {
        val params = ActionParams()
        params.setPosition(0)
        params.setCount(7)
        params.setLevelType(0)
        params.setStartTime(System.currentTimeMillis())
        params.setActionIndex(0)
        if (WorkoutCache.getCachedWorkout() != null) {
            // Reads the cache again for the argument; it was already checked non-null on the line
            // above.
            ActionActivity.start(this, WorkoutCache.getCachedWorkout(), params)
        }
    }

    private fun setupHeader() {
        // Collapses the app bar without animation and hides the header layout.
        appBar!!.setExpanded(false, false)
        headerLayout!!.visibility = View.GONE

        toolbar!!.setBackgroundResource(2131099756)
        toolbar!!.setTitleTextColor(resources.getColor(2131101002))
        backButton!!.setOnClickListener { onBackClick(it) }

        // Requires setupGuide to have run first, or the !! throws.
        guideController!!.setState(0)
    }

    private fun onBackClick(view: View) {
        // The view argument is not used; any back-button click closes the activity.
        finish()
    }

    private fun resetGuideState() {
        isTransitioning = false
        // The safe call makes this a no-op if setupGuide has not created the controller yet.
        guideController?.setState(0)
    }

    /**
     * Set to true when settings are opened; nothing in this class resets it.
     */
    private var isSettingOpen = false

    /**
     * Marks settings as open, then starts WorkoutSettingActivity with the current workoutId only
     * if a workout is loaded.
     */
    private fun openWorkoutSettings() {
        isSettingOpen = true
        workout?.let {
            val id = it.workoutId
            WorkoutSettingActivity.start(
                this,
                StringDecoder.decode("MQ==", "ob1VnXyJ"),
                id,
                0,
                0,
                32
            )
        }
    }
}

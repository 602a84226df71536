package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.avo.module.WorkoutData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.adapter.CoverItemAdapter
import app.ui.adapter.MeditationIconAdapter
import app.ui.adapter.WorkoutIconAdapter
import listener.ItemClickListener
import com.drakeet.multitype.MultiTypeAdapter
import anim.WorkoutLog
import base2.BaseActivity
import app.dialog.WorkoutFinishDialog
import app.prefs.TestAbHelper
import app.ads4.RemoteWorkoutUpdateHelper
import app.language.MultiLanguageUtil
import data.workout.WorkoutDao
import workout.WorkoutRepository
import app.explore.ExploreDataLoader
import app.strings.StringDecoder
import screen.ScreenInitializer
import display.WindowHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation.MeditationDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.ItemRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutDataUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isNotNullOrEmpty
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class RecentActivity : BaseActivity(), CoroutineScope {

    private lateinit var scope: Job
    private var container: ViewGroup? = null
    private var recyclerView: DataRecyclerView? = null
    private var pageHelper: ExposureTracker? = null
    val adapter = MultiTypeAdapter()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope

    override fun initViews() {
        scope = Job()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recent
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
        pageHelper?.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        pageHelper?.reset()
    }

    override fun onResume() {
        super.onResume()
        pageHelper?.onResume()
    }

    override fun onStop() {
        super.onStop()
        pageHelper?.reset()
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {

        ScreenInitializer.setup(this)
        WindowHelper.setup(this)

        setupFeedbackButton()

        container = findViewById(R.id.container)
        recyclerView = findViewById(R.id.recycler_view)
        pageHelper = ExposureTracker(this).apply {
            bindGroup(container, recyclerView)
        }

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter

        adapter.register(WorkoutData::class.java, WorkoutIconAdapter(object : ItemClickListener<WorkoutData> {
            override fun onItemClick(item: WorkoutData, position: Int) {
                openWorkout(item)
            }

            override fun onItemViewClick(item: WorkoutData, position: Int, view: View) {

            }
        }))

        adapter.register(WorkoutLog::class.java, CoverItemAdapter(object : ItemClickListener<WorkoutLog> {
            override fun onItemClick(item: WorkoutLog, position: Int) {
                openWorkoutDetail(item)
            }

            override fun onItemViewClick(item: WorkoutLog, position: Int, view: View) {

            }
        }))

        adapter.register(MeditationData::class.java, MeditationIconAdapter(object : ItemClickListener<MeditationData> {
            override fun onItemClick(item: MeditationData, position: Int) {
                openMeditation(item)
            }

            override fun onItemViewClick(item: MeditationData, position: Int, view: View) {

            }
        }))

        loadRecentData()
    }

    override fun initListeners() {
        findViewById<View>(R.id.toolbar).outlineProvider = null
        supportActionBar?.setTitle(getString(R.string.string_recent_workout))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun loadRecentData() {
        launch {

            val recentWorkouts = withContext(Dispatchers.IO) {

                val workouts = WorkoutDao.getRecentWorkouts(this@RecentActivity)
                val dataList = mutableListOf<Any>()

                // Workouts of exercise type 2 are only listed when the current language matches
                if (!MultiLanguageUtil.currentLocale.language.equals(StringDecoder.decode("", ""), ignoreCase = true)) {
                    workouts!!.filter { it.exerciseType != 2 }
                        .forEach { workout ->
                            WorkoutDataUtil.buildWorkoutData(this@RecentActivity, workout!!)
                                ?.let { dataList.add(it) }
                        }
                } else {
                    workouts!!.forEach { workout ->
                        WorkoutDataUtil.buildWorkoutData(this@RecentActivity, workout!!)
                            ?.let { dataList.add(it) }
                    }
                }

                dataList
            }

            adapter.items = recentWorkouts
            recyclerView?.dataList = recentWorkouts
            adapter.notifyDataSetChanged()
        }
    }

    private fun openWorkoutDetail(item: WorkoutLog) {
        if (item.progress != 0) {
            ToastHelper().show(this, getString(R.string.worout_exit_tipinit), Toast.LENGTH_SHORT)
            return
        }
        CustomWorkoutDetailActivity.launch(this, item, StringDecoder.decode("", ""))
    }

    private fun openMeditation(meditationData: MeditationData) {
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            AnalyzeUtils.mapDayCode(meditationData.id) + "_click"
        )
        MeditationDetailActivity.launch(
            this,
            meditationData,
            2,
            StringDecoder.decode("", "")
        )
    }

    private fun openWorkout(item: WorkoutData) {
        WorkoutTracker.recordClick(this, item.id)
        if (WorkoutCatalog.isSpecialId(item.id)) {
            val workoutData = WorkoutData()
            workoutData.copy(item)
            workoutData.levelType = item.levelType
            workoutData.name = WorkoutCatalog.getDayText(this, workoutData.day)
            val dayList = WorkoutRepository.getInstance().getDayList(this, item.id)
            if (isNotNullOrEmpty(dayList) && dayList[workoutData.day].dayList.isEmpty()) {
                if (TestAbHelper.isDebugAlwaysOn(this@RecentActivity))
                    WorkoutFinishDialog(this, workoutData, StringDecoder.decode("", "")).show()
                else
                    LWActionIntroRestActivity.start(this, workoutData, StringDecoder.decode("", ""))
                return
            }
            WorkoutUtils.launchWorkoutIntro(this, workoutData, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else {
            when {
                WorkoutCatalog.isPlanCourseId(item.id) -> {
                    ItemRepository.getInstance().findById(item.id)?.let {
                        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "${it.id}_click")
                        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "home_" + it.id + "_click")
                        CourseDetailActivity.start(this, it, StringDecoder.decode("", ""))
                    }
                }

                else -> {
                    val modifyId = WorkoutCatalog.mapToNewId(item.id)
                    AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "${modifyId}_click")
                    AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "home_" + modifyId + "_click")
                    if (WorkoutCatalog.isInLocalPrefs(modifyId)) {
                        val workoutData = RemoteWorkoutUpdateHelper.findById(modifyId)
                        workoutData?.let { data ->
                            WorkoutUtils.launchWorkoutIntro(this, data, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        }
                    } else {
                        ExploreDataLoader.getInstance().loadWorkoutDataAsync(this, modifyId) {
                            it?.let {
                                WorkoutUtils.launchWorkoutIntro(this, it, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                            }
                        }
                    }
                }
            }
        }
    }
}

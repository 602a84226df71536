package app.cards

import adapter.CardPagerAdapter
import anim.WorkoutLog
import app.ads4.RemoteWorkoutUpdateHelper
import app.dialog.WorkoutFinishDialog
import app.language.MultiLanguageUtil
import app.prefs.TestAbHelper
import app.AppSettings
import app.explore.ExploreDataLoader
import app.strings.StringDecoder
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.gson.avo.module.WorkoutData
import workout.WorkoutRepository
import data.workout.WorkoutDao
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CourseDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CustomWorkoutDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LWActionIntroRestActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.RecentActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation.MeditationDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.ItemRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AutoSizeNoScrollViewPager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutDataUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/**
 * Displays recent workouts and handles card carousel click interactions.
 */
class RecentCardViewHandler(itemView: View) : app.cards.BaseViewHolder2(itemView), CoroutineScope {

    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Cancels the coroutine job.
     */
    override fun onAttached() {
        job.cancel()
        super.onAttached()
    }

    override fun bindViews() {
        job = Job()
    }

    override fun setupViews() {
        bindViews()

        val viewPager = itemView.findViewById<AutoSizeNoScrollViewPager>(R.id.recent_viewpager)
        val viewAll = itemView.findViewById<TextView>(R.id.tv_recent_all)

        launch {
            val recentWorkouts: List<Any> = withContext(Dispatchers.IO) {
                val tdWorkouts = WorkoutDao.getLastWorkoutPerCategory(context)
                val workouts = mutableListOf<Any>()
                val locale = MultiLanguageUtil.getCurrentLocale()

                if (locale.language.equals(StringDecoder.decode("", ""), true)) {
                    for (tdWorkout in tdWorkouts) {
                        WorkoutDataUtil.buildWorkoutData(context, tdWorkout)?.let { workouts.add(it) }
                    }
                } else {
                    val filtered = tdWorkouts.filter { it.exerciseType != 2 }
                    for (tdWorkout in filtered) {
                        WorkoutDataUtil.buildWorkoutData(context, tdWorkout)?.let { workouts.add(it) }
                    }
                }
                workouts
            }

            if (recentWorkouts.isEmpty()) {
                itemView.visibility = View.GONE
                return@launch
            }

            // Show at most two cards.
            val subList = if (recentWorkouts.size > 1) recentWorkouts.subList(0, 2) else recentWorkouts
            itemView.visibility = View.VISIBLE

            viewAll.setOnClickListener {
                AnalyzeUtils.logEventWithValue(itemView.context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                startRecentActivity()
            }

            // Adjust right padding when only one card is visible.
            if (recentWorkouts.size == 1) {
                viewPager.setPadding(0, 0, itemView.resources.getDimension(R.dimen.x16).toInt(), 0)
            } else {
                viewPager.setPadding(0, 0, itemView.resources.getDimension(R.dimen.x40).toInt(), 0)
            }

            val adapter = CardPagerAdapter(itemView.context, object : CardPagerAdapter.CardCallback {
                override fun onItemSelected(data: Any) {
                    AnalyzeUtils.logEventWithValue(itemView.context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    when (data) {
                        is MeditationData -> onMeditationClick(data)
                        is WorkoutLog -> onCustomWorkoutClick(data)
                        else -> onWorkoutClick(data as WorkoutData)
                    }
                }
            })

            viewPager.setScrollable(true)
            viewPager.setAdapter(adapter)
            viewPager.setOffscreenPageLimit(2)
            adapter.setItems(subList)
            viewPager.dataList = subList
        }
    }

    fun refresh() {
        setupViews()
    }

    /** Stops loading the cards (the host's view is going away). */
    fun release() = onAttached()

    private fun startRecentActivity() {
        val intent = Intent(context, RecentActivity::class.java)
        context.startActivity(intent)
        (context as? Activity)?.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }

    private fun onCustomWorkoutClick(workoutLog: WorkoutLog) {
        if (workoutLog.progress != 0) {
            val toast = ToastHelper()
            toast.show(context, context.getString(R.string.cwo_complete), Toast.LENGTH_SHORT)
            return
        }
        CustomWorkoutDetailActivity.Companion.launch(context as Activity, workoutLog, StringDecoder.decode("", ""))
    }

    private fun onMeditationClick(meditationData: MeditationData) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), AnalyzeUtils.mapDayCode(meditationData.id) + "_click")
        MeditationDetailActivity.Companion.launch(context as Activity, meditationData, 1, StringDecoder.decode("", ""))
    }

    private fun onWorkoutClick(workoutData: WorkoutData) {
        WorkoutTracker.recordWorkout(context, workoutData.id)

        if (WorkoutCatalog.isSpecialId(workoutData.id)) {
            val d = WorkoutData()
            d.copy(workoutData)
            d.levelType = workoutData.levelType
            d.name = WorkoutCatalog.getDayText(context, d.day)
            val workoutVo = WorkoutRepository.getInstance()
                .getDayList(context, workoutData.id)
            if (d.day >= 0 && d.day < workoutVo.size && workoutVo[d.day].dayList.isEmpty()) {
                if (TestAbHelper.isDebugAlwaysOn(context)) {
                    WorkoutFinishDialog(context, d, StringDecoder.decode("", "")).show()
                } else {
                    LWActionIntroRestActivity.Companion.start(context as Activity, d, StringDecoder.decode("", ""))
                }
            } else {
                WorkoutUtils.launchWorkoutIntro(context as Activity, d, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
        } else if (WorkoutCatalog.isPlanCourseId(workoutData.id)) {
            val courseItem = ItemRepository.getInstance().findById(workoutData.id)
            if (courseItem != null) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${workoutData.id}_click")
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "home_" + workoutData.id + "_click")
                CourseDetailActivity.Companion.start(context, courseItem, StringDecoder.decode("", ""))
            }
        } else {
            if (AnalyzeUtils.isPayCourse(workoutData.id)) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${workoutData.id}_click")
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "home_" + workoutData.id + "_click")
            }

            val allowName = WorkoutCatalog.mapToNewId(workoutData.id)
            if (WorkoutCatalog.isInLocalPrefs(allowName)) {
                val workoutItem = RemoteWorkoutUpdateHelper.findById(allowName)
                if (workoutItem == null) {
                    return
                } else {
                    WorkoutUtils.launchWorkoutIntro(context as Activity, workoutData, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            } else {
                // Loads the workout first and opens it only when loading succeeded.
                ExploreDataLoader.getInstance().loadWorkoutDataAsync(context, allowName) { workoutData2: WorkoutData? ->
                    if (workoutData2 != null) {
                        WorkoutUtils.launchWorkoutIntro(context as Activity, workoutData, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    }
                }
            }
        }
    }

}

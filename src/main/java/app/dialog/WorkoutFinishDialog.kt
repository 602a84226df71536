package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.reminder.NotificationStats
import app.reminder.SceneCache
import app.strings.StringDecoder
import com.google.gson.avo.module.WorkoutData
import exercise.ExerciseHelper
import event.DataChangedEvent
import event.HistoryUpdatedEvent
import reminder.MainManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.views.SwipeFinishButton

class WorkoutFinishDialog(
    context: Context,
    private val workoutData: WorkoutData,
    private val source: String
) : BaseDialog2(context) {

    private val finishButton by lazy { findViewById<SwipeFinishButton>(R.id.btn_report) }
    private val hintView by lazy { findViewById<TextView>(R.id.tv_override_time_hint) }
    private val closeView by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val titleView by lazy { findViewById<TextView>(R.id.tv_how_do_you_feel) }
    private val subtitleView by lazy { findViewById<TextView>(R.id.tv_tips) }

    override fun getLayoutId() = R.layout.dialog_workout_finish

    override fun initViews() {
        super.initViews()

        finishButton.setOnFinishListener {
            onWorkoutFinished()
        }

        finishButton.setOnClickGotItListener {
            onGotItClicked()
        }

        closeView.setOnClickListener { onCloseClicked(it) }

        val completed = isCompleted()

        if (completed) {
            titleView.text = context.getString(R.string.workout_completed)
            subtitleView.text = context.getString(R.string.congrats)
            hintView.visibility = View.INVISIBLE
            finishButton.setFinished(true)
        }
    }

    private fun onWorkoutFinished() {

        logDetailEvents()

        trackFinishEvent()
        saveProgress()
        titleView.text = context.getString(R.string.workout_completed)
        subtitleView.text = context.getString(R.string.congrats)
        hintView.visibility = View.INVISIBLE
    }

    private fun onGotItClicked() {
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    fun isCompleted(): Boolean {
        val progress = ExerciseHelper.queryProgress(
            context,
            workoutData.id,
            workoutData.day,
            1000
        )
        return progress != null && progress.progress >= 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val resourceId = workoutData.id
        val dayNumber = workoutData.day

        AnalyzeUtils.logPlanAll(
            context,
            resourceId,
            StringDecoder.decode("", "")
        )
        WorkoutTracker
            .recordWorkoutDay(context, resourceId, dayNumber)


        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            AnalyzeUtils.getCourseCode(resourceId) + "_day" + (dayNumber + 1) + "_showdetail_" + source
        )
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            AnalyzeUtils
                .getCourseCode(resourceId) + "_day" + (dayNumber + 1) + "_showdetail_all"
        )
    }

    private fun logDetailEvents() {

        AnalyzeUtils.logPlanEvent(
            context,
            workoutData.id,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logPlanAll(
            context,
            workoutData.id,
            StringDecoder.decode("", "")
        )

        NotificationStats.reportEvent(StringDecoder.decode("", ""))

        AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))

        AnalyzeUtils.logIapFrontEvent(context, StringDecoder.decode("", ""))

        if (AnalyzeUtils.refreshPayedFlag(
                context
            )) {
            AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        }

        if (workoutData.id == 653L) {

            AnalyzeUtils.logEvent(
                context,
                StringDecoder.decode("", "")
            )

        } else if (workoutData.id == 654L) {

            AnalyzeUtils.logEvent(
                context,
                StringDecoder.decode("", "")
            )

        } else if (workoutData.id == 655L) {

            AnalyzeUtils.logEvent(
                context,
                StringDecoder.decode("", "")
            )

        } else if (workoutData.id == 723L) {

            AnalyzeUtils.logEvent(
                context,
                StringDecoder.decode("", "")
            )

        }
    }

    fun saveProgress() {
        val dayNumber = workoutData.day
        val dayIndex = WorkoutCatalog.getIdCode(workoutData.id)

        // Mark this day done only when the previous day (if any) is complete and this one is not yet
        val previousDay = dayNumber - 1
        var previousFinished = false
        run {
            val previousProgress = if (previousDay < 0) null else ExerciseHelper.queryProgress(
                context,
                workoutData.id,
                previousDay,
                1000
            )
            val currentProgress = ExerciseHelper.queryProgress(
                context,
                workoutData.id,
                dayNumber,
                1000
            )
            previousFinished = previousDay < 0 || (previousProgress != null && previousProgress.progress >= 100)
            val currentFinished = currentProgress != null && currentProgress.progress >= 100
            if (previousFinished && !currentFinished) {
                ProgressUtils.saveProgress(
                    context, workoutData.id, dayNumber, 1000, 100
                )
                ProgressUtils.updateLastDayTag(
                    context, dayIndex
                )
                EventBus.getDefault().post(HistoryUpdatedEvent)
                AppPrefs.saveLong(
                    context,
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis()
                )
                MainManager.getInstance().refresh(context, true)
            }
        }

        if (WorkoutCatalog.isSpecialId(workoutData.id)) {
            SceneCache
                .saveConfig(workoutData.id, System.currentTimeMillis())
        }

        AppPrefs.recordFinishedPlanTime(context, workoutData.id)
        AppPrefs.saveInt(
            context,
            StringDecoder.decode("", ""),
            ProgressUtils.getDefaultCategory(context)
        )
        AppPrefs.saveInt(
            context,
            StringDecoder.decode("", ""),
            dayIndex
        )
        EventBus.getDefault().post(DataChangedEvent())
        if (ownerActivity is PlanActivityB) {
            (ownerActivity as PlanActivityB).refreshItems(false)
        }
    }

    private fun trackFinishEvent() {
        AnalyzeUtils.logPlanAll(
            context,
            workoutData.id,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logIapFrontEvent(
            context,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", "")
        )
        AppPrefs.recordPlanFinishTime(context)
        if (AnalyzeUtils.payedFlag) {
            AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        }
        AnalyzeUtils.resetPayFlag()
        var planIndex = -1
        if (workoutData.id == 653L) {
            planIndex = 0
            AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        } else if (workoutData.id == 654L) {
            planIndex = 1
            AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        } else if (workoutData.id == 655L) {
            planIndex = 2
            AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        } else if (workoutData.id == 723L) {
            planIndex = 3
            AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        }
        AppPrefs.setPlanIndex(context, planIndex)
    }
}

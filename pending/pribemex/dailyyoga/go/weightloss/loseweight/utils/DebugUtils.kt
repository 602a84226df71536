/*
 * Writes completed-workout records and plan progress for debugging, without the user actually
 * exercising. saveWorkout first writes preferences through recordWorkout. It then has
 * saveWorkoutInBackground build a TdWorkout on the IO dispatcher and store it through WorkoutDao,
 * and only after that passes control to launchResultActivity. The finish* methods repeat the same
 * preference and record writes once per day of a fixed plan id, one day after another, and post a
 * single DataChangedEvent at the end. Every save the DAO accepts overwrites the shared
 * lastSaveTimestamp, while showGoalDialog separately stores a goal value picked from a radio list.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.gson.avo.module.WorkoutData
import com.cylalor.thirtydaylib.vo.TdWorkout
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DateUtils
import app.prefs.ProgressUtils
import app.exercise.ui.SoundDialogBuilder
import events.DataChangedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.LogWriter2
import app.reminder.SceneCache
import app.strings.StringDecoder
import vo.BackDataVo
import data.workout.ResourceUtils
import data.workout.WorkoutDao
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExerciseResultActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/**
 * The only state here is lastSaveTimestamp. It starts at -1 and is overwritten from IO-dispatcher
 * coroutines only when WorkoutDao.saveWorkout returns true, so it holds the endTime of the last
 * record the DAO accepted.
 */
object DebugUtils {

    // 用于记录上一次存入的 endTime，用于 Debug 校验
    @JvmStatic
    var lastSaveTimestamp: Long = -1

    // 保存锻炼数据
    fun saveWorkout(
        context: Activity,
        workoutData: WorkoutData,
        backDataVo: BackDataVo,
        onFinish: () -> Unit // 回调：跳转结果页后执行
    ) {
        // Preferences are written on the caller's thread before any coroutine starts, so they are
        // already updated when saveWorkout returns.
        recordWorkout(context, workoutData)
        // This lambda runs only after the record has been built and passed to the DAO, so the
        // result screen opens after the write attempt.
        saveWorkoutInBackground(context, workoutData) {
            launchResultActivity(context, backDataVo, onFinish)
        }
    }

    /**
     * Launches a Main-scoped coroutine whose body switches to IO to build and save the record.
     * onFinish is invoked inside that IO block, after the toast. DataChangedEvent is posted on
     * Main only after the IO block returns, so listeners receive it after the callback has already
     * run.
     */
    private fun saveWorkoutInBackground(
        context: Context,
        workoutData: WorkoutData,
        onFinish: () -> Unit
    ) {
        // 2. 存数据库
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                // This single endTime goes into the record, into SceneCache and into
                // lastSaveTimestamp, so all three agree.
                val endTime = DateUtils.getTimestamp(System.currentTimeMillis())
                val week = DateUtils.getWeek()
                // 60 * 1000 * 100 = 6,000,000, and the next TdWorkout argument divides it by 100
                // to get 60,000.
                val defaultExerciseTime = 60 * 1000L * 100L
                val catId = WorkoutCatalog.getCategoryId(workoutData.id)
                val preDay = 1000
                // preDay 1000 is used both for this lookup and as the record's Double field
                // (1000.0). When the lookup returns null, progress falls back to 0.0.
                val tdDay = ResourceUtils.getExerciseProgress(context, workoutData.id, workoutData.day, preDay)
                val progress = tdDay?.progress ?: 0.0
                // These three counts are fixed at 20 for every debug record.
                val breathCount = 20
                val rushCount = 20
                val spotCount = 20
                // Apart from endTime, week, id, category, day and the looked-up progress, every
                // argument is a constant, so records for the same day differ only in time and
                // progress.
                val workout = TdWorkout(
                    endTime, week, defaultExerciseTime, defaultExerciseTime / 100L,
                    workoutData.id, catId, workoutData.day, 0, 0,
                    breathCount, rushCount, spotCount, preDay.toDouble(), progress
                )
                // SceneCache is updated only for ids that WorkoutCatalog counts as plan workouts.
                if (WorkoutCatalog.isPlanWorkout(workout.workoutId)) {
                    SceneCache.updateWorkoutTime(workout.workoutId, workout.endTime)
                }

                // The timestamp and the log line change only on a successful save. A failed save
                // keeps the previous value but still goes on to the toast and onFinish.
                if (WorkoutDao.saveWorkout(context, workout)) {
                    // 记录 endTime 到静态变量
                    lastSaveTimestamp = endTime
                    LogWriter2.write(
                        "saveWorkout: lastSaveTimestamp:$lastSaveTimestamp",
                        StringDecoder.decode("", "")
                    )
                }

                // 3. 回到主线程提示，随后执行跳转或结束
                withContext(Dispatchers.Main) {
                    // The surrounding block runs on IO, so the toast hops to Main before showing.
                    ToastUtils.show(StringDecoder.decode("", ""))
                }
                // This callback is invoked while still on the IO dispatcher, not on Main.
                onFinish()
            }
            // Runs on Main once the IO block has finished, one event per save.
            org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
        }
    }

    /**
     * Stores the current time under a decoded key for every workout. Plan workouts additionally
     * get their plan day and day progress marked.
     */
    private fun recordWorkout(context: Context, workoutData: WorkoutData) {
        // 1. 记录当前时间
        val key = StringDecoder.decode("", "")
        AppPrefs.putLong(
            context,
            key,
            System.currentTimeMillis()
        )

        // 2. 累计当天完成量
        if (WorkoutCatalog.isPlanWorkout(workoutData.id)) {
            // The plan day is keyed by the workout's category, so any later workout in the same
            // category overwrites it with its own day.
            AppPrefs.setPlanDay(
                context,
                ProgressUtils.getPlanKey(context, WorkoutCatalog.getCategoryId(workoutData.id)),
                workoutData.day
            )
            // Uses the same 1000 and 100 arguments as the finish* loops, so both paths mark a day
            // identically.
            ProgressUtils.setDayProgress(context, workoutData.id, workoutData.day, 1000, 100)
        }
    }

    /**
     * Shows a single-choice dialog whose selection is saved through PrefsManager and then
     * dismisses itself.
     */
    fun showGoalDialog(activity: Activity?) {
        // 显示目标选择弹框
        val numList = listOf(-1, 1, 2, 3, 4, 5)
        val nameList = listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val mBuilder = SoundDialogBuilder(activity)
        val alertDialog = mBuilder.create()
        val radioGroup = RadioGroup(activity)
        nameList.forEachIndexed { index, s ->
            val radioButton1 = RadioButton(activity)
            // Ids start at 1 so that the listener can map an id back to a list index with i - 1.
            radioButton1.id = index + 1
            radioButton1.text = s
            radioGroup.addView(radioButton1)
        }
        // For example, a saved value of 3 has index 3 and checks id 4. A value not in numList
        // gives index -1 and id 0, which no button has, so nothing appears checked. This call
        // comes before the listener is attached, so the initial selection neither saves nor
        // dismisses.
        radioGroup.check(
            numList.indexOf(PrefsManager.getSavedProgress(activity)) + 1
        )
        radioGroup.setOnCheckedChangeListener { _, i ->
            // 获取选中的按钮
            if (null == activity) {
                return@setOnCheckedChangeListener
            }
            // i is the checked button id. For example, id 1 maps back to index 0 and stores -1.
            PrefsManager.setSavedProgress(activity, numList[i - 1])
            val selectString = nameList[i - 1]
            ToastUtils.show("已设置目标为: $selectString")
            alertDialog.dismiss()
        }
        alertDialog.setCancelable(true)
        // The RadioGroup is the dialog's entire content view.
        alertDialog.setView(radioGroup)
        alertDialog.show()
    }

    /**
     * Marks every day of the plan picked by the stored goal type as done and writes a record for
     * each day.
     */
    fun finishAllPlan(context: Context) {
        val id: Long
        // Goal types 0, 1 and 2 map to 653, 654 and 655. Type 3 and any other value both map to
        // 723.
        when (AppPrefs.getGoalType(context)) {
            0 -> {
                id = 653
            }

            1 -> {
                id = 654
            }

            2 -> {
                id = 655
            }

            3 -> {
                id = 723
            }

            else -> {
                id = 723
            }
        }
        val catId = WorkoutCatalog.getCategoryId(id)
        // Each withContext suspends the loop until that day's save finishes, so days 0 through 29
        // are written strictly in order and the plan day ends at 29.
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0 until 30) {
                AppPrefs.putLong(
                    context,
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis()
                )
                // getCategoryId(id) gives the same value as catId on every pass, because id does
                // not change inside the loop.
                AppPrefs.setPlanDay(context, ProgressUtils.getPlanKey(context, WorkoutCatalog.getCategoryId(id)), i)
                ProgressUtils.setDayProgress(context, id, i, 1000, 100)
                withContext(Dispatchers.IO) {
                    val endTime = DateUtils.getTimestamp(System.currentTimeMillis())
                    val week = DateUtils.getWeek()
                    val defaultExerciseTime = 60 * 1000L * 100L
                    val preDay = 1000
                    val tdDay = ResourceUtils.getExerciseProgress(
                        context,
                        id,
                        i,
                        preDay
                    )
                    val progress = tdDay?.progress ?: 0.0
                    val breathCount = 20
                    val rushCount = 20
                    val spotCount = 20
                    val workout = TdWorkout(
                        endTime, week, defaultExerciseTime, defaultExerciseTime / 100L,
                        id, catId, i, 0, 0,
                        breathCount, rushCount, spotCount, preDay.toDouble(), progress
                    )
                    // The same plan-id check and SceneCache update as in saveWorkoutInBackground,
                    // done for each day.
                    if (WorkoutCatalog.isPlanWorkout(workout.workoutId)) {
                        SceneCache.updateWorkoutTime(workout.workoutId, workout.endTime)
                    }

                    // lastSaveTimestamp ends up holding the endTime of the last day that saved
                    // successfully.
                    if (WorkoutDao.saveWorkout(context, workout)) {
                        // 记录 endTime 到静态变量
                        lastSaveTimestamp = endTime
                        LogWriter2.write(
                            "saveWorkout: lastSaveTimestamp:$lastSaveTimestamp",
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            // Only one event is posted, after all 30 days have been written.
            org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
        }
    }

    /**
     * Same per-day sequence as finishAllPlan, for the fixed id 2276 and days 0 through 6.
     */
    fun finishChanHouPlan(context: Context) {
        val id: Long = 2276
        val catId = WorkoutCatalog.getCategoryId(id)
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0 until 7) {
                AppPrefs.putLong(
                    context,
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis()
                )
                AppPrefs.setPlanDay(context, ProgressUtils.getPlanKey(context, WorkoutCatalog.getCategoryId(id)), i)
                ProgressUtils.setDayProgress(context, id, i, 1000, 100)
                withContext(Dispatchers.IO) {
                    val endTime = DateUtils.getTimestamp(System.currentTimeMillis())
                    val week = DateUtils.getWeek()
                    val defaultExerciseTime = 60 * 1000L * 100L
                    val preDay = 1000
                    val tdDay = ResourceUtils.getExerciseProgress(
                        context,
                        id,
                        i,
                        preDay
                    )
                    val progress = tdDay?.progress ?: 0.0
                    val breathCount = 20
                    val rushCount = 20
                    val spotCount = 20
                    val workout = TdWorkout(
                        endTime, week, defaultExerciseTime, defaultExerciseTime / 100L,
                        id, catId, i, 0, 0,
                        breathCount, rushCount, spotCount, preDay.toDouble(), progress
                    )
                    if (WorkoutCatalog.isPlanWorkout(workout.workoutId)) {
                        SceneCache.updateWorkoutTime(workout.workoutId, workout.endTime)
                    }

                    if (WorkoutDao.saveWorkout(context, workout)) {
                        // 记录 endTime 到静态变量
                        lastSaveTimestamp = endTime
                        LogWriter2.write(
                            "saveWorkout: lastSaveTimestamp:$lastSaveTimestamp",
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            // One event after the seventh day.
            org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
        }
    }

    //Taichi Plan
    fun finishTaiChiPlan(context: Context) {
        // Same per-day sequence for the fixed id 2277 and days 0 through 20, so the plan day ends
        // at 20.
        val id: Long = 2277
        val catId = WorkoutCatalog.getCategoryId(id)
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0 until 21) {
                AppPrefs.putLong(
                    context,
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis()
                )
                AppPrefs.setPlanDay(context, ProgressUtils.getPlanKey(context, WorkoutCatalog.getCategoryId(id)), i)
                ProgressUtils.setDayProgress(context, id, i, 1000, 100)
                withContext(Dispatchers.IO) {
                    val endTime = DateUtils.getTimestamp(System.currentTimeMillis())
                    val week = DateUtils.getWeek()
                    val defaultExerciseTime = 60 * 1000L * 100L
                    val preDay = 1000
                    val tdDay = ResourceUtils.getExerciseProgress(
                        context,
                        id,
                        i,
                        preDay
                    )
                    val progress = tdDay?.progress ?: 0.0
                    val breathCount = 20
                    val rushCount = 20
                    val spotCount = 20
                    val workout = TdWorkout(
                        endTime, week, defaultExerciseTime, defaultExerciseTime / 100L,
                        id, catId, i, 0, 0,
                        breathCount, rushCount, spotCount, preDay.toDouble(), progress
                    )
                    if (WorkoutCatalog.isPlanWorkout(workout.workoutId)) {
                        SceneCache.updateWorkoutTime(workout.workoutId, workout.endTime)
                    }

                    if (WorkoutDao.saveWorkout(context, workout)) {
                        // 记录 endTime 到静态变量
                        lastSaveTimestamp = endTime
                        LogWriter2.write(
                            "saveWorkout: lastSaveTimestamp:$lastSaveTimestamp",
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            // One event after all 21 days.
            org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
        }
    }

    //25day program
    fun finish25Workout(context: Context) {
        // Same per-day sequence for the fixed id 653 and days 0 through 24. This id is also the
        // one finishAllPlan uses for goal type 0.
        val id: Long = 653
        val catId = WorkoutCatalog.getCategoryId(id)
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0 until 25) {
                AppPrefs.putLong(
                    context,
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis()
                )
                AppPrefs.setPlanDay(context, ProgressUtils.getPlanKey(context, WorkoutCatalog.getCategoryId(id)), i)
                ProgressUtils.setDayProgress(context, id, i, 1000, 100)
                withContext(Dispatchers.IO) {
                    val endTime = DateUtils.getTimestamp(System.currentTimeMillis())
                    val week = DateUtils.getWeek()
                    val defaultExerciseTime = 60 * 1000L * 100L
                    val preDay = 1000
                    val tdDay = ResourceUtils.getExerciseProgress(
                        context,
                        id,
                        i,
                        preDay
                    )
                    val progress = tdDay?.progress ?: 0.0
                    val breathCount = 20
                    val rushCount = 20
                    val spotCount = 20
                    val workout = TdWorkout(
                        endTime, week, defaultExerciseTime, defaultExerciseTime / 100L,
                        id, catId, i, 0, 0,
                        breathCount, rushCount, spotCount, preDay.toDouble(), progress
                    )
                    if (WorkoutCatalog.isPlanWorkout(workout.workoutId)) {
                        SceneCache.updateWorkoutTime(workout.workoutId, workout.endTime)
                    }

                    if (WorkoutDao.saveWorkout(context, workout)) {
                        // 记录 endTime 到静态变量
                        lastSaveTimestamp = endTime
                        LogWriter2.write(
                            "saveWorkout: lastSaveTimestamp:$lastSaveTimestamp",
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            // One event after all 25 days.
            org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
        }
    }

    /**
     * Opens ExerciseResultActivity with backDataVo attached under a decoded key, plus a second
     * string extra.
     */
    private fun launchResultActivity(
        activity: Activity,
        backDataVo: BackDataVo,
        onFinish: () -> Unit
    ) {
        val intent = Intent(
            activity,
            ExerciseResultActivity::class.java
        )
        intent.putExtra(
            StringDecoder.decode("", ""),
            backDataVo
        )
        intent.putExtra(
            StringDecoder.decode("", ""),
            ""
        )
        // startActivity is called from whatever thread invokes this method; in saveWorkout's path,
        // that is the IO dispatcher.
        activity.startActivity(intent)
        // onFinish runs right after the start request, without waiting for the result screen to
        // appear.
        onFinish()
    }

}

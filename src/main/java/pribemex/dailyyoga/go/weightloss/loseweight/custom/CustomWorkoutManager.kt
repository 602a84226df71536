package pribemex.dailyyoga.go.weightloss.loseweight.custom

import android.content.Context
import android.os.Handler
import anim.WorkoutLog
import app.explore.ViewUtils
import app.strings.StringDecoder

object CustomWorkoutManager {

    interface WorkoutLoadListener {
        fun onWorkoutLoaded(workoutData: WorkoutLog?)
    }

    /**
     * 保存训练数据
     */
    fun saveWorkout(context: Context, workoutData: WorkoutLog) {
        CustomWorkoutRepository.getInstance(context).workoutDao().saveLog(workoutData)
    }

    /**
     * 获取所有训练数据
     */
    fun getAllWorkouts(context: Context): List<WorkoutLog> {
        return CustomWorkoutRepository.getInstance(context).workoutDao().getAllLogs()
    }

    /**
     * 根据ID同步获取单个训练数据
     * 警告：这个方法在调用它的线程中同步执行，可能会阻塞该线程。
     * 推荐使用异步方法 loadWorkoutAsync。
     */
    fun getWorkoutById(context: Context, workoutId: Long): WorkoutLog? {
        return CustomWorkoutRepository.getInstance(context).workoutDao().findById(workoutId)
    }

    /**
     * 根据ID同步获取单个训练数据 (Key版本)
     * 警告：这个方法在调用它的线程中同步执行，可能会阻塞该线程。
     * 推荐使用异步方法 loadWorkoutAsync。
     */
    fun getWorkoutByKey(context: Context, workoutId: Long): WorkoutLog? {
        return CustomWorkoutRepository.getInstance(context).workoutDao().findById(workoutId)
    }

    /**
     * 异步获取单个训练数据
     * 必须在主线程调用，结果通过回调在主线程返回
     */
    fun loadWorkoutAsync(context: Context, workoutId: Long, listener: WorkoutLoadListener) {
        startLoadingThread(context, workoutId, listener)
    }

    /**
     * 删除训练数据
     */
    fun deleteWorkout(context: Context, workoutData: WorkoutLog) {
        CustomWorkoutRepository.getInstance(context).workoutDao().deleteLog(workoutData)
    }


    // 内部工作线程类
    private class LoadWorkoutThread(
        private val context: Context,
        private val workoutId: Long,
        private val handler: Handler,
        private val listener: WorkoutLoadListener
    ) : Thread() {
        override fun run() {
            super.run()
            val workoutData = CustomWorkoutRepository.getInstance(context).workoutDao().findById(workoutId)
            handler.post {
                notifyListener(listener, workoutData)
            }
        }

        private fun notifyListener(listener: WorkoutLoadListener, workoutData: WorkoutLog?) {
            listener.onWorkoutLoaded(workoutData)
        }
    }

    // 检查是否是主线程并启动工作线程
    private fun startLoadingThread(context: Context, workoutId: Long, listener: WorkoutLoadListener) {
        if (!ViewUtils.isMainThread()) {
            throw RuntimeException(StringDecoder.decode("", ""))
        }
        val handler = Handler()
        val thread = LoadWorkoutThread(context, workoutId, handler, listener)
        thread.start()
    }
}

/*
 * Chooses the coach tip text for the session's current exercise. When hasTip is true, getTipText
 * returns the given id. Otherwise getVideoId picks at random among the downloaded, non-custom
 * tips, falling back to the given id. In debug builds with an Activity context, a toast reports
 * the download count and the chosen tip.
 */
package app.guide

import android.app.Activity
import android.content.Context
import android.widget.Toast
import core.AppContext
import res.FeatureFlags
import workout.progress.ActionSession
import exercise.ExerciseTip
import exercise.ExerciseVo
import java.util.Random
import util.ReadyTimer

/**
 * 教练训话播放器（TipPlayer）
 * 继承 PlayerBase，从已下载的教练训话中随机选取一条。
 */
class TipPlayer(private val data: ActionSession) : ReadyTimer(data) {

    fun getTipText(hasTip: Boolean, tipId: String?): String {
        return if (hasTip) {
            tipId ?: ""
        } else {
            getVideoId(AppContext.get(), tipId ?: "", data.currentExerciseVo)
        }
    }

    override fun onTipPageSelected(context: Context, position: Int) {
    }

    fun onTipPageScrolled(context: Context, position: Int) {
    }

    /**
     * 随机返回一条已下载的教练训话，没有则返回默认值
     */
    private fun getVideoId(context: Context, defaultVideoId: String, exerciseVo: ExerciseVo?): String {
        // With no current exercise, the caller's default is returned unchanged.
        if (exerciseVo == null) return defaultVideoId
        val tips = exerciseVo.tips
        val untrainedVideoList = ArrayList<ExerciseTip>()
        var size = 0
        var skippedCount = 0
        
        val trainedVideoPosMap = HashMap<String, Int>()
        
        var pos = 0
        // Null and custom-type tips are left out. skippedCount counts every remaining tip, size
        // counts the downloaded ones, and pos is each tip's 0-based index among them. A duplicate
        // text keeps its last index.
        for (tip in tips) {
            if (tip != null && !ExerciseTip.isCustomType(tip.type)) {
                skippedCount++
                if (isTipDownloaded(context, tip.text)) {
                    size++
                    untrainedVideoList.add(tip)
                }
                trainedVideoPosMap[tip.text] = pos
                pos++
            }
        }
        
        return if (untrainedVideoList.isNotEmpty()) {
            val randomVideo = untrainedVideoList[Random().nextInt(untrainedVideoList.size)]
            if (FeatureFlags.debug && context is Activity) {
                // The toast is posted through the activity's UI thread. For example, tips [custom,
                // A, B] with only A downloaded show 1/2 and item [1].
                context.runOnUiThread {
                    showTipToast(context, size, skippedCount, trainedVideoPosMap, randomVideo)
                }
            }
            randomVideo.text
        } else {
            defaultVideoId
        }
    }

    fun isTipDownloaded(context: Context, name: String): Boolean {
        return false 
    }

    companion object {
        private fun showTipToast(context: Context, size: Int, skippedCount: Int, trainedVideoPosMap: HashMap<String, Int>, randomVideo: ExerciseTip) {
            val posOrNull = trainedVideoPosMap[randomVideo.text]
            Toast.makeText(context, "已下载${size}/${skippedCount}条教练训话，随机播放第[${(posOrNull?.plus(1))}]条", Toast.LENGTH_LONG).show()
        }
    }
}

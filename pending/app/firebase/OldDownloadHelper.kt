/*
 * Downloads the workout for every level key one after another, never in parallel. start loads the
 * level table, caches its keys and requests the first id. The shared listener calls downloadNext
 * on success and on error alike, so it advances index and requests the next id until the list runs
 * out. index, currentId and cachedIds are shared between these steps, and only start sets app, so
 * start must run before any download callback arrives. Nothing happens when the repository is
 * disabled or the table has no levels.
 */
package app.firebase

import android.app.Application
import android.content.Context
import android.util.Log
import app.level.LevelTable
import app.workout.WorkoutRepository

object OldDownloadHelper {

    private lateinit var app: Application
    /**
     * Position in cachedIds of the id being downloaded, reset to 0 by each call to start.
     */
    private var index = 0
    private var currentId = 0L
    private var cachedIds: List<Long>? = null

    fun start(context: Context) {
        app = context.applicationContext as Application
        val repo = WorkoutRepository.getInstance()
        if (!repo.isEnabled()) {
            return
        }
        LevelTable.load(context) {
            val idList = LevelTable.getLevels().map {
                it.key
            }
            cachedIds = idList
            if (idList.isEmpty()) {
                return@load
            }
            index = 0

            currentId = idList[index]
            repo.download(context, currentId).setListener(listener)
        }
    }

    private val listener = object : WorkoutRepository.DownloadListener {
        override fun onSuccess() {
            Log.e(
                "FetchOldUtil",
                "onSuccess共${cachedIds?.size}个，已成功${index + 1}个 id = $currentId"
            )
            // A failure never calls this; onError moves the chain on to the next id instead.
            downloadNext()
        }

        override fun onError(error: String) {
            Log.e(
                "FetchOldUtil",
                "onError  ID = $currentId, error = $error"
            )
            downloadNext()
        }

        override fun onProgress(progress: Int) {

            Log.e(
                "FetchOldUtil",
                "onProgress  ID = $currentId, progress = $progress"
            )
        }

    }

    /**
     * With three ids, index goes from 2 to 3, which is past the last slot 2, so the chain ends
     * instead of reading out of range.
     */
    private fun downloadNext() {
        val idList = cachedIds ?: return
        index++
        if (index > idList.size - 1) {
            Log.e("FetchOldUtil", "download complete")
            return
        }
        currentId = idList[index]
        WorkoutRepository.getInstance().download(app, currentId)
            .setListener(listener)
    }
}

package status

import android.content.Context
import app.action.db.ActionDownloadDao

/** Whether the videos of a workout's actions are all downloaded (a download record each). */
object ActionStatusChecker {
    @JvmField
    val instance: ActionStatusChecker = this

    fun hasAllActions(context: Context, actionIds: List<Int>, highQuality: Boolean): Boolean =
        actionIds.all { ActionDownloadDao.getDownload(it) != null }
}

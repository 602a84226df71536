/*
 * When the download progress dialog reports that it has finished, opens
 * CustomWorkoutDetailActivity with the workout log and session name as extras, then applies custom
 * transition animations.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import anim.WorkoutLog
import app.strings.StringDecoder
import app.dialog.DownloadProgressDialog

class StartWorkoutDetailCallback(
    private val activity: Activity,
    private val workoutLog: WorkoutLog,
    private val sessionName: String
) : DownloadProgressDialog.ResultCallback {
    /**
     * The status flag is not read, so the screen opens whether the download succeeded or not.
     */
    override fun onFinished(status: Boolean) {
        val intent = Intent(activity, CustomWorkoutDetailActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), workoutLog)
            putExtra(StringDecoder.decode("", ""), sessionName)
        }
        activity.startActivity(intent)
        // enter and exit animation resources
        activity.overridePendingTransition(
            2130772034,
            2130772036
        )
    }
}

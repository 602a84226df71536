/*
 * Shows the saved workout sessions as one plain list of text rows. BaseActivity calls the
 * overrides, and initData reads every session from WorkoutDao, orders the sessions and binds one
 * string per session to the list view. The companion's start opens the screen with a boolean flag
 * in its extras.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import base2.BaseActivity
import data.workout.WorkoutDao
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import java.text.DateFormat
import java.util.Date

/** The history: every recorded session, newest first, with when it ended and how long it ran. */
class LWHistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_lw_history

    override fun getPageName(): String = javaClass.simpleName

    override fun canGoBack(): Boolean = true

    override fun initViews() {}

    override fun initData() {
        // The date is medium and the time short, in the device locale. Each row is that end time,
        // then two spaces, then exerciseTime converted with toInt() and formatted by
        // TimeUtils.formatTime.
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        val rows = WorkoutDao.getAllWorkouts(this, false).sortedByDescending { it.endTime }
            .map { format.format(Date(it.endTime)) + "  " + TimeUtils.formatTime(it.exerciseTime.toInt()) }
        findViewById<ListView>(R.id.history_list).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }

    override fun initListeners() {}

    companion object {
        const val EXTRA_FROM_RESULT = "from_result"

        @JvmStatic
        fun start(activity: Activity, fromResult: Boolean) {
            activity.startActivity(Intent(activity, LWHistoryActivity::class.java).putExtra(EXTRA_FROM_RESULT, fromResult))
        }
    }
}

package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import base2.BaseActivity
import org.greenrobot.eventbus.EventBus
import com.google.gson.avo.module.WorkoutData
import event.DataChangedEvent
import event.HistoryUpdatedEvent
import edge.EdgeToEdgeHelper
import exercise.ExerciseHelper
import app.feedback2.ClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import reminder.MainManager
import app.reminder.NotificationStats
import app.strings.StringDecoder
import screen.ScreenInitializer
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin

class LWActionIntroRestActivity : BaseActivity() {
    lateinit var workoutData: WorkoutData
    private val requestCode = 100
    private var destroyed = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finishWithAnimation()
        return super.onOptionsItemSelected(item)
    }

    private fun finishWithAnimation() {
        overridePendingTransition(2130772033, R.anim.worktime_finish_anim)
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_lw_action_into_rest
    }

    override fun initViews() {
        readWorkoutData()
    }


    private fun readWorkoutData() {
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        if (!intent.hasExtra(StringDecoder.decode("", ""))) {
            finish()
            return
        }
        val dataObj = intent.getSerializableExtra(StringDecoder.decode("", "")) as? WorkoutData
        if (dataObj == null) {
            finish()
            return
        }
        workoutData = dataObj
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == 301) {
            setResult(301)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val after = intent.getStringExtra(StringDecoder.decode("", ""))
        if (!this::workoutData.isInitialized) return
        val day = workoutData.day
        AnalyzeUtils.logPlanAll(
            this,
            workoutData.id,
            StringDecoder.decode("", "")
        )
        WorkoutTracker.trackDayShow(this, workoutData.id, day)
        AnalyzeUtils.logEventWithValue(
            this, StringDecoder.decode("", ""),
            AnalyzeUtils.getCourseCode(workoutData.id)
                    + "_day" + (day + 1) + "_showdetail_" + after
        )

        AnalyzeUtils.logEventWithValue(
            this, StringDecoder.decode("", ""),
            AnalyzeUtils.getCourseCode(workoutData.id)
                    + "_day" + (day + 1) + "_showdetail_all"
        )
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        EdgeToEdgeHelper.enable(this)
        ScreenInitializer.setup(this)
        findViewById<TextView>(R.id.btn_action_conitnue).setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                trackSkipAction()
                trackNextAction()
                completeDay()
                finishWithAnimation()
            }
        })
    }

    override fun initListeners() {
        toolbar.post {
            toolbar?.let {
                it.addTopMargin(0)
            }
        }

        supportActionBar!!.title = getString(R.string.break_time)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    private fun trackNextAction() {
        AnalyzeUtils.onWorkoutFinished(this)
        AnalyzeUtils.logPlanAll(
            this,
            workoutData.id,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEvent(
            this,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEvent(
            this,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEvent(
            this,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logIapFrontEvent(
            this,
            StringDecoder.decode("", "")
        )
        AppPrefs.recordPlanFinishTime(this)
        if (AnalyzeUtils.payedFlag) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.resetPayFlag()
        val planId = workoutData.id
        if (planId == 653L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        } else if (planId == 654L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        } else if (planId == 655L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        } else if (planId == 723L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        }
    }

    private fun trackSkipAction() {
        AnalyzeUtils.logPlanDayEventLong(
            this, workoutData.id, StringDecoder.decode(
                "",
                ""
            )
        )
        AnalyzeUtils.logPlanAll(
            this, workoutData.id, StringDecoder.decode(
                "",
                ""
            )
        )
        NotificationStats.reportEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )
        AnalyzeUtils.logEvent(
            this,
            StringDecoder.decode(
                "",
                ""
            )
        )
        AnalyzeUtils.logIapFrontEvent(
            this, StringDecoder.decode(
                "",
                ""
            )
        )
        val pay = AnalyzeUtils.refreshPayedFlag(this)
        if (pay) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }

        val planId = workoutData.id
        if (planId == 653L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        } else if (planId == 654L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        } else if (planId == 655L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        } else if (planId == 723L) {
            AnalyzeUtils.logEvent(
                this,
                StringDecoder.decode("", "")
            )
        }
    }

    fun completeDay() {
        if (!this::workoutData.isInitialized) return
        val curDay = workoutData.day
        val totalDay = ProgressUtils.getPlanIndex(workoutData.id)
        val lastDay = curDay - 1
        if (lastDay >= 0) {
            val lastVo = ExerciseHelper.queryProgress(
                this,
                workoutData.id,
                lastDay,
                1000
            )
            val curVo = ExerciseHelper.queryProgress(
                this,
                workoutData.id,
                curDay,
                1000
            )
            // 前一天已完成且当天未完成时，补记当天进度
            if (lastVo != null && lastVo.progress >= 100 && (curVo == null || curVo.progress < 100)) {
                ProgressUtils.saveProgress(
                    this,
                    workoutData.id,
                    curDay,
                    1000,
                    100
                )
                ProgressUtils.updateLastDayTag(this, totalDay)
                EventBus.getDefault().post(HistoryUpdatedEvent)
                AppPrefs.putLong(
                    this,
                    StringDecoder.decode(
                        "",
                        ""
                    ), System.currentTimeMillis()
                )
                AppPrefs.savePlanId(this, workoutData.id)
                MainManager.getInstance().refresh(this, true)
            }
        }
        AppPrefs.putInt(
            this,
            StringDecoder.decode(
                "",
                ""
            ), ProgressUtils.getDefaultCategory(this)
        )
        AppPrefs.putInt(
            this, StringDecoder.decode(
                "",
                ""
            ), totalDay
        )
        EventBus.getDefault().post(DataChangedEvent())
    }

    companion object {
        fun start(activity: Activity, workoutData: WorkoutData, after: String?) {
            val intent = Intent(activity, LWActionIntroRestActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), workoutData)
            intent.putExtra(StringDecoder.decode("", ""), after)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.screen_hold, R.anim.worktime_enter)
        }
    }

}

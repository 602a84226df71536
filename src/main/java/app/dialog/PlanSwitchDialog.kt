package app.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import app.progress.DayProgressUtils
import app.strings.StringDecoder
import org.greenrobot.eventbus.EventBus
import event.DataChangedEvent
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityNew
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class PlanSwitchDialog(
    private val activity: Activity,
    private val planType: Int
) : BaseDialog(activity, R.style.FullScreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val debugOn = TestAbHelper.isDebugAlwaysOn(context)
        if (debugOn) {
            setContentView(R.layout.z0l)
        } else {
            setContentView(R.layout.z0k)
        }
        findViewById<TextView>(R.id.yvg)?.text = context.getString(R.string.mwd) + " ?"
        findViewById<TextView>(R.id.yve)?.text = context.getString(R.string.lja) + "💪"
        val ok = findViewById<TextView>(R.id.nw2)
        if (ProgressUtils.isTagLevelOne(context) && !debugOn) {
            ok?.setBackgroundResource(R.drawable.bg_plan_switch_ok_b)
        }
        ok?.setOnClickListener {
            if (!activity.isDestroyed) {
                val planKey = when (planType) {
                    0 -> StringDecoder.decode("", "")
                    1 -> StringDecoder.decode("", "")
                    2 -> StringDecoder.decode("", "")
                    else -> ""
                }
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), planKey)
                ProgressUtils.resetPlanProgress(activity, DayProgressUtils.getLevelId(activity, planType))
                EventBus.getDefault().post(DataChangedEvent())
                if (activity is PlanActivityNew) {
                    activity.refreshList(true)
                }
                if (activity is PlanActivityB) {
                    activity.refreshItems(true)
                }
                dismiss()
            }
        }
        findViewById<TextView>(R.id.nw1)?.setOnClickListener {
            dismiss()
        }
    }
}

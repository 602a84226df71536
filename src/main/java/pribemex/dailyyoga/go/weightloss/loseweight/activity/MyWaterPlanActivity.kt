package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ForwardingAppCompatDelegate
import app.base.BaseFragmentActivity
import core.AppContext
import formatting.IntervalFormatter
import app.prefs.ProgressUtils
import app.setup.InitHelper2
import app.startup.InitHelper
import app.strings.StringDecoder
import app.water.WaterPlanPrefs
import app.water2.WaterGuideFragment
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.water.WaterActivity

class MyWaterPlanActivity : BaseFragmentActivity() {

    companion object {
        fun start(
            context: Activity,
            plan: Int
        ) {
            val intent = if (WaterPlanPrefs.useWaterActivity()) {
                Intent(context, WaterActivity::class.java)
            } else {
                Intent(context, MyWaterPlanActivity::class.java)
            }
           
            intent.putExtra(

                StringDecoder.decode("", ""),

                plan
            )
           
            context.startActivity(intent)
            context.overridePendingTransition(
                R.anim.enter_stay,
                2130772036
            )
        }
    }

    private var delegate: AppCompatDelegate? = null

    override fun getDelegate(): AppCompatDelegate {
        if (delegate == null) {
            delegate = ForwardingAppCompatDelegate(super.getDelegate())
        }
        return delegate!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IntervalFormatter.setTagLevelOne(ProgressUtils.isTagLevelOne(AppContext.get()))
        setContentView(R.layout.act_my_water_plan)

        if (savedInstanceState != null) {
            return
        }
        InitHelper.init(this)
        InitHelper2.init(this)

        val index = intent?.getIntExtra(StringDecoder.decode("", ""), -1)
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode(
                "",
                ""
            ), "MyWaterPlanActivity:" + index
        )
        replaceFragment(R.id.container, WaterGuideFragment.newInstance(index!!), false, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }
}

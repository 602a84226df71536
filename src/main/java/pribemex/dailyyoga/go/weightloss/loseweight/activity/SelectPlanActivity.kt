package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.WorkoutItemAdapter
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCardItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class SelectPlanActivity : BaseActivity() {
    private val containerLayout: Lazy<LinearLayout> = lazy { findContainerLayout(this) }
    private val titleView: Lazy<TextView> = lazy { findTitleView(this) }
    private val backButton: Lazy<ImageView> = lazy { findBackButton(this) }

    private val recyclerView: Lazy<RecyclerView> = lazy { findRecyclerView(this) }
    private var planAdapter: WorkoutItemAdapter? = null
    private val planList = mutableListOf<PlanCardItem>()

    override fun getLayoutId(): Int = R.layout.activity_select_plan

    override fun initViews() {}

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun initListeners() {}

    override fun initData() {
        initPlanList()
        titleView.value.text = getString(R.string.choose_plan9).replace("\n", " ")
        backButton.value.setOnClickListener { onBackClick(this, it) }

        planAdapter = WorkoutItemAdapter().apply { setItems(planList) }
        planAdapter?.setOnItemClickListener(object : WorkoutItemAdapter.OnItemClickListener {
            override fun onItemClick(item: PlanCardItem, position: Int) {
                AppPrefs.setPlanIndex(this@SelectPlanActivity, item.level)
                if (AppPrefs.isNewUser181(this@SelectPlanActivity)) {
                    AnalyzeUtils.logNewPlan(this@SelectPlanActivity, StringDecoder.decode("", ""))
                } else {
                    AnalyzeUtils.logNewPlan(this@SelectPlanActivity, StringDecoder.decode("", ""))
                }
                AnalyzeUtils.logNewPlan(this@SelectPlanActivity, StringDecoder.decode("", ""))
                exitActivity(this@SelectPlanActivity)
            }
        })
        recyclerView.value.adapter = planAdapter
        recyclerView.value.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private fun initPlanList() {
        planList.clear()
        planList.add(PlanCardItem(3))
        planList.add(PlanCardItem(0))
        planList.add(PlanCardItem(1))
        planList.add(PlanCardItem(2))
        val currentLevel = AppPrefs.getPlanIndexOrZero(this)
        for (item in planList) {
            item.isSelected = item.level == currentLevel
        }
    }

    override fun handleBack() {
        finishWithTransition()
    }

    private fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.anim_pop_enter, R.anim.anim_pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishWithTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private fun findBackButton(activity: SelectPlanActivity): ImageView = activity.findViewById(R.id.ivBack)
        private fun exitActivity(activity: SelectPlanActivity) {
            activity.finishWithTransition()
        }

        private fun findTitleView(activity: SelectPlanActivity): TextView = activity.findViewById(R.id.tv_select_plan_title)

        private fun onBackClick(activity: SelectPlanActivity, view: View) {
            activity.finishWithTransition()
        }

        private fun findContainerLayout(activity: SelectPlanActivity): LinearLayout = activity.findViewById(R.id.linear_select_plan_container)

        private fun findRecyclerView(activity: SelectPlanActivity): RecyclerView = activity.findViewById(R.id.recycler_select_plan)
    }
}

package pribemex.dailyyoga.go.weightloss.loseweight.activity

import adapter.WorkoutListAdapter2
import adapter.WorkoutPagerAdapter2
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCardItem
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class FirstSelectPlanActivity : BaseActivity() {
    private val plans: MutableList<PlanCardItem> = ArrayList()
    private var planAdapter: WorkoutListAdapter2? = null
    private var pagerAdapter: WorkoutPagerAdapter2? = null
    private val pageRatio = 1.1147541f

    private val titleView by lazy { findViewById<TextView>(R.id.titleView) }
    private val planList by lazy { findViewById<RecyclerView>(R.id.planList) }
    private val pager by lazy { findViewById<ViewPager>(R.id.pager) }
    private var selectedIndex = 0

    override fun initViews() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_module_single_select_plan
    }

    override fun initData() {
        loadPlans()

        planAdapter = WorkoutListAdapter2()
        planAdapter!!.setItems(plans)
        planAdapter?.setOnItemClickListener(object : WorkoutListAdapter2.OnItemClickListener {
            override fun onItemClick(item: PlanCardItem, position: Int) {
                pager.setCurrentItem(position, true)
            }
        })
        planList.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        planList.setAdapter(planAdapter)

        val screenWidth = ScreenUtils.getScreenWidth(this)
        var padding = resources.getDimension(R.dimen.dp_196).toInt()
        val margin = resources.getDimension(R.dimen.dp_54).toInt()
        var pagerChildWidth = ((screenWidth - 2 * padding) / pageRatio).toInt()
        val isTablet = ScreenUtils.isTablet(this)

        if (isTablet) {
            pagerChildWidth = resources.getDimension(R.dimen.dp_300).toInt()
            padding = ((screenWidth - pagerChildWidth * pageRatio) / 2).toInt()

            val layoutParams = planList.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            planList.setLayoutParams(layoutParams)
        }

        val pagerLp = pager.layoutParams as ConstraintLayout.LayoutParams
        pagerLp.width = screenWidth
        pagerLp.height = pagerChildWidth
        pager.setLayoutParams(pagerLp)

        pager.setPageMargin(margin)
        pager.setPadding(padding, 0, padding, 0)

        pagerAdapter = WorkoutPagerAdapter2()
        pagerAdapter!!.setItems(plans)
        pager.setAdapter(pagerAdapter)

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectPlan(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        titleView.setOnClickListener { v: View? -> onTitleClick(this, v) }
        pager.post { scrollToSelected(this) }

        val instance = AnalyzeUtils
        AnalyzeUtils.logEventWithValue(
            this,
            instance.getNewUserGroup(this),
            "show_" + instance.mapTypeIndex(this, 42)
        )
    }

    private fun loadPlans() {
        plans.clear()
        var index = AppPrefs.getPlanIndex(this)

        selectedIndex = -1
        if (index == -1) index = 0

        if (PrefsManager.getSavedLevel(this) >= 45) {
            index = 3
        }

        AppPrefs.setPlanIndex(this, index)
        AppPrefs.setRecommendPlan(this, index)

        plans.add(PlanCardItem(0, index))
        plans.add(PlanCardItem(3, index))
        plans.add(PlanCardItem(1, index))
        plans.add(PlanCardItem(2, index))

        var i = 0
        val size = plans.size
        while (i < size) {
            if (plans.get(i).level == index) {
                selectedIndex = i
                break
            }
            i++
        }
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    private fun selectPlan(index: Int, scrollList: Boolean) {
        if (index < 0 || index >= plans.size) return

        var i = 0
        val size = plans.size
        while (i < size) {
            plans.get(i).isSelected = (i == index)
            i++
        }
        planAdapter?.notifyDataSetChanged()
        if (scrollList) {
            planList.smoothScrollToPosition(index)
        }
    }

    private fun getSelectedPlanIndex(): Int {
        for (plan in plans) {
            if (plan.isSelected) {
                return plan.level
            }
        }
        return 0
    }

    private fun onTitleClick(activity: FirstSelectPlanActivity, v: View?) {
        AppPrefs.setPlanIndex(activity, activity.getSelectedPlanIndex())

        val launchFlag = activity.getIntent()
            .getBooleanExtra(StringDecoder.decode("", ""), true)
        LWIndexActivity.Launcher.launch(activity, launchFlag)
        activity.finish()
    }

    private fun scrollToSelected(activity: FirstSelectPlanActivity) {
        activity.pager.setCurrentItem(activity.selectedIndex)
    }

    override fun initListeners() {

    }
}

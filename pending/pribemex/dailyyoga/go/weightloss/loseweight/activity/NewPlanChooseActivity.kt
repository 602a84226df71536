package pribemex.dailyyoga.go.weightloss.loseweight.activity

import adapter.PlanAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import base2.BaseActivity
import common.PremiumHelper
import common.ScreenUtil
import guide.GuideHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AdUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PlanUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ScaleTransformer
import pribemex.dailyyoga.go.weightloss.loseweight.views.CarouselHelper

class NewPlanChooseActivity : BaseActivity() {
    var button_next: View? = null
    var titleView: TextView? = null
        private set
    private lateinit var viewPager: ViewPager
    private val plans = ArrayList<PlanItem>()
    private var currentPage = 0

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, NewPlanChooseActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onAdDismissed() {
        button_next = findViewById(R.id.button_next)
        titleView = findViewById(R.id.tv_choose_title)
    }

    override fun getLayoutResId(): Int = R.layout.activity_new_plan_choose

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun bindViews() {
        viewPager = findViewById(R.id.vp_plans)
        initPlans()

        if (PremiumHelper.isPro(this)) {
            MainScope().launch {
                delay(200)
                if (!isDestroyed && !isFinishing) {
                    GuideHelper.showGuide(titleView!!, viewPager, button_next!!)
                }
            }
        } else {
            button_next?.visibility = View.VISIBLE
        }

        AdUtils.applyToView(titleView, AdUtils.MODE_TEXT)

        viewPager.post { setupViewPagerDeferred() }

        button_next?.setOnClickListener { view ->
            GuideHelper.showNextGuide(button_next, this@NewPlanChooseActivity, object : GuideHelper.Callback {
                override fun onGuideComplete() {
                    if (!isFinishing && !isDestroyed) {
                        PlanUtils.recordPlanChange(this@NewPlanChooseActivity)
                        AppUtils.logEvent(this@NewPlanChooseActivity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        NewSetupProfileActivity.start(this@NewPlanChooseActivity, 12)
                        finish()
                    }
                }
            })
        }
    }

    override fun hasBackArrow(): Boolean = false

    private fun initPlans() {
        plans.add(
            PlanItem(
                R.drawable._new_plan_reduce_belly,
                R.drawable._plan_indicator_reduce_belly,
                getString(R.string.new_plan_title_format, StringDecoder.decode("", "")),
                getString(R.string.weeks_4),
                getString(R.string.wpro_new_12_21)
            )
        )

        plans.add(
            PlanItem(
                R.drawable._new_plan_buttocks,
                R.drawable._plan_indicator_buttocks,
                getString(R.string.new_plan_title_format, StringDecoder.decode("", "")),
                getString(R.string.wgome_4_12_20),
                getString(R.string.single_decompression)
            )
        )

        plans.add(
            PlanItem(
                R.drawable._new_plan_toned_legs,
                R.drawable._plan_indicator_toned_legs,
                getString(R.string.new_plan_title_format, StringDecoder.decode("", "")),
                getString(R.string.lair_att_a),
                getString(R.string.core_att_a)
            )
        )

        plans.forEach {
            if (it.title.length > longestTitle.length) longestTitle = it.title
            if (it.subtitle.length > longestSubtitle.length) longestSubtitle = it.subtitle
        }
    }

    private var longestTitle: String = ""
    private var longestSubtitle: String = ""
    private var adapter: PlanAdapter? = null

    private fun setupViewPagerDeferred() {
        adapter = PlanAdapter(this, plans)
        val margin = resources.getDimensionPixelSize(R.dimen.dp_24)
        val pageWidth = viewPager.height / 448f * 301
        val viewWidth = ScreenUtil.getScreenWidth(this)
        // Center the page horizontally, keeping at least the margin on each side
        var offset = (viewWidth - pageWidth) / 2
        val marginFloat = margin.toFloat()
        if (offset < marginFloat) offset = marginFloat
        viewPager.adapter = adapter
        viewPager.setClipChildren(false)
        viewPager.offscreenPageLimit = 2
        viewPager.setPadding(offset.toInt(), 0, offset.toInt(), 0)
        val carouselHelper = CarouselHelper(this)
        carouselHelper.setScrollDuration(1000)
        carouselHelper.attach(viewPager)
        viewPager.g()
        viewPager.setPageTransformer(false, ScaleTransformer(offset.toInt(), 0.9f))
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var hasSelected = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPage = position
                if (hasSelected) {
                    PlanUtils.recordPlanChange(this@NewPlanChooseActivity)
                }
                hasSelected = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        viewPager.setCurrentItem(currentPage)
    }

    override fun onLoadData() {}

    override fun hideAdLayout() = AdUtils.applyToActivity(this, AdUtils.MODE_PAGE)

    override fun onStart() {
        super.onStart()
        AppUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let { currentPage = it.getInt(StringDecoder.decode("", "")) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), currentPage)
    }

    override fun onDestroy() = super.onDestroy()

    override fun onPause() = super.onPause()
}

package pribemex.dailyyoga.go.weightloss.loseweight.activity

import adapter.IntroPagerAdapter
import anim.AnimUtils
import app.paymonth.BillingHelper
import app.prefs.ScreenUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import base2.BaseActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuidePlanChooseData
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyTopInsetMargin
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ScaleTransformer
import pribemex.dailyyoga.go.weightloss.loseweight.views.FixedSpeedScroller

class NewPlanChooseActivity : BaseActivity() {
    var button_next: View? = null
    var titleView: TextView? = null
        private set
    private lateinit var viewPager: ViewPager
    private val plans = ArrayList<GuidePlanChooseData>()
    private var currentPage = 0

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, NewPlanChooseActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initViews() {
        button_next = findViewById(R.id.button_next)
        titleView = findViewById(R.id.tv_choose_title)
    }

    override fun getLayoutId(): Int = R.layout.activity_new_plan_choose

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun initData() {
        viewPager = findViewById(R.id.vp_plans)
        initPlans()

        if (BillingHelper.hasRemoveAds(this)) {
            MainScope().launch {
                delay(200)
                if (!isDestroyed && !isFinishing) {
                    AnimUtils.fadeInSequentially(titleView!!, viewPager, button_next!!)
                }
            }
        } else {
            button_next?.visibility = View.VISIBLE
        }

        titleView.applyTopInsetMargin()

        viewPager.post { setupViewPagerDeferred() }

        button_next?.setOnClickListener { view ->
            AnimUtils.pulseThenCallback(button_next, this@NewPlanChooseActivity, object : AnimUtils.FinishCallback {
                override fun onFinished() {
                    if (!isFinishing && !isDestroyed) {
                        VibrateHelper.vibrate(this@NewPlanChooseActivity)
                        AnalyzeUtils.logEvent(this@NewPlanChooseActivity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        NewSetupProfileActivity.start(this@NewPlanChooseActivity, 12)
                        finish()
                    }
                }
            })
        }
    }

    override fun canGoBack(): Boolean = false

    private fun initPlans() {
        plans.add(
            GuidePlanChooseData(
                R.drawable._new_plan_reduce_belly,
                R.drawable._plan_indicator_reduce_belly,
                getString(R.string.new_plan_title_format, StringDecoder.decode("", "")),
                getString(R.string.weeks_4),
                getString(R.string.wpro_new_12_21)
            )
        )

        plans.add(
            GuidePlanChooseData(
                R.drawable._new_plan_buttocks,
                R.drawable._plan_indicator_buttocks,
                getString(R.string.new_plan_title_format, StringDecoder.decode("", "")),
                getString(R.string.wgome_4_12_20),
                getString(R.string.single_decompression)
            )
        )

        plans.add(
            GuidePlanChooseData(
                R.drawable._new_plan_toned_legs,
                R.drawable._plan_indicator_toned_legs,
                getString(R.string.new_plan_title_format, StringDecoder.decode("", "")),
                getString(R.string.lair_att_a),
                getString(R.string.core_att_a)
            )
        )

        plans.forEach {
            if (it.TvGuidePlanChooseTitle.length > longestTitle.length) longestTitle = it.TvGuidePlanChooseTitle
            if (it.TvGuidePlanChooseDes.length > longestSubtitle.length) longestSubtitle = it.TvGuidePlanChooseDes
        }
    }

    private var longestTitle: String = ""
    private var longestSubtitle: String = ""
    private var adapter: IntroPagerAdapter? = null

    private fun setupViewPagerDeferred() {
        adapter = IntroPagerAdapter(this, plans)
        val margin = resources.getDimensionPixelSize(R.dimen.dp_24)
        val pageWidth = viewPager.height / 448f * 301
        val viewWidth = ScreenUtils.getScreenWidth(this)
        // Center the page horizontally, keeping at least the margin on each side
        var offset = (viewWidth - pageWidth) / 2
        val marginFloat = margin.toFloat()
        if (offset < marginFloat) offset = marginFloat
        viewPager.adapter = adapter
        viewPager.setClipChildren(false)
        viewPager.offscreenPageLimit = 2
        viewPager.setPadding(offset.toInt(), 0, offset.toInt(), 0)
        val carouselHelper = FixedSpeedScroller(this)
        carouselHelper.setDuration(1000)
        carouselHelper.attachToViewPager(viewPager)
        viewPager.clearOnPageChangeListeners()
        viewPager.setPageTransformer(false, ScaleTransformer(offset.toInt(), 0.9f))
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var hasSelected = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPage = position
                if (hasSelected) {
                    VibrateHelper.vibrate(this@NewPlanChooseActivity)
                }
                hasSelected = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        viewPager.setCurrentItem(currentPage)
    }

    fun onLoadData() {}

    override fun initListeners() {
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }

    override fun onStart() {
        super.onStart()
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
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

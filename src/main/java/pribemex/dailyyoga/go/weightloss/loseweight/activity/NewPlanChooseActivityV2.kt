/*
 * Shows three plan cards in a swipeable ViewPager sized to the screen, with a next button below
 * them. initData builds the card list, queues a delayed fade-in of the title, pager and button,
 * and posts setupPager so that it runs after the pager has been measured. setupPager sizes the
 * pager, centres the cards with side padding, attaches the adapter, scroller, transformer and page
 * listener, and then moves to the saved page. currentPage is shared by the page listener and the
 * saved instance state, so a recreated activity reopens on the card last shown.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import adapter.IntroPagerAdapter
import anim.AnimUtils
import base2.BaseActivity
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuidePlanChooseData
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyTopInsetMargin
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ScaleTransformer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.FixedSpeedScroller

class NewPlanChooseActivityV2 : BaseActivity() {
    companion object Launcher
    {
        fun start(activity: Activity, mIslaunchstart:Int) {
            val intent = Intent(activity, NewPlanChooseActivityV2::class.java)
            activity.startActivity(intent)
        }
    }
    /**
     * Index of the selected card: updated on each selection, saved and restored with the instance
     * state, and applied at the end of setupPager.
     */
    private var currentPage = 0
    private lateinit var viewPager: ViewPager
    private var adapter: IntroPagerAdapter? = null
    private val items = mutableListOf<GuidePlanChooseData>()
    var button_next: View? = null
    var titleText: TextView? = null
        private set
    private var longestTitle: String = ""
    private var longestSubtitle: String = ""
    /**
     * Adds the three cards, each with two images, the same description text and two title strings,
     * then keeps the longest title and description.
     */
    private fun initItems() {
        items.add(
            GuidePlanChooseData(R.drawable.board_beginner, R.drawable.img_choose_plan_3, getString(
                R.string.new_choose_des_1, StringDecoder.decode("","")),getString(R.string.new_choose_title_1),getString(R.string.new_choose_title_1_v2)
        ))
        items.add(GuidePlanChooseData(R.drawable.board_advanced, R.drawable.img_choose_plan_1, getString(
            R.string.new_choose_des_1, StringDecoder.decode("","")),getString(R.string.new_choose_title_2),getString(R.string.new_choose_title_2_v2)
        ))
        items.add(
            GuidePlanChooseData(R.drawable.board_intermediate, R.drawable.img_choose_plan_2, getString(
                R.string.new_choose_des_1, StringDecoder.decode("","")),getString(R.string.new_choose_title_3),getString(R.string.new_choose_title_3_v2)
        ))
        // The comparison is strict, so when lengths are equal the earlier card's text is kept.
        for (item in items) {
            if (item.TvGuidePlanChooseTitle.length > longestTitle.length) {
                longestTitle = item.TvGuidePlanChooseTitle
            }
            if (item.TvGuidePlanChooseDes.length > longestSubtitle.length) {
                longestSubtitle = item.TvGuidePlanChooseDes
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // On first launch there is no bundle and the pager starts at card 0; otherwise the index
        // is read under the same key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(StringDecoder.decode("",""))
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("",""), currentPage)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getPageName(): String {
        return StringDecoder.decode("","")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_plan_choose_v2
    }

    fun onSetupExtras() {
    }

    override fun initViews() {
      button_next = findViewById(R.id.button_next)
      titleText = findViewById(R.id.tv_guild_plan_choose_des_2)
    }

    override fun initData() {
        viewPager = findViewById(R.id.guide_plan_choose_view_pager)
        initItems()
        // Waits 200 ms before fading in, and skips the animation if the activity is finishing or
        // destroyed by then.
        MainScope().launch {
            delay(200)
            if (!isDestroyed && !isFinishing) {
                AnimUtils.fadeInSequentially(titleText!!,viewPager,button_next!!)
            }

        }
        titleText.applyTopInsetMargin()
        // Posting defers setup until after layout, when viewPager.width is known; run earlier,
        // width would be 0 and the height would not be set.
        viewPager.post {
            setupPager()
        }

        // Tapping next hands the button, this activity and a SetupProfileDialogListener to
        // AnimUtils.pulseThenCallback.
        button_next?.setOnClickListener { view ->
            AnimUtils.pulseThenCallback(button_next, this,
                SetupProfileDialogListener(this)
            )
        }
    }
    @SuppressLint("ResourceType")
    private fun setupPager() {
        val width = viewPager.width
        if (width > 0) {
            // The height keeps a ratio to the width over a base of 375: 400 on tablets, 550 on
            // long screens, 520 otherwise. A 750 px pager on a normal phone gets 750 × 520 / 375 =
            // 1040 px.
            val height = when {
                ScreenUtils.isTablet(this) ->  width * 400
                ScreenUtils.isLongScreen(this) -> width * 550
                else -> width * 520
            }/ 375f
            val layoutParams = viewPager.layoutParams
            layoutParams?.height = height.toInt()
            viewPager.layoutParams = layoutParams
        }
        adapter = IntroPagerAdapter(this, items)
        val margin = resources.getDimensionPixelSize(R.dimen.spacing_normal)
        // For a 1080 px pager: 1080 × 460 / 375 = 1324.8, then / 448 × 301 ≈ 890.1 px.
        val heightImage = (width * 460/ 375f / 448f * 301f)
        viewPager.adapter = adapter
        // Unclipped children let the neighbouring cards show in the side padding, and with three
        // cards a limit of 2 keeps all of them built.
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 2
        // Side padding centers the page image, but never drops below the default margin
        val padding = (ScreenUtils.getScreenWidth(this) - heightImage) / 2
        // On a 1080 px screen with an 890.1 px image, padding is (1080 − 890.1) / 2 ≈ 94.95,
        // truncated to 94 px unless spacing_normal is larger.
        val paddingPixel = if (padding < margin) margin.toFloat() else padding
        val paddingInt = paddingPixel.toInt()
        viewPager.setPadding(paddingInt, 0, paddingInt, 0)
        val scroller = FixedSpeedScroller(this)
        scroller.setDuration(1000)
        scroller.attachToViewPager(viewPager)
        viewPager.clearOnPageChangeListeners()
        viewPager.setPageTransformer(false, ScaleTransformer(paddingInt, 0.9f))
        viewPager.setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                // Makes the first selection silent, so only later selections vibrate the device.
                private var hasSelected = false
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    if (hasSelected){
                        VibrateHelper.vibrate(this@NewPlanChooseActivityV2)
                    }
                    hasSelected = true
                }
                override fun onPageScrollStateChanged(state: Int) {
                }
            },
        )

        // Set after the listener, so moving to a restored page counts as the first selection and
        // does not vibrate.
        viewPager.currentItem = currentPage
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    override fun initListeners() {
        // Pads the content for the navigation bars.
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }
}

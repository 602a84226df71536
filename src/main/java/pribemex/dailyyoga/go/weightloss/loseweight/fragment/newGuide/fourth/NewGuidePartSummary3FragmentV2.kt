package pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.fourth

import adapter.InfinitePagerAdapter
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WelcomeVo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ScaleTransformer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WeakHandler
import pribemex.dailyyoga.go.weightloss.loseweight.views.FixedSpeedScroller
import pribemex.dailyyoga.go.weightloss.loseweight.views.ViewPagerLineIndicator
import android.graphics.Typeface

class NewGuidePartSummary3FragmentV2 : BaseGuideFragment(), WeakHandler.MessageCallback {

    companion object {
        @JvmField
        val TAG6 = StringDecoder.decode("", "")
    }

    var viewPager: ViewPager? = null
        private set
    var startButton: View? = null
        private set
    var pageIndicator: ViewPagerLineIndicator? = null
        private set
    var titleView: TextView? = null
        private set
    private var bottomView: View? = null

    private var adapter: InfinitePagerAdapter? = null
    private var handler: WeakHandler<NewGuidePartSummary3FragmentV2>? = null

    private val RELIABILITY_FACTOR = 500
    private val AUTO_SCROLL_TIME = 3000
    private val autoScrollRunnable = Runnable { advancePage() }
    private val itemCount get() = items.size

    private var isFromGuide = false
    private var manualSelectedPage = 0
    private val items = mutableListOf<WelcomeVo>()
    private var longestTitle = ""
    private var longestDesc = ""

    private fun getMiddlePosition(): Int {
        if (itemCount == 0) return 0
        val mid = itemCount * RELIABILITY_FACTOR / 2
        return if (mid % itemCount == 0) mid
        else mid + (itemCount - mid % itemCount)
    }

    private fun loadItems() {
        val context = this.context ?: return
        val reversed = ProgressUtils.isTagLevelOne(context)
        items.clear()
        val swipeHint = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
            StringDecoder.decode("", "") else ""
        val allItems = listOf(
            WelcomeVo(R.drawable.pic_12_01, getString(R.string.title_prescription), getString(R.string.des_prescription)),
            WelcomeVo(R.drawable.pic_12_02, getString(R.string.title_safety), getString(R.string.des_safety)),
            WelcomeVo(R.drawable.pic_12_03, getString(R.string.title_eating), getString(R.string.des_eating)),
            WelcomeVo(R.drawable.pic_12_04, getString(R.string.title_improvements), getString(R.string.des_improvements, swipeHint))
        )
        items.addAll(if (reversed) listOf(allItems[3], allItems[0], allItems[1], allItems[2]) else allItems)
        longestTitle = items.maxByOrNull { it.title.length }?.title ?: ""
        longestDesc = items.maxByOrNull { it.des.length }?.des ?: ""
    }

    private fun setupPager() {
        if (viewPager == null || isInvalidState()) return
        val context = this.context ?: return
        adapter = InfinitePagerAdapter(context, items)
        val minPadding = resources.getDimensionPixelSize(R.dimen.guide_layout_pading)

        viewPager?.post { configurePager(minPadding) }
    }

    private fun configurePager(minPadding: Int) {
        if (isInvalidState()) return
        val context = this.context ?: return
        val pager = viewPager!!
        val screenHeight = pager.height
        val itemWidth = (screenHeight / 825f) * 568
        val screenWidth = ScreenUtils.getScreenWidth(context)

        pager.adapter = adapter
        pager.clipChildren = false
        pager.offscreenPageLimit = 2

        val pageMargin = if ((screenWidth - itemWidth) / 2 < minPadding)
            minPadding.toFloat() else (screenWidth - itemWidth) / 2
        pager.setPadding(pageMargin.toInt(), 0, pageMargin.toInt(), 0)

        val scroller = FixedSpeedScroller(context)
        scroller.duration = 1000
        scroller.attachToViewPager(pager)
        pager.clearOnPageChangeListeners()
        pager.setPageTransformer(false, ScaleTransformer(pageMargin.toInt(), 0.9f))
        pager.setOnPageChangeListener(PageChangeListener())

        if (isFromGuide) {
            pager.setCurrentItem(getMiddlePosition())
            pageIndicator?.setupWithPager(pager, 0)
        } else {
            pager.setCurrentItem(manualSelectedPage)
            pageIndicator?.setupWithPager(pager, manualSelectedPage % 3)
        }
        handler?.postDelayed(autoScrollRunnable, AUTO_SCROLL_TIME.toLong())
    }

    private fun advancePage() {
        manualSelectedPage = viewPager!!.currentItem + 1
        if (manualSelectedPage == (adapter?.let { it.count - 1 } ?: 0)) {
            manualSelectedPage = 0
            viewPager?.setCurrentItem(0, false)
        } else {
            viewPager?.setCurrentItem(manualSelectedPage)
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        viewPager?.post { retrySetupPager() }
    }

    private fun retrySetupPager() {
        if (isInvalidState()) return
        setupPager()
    }

    override fun onPause() { super.onPause(); handler?.removeCallbacks(autoScrollRunnable) }
    override fun onDestroy() { super.onDestroy(); handler?.removeCallbacksAndMessages(null) }
    override fun onMessage(msg: Message?) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), manualSelectedPage)
    }

    override fun initViews() {
        viewPager = view?.findViewById(R.id.view_pager)
        startButton = view?.findViewById(R.id.btn_get_started)
        pageIndicator = view?.findViewById(R.id.horizontal_indicator)
        titleView = view?.findViewById(R.id.tv_title)
        bottomView = view?.findViewById(R.id.layout_bottom)
        handler = WeakHandler(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_guide_part_summary3

    override fun loadArguments() {
        isFromGuide = guideActivity?.isNavigating() == true
        if (isFromGuide) {
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(titleView!!, viewPager!!, pageIndicator!!)
                AnimUtils.fadeIn(startButton!!, 600, 480)
            }
        } else {
            bottomView?.visibility = View.VISIBLE
            startButton?.visibility = View.VISIBLE
        }

        loadItems()
        viewPager?.post { retryLoadPager() }
        startButton?.setOnClickListener { onStartClick(it) }

        val rawTitle = String.format(getString(R.string.guide_end_des), StringDecoder.decode("", ""))
        titleView?.text = buildHighlightTitle(rawTitle)
        viewPager?.post { adjustPagerHeight() }

        val lang = MultiLanguageUtil.currentLocale.language.lowercase()
        if (lang == StringDecoder.decode("", "") || lang == StringDecoder.decode("", ""))
            titleView?.setTypeface(null, Typeface.BOLD)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null)
            manualSelectedPage = savedInstanceState.getInt(StringDecoder.decode("", ""))
        super.onCreate(savedInstanceState)
    }

    private fun onStartClick(v: View) {
        AnimUtils.pulseFragmentThenCallback(startButton, this, ActionCallback())
    }

    private fun retryLoadPager() {
        if (isInvalidState()) return
        setupPager()
    }

    private fun adjustPagerHeight() {
        if (isInvalidState()) return
        val context = this.context ?: return
        val screenWidth = viewPager?.width ?: return
        if (screenWidth <= 0) return

        val originalWidth = 375f
        val originalHeight = when {
            ScreenUtils.isSmallScreen(context) -> 300f
            ScreenUtils.isLargeScreen(context) -> 480f
            else -> 400f
        }
        val targetHeight = (screenWidth * originalHeight / originalWidth).toInt()
        val params = viewPager?.layoutParams
        params?.height = targetHeight
        viewPager?.layoutParams = params
    }

    fun buildHighlightTitle(content: String): SpannableString {
        val startIndex = content.indexOf(StringDecoder.decode("", ""))
        val endIndex = content.lastIndexOf(StringDecoder.decode("", "")) - 3
        val result = SpannableString(
            content.replace(StringDecoder.decode("", ""), "")
                .replace(StringDecoder.decode("", ""), "")
        )
        result.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.c_EBC0A1)),
            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return result
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        private var hasScrolled = false
        override fun onPageScrolled(pos: Int, off: Float, pix: Int) {}
        override fun onPageScrollStateChanged(s: Int) {}
        override fun onPageSelected(pos: Int) {
            handler?.removeCallbacks(autoScrollRunnable)
            manualSelectedPage = pos
            if (hasScrolled) {
                context?.let { if (!isInvalidState()) VibrateHelper.vibrate(it) }
            }
            hasScrolled = true
            handler?.postDelayed(autoScrollRunnable, AUTO_SCROLL_TIME.toLong())
        }
    }

    private inner class ActionCallback : AnimUtils.FinishCallback {
        override fun onFinished() {
            if (isInvalidState()) return
            guideActivity?.advance()
            context?.let { VibrateHelper.vibrate(it) }
        }
    }
}

package app.guide.summary

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItemTwo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ScaleTransformer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.BannerInstructView
import pribemex.dailyyoga.go.weightloss.loseweight.views.FixedSpeedScroller

abstract class NewGuideBaseBodyShapeFragment : BaseGuideFragment() {
    private var titleText: TextView? = null
    private var pager: ViewPager? = null
    private var imageView: ImageView? = null
    private var actionText: TextView? = null
    private var descriptionText: TextView? = null
    private var bannerView: BannerInstructView? = null
    private var labelText1: TextView? = null
    private var labelText2: TextView? = null
    private var firstStepView: View? = null
    private var nextButton: View? = null
    private var firstView: View? = null
    private var secondView: View? = null
    private var bottomView: View? = null
    private var isPageSettled = false
    private val dataList = ArrayList<GuideItemTwo>()

    var currentIndex = 3
        private set

    private var lastPosition: Int = 3


    private fun setupViewPager() {
        if (pager == null) return

        // 1. Standard metrics
        val height = pager!!.height
        val safeH = resources.getDimensionPixelSize(R.dimen.dp_195)
        val safeW = (height - safeH) * 254f / 195f + safeH
        
        // 2. Attach Adapter
        pager?.adapter = BodyShapePagerAdapter()
        pager?.clipChildren = false
        pager?.offscreenPageLimit = 2
        
        // 3. Center the content
        val screenW = ScreenUtils.getScreenWidth(requireContext())
        val margin = ((screenW - safeW) / 2).toInt()
        pager?.setPadding(margin, 0, margin, 0)

        // 4. Smooth slow scroll
        val scroller = FixedSpeedScroller(context)
        scroller.setDuration(1000)
        scroller.attachToViewPager(pager)

        pager?.clearOnPageChangeListeners()
        
        // 6. Visuals: Scale Animation
        pager?.setPageTransformer(false, ScaleTransformer(margin, 0.9f))

        // 7. Interactions: Thumbnail Banner
        var userScroll = true
        bannerView?.setClickListener {
            userScroll = true
            val targetIndex = it.toInt()
            if (pager == null || targetIndex != pager?.currentItem) {
                pager?.setCurrentItem(targetIndex)
            }
            userScroll = false
        }

        // 8. Small Screen Check
        if (ScreenUtils.isSmallScreen()) {
            val smallTextSize = resources.getDimensionPixelSize(R.dimen.sp_16)
            actionText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize.toFloat())
        }

        // 9. Main Page Listener
        val mListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                lastPosition = position
                if (isInvalidState()) return

                if (!userScroll) {
                    bannerView?.setAnimation(position)
                }
                userScroll = false

                // Update the action text based on position
                when (position) {
                    0 -> actionText?.setText(StringDecoder.decode("", ""))
                    1 -> actionText?.setText(StringDecoder.decode("", ""))
                    2 -> actionText?.setText(StringDecoder.decode("", ""))
                    3 -> actionText?.setText(StringDecoder.decode("", ""))
                    4 -> actionText?.setText(StringDecoder.decode("", ""))
                    5 -> actionText?.setText(StringDecoder.decode("", ""))
                }
                updateIndicators(position)
                
                if (!isPageSettled) {
                    VibrateHelper.vibrate(context)
                } else {
                    isPageSettled = false
                }
            }
        }

        pager?.addOnPageChangeListener(mListener)

        if (fromIntro || !isAutoPlay()) {
            bannerView?.setAddress(currentIndex)
        }

        isPageSettled = true
        pager?.setCurrentItem(currentIndex)

        // After setAddress, ensure initial button text is set correctly
        when (currentIndex) {
            0 -> actionText?.setText(StringDecoder.decode("", ""))
            1 -> actionText?.setText(StringDecoder.decode("", ""))
            2 -> actionText?.setText(StringDecoder.decode("", ""))
            3 -> actionText?.setText(StringDecoder.decode("", ""))
            4 -> actionText?.setText(StringDecoder.decode("", ""))
            5 -> actionText?.setText(StringDecoder.decode("", ""))
        }

        if (!fromIntro) {
            updateIndicators(currentIndex)
            userScroll = false
        }
    }

    private fun setupViewPagerIfAttached() {
        if (isInvalidState()) return
        setupViewPager()
    }

    private fun onNextClicked(v: View) {
        if (isInvalidState()) return
        onNextStep(currentIndex)
        AnimUtils.pulseFragmentThenCallback(nextButton, this, NextCallback(this))
    }

    private fun checkAttached() {
        if (isInvalidState()) return

    }

    private fun setItemSelected(isSelected: Boolean, view: View) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.xpure_shape_guide_header)
        } else {
            view.background = null
        }
    }

    inner class BodyShapePagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return dataList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = dataList[position]
            val inflatedView: View = LayoutInflater.from(container.context)
                .inflate(R.layout.item_guide_now, container, false)

            val iconView = inflatedView.findViewById<AppCompatImageView>(R.id.iv_icon)
            iconView.setImageResource(item.imgRes)

            inflatedView.tag = position

            setItemSelected(currentIndex == position, inflatedView)

            container.addView(inflatedView)
            return inflatedView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    private fun updateIndicators(position: Int) {
        val currentPager = pager ?: return
        val childCount = currentPager.childCount
        for (i in 0 until childCount) {
            val child = currentPager.getChildAt(i)
            setItemSelected(child.tag == position, child)
        }
    }

    private fun enableNextButton() {
        nextButton?.setBackgroundResource(R.drawable.xpure_selector_guide_next_enabled)
        nextButton?.isEnabled = true
    }

    private class NextCallback(private val fragment: NewGuideBaseBodyShapeFragment) :
        AnimUtils.FinishCallback {
        override fun onFinished() {
            if (fragment.isInvalidState()) return
            fragment.guideActivity?.advance()
            VibrateHelper.vibrate(fragment.context)
        }
    }

    abstract fun getTitleIndex(): Int
    abstract fun getDescriptionIndex(): Int
    abstract fun getDefaultPosition(): Int
    abstract fun getDefaultLastPosition(): Int
    abstract fun isAutoPlay(): Boolean
    abstract fun getDataItems(): List<GuideItemTwo>
    abstract fun onNextStep(position: Int)

    public override fun initViews() {
        titleText = view?.findViewById<TextView>(R.id.title_guide)
        pager = view?.findViewById<ViewPager>(R.id.viewpager_guide)
        imageView = view?.findViewById<ImageView>(R.id.image_view_intro)
        actionText = view?.findViewById<TextView>(R.id.text_view_action)
        descriptionText = view?.findViewById<TextView>(R.id.text_view_description)
        bannerView = view?.findViewById<BannerInstructView>(R.id.banner_address_view)
        labelText1 = view?.findViewById<TextView>(R.id.text_view_label_progress)
        labelText2 = view?.findViewById<TextView>(R.id.text_view_label_progress_2)
        firstStepView = view?.findViewById<View>(R.id.header_view)
        nextButton = view?.findViewById<View>(R.id.button_next)
        firstView = view?.findViewById<View>(R.id.view1)
        secondView = view?.findViewById<View>(R.id.view3)
        bottomView = view?.findViewById<View>(R.id.root_bottom)

        // Limit the pager height to 220/812 of the screen height
        val screenH = ScreenUtils.getScreenHeight(requireContext())
        val maxTargetH = screenH * 220 / 812f
        val originalH = resources.getDimension(R.dimen.dp_364)
        if (originalH > maxTargetH) {
            val ratio = maxTargetH / originalH
            val params = pager?.layoutParams as ConstraintLayout.LayoutParams?
            if (params != null) {
                params.height = (originalH * ratio).toInt()
            }
            if (pager != null) pager?.layoutParams = params
        }

        val language = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)

        if (language == StringDecoder.decode("", "") || language == StringDecoder.decode(
                "",
                ""
            )
        ) {
            // Bold title for the matching languages
            titleText?.setTypeface(null, Typeface.BOLD)
        }
    }

    public override fun getLayoutId(): Int = R.layout.fragment_new_guide_base_layout_two

    public override fun loadArguments() {
        val guideActivity = guideActivity
        val isFromIntro = guideActivity != null && guideActivity.isNavigating()
        fromIntro = isFromIntro

        if (isFromIntro) {
            MainScope().launch {
                delay(200L)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(titleText!!, pager!!, firstView!!, secondView!!)
                AnimUtils.fadeIn(nextButton!!, 600L, 480L)
            }
        } else {
            bottomView?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        dataList.clear()
        dataList.addAll(getDataItems())

        // Safe ViewPager setup
        pager?.post { setupViewPagerIfAttached() }

        if (activity is NewGuideActivity) {
            val titleIdx = getTitleIndex()
            val descIdx = getDescriptionIndex()
            try {
                if (titleText != null) titleText?.setText((activity as NewGuideActivity).buildHighlightedTitle(titleIdx))
                descriptionText?.setText(getString(descIdx))
            } catch (e: Exception) {
            }
        }

        enableNextButton()

        nextButton?.setOnClickListener { onNextClicked(it) }

        // Attachment Check
        nextButton?.post { checkAttached() }

        if (fromIntro || !isAutoPlay()) {
            bannerView?.setConfigSilently(6, currentIndex, isAutoPlay())
        } else {
            bannerView?.setConfig(6, getDefaultPosition(), isAutoPlay(), lastPosition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_INDEX, currentIndex)
        outState.putInt(KEY_LAST_POSITION, lastPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX)
            lastPosition = savedInstanceState.getInt(KEY_LAST_POSITION)
        } else {
            currentIndex = getDefaultPosition()
            lastPosition = getDefaultLastPosition()
        }
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    fun getPager(): ViewPager? {
        return pager
    }

    fun getFirstView(): View? {
        return firstView
    }

    fun getSecondView(): View? {
        return secondView
    }

    fun getNextButton(): View? {
        return nextButton
    }

    fun getBannerView(): BannerInstructView? {
        return bannerView
    }

    fun getActionText(): TextView? {
        return actionText
    }

    fun createDataItem(
        key: String,
        res1: Int,
        res2: Int,
        fatMaleStr: String,
        fatFemaleStr: String
    ): GuideItemTwo {
        return GuideItemTwo(
            key,
            if (ProgressUtils.isTagLevelOne(context)) res1 else res2,
            if (ProgressUtils.isTagLevelOne(context)) fatMaleStr else fatFemaleStr
        )
    }

    companion object {
        @JvmField
        val KEY_CURRENT_INDEX: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_LAST_POSITION: String = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val KEY_ITEM_1: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_ITEM_2: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_ITEM_3: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_ITEM_4: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_ITEM_5: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_ITEM_6: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_EXTRA: String = StringDecoder.decode(
            "",
            ""
        )
    }

    private var fromIntro = false
}

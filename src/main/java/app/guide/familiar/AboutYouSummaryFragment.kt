package app.guide.familiar

import selector.CenterSmoothScroller
import selector.SelectorAdapter
import app.guide.model.HeightRatio
import animation.AnimationUtils2
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.prefs.UnitConverter
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.view.DateDialogViewV2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DateFormatUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.fitWidthToText
import pribemex.dailyyoga.go.weightloss.loseweight.utils.scrollToTop
import pribemex.dailyyoga.go.weightloss.loseweight.views.NoTouchRecyclerView

class AboutYouSummaryFragment : BaseGuideFragment() {

    companion object {
        @JvmField
        val TAG12 = StringDecoder.decode("", "")
    }


    private var hasPlan = false
    private var firstAdapter: SelectorAdapter? = null
    private var secondAdapter: SelectorAdapter? = null
    private var startIndex = 0
    private var animationView: LottieAnimationView? = null
    private var headerView: TextView? = null
    private var summaryView: TextView? = null
    private var hintView: TextView? = null
    private var monthView: TextView? = null
    private var labelView: TextView? = null
    private var leftLabel: TextView? = null
    private var rightLabel: TextView? = null
    private var totalView: TextView? = null
    private var dateDialog: DateDialogViewV2? = null
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg -> handleMessage(msg) })
    private val msgShowRight = 2
    private val msgScrollFirst = 5
    private val msgScrollSecond = 6
    private var spacerView: View? = null
    private val levelOne = 1
    private val levelTwo = 2
    private val levelThree = 3
    private val primaryMargins = mutableMapOf<Int, HeightRatio>()
    private val primarySizes = mutableMapOf<Int, HeightRatio>()
    private val indexOffsets = mutableMapOf<Int, HeightRatio>()
    private val secondaryOffsets = mutableMapOf<Int, HeightRatio>()

    private var stage = levelOne

    private var actionButton: View? = null
    private var subtitleView: TextView? = null
    private var ruleView: View? = null
    private var footerView: View? = null
    private var firstList: NoTouchRecyclerView? = null
    private var secondList: NoTouchRecyclerView? = null

    private val dateStrings = mutableListOf<String>()
    private val monthStrings = mutableListOf<String>()
    private val rangeStrings = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStage()
        initLevelMaps()
        buildDateLists()
    }

    private fun buildDateLists() {
        dateStrings.clear()
        monthStrings.clear()
        rangeStrings.clear()
        // walks backwards from day 83 to day 55
        val endCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 83) }
        val dayFormat = SimpleDateFormat(StringDecoder.decode("", ""), MultiLanguageUtil.getCurrentLocale())
        val monthFormat = SimpleDateFormat(StringDecoder.decode("", ""), MultiLanguageUtil.getCurrentLocale())
        for (i in 55..83) {
            val monthLabel = monthFormat.format(endCal.time)
            if (monthStrings.isEmpty() || monthStrings.last() != monthLabel) {
                monthStrings.add(monthLabel)
            }
            val dayLabel = dayFormat.format(endCal.time)
            dateStrings.add(dayLabel)
            endCal.add(Calendar.DAY_OF_MONTH, -1)
        }
        rangeStrings.addAll(buildRangeStrings())
    }

    private fun initLevelMaps() {
        primaryMargins.clear()
        primaryMargins[startIndex] = HeightRatio(0.1706f, 0.31f)
        primaryMargins[levelOne] = HeightRatio(0.1706f, 0.95f)
        primaryMargins[levelTwo] = HeightRatio(0.1706f, 0.9615f)

        primarySizes.clear()
        primarySizes[startIndex] = HeightRatio(0.0853f, 0.31f)
        primarySizes[levelOne] = HeightRatio(0.0853f, 0.95f)
        primarySizes[levelTwo] = HeightRatio(0.1386f, 0.9615f)

        indexOffsets.clear()
        indexOffsets[startIndex] = HeightRatio(0.112f, 0.02f)
        indexOffsets[levelOne] = HeightRatio(0.741f, 0.02f)
        indexOffsets[levelTwo] = HeightRatio(0.8373f, 0.02f)
        indexOffsets[levelThree] = HeightRatio(0.6986f, 0.02f)

        secondaryOffsets.clear()
        secondaryOffsets[startIndex] = HeightRatio(0.112f, 0.884f)
        secondaryOffsets[levelOne] = HeightRatio(0.112f, 0.365f)
        secondaryOffsets[levelTwo] = HeightRatio(0.112f, 0.9615f)
    }

    private fun initStage() {
        // stage follows the sign of goal weight minus start weight
        val startW = NewGuideActivity.userData.startWeight.toDouble()
        val goalW = NewGuideActivity.userData.goalWeight.toDouble()
        val diff = roundToOneDecimal(goalW - startW)
        stage = when {
            diff > 0 -> levelOne
            diff < 0 -> startIndex
            else -> levelTwo
        }
    }

    override fun initViews() {
        headerView = view?.findViewById(R.id.tv_left)
        summaryView = view?.findViewById(R.id.planText)
        hintView = view?.findViewById(R.id.tv_limit_1)
        monthView = view?.findViewById(R.id.weightTimeSpentTxt)
        dateDialog = view?.findViewById(R.id.clInfo)
        labelView = view?.findViewById(R.id.tv_right)
        leftLabel = view?.findViewById(R.id.endText)
        rightLabel = view?.findViewById(R.id.animBackToInitialTxt)
        animationView = view?.findViewById(R.id.animBackToInitial)
        firstList = view?.findViewById(R.id.recyclerFirst)
        secondList = view?.findViewById(R.id.recyclerSecond)
        actionButton = view?.findViewById(R.id.btnStart)
        subtitleView = view?.findViewById(R.id.tv_limit)
        spacerView = view?.findViewById(R.id.vEmpty)
        totalView = view?.findViewById(R.id.totalHeight)
        ruleView = view?.findViewById(R.id.divider)
        footerView = view?.findViewById(R.id.recyclerViewDayOfWeek)
    }

    override fun getLayoutId(): Int = R.layout.fragment_about_you_summary

    override fun loadArguments() {
        val guideActivity = getGuideActivity()
        hasPlan = guideActivity?.isNavigating() ?: false
        MainScope().launch {
            delay(200)
            if (isInvalidState()) return@launch
            animationView?.postDelayed({ updateViewsAfterDelay() }, 360)
            AnimUtils.fadeInSequentially(headerView!!, ruleView!!, subtitleView!!, hintView!!)
            AnimUtils.fadeIn(actionButton!!, 600, 480)
        }
        totalView?.text = "${formatStartWeight()}${getUnitText()}"
        headerView?.text = getString(R.string.your_dream_body_awaits)
        hintView?.text = getString(R.string.tap_to_reveal)
        subtitleView?.let {
            val raw = getString(R.string.youll_see_your_future_self_appear_in_1_3_months)
            it.text = formatHighlight(raw)
        }
        rightLabel?.text = formatDate(55)
        leftLabel?.text = formatDate(83)
        setAnimationForStage()
        setupLayoutListener()
        updateSpacerHeight()
        val currentLocale = MultiLanguageUtil.getCurrentLocale()
        if (!currentLocale.language.equals(StringDecoder.decode("", ""), ignoreCase = true)) {
            val targetSize = getResources().getDimension(R.dimen.sp_13)
            monthView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
        }
        firstAdapter = SelectorAdapter()
        firstList?.setAdapter(firstAdapter)
        firstList?.setLayoutManager(LinearLayoutManager(getGuideActivity()))
        firstAdapter?.setData(dateStrings)
        firstList?.let { fitWidthToText(it, dateStrings, monthView) }
        secondAdapter = SelectorAdapter()
        secondList?.setAdapter(secondAdapter)
        secondList?.setLayoutManager(LinearLayoutManager(getGuideActivity()))
        secondList?.let { fitWidthToText(it, monthStrings, monthView) }
        secondAdapter?.setData(monthStrings)
        summaryView?.text = buildSummaryText()
        firstList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == 0) {
                    val lastIndex = (recyclerView.getLayoutManager() as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    if (lastIndex >= 0) {
                        firstAdapter?.setSelectedPosition(lastIndex)
                    }
                }
            }
        })
        secondList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == 0) {
                    val lastIndex = (recyclerView.getLayoutManager() as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    if (lastIndex >= 0) {
                        secondAdapter?.setSelectedPosition(lastIndex)
                    }
                }
            }
        })
        firstAdapter?.setOnItemSelectedListener(SelectorAdapter.OnItemSelectedListener { pos, label -> playEntranceAnimation() })
        secondAdapter?.setOnItemSelectedListener(SelectorAdapter.OnItemSelectedListener { pos, label -> clearSecondSelection() })
        actionButton?.setOnClickListener { view -> onActionClicked(view) }
        dateDialog?.let {
            it.dateTv?.text = formatEndWeight()
            it.dateTvTwo?.text = getUnitText().toString()
            it.getClView()?.setBackgroundResource(R.drawable.rounded_corners_pro_second_corner)
        }
        if (!currentLocale.language.equals(StringDecoder.decode("", ""), ignoreCase = true)) {
            val summarySize = getResources().getDimension(R.dimen.sp_13)
            summaryView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, summarySize)
        }
        val langCode = currentLocale.language.lowercase()
        if (langCode == StringDecoder.decode("", "") || langCode == StringDecoder.decode("", "")) {
            subtitleView?.setTypeface(null, Typeface.BOLD)
        }
    }

    fun formatHighlight(content: String): SpannableString {
        val startIdx = content.indexOf(StringDecoder.decode("", ""))
        // the end index moves back by the length of the removed opening tag
        val endIdx = content.lastIndexOf(StringDecoder.decode("", "")) - 3
        val clean = content.replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "")
        val spannable = SpannableString(clean)
        val color = ContextCompat.getColor(requireContext(), R.color.new_guide_main_pink_color)
        spannable.setSpan(ForegroundColorSpan(color), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun onActionClicked(view: View?) {
        val callback = DialogCallback(this)
        AnimUtils.pulseFragmentThenCallback(actionButton, this, callback)
    }

    class DialogCallback(private val fragment: AboutYouSummaryFragment) : AnimUtils.FinishCallback {
        override fun onFinished() {
            if (fragment.isInvalidState()) {
                return
            }
            val guideActivity = fragment.getGuideActivity()
            guideActivity?.advance()
            VibrateHelper.vibrate(fragment.activity)
        }
    }

    private fun formatStartWeight(): String {
        val raw = NewGuideActivity.userData.startWeight.toDouble()
        val value = if (NewGuideActivity.userData.unit != 0) UnitConverter.toKilograms(raw, 1) else raw
        return String.format(StringDecoder.decode("", ""), value)
    }

    private fun formatEndWeight(): String {
        val raw = NewGuideActivity.userData.goalWeight.toDouble()
        val value = if (NewGuideActivity.userData.unit != 0) UnitConverter.toKilograms(raw, 1) else raw
        return String.format(StringDecoder.decode("", ""), value)
    }

    fun getUnitText(): String {
        return if (NewGuideActivity.userData.unit == 0) getString(R.string.scale_lbs) else getString(R.string.scale_kg)
    }

    private fun updateSpacerHeight() {
        val params = spacerView?.layoutParams
        when (stage) {
            startIndex -> params?.height = getResources().getDimensionPixelSize(R.dimen.adaptive_85_dp)
            levelOne -> params?.height = getResources().getDimensionPixelSize(R.dimen.common_125_dp)
            levelTwo -> params?.height = getResources().getDimensionPixelSize(R.dimen.common_46_dp)
        }
        spacerView?.layoutParams = params
    }

    private fun setAnimationForStage() {
        when (stage) {
            startIndex -> setAnimationLevelZero()
            levelOne -> setAnimationLevelOne()
            levelTwo -> setAnimationLevelTwo()
        }
    }

    private fun buildRangeStrings(): List<String> {
        val result = mutableListOf<String>()
        result.add(formatDate(83))
        result.add(formatDate(55))
        return result
    }

    private fun formatDate(offsetDays: Int): String {
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offsetDays) }
        return DateFormatUtil.formatDate(cal.timeInMillis, requireContext())
    }

    private fun buildSummaryText(): SpannableStringBuilder {
        val goalText = "${formatEndWeight()} ${getUnitText()}"
        val dateText = formatDate(55)
        val color = getResources().getColor(R.color.new_guide_prem_blue_color)
        if (isSpecialLocale()) {
            firstList?.setVisibility(View.GONE)
            secondList?.setVisibility(View.GONE)
            monthView?.setVisibility(View.GONE)
            val fullText = getString(R.string.new_guide_limit_month, goalText, dateText)
            val span = SpannableStringBuilder()
            span.append(fullText)
            span.setSpan(ForegroundColorSpan(color), fullText.indexOf(goalText), fullText.indexOf(goalText) + goalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(color), fullText.indexOf(dateText), fullText.indexOf(dateText) + dateText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        } else {
            firstList?.setVisibility(View.VISIBLE)
            secondList?.setVisibility(View.VISIBLE)
            monthView?.setVisibility(View.INVISIBLE)
            val fullText = getString(R.string.new_guide_limit_month, goalText, "")
            val span = SpannableStringBuilder()
            span.append(fullText)
            span.setSpan(ForegroundColorSpan(color), fullText.indexOf(goalText), fullText.indexOf(goalText) + goalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }
    }

    private fun setupLayoutListener() {
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val animW = animationView?.width ?: 0
                val animH = animationView?.height ?: 0
                val dlgW = dateDialog?.width ?: 0
                val dlgParams = dateDialog?.getLayoutParams() as ConstraintLayout.LayoutParams
                val marginX = (animW * getPrimaryMargin().getHorizontal() - dlgW / 2).toInt()
                val marginY = (animH * getPrimaryMargin().getVertical()).toInt()
                dlgParams.setMargins(0, 0, marginX, marginY)
                dateDialog?.setLayoutParams(dlgParams)
                val totalW = totalView?.width ?: 0
                val totParams = totalView?.getLayoutParams() as ConstraintLayout.LayoutParams
                totParams.setMargins((animW * getSecondaryOffset().getHorizontal() - totalW / 2).toInt(), 0, 0, (animH * getSecondaryOffset().getVertical()).toInt())
                totalView?.setLayoutParams(totParams)
                positionLabel(labelView, startIndex)
                positionLabel(leftLabel, levelTwo)
                if (stage == levelTwo) positionLabel(rightLabel, levelThree) else positionLabel(rightLabel, levelOne)
                // keep listening until the views have been measured
                if (animW > 0 && animH > 0 && dlgW > 0) {
                    animationView?.getViewTreeObserver()?.removeOnPreDrawListener(this)
                }
                return true
            }
        }
        animationView?.getViewTreeObserver()?.addOnPreDrawListener(listener)
    }

    fun getSecondaryOffset(): HeightRatio = secondaryOffsets[stage] ?: HeightRatio(0f, 0f)

    fun getPrimaryMargin(): HeightRatio = primaryMargins[stage] ?: HeightRatio(0f, 0f)

    private fun getPrimarySize(): HeightRatio = primarySizes[stage] ?: HeightRatio(0f, 0f)

    private fun getLevelOffset(idx: Int): HeightRatio = indexOffsets[idx] ?: HeightRatio(0f, 0f)

    private fun playEntranceAnimation() {
        leftLabel?.setAlpha(0f)
        animationView?.playAnimation()
        animateSlide()
    }

    private fun animateSlide() {
        val screenH = ScreenUtils.getScreenHeight(requireActivity()) * getPrimarySize().getHorizontal()
        slideView(dateDialog, -screenH)
        handler.sendEmptyMessageDelayed(msgShowRight, 0)
    }

    private fun updateViewsAfterDelay() {
        dateDialog?.setAlpha(1f)
        totalView?.setAlpha(1f)
        labelView?.setAlpha(1f)
        leftLabel?.setAlpha(1f)
        firstList?.let { scrollToTop(it) }
        secondList?.let { scrollToTop(it) }
        AnimUtils.fadeIn(animationView!!, 120, 0)
        handler.sendEmptyMessageDelayed(msgScrollFirst, 0)
        handler.sendEmptyMessageDelayed(msgScrollSecond, 0)
        if (isSpecialLocale()) {
            playEntranceAnimation()
        }
    }

    private fun isSpecialLocale(): Boolean {
        val langCode = getResources().getConfiguration().locale.language.lowercase(Locale.getDefault())
        return langCode == StringDecoder.decode("", "") || langCode == StringDecoder.decode("", "") || langCode == StringDecoder.decode("", "") || langCode == StringDecoder.decode("", "")
    }

    fun positionLabel(label: TextView?, level: Int) {
        label?.let {
            val animW = animationView?.width ?: 0
            val animH = animationView?.height ?: 0
            val labelW = it.width
            val labelH = it.height
            val params = it.getLayoutParams() as ConstraintLayout.LayoutParams
            params.setMargins((animW * getLevelOffset(level).getHorizontal() - labelW / 2).toInt(), 0, 0, -(labelH - animH * getLevelOffset(level).getVertical()).toInt())
            it.setLayoutParams(params)
        }
    }

    private fun setAnimationLevelOne() {
        animationView?.setImageAssetsFolder(StringDecoder.decode("", ""))
        animationView?.setAnimation(StringDecoder.decode("", ""))
    }

    private fun setAnimationLevelZero() {
        animationView?.setImageAssetsFolder(StringDecoder.decode("", ""))
        animationView?.setAnimation(StringDecoder.decode("", ""))
    }

    private fun setAnimationLevelTwo() {
        animationView?.setImageAssetsFolder(StringDecoder.decode("", ""))
        animationView?.setAnimation(StringDecoder.decode("", ""))
    }

    private fun slideView(view: View?, offset: Float) {
        view?.let {
            val animator = ObjectAnimator.ofFloat(it, StringDecoder.decode("", ""), 0f, offset)
            val set = AnimatorSet().apply {
                setDuration(640)
                setStartDelay(160)
                playTogether(animator)
                setInterpolator(AnimationUtils2.getInterpolator() as TimeInterpolator?)
            }
            set.start()
        }
    }

    private fun fadeInView(view: View?) {
        view?.let {
            it.setVisibility(View.VISIBLE)
            val animator = ObjectAnimator.ofFloat(it, StringDecoder.decode("", ""), 0f, 1f)
            val set = AnimatorSet().apply {
                setDuration(660)
                playTogether(animator)
            }
            set.start()
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            msgShowRight -> fadeInView(rightLabel)
            msgScrollFirst -> {
                val pos = dateStrings.size - 1
                smoothScrollTo(firstList!!, pos, 15f)
            }
            msgScrollSecond -> {
                val pos = monthStrings.size - 1
                smoothScrollTo(secondList!!, pos, 10f)
            }
        }
        return true
    }

    private fun clearSecondSelection() {}

    private fun smoothScrollTo(recyclerView: RecyclerView, pos: Int, factor: Float) {
        try {
            var scroller: RecyclerView.SmoothScroller? = null
            getGuideActivity()?.let {
                scroller = CenterSmoothScroller(it, factor)
            }
            scroller?.setTargetPosition(pos)
            recyclerView.getLayoutManager()?.startSmoothScroll(scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun roundToOneDecimal(value: Double): Double {
        return BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toDouble()
    }

}

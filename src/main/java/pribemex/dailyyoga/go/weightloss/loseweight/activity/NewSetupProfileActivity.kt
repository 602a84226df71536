package pribemex.dailyyoga.go.weightloss.loseweight.activity

import animation.AnimationUtils2
import anim.AnimUtils
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import base2.BaseActivity
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import app.prefs.DateUtils
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.ThemeResources
import app.prefs.UnitConverter
import app.strings.StringDecoder
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import util.GenderUtils
import views.calendar.CalendarWeekHolder
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.view.DateDialogView2
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStateUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomTypefaceSpan
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.CirclePointsLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.FivePointFocusLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.WeekPlanView

class NewSetupProfileActivity : BaseActivity() {
    private lateinit var titleTv: TextView
    private lateinit var subtitleTv: TextView
    private lateinit var targetDateTv: TextView
    private lateinit var bigValueTv: TextView
    private lateinit var rangeLowTv: TextView
    private lateinit var rangeHighTv: TextView
    private lateinit var pointerAnim: LottieAnimationView
    private lateinit var dateDialog: DateDialogView2
    private lateinit var dateValueTv: TextView
    private lateinit var summaryTv: TextView

    private lateinit var containerLayout: RelativeLayout
    private lateinit var planTv: TextView
    private lateinit var hintTv: TextView
    private lateinit var hint2Tv: TextView
    private lateinit var headerTv: TextView
    private lateinit var weekPlan1: WeekPlanView
    private lateinit var weekPlan2: WeekPlanView
    private lateinit var weekPlan3: WeekPlanView
    private lateinit var weekPlan4: WeekPlanView
    private lateinit var cardContainer: FrameLayout
    private lateinit var labelTv: TextView
    private lateinit var stat2Tv: TextView
    private lateinit var stat3Tv: TextView

    private lateinit var contentLayout: ConstraintLayout
    private lateinit var loadingAnim: LottieAnimationView
    private lateinit var adLayout: FrameLayout
    private var illustrationView: ImageView? =null
    private var subtitle2Tv: AppCompatTextView? = null
    private var unitTv: AppCompatTextView? = null
    private var labelTv2: AppCompatTextView? = null
    var nextButton: AppCompatTextView? = null
        private set
    lateinit var presenter: CalendarWeekHolder
    private val handler = Handler(Looper.getMainLooper())

    companion object Launcher {
        fun start(activity: Activity, mode: Int) {
            val intent = Intent(activity, NewSetupProfileActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), mode)
            activity.startActivity(intent)
        }

        private val planKeyA = StringDecoder.decode("", "")
        private val planKeyB = StringDecoder.decode("", "")
        private val planKeyC = StringDecoder.decode("", "")
        private val planKeyD = StringDecoder.decode("", "")
        private val planKeyE = StringDecoder.decode("", "")

        private val tagKeyA = StringDecoder.decode("", "")
        private val tagKeyB = StringDecoder.decode("", "")
        private val tagKeyC = StringDecoder.decode("", "")
        private val tagKeyD = StringDecoder.decode("", "")
        private val tagKeyE = StringDecoder.decode("", "")
        private val tagKeyF = StringDecoder.decode("", "")
        private val tagKeyG = StringDecoder.decode("", "")
        private val tagKeyH = StringDecoder.decode("", "")
        private val tagKeyI = StringDecoder.decode("", "")
    }

    private fun roundOneDecimal(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()
    }

    private fun formatUpperBound(weight: Float, diff: Float, unit: String): String {
        return formatNumber(roundOneDecimal(weight + diff / 3 * 2).toDouble()) + unit
    }

    private fun formatLowerBound(weight: Float, diff: Float, unit: String): String {
        return formatNumber(roundOneDecimal(weight + diff / 3).toDouble()) + unit
    }

    private fun buildSelectedPlanText(): String {
        val sequence = ProgressUtils.getFocusArea(this)
        val builder = StringBuilder()
        if (sequence.isNotEmpty()) {
            for (plan in sequence.split(StringDecoder.decode("", ""))) {
                when (plan) {
                    planKeyA -> {
                        builder.append(getString(R.string.x9))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    planKeyB -> {
                        builder.append(getString(R.string.xn))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    planKeyC -> {
                        builder.append(getString(R.string.yv))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    planKeyD -> {
                        builder.append(getString(R.string.zx))
                        builder.append(StringDecoder.decode("", ""))
                    }
                    planKeyE -> {
                        builder.append(getString(R.string.y1))
                        builder.append(StringDecoder.decode("", ""))
                    }
                }
            }
        }

        var planText = builder.toString()
        if (planText.endsWith(StringDecoder.decode("", ""))) {
            planText = planText.substring(0, planText.length - 2)
        }
        return if (TextUtils.isEmpty(planText)) getString(R.string.wk) else planText
    }

    private fun buildSelectedTagText(): String {
        val sb = StringBuilder()
        if (AppPrefs.getBooleanPref(this, tagKeyB, false)) {
            sb.append(getString(R.string.z9))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyC, false)) {
            sb.append(getString(R.string.z3))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyD, false)) {
            sb.append(getString(R.string.xw))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyE, false)) {
            sb.append(getString(R.string.zh))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyF, false)) {
            sb.append(getString(R.string.yp))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyG, false)) {
            sb.append(getString(R.string.z2))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyH, false)) {
            sb.append(getString(R.string.xs))
            sb.append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, tagKeyI, false)) {
            sb.append(getString(R.string.zE))
            sb.append(StringDecoder.decode("", ""))
        }

        var tagText = sb.toString()
        if (tagText.endsWith(StringDecoder.decode("", ""))) {
            tagText = tagText.substring(0, tagText.length - 2)
        }
        return if (TextUtils.isEmpty(tagText)) getString(R.string.yY) else tagText

    }

    private fun revealDateDialog() {
        dateDialog.alpha = 1f
        scaleIn(dateDialog)
    }

    private fun animateStats(diff: Float) {
        val flatWeight = diff == 0f
        val entranceDuration = 480L
        val labelDelay = 760L

        AnimUtils.animateFloatWithDelay(bigValueTv, 20f, 0f, 280L, true, labelDelay)
        animateViewIn(labelTv, entranceDuration, labelDelay)

        if (flatWeight) {
            animateViewIn(stat3Tv, entranceDuration, labelDelay + 240L)
            handler.postDelayed({ showLabelDelayed(this) }, 1000L)
        } else {
            AnimUtils.animateFloatWithDelay(bigValueTv, 20f, 0f, 280L, true, labelDelay)
            AnimUtils.animateFloatWithDelay(rangeLowTv, 20f, 0f, 280L, true, 1560L)
            AnimUtils.animateFloatWithDelay(rangeHighTv, 20f, 0f, 280L, true, 2600L)
            animateViewIn(labelTv, entranceDuration, labelDelay)
            animateViewIn(stat2Tv, entranceDuration, 1560L)
            animateViewIn(stat3Tv, entranceDuration, 2300L)
            handler.postDelayed({ showStatsDelayed(this) }, 3240L)
        }
    }

    private fun showLabelDelayed(activity: NewSetupProfileActivity) {
        if (!ActivityStateUtils.isActive(activity)) {
            return
        }
        activity.revealDateDialog()
        activity.animateViewIn(activity.dateValueTv, 480L, 0L)

    }

    private fun showStatsDelayed(activity: NewSetupProfileActivity) {
        if (!ActivityStateUtils.isActive(activity)) {
            return
        }
        activity.revealDateDialog()
        activity.animateViewIn(activity.dateValueTv, 480L, 0L)
    }

    private fun animateEntrance(weight: Float, diff: Float) {
        val summaryAnimator = createBounceAnimator(summaryTv)
        summaryAnimator.startDelay = 520L
        val contentAnimator = createBounceAnimator(contentLayout)
        contentAnimator.startDelay = 840L
        val setAnimator = AnimatorSet()
        setAnimator.playTogether(summaryAnimator, contentAnimator)
        setAnimator.start()
        handler.postDelayed({ startFinalStage(this, weight, diff) }, 200L)
    }

    private fun startFinalStage(activity: NewSetupProfileActivity, weight: Float, diff: Float) {
        activity.updateWeightViews(weight, diff)
    }

    private fun loadAnimation() {
        try {
            if (BillingHelper.hasRemoveAds(this)) {
                loadingAnim.visibility = View.GONE
            } else {
                loadingAnim.visibility = View.VISIBLE
                loadingAnim.setProgress(0f)
                loadingAnim.imageAssetsFolder = StringDecoder.decode("", "")
                loadingAnim.setAnimation(StringDecoder.decode("", ""))
                loadingAnim.playAnimation()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun updateWeightViews(weight: Float, diff: Float) {
        pointerAnim.alpha = 1f
        val unitName = if (AppPrefs.getWeightUnit(this) == 0){
            getString(R.string.zU).lowercase()
        }else{
            getString(R.string.zM).lowercase()
        }
        val animationFile: String
        if (diff == 0f) {
            animationFile = StringDecoder.decode("", "")
            rangeLowTv.visibility = View.GONE
            rangeHighTv.visibility = View.GONE
            stat2Tv.visibility = View.GONE
            stat3Tv.visibility = View.GONE
        } else if (diff > 0) {
            animationFile = StringDecoder.decode("", "")
            rangeLowTv.visibility = View.VISIBLE
            rangeHighTv.visibility = View.VISIBLE
            stat2Tv.visibility = View.VISIBLE
            stat3Tv.visibility = View.VISIBLE
            rangeLowTv.text = formatLowerBound(weight, diff, unitName)
            rangeHighTv.text = formatUpperBound(weight, diff, unitName)
        } else {
            animationFile = StringDecoder.decode("", "")
            rangeLowTv.visibility = View.VISIBLE
            rangeHighTv.visibility = View.VISIBLE
            stat2Tv.visibility = View.VISIBLE
            stat3Tv.visibility = View.VISIBLE
            rangeLowTv.text = formatLowerBound(weight, diff, unitName)
            rangeHighTv.text = formatUpperBound(weight, diff, unitName)
        }

        pointerAnim.imageAssetsFolder = ""
        pointerAnim.setAnimation(animationFile)
        pointerAnim.playAnimation()

        pointerAnim.post { updateLayoutMargins(this, diff) }
        animateStats(diff)
    }

    private fun updateLayoutMargins(activity: NewSetupProfileActivity, diff: Float) {
        val bigParams = activity.bigValueTv.layoutParams as ConstraintLayout.LayoutParams
        val lowParams = activity.rangeLowTv.layoutParams as ConstraintLayout.LayoutParams
        val highParams = activity.rangeHighTv.layoutParams as ConstraintLayout.LayoutParams
        val dialogParams = activity.dateDialog.layoutParams as ConstraintLayout.LayoutParams
        val labelParams = activity.labelTv.layoutParams as ConstraintLayout.LayoutParams
        val stat2Params = activity.stat2Tv.layoutParams as ConstraintLayout.LayoutParams
        val stat3Params = activity.stat3Tv.layoutParams as ConstraintLayout.LayoutParams
        val dateValueParams = activity.dateValueTv.layoutParams as ConstraintLayout.LayoutParams
        val pointerParams = activity.pointerAnim.layoutParams as ConstraintLayout.LayoutParams
        // Offsets are scaled from a 750px-wide design
        if (diff == 0f) {
            val screenWidth = ScreenUtils.getScreenWidth(activity)
            val baseOffset = (screenWidth * 325 / 750f).toInt()
            pointerParams.topMargin = activity.resources.getDimensionPixelSize(R.dimen.qd)
            bigParams.bottomMargin = baseOffset
            dialogParams.bottomMargin = baseOffset

        } else if (diff > 0f) {
            val screenWidth = ScreenUtils.getScreenWidth(activity)
            val baseOffset = (screenWidth * 320 / 750f).toInt()
            pointerParams.topMargin = activity.resources.getDimensionPixelSize(R.dimen.qd)
            bigParams.bottomMargin = (baseOffset * 0.2875f).toInt()
            lowParams.bottomMargin = (baseOffset * 0.35625f).toInt()
            highParams.bottomMargin = (baseOffset * 0.48125f).toInt()
            dialogParams.bottomMargin = (baseOffset * 0.9375f).toInt()

        } else {
            val screenWidth = ScreenUtils.getScreenWidth(activity)
            val baseOffset = (screenWidth * 414 / 750f).toInt()
            pointerParams.topMargin = activity.resources.getDimensionPixelSize(R.dimen.q3)
            bigParams.bottomMargin = (baseOffset * 1.0f).toInt()
            lowParams.bottomMargin = (baseOffset * 0.8888f).toInt()
            highParams.bottomMargin = (baseOffset * 0.73f).toInt()
            dialogParams.bottomMargin = (baseOffset * 0.3f).toInt()

        }
        activity.pointerAnim.layoutParams = pointerParams
        activity.bigValueTv.layoutParams = bigParams
        activity.rangeLowTv.layoutParams = lowParams
        activity.rangeHighTv.layoutParams = highParams
        activity.dateDialog.layoutParams = dialogParams
        activity.labelTv.layoutParams = labelParams
        activity.stat2Tv.layoutParams = stat2Params
        activity.stat3Tv.layoutParams = stat3Params
        activity.dateValueTv.layoutParams = dateValueParams
    }

    private fun onNextClicked() {
        if (BillingHelper.hasRemoveAds(this)) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logEventIfNew(this, StringDecoder.decode("", ""))
            goToIndex()
        } else {
            PayActivityB.start(this, 9, -1L)
            AnalyzeUtils.logEventIfNew(
                this,
                StringDecoder.decode("", "")
            )
        }
        finish()
    }

    private fun scaleIn(view: View) {
        view.alpha = 1f
        val alphaSpring =
            SpringAnimation(view, DynamicAnimation.ALPHA, 1f)
        alphaSpring.setMinimumVisibleChange(0.2f)
        alphaSpring.spring.stiffness = 100f
        alphaSpring.spring.dampingRatio = 0.5f
        val scaleSpring =
            SpringAnimation(view, DynamicAnimation.SCALE_X, 1f)
        scaleSpring.setMinimumVisibleChange(0.2f)
        scaleSpring.spring.stiffness = 100f
        scaleSpring.spring.dampingRatio = 0.5f
        alphaSpring.start()
        scaleSpring.start()
    }


    private fun initPresenter() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        presenter = CalendarWeekHolder(containerLayout)
        presenter.updateLabels()
    }

    private fun updateDateText(current: String, target: String, diff: Float) {
        val unit = AppPrefs.getWeightUnit(this)
        if (unit == 0) {
            val unitName = getString(R.string.zU).lowercase()
            bigValueTv.text = "$target$unitName"
            dateDialog.dateTv?.text = "$current$unitName"
        } else {
            val unitName = getString(R.string.zM).lowercase()
            bigValueTv.text = "$target$unitName"
            dateDialog.dateTv?.text = "$current$unitName"
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.add(Calendar.DAY_OF_YEAR, 27)
        val formatter: Format = if (!DateUtils.isSameYear(calendar.timeInMillis)) {
            DateUtils.getDateFormat(MultiLanguageUtil.getCurrentLocale())
        } else {
            SimpleDateFormat(
                DateUtils.getDayMonthPattern(MultiLanguageUtil.getCurrentLocale()),
                MultiLanguageUtil.getCurrentLocale()
            )
        }
        val dateText = formatter.format(TimeUtils2.startOfDay(calendar.timeInMillis))
        targetDateTv.text = dateText
        if (diff == 0f) {
            dateValueTv.text = dateText
        }
    }

    private fun setupIllustration() {
        val female = !GenderUtils.isMale(this)
        if (female) {
            illustrationView?.setImageResource(R.drawable.aig)
            val femaleView = CirclePointsLayout(this)
            if (MultiLanguageUtil.isRightToLeft(this)) {
                femaleView.rotationY = 180f
            }
            femaleView.showFocus(ProgressUtils.getFocusArea(this))
            cardContainer.addView(femaleView)
        } else {
            illustrationView?.setImageResource(R.drawable.aih)
            val maleView = FivePointFocusLayout(this)
            if (MultiLanguageUtil.isRightToLeft(this)) {
                maleView.rotationY = 180f
            }
            maleView.updateFocusPoints(ProgressUtils.getFocusArea(this))
            cardContainer.addView(maleView)
        }
        bindPlanPanels(
            AppPrefs.getBooleanPref(
                this, SetupProfileActivity2.keySix, true
            )
        )
    }

    private fun bindPlanPanels(showFirst: Boolean) {
        if (showFirst) {
            headerTv.text = getString(R.string.wH)
            planTv.text = buildSelectedPlanText()
            labelTv2?.text = getString(R.string.y3)
            subtitle2Tv?.let {
                val template = getString(R.string.zY)
                it.text = String.format(
                    template, StringDecoder.decode("", "")
                )
            }
        } else {
            unitTv?.text = getString(R.string.xu)
            planTv.text = buildSelectedTagText()
            labelTv2?.text = getString(R.string.wH)
            subtitle2Tv?.text = buildSelectedPlanText()
        }
    }

    private fun setTitleText(target: String) {
        val unit = AppPrefs.getWeightUnit(this)
        val unitName = if (unit == 0) {
            val name = getString(R.string.zU).lowercase()
            "$target$name"
        } else {
            val name = getString(R.string.zM).lowercase()
            "$target$name"
        }
        val titleText = getString(R.string.zg, unitName)
        subtitleTv.text = titleText
    }

    private fun setSummarySpan(diff: Float) {
        val rawText: String
        if (diff == 0f) {
            rawText = getString(R.string.yX, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else if (diff > 0f) {
            val delta = formatNumber(diff.toDouble())
            val unit = AppPrefs.getWeightUnit(this)
            val valueText = if (unit == 0) {
                val name = getString(R.string.zU).lowercase()
                "$delta$name"
            } else {
                val name = getString(R.string.zM).lowercase()
                "$delta$name"
            }
            rawText = getString(R.string.yV, StringDecoder.decode("", ""), StringDecoder.decode("", ""), valueText)
        } else {
            rawText = getString(R.string.yZ, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        val start = rawText.indexOf(StringDecoder.decode("", ""))
        val end = start + 4
        val secondStart = rawText.indexOf(StringDecoder.decode("", ""))
        val secondEnd = secondStart + 3
        val span = SpannableString(rawText)
        val typeface = ResourcesCompat.getFont(this, R.font.k1)
        if (typeface != null) {
            span.setSpan(CustomTypefaceSpan("", typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.i6)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (typeface != null) {
            span.setSpan(CustomTypefaceSpan("", typeface), secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.jv)),
            secondStart,
            secondEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        summaryTv.text = span
    }

    private fun setupWeekPlans() {
        val week1 = getString(R.string.yz, StringDecoder.decode("", "")) + ":" + getString(R.string.yC).toTitleCase()
        weekPlan1.setContent(
            week1,
            R.drawable.ajy,
            R.drawable.adm,
            R.drawable.adu,
            R.drawable.adv,
            R.drawable.adw,
            getString(R.string.zd, 20),
            getString(R.string.zd, 20),
            getString(R.string.zd, 20),
            getString(R.string.zd, 30),
            true
        )

        val week2 = getString(R.string.yz, StringDecoder.decode("", "")) + ":" + getString(R.string.yA).toTitleCase()
        weekPlan2.setContent(
            week2,
            R.drawable.agh,
            R.drawable.adx,
            R.drawable.ady,
            R.drawable.adz,
            R.drawable.ae0,
            getString(R.string.zd, 30),
            getString(R.string.zd, 30),
            getString(R.string.zd, 20),
            getString(R.string.zd, 40),
            true
        )

        val week3 = getString(R.string.yz, StringDecoder.decode("", "")) + ":" + getString(R.string.y5).toTitleCase()
        weekPlan3.setContent(
            week3,
            R.drawable.ah6,
            R.drawable.ae1,
            R.drawable.adn,
            R.drawable.ado,
            R.drawable.adp,
            getString(R.string.zd, 20),
            getString(R.string.zd, 30),
            getString(R.string.zd, 30),
            getString(R.string.zd, 40),
            true
        )

        val week4 = getString(R.string.yz, StringDecoder.decode("", "")) + ":" + getString(R.string.yB).toTitleCase()
        weekPlan4.setContent(
            week4,
            R.drawable.ahc,
            R.drawable.adq,
            R.drawable.adr,
            R.drawable.ads,
            R.drawable.adt,
            getString(R.string.zd, 30),
            getString(R.string.zd, 30),
            getString(R.string.zd, 30),
            getString(R.string.zd, 40),
            false
        )
    }

    // Whole numbers are printed without a fractional part
    private fun formatNumber(value: Double): String {
        return if (value % 1.0 == 0.0)
            String.format(StringDecoder.decode("", ""), value.toInt())
        else
            String.format(StringDecoder.decode("", ""), value)
    }

    fun getThemeRes(): Int = ThemeResources.getThemeId()

    fun hasBackArrow(): Boolean = false

    override fun getLayoutId(): Int = R.layout.kz

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun initViews() {
        titleTv = findViewById(R.id.a1x)
        subtitleTv = findViewById(R.id.a0p)
        targetDateTv = findViewById(R.id.xv)
        bigValueTv = findViewById(R.id.a0e)
        pointerAnim = findViewById(R.id.a7w)
        dateValueTv = findViewById(R.id.yU)
        summaryTv = findViewById(R.id.a0r)
        containerLayout = findViewById(R.id.xN)
        planTv = findViewById(R.id.ai4)
        hintTv = findViewById(R.id.yT)
        hint2Tv = findViewById(R.id.ai5)
        headerTv = findViewById(R.id.ai6)
        weekPlan1 = findViewById(R.id.a9o)
        weekPlan2 = findViewById(R.id.a9p)
        weekPlan3 = findViewById(R.id.a9q)
        weekPlan4 = findViewById(R.id.a9r)
        adLayout = findViewById(R.id.xY)
        cardContainer = findViewById(R.id.yq)
        labelTv = findViewById(R.id.a0a)
        dateDialog = findViewById(R.id.xt)
        rangeLowTv = findViewById(R.id.yO)
        rangeHighTv = findViewById(R.id.yI)
        stat2Tv = findViewById(R.id.yN)
        stat3Tv = findViewById(R.id.yH)
        contentLayout = findViewById(R.id.xi)
        illustrationView = findViewById(R.id.ya)
        subtitle2Tv = findViewById(R.id.ai5)
        unitTv = findViewById(R.id.ai6)
        labelTv2 = findViewById(R.id.ai7)
        nextButton = findViewById(R.id.ai_)
        loadingAnim = findViewById(R.id.a7i)
        val currentWeight: Float
        val goalWeight: Float
        val currentWeightValue = AppPrefs.getLastInputWeight(this)
        val goalWeightValue = AppPrefs.getTargetWeight(this)
        if (AppPrefs.getWeightUnit(this) == 0) {
            currentWeight = currentWeightValue
            goalWeight = goalWeightValue
        } else {
            currentWeight = UnitConverter.toKilograms(currentWeightValue.toDouble(), 1).toFloat()
            goalWeight = UnitConverter.toKilograms(goalWeightValue.toDouble(), 1).toFloat()
        }
        val diff = roundOneDecimal(goalWeight - currentWeight)
        val currentText = formatNumber(currentWeight.toDouble())
        val goalText = formatNumber(goalWeight.toDouble())
        setTitleText(goalText)
        updateDateText(goalText, currentText, diff)
        setSummarySpan(diff)
        initPresenter()
        setupWeekPlans()
        hint2Tv.text = String.format(getString(R.string.zY), StringDecoder.decode("", ""))
        setupIllustration()
        animateEntrance(currentWeight, diff)
        hintTv.text = String.format(getString(R.string.zB, StringDecoder.decode("", "")), null)
        nextButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: android.view.View) {
                val activity = this@NewSetupProfileActivity
                AnimUtils.pulseThenCallback(
                    nextButton,
                    this@NewSetupProfileActivity,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            if (activity.isFinishing || activity.isDestroyed) {
                                return
                            }
                            VibrateHelper.vibrate(activity)
                            AnalyzeUtils.logEventWithValue(
                                activity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                            continueAfterPay(activity)
                        }
                    })
            }
        })
        loadAnimation()
    }

    private fun createBounceAnimator(vararg views: View?): AnimatorSet {
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
        alphaAnimator.duration = 800L
        alphaAnimator.addUpdateListener { updateAlpha(views, it) }

        val translationAnimator = ValueAnimator.ofFloat(-80f, 0f)
        translationAnimator.interpolator = AccelerateDecelerateInterpolator()
        translationAnimator.duration = 800L
        translationAnimator.addUpdateListener { updateTranslationY(views, it) }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alphaAnimator, translationAnimator)
        return animatorSet
    }

    private fun updateAlpha(views: Array<out View?>, animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float
        for (view in views) {
            view?.alpha = alpha
        }
    }

    private fun updateTranslationY(views: Array<out View?>, animator: ValueAnimator) {
        val translationY = -(animator.animatedValue as Float)
        for (view in views) {
            view?.translationY = translationY
        }
    }

    private fun continueAfterPay(activity: NewSetupProfileActivity) {
        activity.onNextClicked()
    }

    private fun animateViewIn(view: View, duration: Long, delay: Long): Animator {
        val animator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = AnimationUtils2.getInterpolator() as TimeInterpolator
        animator.start()
        return animator
    }

    private fun goToIndex() {
        try {
            val configKey = AnalyzeUtils.getNewUserGroup(this)
            if (BillingHelper.hasRemoveAds(this)) {
                AnalyzeUtils.logEventWithValue(this, configKey, StringDecoder.decode("", ""))
            } else {
                AnalyzeUtils.logEventWithValue(this, configKey, StringDecoder.decode("", ""))
            }
            AnalyzeUtils.logEventIfNew(this, StringDecoder.decode("", ""))
        } catch (ignored: Exception) {
        }
        LWIndexActivity.launch(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAnim.pauseAnimation()
        loadingAnim.cancelAnimation()
    }

    // The back key is swallowed on this screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    fun onAdDismissed() {
    }

    override fun onStart() {
        super.onStart()
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    fun hideAdLayout() {
        adLayout.visibility = View.GONE
    }
}

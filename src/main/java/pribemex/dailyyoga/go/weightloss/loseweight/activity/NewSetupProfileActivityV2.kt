package pribemex.dailyyoga.go.weightloss.loseweight.activity

import animation.AnimationUtils2
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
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
import base2.BaseActivity
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DateUtils
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.UnitConverter
import app.strings.StringDecoder
import com.airbnb.lottie.LottieAnimationView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import views.calendar.CalendarWeekHolder
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.view.DateDialogViewV2
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStateUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomTypefaceSpan
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyTopInsetMargin
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2
import pribemex.dailyyoga.go.weightloss.loseweight.views.CirclePointsLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.FivePointFocusLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.PrepiumRippleView2
import pribemex.dailyyoga.go.weightloss.loseweight.views.WeekPlanView

class NewSetupProfileActivityV2 : BaseActivity() {
    private var handler = Handler(Looper.getMainLooper())
    
    companion object {
        val goalKey1 = StringDecoder.decode("", "")
        val goalKey2 = StringDecoder.decode("", "")
        val goalKey3 = StringDecoder.decode("", "")
        val goalKey4 = StringDecoder.decode("", "")
        val goalKey5 = StringDecoder.decode("", "")
        val goalKey6 = StringDecoder.decode("", "")
        private val conditionKey0 = StringDecoder.decode("", "")
        private val conditionKey1 = StringDecoder.decode("", "")
        private val conditionKey2 = StringDecoder.decode("", "")
        private val conditionKey3 = StringDecoder.decode("", "")
        private val conditionKey4 = StringDecoder.decode("", "")
        private val conditionKey5 = StringDecoder.decode("", "")
        private val conditionKey6 = StringDecoder.decode("", "")
        private val conditionKey7 = StringDecoder.decode("", "")
        private val conditionKey8 = StringDecoder.decode("", "")
        
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, NewSetupProfileActivityV2::class.java)
            intent.putExtra(StringDecoder.decode("", ""), type)
            activity.startActivity(intent)
        }
    }
    
    private lateinit var titleTv: TextView
    private lateinit var imageContainer: FrameLayout
    private var imageView: ImageView? = null
    private var optionTv1: AppCompatTextView? = null
    private var optionTv2: AppCompatTextView? = null
    private var optionTv3: AppCompatTextView? = null
    private lateinit var hintTv: TextView
    private lateinit var listTv: TextView
    private var continueButton: AppCompatTextView? = null
    lateinit var profileHelper: CalendarWeekHolder
    private lateinit var dateLabelTv: TextView
    private lateinit var spanTv: TextView
    private lateinit var changeTv: TextView
    private lateinit var dateDialog: DateDialogViewV2
    private lateinit var dateValueTv: TextView
    private lateinit var weightChangeTv: TextView
    private lateinit var weekPlan1: WeekPlanView
    private lateinit var weekPlan2: WeekPlanView
    private lateinit var weekPlan3: WeekPlanView
    private lateinit var weekPlan4: WeekPlanView
    private var rippleView: PrepiumRippleView2? = null
    private lateinit var rootLayout: RelativeLayout
    private lateinit var loadingAnim: LottieAnimationView
    private lateinit var weightAnim: LottieAnimationView
    private lateinit var endLabel: TextView
    private lateinit var startLabel: TextView
    private lateinit var bottomLayout: ConstraintLayout

    override fun initViews() {
        titleTv = findViewById(R.id.tv_title)
        spanTv = findViewById(R.id.span_text)
        dateLabelTv = findViewById(R.id.target_date_tv)
        weightAnim = findViewById(R.id.weight_anim)
        dateValueTv = findViewById(R.id.date_tv)
        changeTv = findViewById(R.id.change_type_tv)
        rootLayout = findViewById(R.id.container_layout)
        listTv = findViewById(R.id.list_tv)
        hintTv = findViewById(R.id.explain_tv)
        weekPlan1 = findViewById(R.id.week_plan_1)
        weekPlan2 = findViewById(R.id.week_plan_2)
        weekPlan3 = findViewById(R.id.week_plan_3)
        weekPlan4 = findViewById(R.id.week_plan_4)
        imageContainer = findViewById(R.id.image_container_layout)
        startLabel = findViewById(R.id.left_text)
        dateDialog = findViewById(R.id.date_dialog)
        weightChangeTv = findViewById(R.id.weight_tv)
        endLabel = findViewById(R.id.right_text)
        bottomLayout = findViewById<ConstraintLayout>(R.id.bottom_layout)
        imageView = findViewById(R.id.image_view)
        optionTv1 = findViewById(R.id.option_tv_1)
        optionTv2 = findViewById(R.id.option_tv_2)
        optionTv3 = findViewById(R.id.option_tv_3)
        continueButton = findViewById(R.id.continue_btn)
        rippleView = findViewById(R.id.ripple_view)
        loadingAnim = findViewById(R.id.loading_anim)

        titleTv.applyTopInsetMargin()

        // 数据相关
        var currentWeight = AppPrefs.getLastInputWeight(this)
        var targetWeight = AppPrefs.getTargetWeight(this)
        if (AppPrefs.getWeightUnit(this) != 0) {
            currentWeight = UnitConverter.toKilograms(currentWeight.toDouble(), 1).toFloat()
            targetWeight = UnitConverter.toKilograms(targetWeight.toDouble(), 1).toFloat()
        }

        val weightDiff = roundOneDecimal(targetWeight - currentWeight)
        val currentText = formatNumber(currentWeight.toDouble())
        val targetText = formatNumber(targetWeight.toDouble())
        updateDateViews(targetText, currentText, weightDiff)
        updateChangeText(weightDiff)
        setupDatePicker()
        setupWeekPlans()
        optionTv1?.text = getString(R.string.ob_setup_profile_activity_tip1, StringDecoder.decode("", ""))
        setupHeaderView()
        animateBottomViews(currentWeight, weightDiff)
        hintTv.text = getString(R.string.ob_setup_profile_activity_tip5, StringDecoder.decode("", ""))
        continueButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                if (!isFinishing && !isDestroyed) {
                    VibrateHelper.vibrate(this@NewSetupProfileActivityV2)
                    completeSetup()
                }
            }
        })
        rippleView?.post { scheduleRipple() }
        endLabel.text = getString(R.string.ob_setup_profile_activity_tip6, StringDecoder.decode("", ""))

        setupLottieAnimation()
    }

    override fun initData() {

    }

    private fun roundOneDecimal(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()
    }

    private fun setupLottieAnimation() {
        try {
            if (BillingHelper.hasRemoveAds(this)) {
                loadingAnim.visibility = View.GONE
            } else {
                loadingAnim.visibility = View.VISIBLE
                loadingAnim.progress = 0f
                loadingAnim.imageAssetsFolder =
                    StringDecoder.decode("", "")
                loadingAnim.setAnimation(
                    (StringDecoder.decode(
                        "",
                        ""
                    ))
                )
                loadingAnim.playAnimation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun formatWeightChange(currentWeight: Float, delta: Float, unit: String): String {
        val newWeight = roundOneDecimal(currentWeight + delta / 3)
        return formatNumber(newWeight.toDouble()) + unit
    }

    private fun updateWeightInfo(currentWeight: Float, weightDiff: Float) {
        weightAnim.alpha = 1f
        val unit = if (AppPrefs.getWeightUnit(this) == 0) {
            getString(R.string.st_1_weight_lb).lowercase(Locale.ROOT)
        } else {
            getString(R.string.st_1_weight_kg).lowercase(Locale.ROOT)
        }

        // 选择动画资源
        val (animationFile, imageFolder) = when {
            weightDiff == 0f -> Pair(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")

            )

            weightDiff > 0 -> Pair(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )

            else -> Pair(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }

        weightChangeTv.visibility = View.VISIBLE
        endLabel.visibility = View.VISIBLE
        weightChangeTv.text = formatWeightChange(currentWeight, weightDiff, unit)
        weightAnim.imageAssetsFolder = imageFolder
        weightAnim.setAnimation(animationFile)
        weightAnim.playAnimation()

        weightAnim.post {
            val dateLayoutParams = dateLabelTv.layoutParams as ConstraintLayout.LayoutParams
            val weightChangeParams = weightChangeTv.layoutParams as ConstraintLayout.LayoutParams
            val dateDialogParams = dateDialog.layoutParams as ConstraintLayout.LayoutParams
            val startTextParams = startLabel.layoutParams as ConstraintLayout.LayoutParams
            val endTextParams = endLabel.layoutParams as ConstraintLayout.LayoutParams
            val dateTextParams = dateValueTv.layoutParams as ConstraintLayout.LayoutParams
            val weightAnimParams = weightAnim.layoutParams as ConstraintLayout.LayoutParams

            // 按屏幕宽度以 448/750 的比例换算出的高度
            val scaledHeight = (ScreenUtils.getScreenWidth(this) * 448 / 750.0f).toInt()
            when {
                weightDiff == 0f -> {
                    weightAnimParams.topMargin = resources.getDimensionPixelSize(R.dimen.weight_anim_margin_top_1)
                    val height = scaledHeight.toFloat()
                    dateLayoutParams.bottomMargin = (0.5982f * height).toInt()
                    weightChangeParams.bottomMargin = (0.538f * height).toInt()
                    dateDialogParams.bottomMargin = (height * 0.558f).toInt()
                }

                weightDiff > 0 -> {
                    weightAnimParams.topMargin = resources.getDimensionPixelSize(R.dimen.weight_anim_margin_top_2)
                    val height = scaledHeight.toFloat()
                    dateLayoutParams.bottomMargin = (0.31696f * height).toInt()
                    weightChangeParams.bottomMargin = (scaledHeight * 0.411).toInt()
                    dateDialogParams.bottomMargin = (height * 0.80803f).toInt()
                }

                else -> {
                    weightAnimParams.topMargin = resources.getDimensionPixelSize(R.dimen.weight_anim_margin_top_3)
                    val height = scaledHeight.toFloat()
                    dateLayoutParams.bottomMargin = (0.9866f * height).toInt()
                    weightChangeParams.bottomMargin = (0.75446f * height).toInt()
                    dateDialogParams.bottomMargin = (height * 0.34821f).toInt()
                }
            }

            weightAnim.layoutParams = weightAnimParams
            dateLabelTv.layoutParams = dateLayoutParams
            weightChangeTv.layoutParams = weightChangeParams
            dateDialog.layoutParams = dateDialogParams
            startLabel.layoutParams = startTextParams
            endLabel.layoutParams = endTextParams
            dateValueTv.layoutParams = dateTextParams
        }

        startEntryAnimations()
    }
    private fun setupHeaderView() {
        if (ProgressUtils.isTagLevelOne(this)) {
            imageView?.setImageResource(R.drawable.l1_back_2)
            val layout = CirclePointsLayout(this)
            if (MultiLanguageUtil.isRightToLeft(this)) {
                layout.rotationY = 180f
            }
            val focusArea = ProgressUtils.getFocusArea(this)
            layout.showFocus(focusArea)
            imageContainer.addView(layout)
        } else {
            imageView?.setImageResource(R.drawable.l2_back_2)
            val layout = FivePointFocusLayout(this)
            if (MultiLanguageUtil.isRightToLeft(this)) {
                layout.rotationY = 180f
            }
            val focusArea = ProgressUtils.getFocusArea(this)
            layout.updateFocusPoints(focusArea)
            imageContainer.addView(layout)
        }
        updateTexts(AppPrefs.getBooleanPref(this, SetupProfileActivity2.keySix, true))
    }

    private fun updateTexts(isOption1Enabled: Boolean) {
        if (isOption1Enabled) {
            optionTv2?.text = getString(R.string.os_1)
            listTv.text = buildGoalText()
            optionTv3?.text = getString(R.string.st_1_open_button)
            optionTv1?.text = String.format(
                getString(R.string.ob_setup_profile_activity_tip1),
                StringDecoder.decode("", "")
            )
        } else {
            optionTv2?.text = getString(R.string.value_physical_limitations)
            listTv.text = buildConditionText()
            optionTv3?.text = getString(R.string.os_1)
            optionTv1?.text = (buildGoalText())
        }
    }

    private fun formatNumber(value: Double): String {
        return if (value % 1.0 == 0.0) {
            String.format(StringDecoder.decode("", ""), value.toInt())
        } else {
            String.format(StringDecoder.decode("", ""), value)
        }
    }

    private fun buildGoalText(): String {
        val focusArea = ProgressUtils.getFocusArea(this)
        val builder = StringBuilder()
        if (focusArea.isNotEmpty()) {
            focusArea.split(StringDecoder.decode("", "")).forEach { goal ->
                when (goal) {
                    goalKey1 -> builder.append(getString(R.string.weight_loss)).append(StringDecoder.decode("", ""))
                    goalKey2 -> builder.append(getString(R.string.strengthen)).append(StringDecoder.decode("", ""))
                    goalKey3 -> builder.append(getString(R.string.get_healthy)).append(StringDecoder.decode("", ""))
                    goalKey4 -> builder.append(getString(R.string.relax_mind)).append(StringDecoder.decode("", ""))
                    goalKey5 -> builder.append(getString(R.string.like_yoga)).append(StringDecoder.decode("", ""))
                }
            }
        }
        if (builder.toString().endsWith(StringDecoder.decode("", ""))) {
            builder.setLength(builder.length - 2)
        }
        return if (TextUtils.isEmpty(builder.toString()))
            getString(R.string.tv_more_v4)
        else
            builder.toString()
    }
    private fun buildConditionText(): String {
        val builder = StringBuilder()
        if (AppPrefs.getBooleanPref(this, conditionKey1, false)) builder.append(getString(R.string.os_3_1)).append(StringDecoder.decode("", ""))
        if (AppPrefs.getBooleanPref(this, conditionKey2, false)) builder.append(getString(R.string.os_3_2)).append(StringDecoder.decode("", ""))

        if (AppPrefs.getBooleanPref(this, conditionKey3, false)) builder.append(getString(R.string.os_3_3)).append(StringDecoder.decode("", ""))
        if (AppPrefs.getBooleanPref(this, conditionKey4, false)) builder.append(getString(R.string.os_3_4)).append(StringDecoder.decode("", ""))
        if (AppPrefs.getBooleanPref(this, conditionKey5, false)) builder.append(getString(R.string.value_weak_back)).append(StringDecoder.decode("", ""))

        if (AppPrefs.getBooleanPref(this, conditionKey6, false)) builder.append(getString(R.string.os_3_6)).append(StringDecoder.decode("", ""))
        if (AppPrefs.getBooleanPref(this, conditionKey7, false)) builder.append(getString(R.string.os_3_7)).append(StringDecoder.decode("", ""))
        if (AppPrefs.getBooleanPref(this, conditionKey8, false)) builder.append(getString(R.string.value_none_of_conditions)).append(StringDecoder.decode("", ""))
        if (builder.toString().endsWith(StringDecoder.decode("", ""))) {
            builder.setLength(builder.length - 2)
        }
        return if (TextUtils.isEmpty(builder.toString()))
            getString(R.string.tv_no_exist_v4) else builder.toString()
    }

    private fun buildHighlightedText(template: Int, target: String, date: String): SpannableStringBuilder {
        val text = getString(template, target, date)
        return SpannableStringBuilder().apply {
            append(text)
            setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_FBBA00)),
                text.indexOf(target),
                text.indexOf(target) + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun setupWeekPlans() {
        weekPlan1.setContent(
            getString(R.string.ob_setup_profile_activity_tip8, StringDecoder.decode("", "")) + ":" + getString(R.string.st_1_seven).toTitleCase(),
            R.drawable.x_1_7,
            R.drawable.y_1_1,
            R.drawable.y_1_2,
            R.drawable.y_1_3,
            R.drawable.y_1_4,
            getString(R.string.ob_setup_profile_activity_tip11, 20),
            getString(R.string.ob_setup_profile_activity_tip11, 20),
            getString(R.string.ob_setup_profile_activity_tip11, 20),
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            true
        )
        weekPlan2.setContent(
            getString(R.string.ob_setup_profile_activity_tip8, StringDecoder.decode("", "")) + ":" + getString(R.string.st_1_plan_tip).toTitleCase(),
            R.drawable.c_1_9,
            R.drawable.y_1_5,
            R.drawable.y_1_6,
            R.drawable.y_1_7,
            R.drawable.y_1_8,
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 20),
            getString(R.string.ob_setup_profile_activity_tip11, 40),
            true
        )
        weekPlan3.setContent(
            getString(R.string.ob_setup_profile_activity_tip8, StringDecoder.decode("", "") ) + ":" + getString(R.string.os_2_rest).toTitleCase(),
            R.drawable.p_v224_1_1,
            R.drawable.y_1_9,
            R.drawable.y_1_10,
            R.drawable.y_1_11,
            R.drawable.y_1_12,
            getString(R.string.ob_setup_profile_activity_tip11, 20),
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 40),
            true
        )
        weekPlan4.setContent(
            getString(R.string.ob_setup_profile_activity_tip8,StringDecoder.decode("", "")) + ":" + getString(R.string.st_1_six).toTitleCase(),
            R.drawable.x_1_6,
            R.drawable.y_1_13,
            R.drawable.y_1_14,
            R.drawable.y_1_15,
            R.drawable.y_1_16,
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 30),
            getString(R.string.ob_setup_profile_activity_tip11, 40),
            false
        )
    }

    private fun completeSetup() {
        if (BillingHelper.hasRemoveAds(this)) {
            AnalyzeUtils.logEventIfNew(this, StringDecoder.decode("", ""))
            goToHome()
        } else {
            PayActivityB.start(this, 9, -1L)
            AnalyzeUtils.logIapNewUser(this@NewSetupProfileActivityV2, StringDecoder.decode("", ""))

            val group = AnalyzeUtils.getNewUserGroup(this)
            val eventName = "show_" + AnalyzeUtils.mapTypeIndex(this, 40)
            AnalyzeUtils.logEventWithValue(this, group, eventName)

            AnalyzeUtils.logEventIfNew(this, StringDecoder.decode("", ""))
        }
        finish()
    }

    private fun goToHome() {
        LWIndexActivity.launch(this, false)
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.ob_activity_new_setup_profile_v2
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun onStart() {
        super.onStart()
        AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getNewUserGroup(this), "show_" + AnalyzeUtils.mapTypeIndex(this, 39))
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAnim.pauseAnimation()
        loadingAnim.cancelAnimation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    private fun animateBottomViews(currentWeight: Float, weightDiff: Float) {
        val bottomAnimator1 = createFadeAnimatorSet(changeTv)
        bottomAnimator1.setStartDelay(640)
        val bottomAnimator2 = createFadeAnimatorSet(bottomLayout)
        bottomAnimator2.setStartDelay(2000)
        AnimatorSet().apply {
            playTogether(bottomAnimator1, bottomAnimator2)
            start()
        }
        handler.postDelayed({
            updateWeightInfo(currentWeight, weightDiff)
        }, 200)
    }

    private fun createFadeAnimatorSet(vararg views: View?): AnimatorSet {
        val fadeAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 800
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                views.forEach { it?.alpha = alpha }
            }
        }

        val translateAnim = ValueAnimator.ofFloat(-100f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 800
            addUpdateListener { animator ->
                val translateY = animator.animatedValue as Float
                views.forEach { it?.translationY = -translateY }
            }
        }

        return AnimatorSet().apply {
            playTogether(fadeAnim, translateAnim)
        }
    }

    private fun showWeightText() {
        weightChangeTv.alpha = 1f
        springAnimateView(weightChangeTv)
    }

    private fun showDateDialog() {
        dateDialog.alpha = 1f
        springAnimateView(dateDialog)
    }

    private fun scheduleRipple() {
        handler.postDelayed({ playRipple() }, 200)
    }

    private fun playRipple() {
        rippleView?.startRipple()
    }

    private fun startEntryAnimations() {
        fadeIn(startLabel, 200, 0)
        fadeIn(dateLabelTv, 200, 0)
        fadeIn(endLabel, 440, 200)
        handler.postDelayed({ if (ActivityStateUtils.isActive(this)) showWeightText() }, 920)
        handler.postDelayed({
            if (!ActivityStateUtils.isActive(this)) return@postDelayed
            showDateDialog()
            fadeIn(dateValueTv, 400, 0)
        }, 1920)
    }

    private fun fadeIn(view: View, duration: Long, startDelay: Long): Animator {
        return ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f).apply {
            this.duration = duration
            this.startDelay = startDelay
            interpolator = AnimationUtils2.getInterpolator()
            start()
        }
    }

    private fun setupDatePicker() {
        Calendar.getInstance().timeInMillis = System.currentTimeMillis()
        rootLayout.let { viewGroup ->
            profileHelper = CalendarWeekHolder(viewGroup)
            profileHelper.updateLabels()
        }
    }

    private fun updateDateViews(targetText: String, currentText: String, weightDiff: Float) {
        val startText = if (AppPrefs.getWeightUnit(this) == 0) {
            val unit = getString(R.string.st_1_weight_lb).lowercase(Locale.ROOT)
            currentText + unit
        } else {
            val unit = getString(R.string.st_1_weight_kg).lowercase(Locale.ROOT)
            currentText + unit
        }
        dateLabelTv.text = startText
        dateDialog.dateTv?.text = targetText
        if (AppPrefs.getWeightUnit(this) == 0) {
            dateDialog.dateTv?.typeface = ResourcesCompat.getFont(
                this,
                R.font.mwsolid
            )
            val unit = getString(R.string.st_1_weight_lb).lowercase(Locale.ROOT)
            dateDialog.dateTvTwo?.text = unit
        } else {
            val unit = getString(R.string.st_1_weight_kg).lowercase(Locale.ROOT)
            dateDialog.dateTvTwo?.text = unit
        }
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            add(Calendar.DAY_OF_YEAR, 27)
        }
        val dateFormat: Format = if (!DateUtils.isSameYear(calendar.timeInMillis)) {
            DateUtils.getDateFormat(MultiLanguageUtil.getCurrentLocale())
        } else {
            val pattern = DateUtils.getDayMonthPattern(MultiLanguageUtil.getCurrentLocale())
            SimpleDateFormat(pattern, MultiLanguageUtil.getCurrentLocale())
        }
        val dateText = dateFormat.format(TimeUtils2.startOfDay(calendar.timeInMillis))
        dateValueTv.text = dateText
        updateTipText(targetText, dateText)
    }

    private fun updateTipText(targetText: String, dateText: String) {
        val spannable = if (AppPrefs.getWeightUnit(this) == 0) {
            val unit = getString(R.string.st_1_weight_lb).lowercase(Locale.ROOT)
            buildHighlightedText(R.string.ob_setup_profile_activity_tip15, targetText + unit, dateText)
        } else {
            val unit = getString(R.string.st_1_weight_kg).lowercase(Locale.ROOT)
            buildHighlightedText(R.string.ob_setup_profile_activity_tip15, targetText + unit, dateText)
        }
        spanTv.setText(spannable)
    }

    private fun updateChangeText(weightDiff: Float) {
        val absDiff = Math.abs(weightDiff.toDouble())
        val weightValue = formatNumber(absDiff)
        val weightValueLabel = if (AppPrefs.getWeightUnit(this) == 0) {
            val unit = getString(R.string.st_1_weight_lb).lowercase(Locale.ROOT)
            weightValue + unit
        } else {
            val unit = getString(R.string.st_1_weight_kg).lowercase(Locale.ROOT)
            weightValue + unit
        }
        val fullText = when {
            weightDiff == 0f -> getString(R.string.ob_setup_profile_activity_tip9, StringDecoder.decode("", ""))
            weightDiff > 0 -> getString(R.string.ob_setup_profile_activity_tip13, StringDecoder.decode("", ""), weightValueLabel)
            else -> getString(R.string.ob_setup_profile_activity_tip14, StringDecoder.decode("", ""), weightValueLabel)
        }

        val spannable = SpannableString(fullText)
        val oStart = fullText.indexOf(StringDecoder.decode("", ""))
        val oEnd = oStart + 3
        val mwsolidTypeface = ResourcesCompat.getFont(this, R.font.mwsolid)

        mwsolidTypeface?.let {
            spannable.setSpan(
                CustomTypefaceSpan(
                    "",
                    it
                ),
                oStart,
                oEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_513800)),
            oStart,
            oEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 体重变化值使用同样的字体和颜色（weightDiff != 0 时）
        if (weightDiff != 0f) {
            val secondLineStart = fullText.indexOf(weightValueLabel)
            val secondLineEnd = secondLineStart + weightValueLabel.length

            mwsolidTypeface?.let {
                spannable.setSpan(
                    CustomTypefaceSpan(
                        "",
                        it
                    ),
                    secondLineStart,
                    secondLineEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_513800)),
                secondLineStart,
                secondLineEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        changeTv.text = spannable
    }

    private fun springAnimateView(view: View) {
        view.alpha = 1f
        val scaleXAnimation = SpringAnimation(view, DynamicAnimation.SCALE_X, 1f).apply {
            setStartValue(0.2f)
            spring.setStiffness(100f)
            spring.setDampingRatio(0.5f)
        }

        val scaleYAnimation = SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f).apply {
            setStartValue(0.2f)
            spring.setStiffness(100f)
            spring.setDampingRatio(0.5f)
        }
        scaleXAnimation.start()
        scaleYAnimation.start()
    }

}

package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets

import anim.AnimUtils
import animation.AnimationUtils2
import animation.AnimatorUtils
import base2.BaseActivity
import app.paymonth.BillingHelper
import views.calendar.CalendarMonthHolder
import calendar.PlanPresenter
import app.feedback2.ClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.ThemeResources.ThemeHolder
import app.language.MultiLanguageUtil
import app.strings.StringDecoder

import com.airbnb.lottie.LottieAnimationView

import java.util.Calendar

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.CirclePointsLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.FourPointFocusLayout
import pribemex.dailyyoga.go.weightloss.loseweight.views.LevelView
import pribemex.dailyyoga.go.weightloss.loseweight.views.LockableScrollView
import pribemex.dailyyoga.go.weightloss.loseweight.views.TriStateSwitchView

class SetupProfileActivity2 : BaseActivity() {
    private var intensityText: TextView? = null
    private var intensityLevel: LevelView? = null
    private var titleText: TextView? = null
    private var ctaLayout: ConstraintLayout? = null
    private var dayIcon: ImageView? = null
    var calendar_ll: View? = null
    private var descriptionText: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var iconImage: ImageView? = null
    private var subtitleText: TextView? = null
    private var percentText: TextView? = null
    private var labelText: TextView? = null
    private var frequencyText: TextView? = null
    private var frequencyLevel: LevelView? = null
    private var captionText: TextView? = null
    private var iconImageTwo: ImageView? = null
    var get_plan_tv: View? = null
    private var hintText: TextView? = null
    private var contentFrame: FrameLayout? = null
    var include_new_profile_2: View? = null
    private var headerImage: ImageView? = null
    private var cardLayout: ConstraintLayout? = null
    private var introAnim: LottieAnimationView? = null
    var cardLayoutTwo: ConstraintLayout? = null
        private set
    private var animOne: LottieAnimationView? = null
    private var animTwo: LottieAnimationView? = null
    private var animThree: LottieAnimationView? = null
    private var gradientTextOne: TextView? = null
    private var badgeText: TextView? = null
    private var summaryText: TextView? = null
    private var scrollView: LockableScrollView? = null
    private var durationText: TextView? = null
    private var durationLevel: LevelView? = null
    private var textI: TextView? = null
    private var goalText: TextView? = null
    private var linearContainer: LinearLayout? = null
    private var textL: TextView? = null
    private var targetText: TextView? = null
    private var targetLevel: LevelView? = null
    private var textO: TextView? = null
    private var textP: TextView? = null
    private var titleTextOne: TextView? = null
    private var titleTextTwo: TextView? = null
    lateinit var calendarPresenter: CalendarMonthHolder
    private var summaryTextTwo: TextView? = null
    lateinit var planPresenter: PlanPresenter
    private var headerIcon: ImageView? = null
    private lateinit var loadingAnim: LottieAnimationView
    private var isAnimated: Boolean = false
    private var isCardShown: Boolean = false
    private var isMainShown: Boolean = false
    private var isScrolled: Boolean = false
    private var isRestored: Boolean = false
    private var sourceType: Int = 1
    private var isIncludeProfileShown: Boolean = false

    private val uiHandler = Handler(Looper.getMainLooper())
    override fun getLayoutId(): Int {
        return if (MultiLanguageUtil.isRightToLeft(this)) R.layout.activity_setup_profile_audio2_right else R.layout.activity_setup_profile_audio2
    }

    override fun initViews() {
        this.intensityText = findViewById<TextView>(R.id.setup_profile_with_audio_intensity_info_text_view)
        this.intensityLevel = findViewById<LevelView>(R.id.setup_profile_with_audio_intensity_level_view)
        this.titleText = findViewById<TextView>(R.id.setup_profile_with_audio_main_title_text_view)
        this.ctaLayout = findViewById<ConstraintLayout?>(R.id.setup_profile_with_audio_cta_title_layout)
        this.dayIcon = findViewById<ImageView?>(R.id.setup_profile_with_audio_day_icon_image_view)
        this.calendar_ll = findViewById<View?>(R.id.setup_profile_with_audio_calendar_view)
        this.descriptionText = findViewById<TextView?>(R.id.setup_profile_with_audio_description_text_view)
        this.bottomLayout = findViewById<ConstraintLayout?>(R.id.setup_profile_with_audio_intro_anim_bottom_layout)
        this.iconImage = findViewById<ImageView?>(R.id.setup_profile_with_audio_cta_pic_image_view)
        this.subtitleText = findViewById<TextView?>(R.id.setup_profile_with_audio_days_text_view)
        this.percentText = findViewById<TextView?>(R.id.setup_profile_with_audio_percent_text_view)
        this.labelText = findViewById<TextView?>(R.id.setup_profile_with_audio_cta_label_text_view)
        this.frequencyText = findViewById<TextView?>(R.id.setup_profile_with_audio_frequency_name_text_view)
        this.frequencyLevel = findViewById<LevelView?>(R.id.setup_profile_with_audio_frequency_level_view)
        this.captionText = findViewById<TextView?>(R.id.setup_profile_with_audio_level_tip_level_text_view)
        this.iconImageTwo = findViewById<ImageView?>(R.id.setup_profile_with_audio_pic_image_view)
        this.get_plan_tv = findViewById<View?>(R.id.get_plan_text_view)
        this.hintText = findViewById<TextView?>(R.id.setup_profile_with_audio_scroll_hint_text_view)
        this.contentFrame = findViewById<FrameLayout?>(R.id.focus_dots_container)
        this.include_new_profile_2 = findViewById<View?>(R.id.include_profile_view)
        this.headerImage = findViewById<ImageView?>(R.id.setup_profile_with_audio_card_header_image_view)
        this.cardLayout = findViewById<ConstraintLayout?>(R.id.anim_one_grandparent_layout)
        this.introAnim = findViewById<LottieAnimationView?>(R.id.setup_profile_with_audio_focus_container_anim_view)
        this.cardLayoutTwo = findViewById<ConstraintLayout?>(R.id.setup_profile_with_audio_second_anim_wrapper_layout)
        this.animOne = findViewById<LottieAnimationView?>(R.id.setup_profile_with_audio_first_anim_view)
        this.animTwo = findViewById<LottieAnimationView?>(R.id.setup_profile_with_audio_anim_view)
        this.animThree = findViewById<LottieAnimationView?>(R.id.setup_profile_with_audio_anim_view_two)
        this.gradientTextOne = findViewById<TextView?>(R.id.setup_profile_with_audio_low_impact_label_text_view)
        this.badgeText = findViewById<TextView?>(R.id.setup_profile_with_audio_label_pill_text_view)
        this.summaryText = findViewById<TextView?>(R.id.setup_profile_with_audio_focus_names_text_view)
        this.scrollView = findViewById<LockableScrollView?>(R.id.setup_profile_with_audio_scroll_view)
        this.durationText = findViewById<TextView?>(R.id.setup_profile_with_audio_only_tip_level_text_view)
        this.durationLevel = findViewById<LevelView?>(R.id.setup_profile_with_audio_only_tip_level_view)
        this.textI = findViewById<TextView?>(R.id.setup_profile_with_audio_only_two_text_view)
        this.goalText = findViewById<TextView?>(R.id.setup_profile_with_audio_weight_goal_label_text_view)
        this.linearContainer = findViewById<LinearLayout?>(R.id.setup_profile_with_audio_content_linear_layout)
        this.textL = findViewById<TextView?>(R.id.setup_profile_with_audio_title_three_text_view)
        this.targetText = findViewById<TextView?>(R.id.setup_profile_with_audio_target_tip_level_text_view)
        this.targetLevel = findViewById<LevelView?>(R.id.setup_profile_with_audio_target_tip_level_view)
        this.textO = findViewById<TextView?>(R.id.setup_profile_with_audio_title_four_text_view)
        this.textP = findViewById<TextView?>(R.id.setup_profile_with_audio_content_text_view)
        this.titleTextOne = findViewById<TextView?>(R.id.setup_profile_with_audio_title_one_text_view)
        this.titleTextTwo = findViewById<TextView?>(R.id.setup_profile_with_audio_title_two_text_view)
        this.summaryTextTwo = findViewById<TextView?>(R.id.setup_profile_with_audio_content_one_text_view)
        this.headerIcon = findViewById<ImageView?>(R.id.setup_profile_with_audio_card_tips_image_view)
        this.loadingAnim = findViewById<LottieAnimationView>(R.id.loading_animation_view)

        setupLoadingAnimation()
    }

    override fun shouldTrack(): Boolean {
        return false;
    }

    override fun initData() {
        val containerParams1 =
            linearContainer?.getLayoutParams() as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.applyInsetsWithBlock(
            linearContainer,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) { containerView1: View, insetsCompat1: Insets ->
            applyTopMargin(containerParams1, this, containerView1, insetsCompat1)
        }

        val screenHeight = ScreenUtils.getScreenHeightDp(this)
        if (screenHeight <= 480) {
            if (MultiLanguageUtil.getCurrentLocale().getLanguage()
                    .equals(StringDecoder.decode("", ""), ignoreCase = true)
            ) {
                val params =
                    textL?.getLayoutParams() as android.widget.LinearLayout.LayoutParams
                params.leftMargin = 0
                params.rightMargin = 0
                textL?.setLayoutParams(params)
                textL?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.textSize12sp)
                )
            }
        }

        this.planPresenter = PlanPresenter(this.linearContainer!!)
        planPresenter.container!!.setAlpha(0f)

        get_plan_tv?.alpha = 0f
        get_plan_tv?.visibility = View.VISIBLE

        setupPlanView()

        this.textP?.setText(this.getResources().getString(R.string.continue_text_tv))
        this.get_plan_tv?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(clickView: View) {
                AnimUtils.pulseThenCallback(
                    get_plan_tv,
                    this@SetupProfileActivity2,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            if (isFinishing() || isDestroyed()) return
                            VibrateHelper.vibrate(this@SetupProfileActivity2)

                            AnalyzeUtils.logEventWithValue(
                                this@SetupProfileActivity2,
                                StringDecoder.decode(
                                    "",
                                    ""
                                ), StringDecoder.decode("", "")
                            )

                            onContinue()
                        }
                    })
            }
        })

        if (LocaleUtils.isEnglish()) {
            hintText?.visibility = View.VISIBLE
        } else {
            hintText?.visibility = View.GONE
        }

        if (subtitleText != null) {
            var text = ""
            if (MultiLanguageUtil.isRightToLeft(this)) {
                text = String.format(
                    getString(
                        R.string.first_cta_label_text_view,
                        StringDecoder.decode("", "")
                    )
                )
            } else {
                text = String.format(
                    getString(
                        R.string.first_cta_label_text_view,
                        StringDecoder.decode("", "")
                    )
                )
            }

            subtitleText!!.setText(text)
        }

        if (labelText != null) {
            val percentage = String.format(
                getString(
                    R.string.setup_profile_with_audio_percent_text_view,
                    StringDecoder.decode("", "")
                )
            )
            labelText!!.setText(percentage)
        }

        if (ScreenUtils.isTargetRegion()) {
            if (LocaleUtils.isLanguage(StringDecoder.decode("", "")) || LocaleUtils.isLanguage(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            ) {
                captionText?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.textSize11sp)
                )
                titleText?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.textSize11sp)
                )
                textI?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.textSize11sp)
                )
                textO?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.textSize11sp)
                )
            }
        }

        // 屏幕适配
        val aspectRatio = ScreenUtils.getScreenAspectRatio(this)
        if (aspectRatio < 1.2f) {
            val imageWidth =
                (ScreenUtils.getScreenWidth(this) * 36 / 375f).toInt()

            val params: ConstraintLayout.LayoutParams =
                iconImage?.getLayoutParams() as ConstraintLayout.LayoutParams
            params.width = imageWidth
            params.height = imageWidth
            iconImage?.setLayoutParams(params)

            val paramsTwo: ConstraintLayout.LayoutParams =
                iconImageTwo?.getLayoutParams() as ConstraintLayout.LayoutParams
            paramsTwo.width = imageWidth
            paramsTwo.height = imageWidth
            iconImageTwo?.setLayoutParams(paramsTwo)

            val paramsThree: ConstraintLayout.LayoutParams =
                headerImage?.getLayoutParams() as ConstraintLayout.LayoutParams
            paramsThree.width = imageWidth
            paramsThree.height = imageWidth
            headerImage?.setLayoutParams(paramsThree)

            val labelTextSize =
                this.getResources().getDimension(R.dimen.textSize20sp)
            percentText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            titleTextOne?.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            titleTextTwo?.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)

            val textTextSize =
                this.getResources().getDimension(R.dimen.textSize16sp)
            subtitleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTextSize)
            summaryText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTextSize)
            summaryTextTwo?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTextSize)
        }
    }

    override fun onStart() {
        super.onStart()

        if (this.sourceType == 12) {
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
        } else {
            var key = ""

            if (AppPrefs.getBooleanPref(this, keySix, true)) {
                key = StringDecoder.decode(
                    "",
                    ""
                )
            } else {
                key = StringDecoder.decode(
                    "",
                    ""
                )
            }

            AnalyzeUtils.logEventWithValue(
                this, key,
                StringDecoder.decode("", "")
            )
            if (ScreenUtils.isTargetRegion()) {
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode("", "")
                )
            }
        }

        AnalyzeUtils.logEventWithValue(
            this, StringDecoder.decode(
                "",
                ""
            ),
            StringDecoder.decode("", "")
        )
    }

    private fun onContinue() {
        val hasRemoveAds = BillingHelper.hasRemoveAds(this)
        if (hasRemoveAds) {
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logNewUserEvent(
                this, StringDecoder.decode(
                    "",
                    ""
                )
            )
            this.finishSetupAndOpenIndex()
        } else {
            PayActivityB.launch(
                this,
                2,
                -1L
            )
            AnalyzeUtils.logNewUserGuide(
                this,
                StringDecoder.decode("", "")
            )
        }
        this.finish()
    }

    private fun finishSetupAndOpenIndex() {
        try {
            val eventName = AnalyzeUtils.getNewUserGroup(this)
            if (ScreenUtils.isTargetRegion()) {
                AnalyzeUtils.logEventWithValue(
                    this, eventName,
                    StringDecoder.decode("", "")
                )
            } else {
                AnalyzeUtils.logEventWithValue(
                    this, eventName,
                    StringDecoder.decode("", "")
                )
            }
            AnalyzeUtils.logNewUserGuide(
                this,
                StringDecoder.decode("", "")
            )
        } catch (e: Exception) {
            // analytics failures must not block opening the index page
        }
        LWIndexActivity.start(this, false)
    }

    fun getLoadingAnimView(): LottieAnimationView? {
        return introAnim
    }

    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        EdgeToEdgeUtils.applyPaddingToContent(
            this,
            EdgeToEdgeUtils.NAVIGATION_BARS_TYPE,
            false
        )
    }

    fun onBackAction() {
    }

    public override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            StringDecoder.decode(
                "",
                ""
            ), isAnimated
        )
        outState.putBoolean(
            StringDecoder.decode(
                "",
                ""
            ), isCardShown
        )
        outState.putBoolean(
            StringDecoder.decode(
                "",
                ""
            ), isMainShown
        )
        outState.putBoolean(
            StringDecoder.decode(
                "",
                ""
            ), isScrolled
        )
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isRestored = true
            isAnimated = savedInstanceState.getBoolean(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            isCardShown = savedInstanceState.getBoolean(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            isMainShown = savedInstanceState.getBoolean(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            isScrolled = savedInstanceState.getBoolean(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }

        val intent = intent
        this.sourceType = intent.getIntExtra(
            StringDecoder.decode("", ""),
            12
        )

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        uiHandler.removeCallbacksAndMessages(null)
        loadingAnim.pauseAnimation()
        loadingAnim.cancelAnimation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private fun setupLoadingAnimation() {
        try {
            val hasRemoveAds = BillingHelper.hasRemoveAds(this)
            if (hasRemoveAds) {
                loadingAnim.visibility = View.GONE
                return
            }

            loadingAnim.visibility = View.VISIBLE
            loadingAnim.progress = 0f
            loadingAnim.setImageAssetsFolder(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            loadingAnim.setAnimation(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            loadingAnim.playAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupDayTexts() {
        isIncludeProfileShown = true

        val dayOne = include_new_profile_2?.findViewById<TextView>(R.id.setup_profile_with_audio_first_one_text_view)
        val dayTwo = include_new_profile_2?.findViewById<TextView>(R.id.setup_profile_with_audio_first_two_text_view)
        val dayThree = include_new_profile_2?.findViewById<TextView>(R.id.setup_profile_with_audio_first_three_text_view)
        val dayFour = include_new_profile_2?.findViewById<TextView>(R.id.setup_profile_with_audio_first_four_text_view)

        val templateDay = getString(R.string.template_day_text_view)
        val dayOneText = String.format(templateDay, 1)
        val dayTwoText = String.format(templateDay, 2)
        val dayThreeText = String.format(templateDay, 3)
        val dayFourText = String.format(templateDay, 4)

        dayOne?.text = dayOneText
        dayTwo?.text = dayTwoText
        dayThree?.text = dayThreeText
        dayFour?.text = dayFourText

        dayOne?.visibility = View.VISIBLE
        dayTwo?.visibility = View.VISIBLE
        dayThree?.visibility = View.VISIBLE
        dayFour?.visibility = View.VISIBLE
    }

    private fun setupCalendarIcon() {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        val dayNumber = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (dayNumber == 0) {
            this.dayIcon?.setImageResource(R.drawable.ic_cal_flex)
        } else {
            this.dayIcon?.setImageResource(R.drawable.ic_cal)
        }

        calendarPresenter = CalendarMonthHolder(calendar_ll!!)
        calendarPresenter.updateLabels()
    }


    private fun enableScroll() {
        this.scrollView?.scrollable = true
        get_plan_tv?.let {
            AnimUtils.animateFloat(it)
        }
    }

    private fun playLottieAnimation(
        lottieView: LottieAnimationView?,
        animationPath: String,
        isChain: Boolean
    ) {
        lottieView?.visibility = View.VISIBLE
        lottieView?.setAnimation(animationPath)

        if (isChain && lottieView != null) {
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    playIntroAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        lottieView?.playAnimation()
    }

    private fun setupSummaryTexts(isFull: Boolean) {
        if (isFull) {
            this.titleTextOne?.setText(getString(R.string.setup_profile_with_audio_focus_area_title_text_view))
            this.summaryText?.setText(buildGoalText())

            this.titleTextTwo?.setText(getString(R.string.setup_profile_with_audio_exercise_gives_you_title_text_view))

            if (summaryTextTwo != null) {
                val macronutrients = String.format(
                    getString(R.string.setup_profile_with_audio_day_one_content_fourth_text_view),
                    StringDecoder.decode("", "")
                )
                this.summaryTextTwo?.setText(macronutrients)
            }
        } else {
            this.titleTextOne?.setText(getString(R.string.setup_profile_with_audio_exercise_include_title_text_view))
            this.summaryText?.setText(buildSelectedOptionsText())

            this.titleTextTwo?.setText(getString(R.string.setup_profile_with_audio_focus_area_title_text_view))
            this.summaryTextTwo?.setText(buildGoalText())
        }
    }

    private fun playLoadingAnimation() {
        animOne?.setAnimation(ThemeHolder.getLoadingAnimationPath())
        animOne?.playAnimation()
        animOne?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                showBadgeThenPulse()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isCardShown = true
                animateInFirstPage()
            }
        })
    }

    private fun setupLevelViews() {
        val levelWidth = (ScreenUtils.getScreenWidth(this) * 38 / 375f).toInt()
        val levelHeight = (ScreenUtils.getScreenWidth(this) * 5 / 375f).toInt()

        frequencyLevel?.setItemSize(levelWidth, levelHeight)
        intensityLevel?.setItemSize(levelWidth, levelHeight)
        durationLevel?.setItemSize(levelWidth, levelHeight)
        targetLevel?.setItemSize(levelWidth, levelHeight)

        val bendingValue = ProgressUtils.getBendingValue(this)
        if (bendingValue == 0) {
            frequencyText?.setText(getString(R.string.diet_easy_text_view))
            frequencyLevel?.selectedCount = 1
        } else if (bendingValue == 1) {
            frequencyText?.setText(getString(R.string.diet_balanced_text_view))
            frequencyLevel?.selectedCount = 2
        } else if (bendingValue == 2) {
            frequencyText?.setText(getString(R.string.diet_advanced_text_view))
            frequencyLevel?.selectedCount = 3
        }

        val squatsValue = ProgressUtils.getSquatsValue(this)
        if (squatsValue == TriStateSwitchView.STATE_LEFT) {
            intensityText?.setText(getString(R.string.diet_easy_text_view))
            intensityLevel?.selectedCount = 1
        } else if (squatsValue == TriStateSwitchView.STATE_CENTER) {
            intensityText?.setText(getString(R.string.diet_balanced_text_view))
            intensityLevel?.selectedCount = 2
        } else if (squatsValue == TriStateSwitchView.STATE_RIGHT) {
            intensityText?.setText(getString(R.string.diet_advanced_text_view))
            intensityLevel?.selectedCount = 3
        }

        val plankValue = ProgressUtils.getPlankValue(this)
        if (plankValue == TriStateSwitchView.STATE_LEFT) {
            durationText?.setText(getString(R.string.diet_easy_text_view))
            durationLevel?.selectedCount = 1
        } else if (plankValue == TriStateSwitchView.STATE_CENTER) {
            durationText?.setText(getString(R.string.diet_balanced_text_view))
            durationLevel?.selectedCount = 2
        } else if (plankValue == TriStateSwitchView.STATE_RIGHT) {
            durationText?.setText(getString(R.string.diet_advanced_text_view))
            durationLevel?.selectedCount = 3
        }

        val tagLevelPos = ProgressUtils.getTagLevelPos(this)
        if (tagLevelPos == 0) {
            targetText?.setText(getString(R.string.diet_easy_text_view))
            targetLevel?.selectedCount = 1
        } else if (tagLevelPos == 1) {
            targetText?.setText(getString(R.string.diet_balanced_text_view))
            targetLevel?.selectedCount = 2
        } else if (tagLevelPos == 2) {
            targetText?.setText(getString(R.string.diet_advanced_text_view))
            targetLevel?.selectedCount = 3
        }
    }

    private fun buildGoalText(): String {
        val displayedType = ProgressUtils.getFocusArea(this)

        val goalPhrases = StringBuilder()
        if (displayedType.isNotEmpty()) {
            val ids = displayedType.split(StringDecoder.decode("", ""))
            for (id in ids) {
                if (id == keyOne) {
                    goalPhrases.append(getString(R.string.abs_body_focus_area_title_text_view))
                        .append(StringDecoder.decode("", ""))
                } else if (id == keyTwo) {
                    goalPhrases.append(getString(R.string.core_body_focus_area_title_text_view))
                        .append(StringDecoder.decode("", ""))
                } else if (id == keyThree) {
                    goalPhrases.append(getString(R.string.fat_body_focus_area_title_text_view))
                        .append(StringDecoder.decode("", ""))
                } else if (id == keyFour) {
                    goalPhrases.append(getString(R.string.weight_body_focus_area_title_text_view))
                        .append(StringDecoder.decode("", ""))
                } else if (id == keyFive) {
                    goalPhrases.append(getString(R.string.bottom_body_focus_area_title_text_view))
                        .append(StringDecoder.decode("", ""))
                }
            }
        }

        var goalText = goalPhrases.toString()
        if (goalText.contains(StringDecoder.decode("", ""))) {
            goalText = goalText.substring(0, goalText.length - 2)
        }

        if (TextUtils.isEmpty(goalText)) {
            goalText = getString(R.string.low_impact_focus_area_title_text_view)
        }

        return goalText
    }

    private fun buildSelectedOptionsText(): String {
        val builder = StringBuilder()

        if (AppPrefs.getBooleanPref(this, keySeven, false)) {
            builder.append(getString(R.string.stair)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyEight, false)) {
            builder.append(getString(R.string.prone_position)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyNine, false)) {
            builder.append(getString(R.string.box)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyTen, false)) {
            builder.append(getString(R.string.resistance_band)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyEleven, false)) {
            builder.append(getString(R.string.hand_weights)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyTwelve, false)) {
            builder.append(getString(R.string.imbalance_level)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyThirteen, false)) {
            builder.append(getString(R.string.flat_surface)).append(StringDecoder.decode("", ""))
        }
        if (AppPrefs.getBooleanPref(this, keyFourteen, false)) {
            builder.append(getString(R.string.mat)).append(StringDecoder.decode("", ""))
        }

        var displayedType = builder.toString()
        if (displayedType.contains(StringDecoder.decode("", ""))) {
            displayedType = displayedType.substring(0, displayedType.length - 2)
        }

        if (TextUtils.isEmpty(displayedType)) {
            displayedType = getString(R.string.no_equipment)
        }

        return displayedType
    }

    private fun animateInFirstPage() {
        val fadeIn = AnimatorUtils.createFadeAnimator(ctaLayout, false, null)
        val animators = arrayOf<Animator?>(
            AnimatorUtils.createOffsetAnimator(ctaLayout, 320, false, null), fadeIn
        )

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(*animators)
        animatorSet.setDuration(480L)
        animatorSet.setInterpolator(AnimationUtils2.getInterpolator())
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isMainShown = true
                enableScroll()
            }
        })
    }

    private fun showIntroLayout() {
        if (!isFinishing() && !isDestroyed()) {
            bottomLayout?.apply {
                val fadeAnimator = AnimatorUtils.createFadeAnimator(this, false, null)
                fadeAnimator.start()
            }
        }
    }

    private fun playDelayedAnimations() {
        if (isDestroyed || isFinishing) return
        playStepAnimations()
    }

    private fun animateSecondPage() {
        val fade = AnimatorUtils.createFadeAnimator(cardLayout, false, null)
        val animators = arrayOf<Animator?>(
            AnimatorUtils.createOffsetAnimator(cardLayout, 320, false, null),
            fade
        )

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(*animators)
        animatorSet.setDuration(480L)
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isCardShown = true
                animateInFirstPage()
            }
        })
    }

    private fun playStepAnimations() {
        playLottieAnimation(animTwo, StringDecoder.decode("", ""), false)
        playLottieAnimation(animThree, StringDecoder.decode("", ""), true)
    }

    private fun playIntroAnimation() {
        introAnim?.visibility = View.VISIBLE
        introAnim?.setAnimation(StringDecoder.decode("", ""))
        introAnim?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (isFinishing || isDestroyed) {
                    return
                }
                getLoadingAnimView()?.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        introAnim?.playAnimation()
    }

    private fun showHeader() {
        isCardShown = true

        setupDayTexts()

        ctaLayout?.visibility = View.VISIBLE
        ctaLayout?.alpha = 1f

        isMainShown = true
        enableScroll()

        uiHandler.postDelayed({ playDelayedAnimations() }, 1000L)
    }

    private fun showBadgeThenPulse() {
        if (isDestroyed || isFinishing) return

        badgeText?.visibility = View.VISIBLE
        val scaleIn = AnimatorUtils.createScaleAnimator(badgeText, 1.0f, 1.2f, false, null)
        scaleIn.duration = 200L
        scaleIn.startDelay = 100L
        scaleIn.start()

        badgeText?.postDelayed({ pulseMarker() }, 1200L)
    }

    private fun pulseMarker() {
        if (isDestroyed || isFinishing) return
        labelText?.visibility = View.VISIBLE
        val scaleOut = AnimatorUtils.createScaleAnimator(labelText, 1.0f, 1.2f, false, null)
        scaleOut.duration = 200L
        scaleOut.start()
    }

    private fun applyGradientText(isFull: Boolean) {
        val targetWeight = AppPrefs.getTargetWeight(this)
        val lastWeight = AppPrefs.getLastInputWeight(this)
        val isSkip = AppPrefs.getBooleanPref(
            this,
            StringDecoder.decode("", ""), true
        )
        val userInputWeight =
            if (lastWeight <= targetWeight && !isSkip) true else false
        val showImpactText = AppPrefs.getBooleanPref(this, keySix, true)
        if (userInputWeight && showImpactText) {
            goalText?.setText(R.string.weight_body_text_view)
        } else {
            goalText?.setText(R.string.low_impact_text_view)
        }

        val gradientColors =
            intArrayOf(
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
            )
        val positions = floatArrayOf(0.0f, 1.0f)
        val goalTextPaint = goalText!!.getPaint()
        val textWidth = goalTextPaint.measureText(goalText!!.getText().toString())

        val gradient1 = LinearGradient(
            0f, 0f,
            textWidth,
            0f, gradientColors, positions, Shader.TileMode.CLAMP
        )
        goalText!!.getPaint().setShader(gradient1)

        val descriptionTextPaint = descriptionText!!.getPaint()
        val descriptionWidth =
            descriptionTextPaint.measureText(descriptionText!!.getText().toString())

        val gradient2 = LinearGradient(
            0f, 0f,
            descriptionWidth,
            0f, gradientColors, positions, Shader.TileMode.CLAMP
        )
        descriptionText!!.getPaint().setShader(gradient2)

        val gradientTextPaint = gradientTextOne!!.getPaint()
        val gradientTextWidth =
            gradientTextPaint.measureText(gradientTextOne!!.getText().toString())
        val gradient = LinearGradient(
            0f, 0f,
            gradientTextWidth,
            0f, gradientColors, positions, Shader.TileMode.CLAMP
        )
        gradientTextOne!!.paint.shader = gradient
    }

    private fun setupPlanView() {
        val isFull: Boolean

        if (ProgressUtils.isTagLevelOne(this)) {
            headerIcon?.setImageResource(R.drawable.ic_cal_diet_plan)

            val focusLayout = FourPointFocusLayout(this)
            if (MultiLanguageUtil.isRightToLeft(this)) {
                focusLayout.setRotationY(180f)
            }
            val displayedType = ProgressUtils.getFocusArea(this)
            focusLayout.updateFocusPoints(displayedType)
            contentFrame?.addView(focusLayout)

            isFull = true
        } else {
            headerIcon?.setImageResource(R.drawable.ic_cal_diet_home)

            val dotsLayout = CirclePointsLayout(this)
            if (MultiLanguageUtil.isRightToLeft(this)) {
                dotsLayout.setRotationY(180f)
            }
            val displayedType = ProgressUtils.getFocusArea(this)
            dotsLayout.showFocus(displayedType)
            contentFrame?.addView(dotsLayout)

            isFull = false
        }

        AppPrefs.saveBoolean(this, keySix, true)
        applyGradientText(isFull)

        val isDefaultFlag = AppPrefs.getBooleanPref(this, keySix, true)
        val showCard: Boolean

        if (isDefaultFlag) {
            this.goalText?.visibility = View.VISIBLE
            this.cardLayoutTwo?.visibility = View.GONE
            this.cardLayout?.visibility = View.GONE

            if (isFull) {
                this.labelText?.setBackgroundResource(R.drawable.ic_cal_bottom_card_cta_two)
            } else {
                this.labelText?.setBackgroundResource(R.drawable.ic_cal_bottom_card_cta_one)
            }

            showCard = true
        } else {
            this.goalText?.visibility = View.GONE
            this.animOne?.visibility = View.GONE
            this.cardLayoutTwo?.visibility = View.VISIBLE
            this.include_new_profile_2?.visibility = View.GONE
            setupLevelViews()
            showCard = false
        }

        setupSummaryTexts(showCard)
        setupCalendarIcon()
        this.scrollView?.scrollable = false

        val targetWeight = AppPrefs.getTargetWeight(this)
        val lastWeight = AppPrefs.getLastInputWeight(this)
        val isSkip = AppPrefs.getBooleanPref(
            this,
            StringDecoder.decode("", ""), true
        )
        val userInputWeight =
            if (lastWeight <= targetWeight && !isSkip) true else false

        if (!isAnimated) {
            var introPlayed = false

            if (showCard) {
                if (userInputWeight) {
                    this.include_new_profile_2?.visibility = View.VISIBLE
                    this.cardLayoutTwo?.visibility = View.GONE
                    showHeader()
                    introPlayed = true
                    showIntroLayout()
                }
            }

            val pageFadeAnimator = planPresenter!!.createFadeAnimator()
            pageFadeAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@SetupProfileActivity2.isAnimated = true

                    if (introPlayed) {
                        return
                    }
                    if (showCard) {
                        this@SetupProfileActivity2.include_new_profile_2?.visibility =
                            View.GONE
                        this@SetupProfileActivity2.cardLayoutTwo?.visibility = View.VISIBLE
                        playLoadingAnimation()
                    } else {
                        animateSecondPage()
                    }
                }
            })
            pageFadeAnimator.start()
        } else {
            linearContainer?.setAlpha(1f)

            if (!isCardShown) {
                if (showCard) {
                    if (userInputWeight) {
                        this.include_new_profile_2?.visibility = View.VISIBLE
                        this.cardLayoutTwo?.visibility = View.GONE
                        showHeader()
                    } else {
                        this.include_new_profile_2?.visibility = View.GONE
                        this.cardLayoutTwo?.visibility = View.VISIBLE
                        playLoadingAnimation()
                    }
                } else {
                    animateSecondPage()
                }
            } else {
                if (showCard) {
                    badgeText?.visibility = View.VISIBLE
                    labelText?.visibility = View.VISIBLE
                } else {
                    cardLayout?.alpha = 1f
                }

                if (!isMainShown) {
                    animateInFirstPage()
                    return
                }

                ctaLayout?.alpha = 1f

                if (!isScrolled) {
                    enableScroll()
                } else {
                    get_plan_tv?.alpha = 1f
                    scrollView?.scrollable = true
                }
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SetupProfileActivity2::class.java))
        }

        /** The preference holding the set-up page's A/B group, which the pay pages name their events by. */
        val prefKey: String = StringDecoder.decode("", "")
        val keyOne: String = StringDecoder.decode(
            "",
            ""
        )
        val keyTwo: String = StringDecoder.decode(
            "",
            ""
        )
        val keyThree: String = StringDecoder.decode(
            "",
            ""
        )
        val keyFour: String = StringDecoder.decode(
            "",
            ""
        )
        val keyFive: String = StringDecoder.decode(
            "",
            ""
        )
        val keySix: String = StringDecoder.decode(
            "",
            ""
        )
        private val keySeven: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyEight: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyNine: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyTen: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyEleven: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyTwelve: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyThirteen: String = StringDecoder.decode(
            "",
            ""
        )
        private val keyFourteen: String = StringDecoder.decode(
            "",
            ""
        )

        private fun applyTopMargin(
            params: ConstraintLayout.LayoutParams,
            activity: SetupProfileActivity2,
            imageView: View,
            insets: Insets
        ) {
            val iconSize = activity.getResources().getDimension(R.dimen.size41dp)
            params.topMargin = (insets.top + iconSize).toInt()
            imageView.setLayoutParams(params)
        }
    }
}

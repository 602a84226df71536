/*
 * Runs a three-step onboarding screen whose progress lives in step: 1 is the intro ring animation,
 * 2 a weight-change result with a Lottie loader, and 3 a workout plan card with Go, home and skip
 * actions. onCreate plays the intro on a fresh start, and its end listener picks step 2 only when
 * weight_loss is set and the target weight is below the last input weight; otherwise it goes to
 * step 3. Each step starts the next one from animator and Lottie callbacks rather than by direct
 * calls. step is saved with the instance state, and resumeStep rebuilds the matching screen after
 * recreation. Every exit passes through goNext, which routes to the index, a workout or the pay
 * screen and then finishes.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import guide.TitleBlock;
import guide.WorkoutCardHolder;

import model.GuidePlan;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import java.math.BigDecimal;

import base2.BaseActivity;

import app.paymonth.BillingHelper;
import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;
import app.prefs.ThemeResources;
import app.progress.DayProgressUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import util.GenderUtils;
import workout.WorkoutRepository;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.GuideRouter;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.views.LottieView;
import pribemex.dailyyoga.go.weightloss.loseweight.views.ProgressRing;
import pribemex.dailyyoga.go.weightloss.loseweight.views.WaterRippleView;

import animation.AnimationUtils2;
import anim.AnimUtil;

import data.workout.ResourceUtils;

import statusbar.StatusBarHelper;

public class SetupProfileActivity extends BaseActivity {
    /**
     * Current screen: 1 intro, 2 weight result, 3 plan card. It is saved across recreation and
     * read back by resumeStep.
     */
    private int step = 1;

    /**
     * titleBlock carries the current weight during step 2, and readyTitleBlock takes its place on
     * the plan card.
     */
    private TitleBlock titleBlock;
    private TitleBlock readyTitleBlock;
    /**
     * Built lazily on the first showPlanCard call from the inflated ViewStub; while it is null the
     * stub has not been inflated by this instance.
     */
    private WorkoutCardHolder workoutCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup_profile;
    }

    @Override
    public String getPageName() {
        return "SetupProfileActivity";
    }

    @Override
    public void initViews() {
        // Dark icons over a white status bar; below API 23 the bar color is left unchanged.
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true);
        StatusBarHelper.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setColor(this, getResources().getColor(R.color.white));
        }
        setupTitles();
        // Must run before the plan ViewStub is inflated, because it edits the stub's layout
        // params, which the inflated view takes over.
        adjustLayoutForSmallScreen();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the guide as seen as soon as the screen is created, before any step completes.
        AppPrefs.saveBoolean(this, "has_show_guide", true);
        // After recreation the intro is not replayed here; onRestoreInstanceState restores step
        // and resumeStep shows that screen instead.
        if (savedInstanceState == null) {
            playIntroAnimation();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        step = savedInstanceState.getInt("step");
        resumeStep();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("step", step);
        super.onSaveInstanceState(outState);
    }

    private void setupTitles() {
        View titleLayout1 = findViewById(R.id.guide_title_layout);
        View titleLayout2 = findViewById(R.id.guide_title_layout2);
        titleBlock = new TitleBlock(titleLayout1);
        readyTitleBlock = new TitleBlock(titleLayout2);

        // Both titles start invisible: titleBlock fades in with the weight result, and
        // readyTitleBlock slides in with the plan card.
        titleBlock.getView().setAlpha(0f);
        titleBlock.setTitle(R.string.change_start_today);
        float weight = AppPrefs.getLastInputWeight(this);
        // Uses the last input weight, e.g. 70 in kilograms gives the localized label followed by
        // "70.00" and the kg label.
        titleBlock.setDescription(getString(R.string.current_weight) + " " + formatWeight(weight) + " " + getWeightUnit());

        readyTitleBlock.setTitle(R.string.your_plan_ready);
        readyTitleBlock.setDescription("");
        readyTitleBlock.getView().setAlpha(0f);
    }

    private void onNextClick(View nextButton) {
        // step moves to 3 before the animation starts, so a recreation during the plan-card
        // animation resumes on the plan card.
        step = 3;
        showPlanCard(true);
    }

    private void showNextButton() {
        TextView nextButton = (TextView) findViewById(R.id.button_next);
        // The listener is attached only here, after the Lottie loader has finished, and it leads
        // to the plan card.
        nextButton.setOnClickListener(v -> onNextClick(v));
        nextButton.setBackgroundResource(ThemeResources.getButtonBackground());
        // Slides the button 70 dp vertically while fading it, both over 480 ms with the shared
        // interpolator.
        Animator nextButtonTrans = AnimUtil.moveVertical(nextButton, ScreenUtils.dp2px(this, 70), false, null);
        Animator nextButtonFad = AnimUtil.fade(nextButton, false, null);
        AnimatorSet buttonAnimSet = new AnimatorSet();
        buttonAnimSet.playTogether(nextButtonTrans, nextButtonFad);
        buttonAnimSet.setDuration(480);
        buttonAnimSet.setInterpolator(AnimationUtils2.getInterpolator());
        buttonAnimSet.start();
    }

    private void showPlanCard(boolean doTitleAnimation) {
        // btn_later is the skip action; it appears with a 600 ms fade and leaves through
        // onSkipClick.
        View addressButton = this.findViewById(R.id.btn_later);
        addressButton.setVisibility(View.VISIBLE);
        addressButton.setOnClickListener(v -> onSkipClick(v));

        // Inflate the card once; repeat calls in the same instance reuse the existing holder.
        if (workoutCard == null) {
            ViewStub stub = findViewById(R.id.guide_plan);
            // Guard for the case where the stub has already been replaced by its layout and is no
            // longer found by its id.
            if (stub != null) {
                stub.inflate();
            }
            workoutCard = new WorkoutCardHolder(findViewById(R.id.native_workout));
        }

        TextView txtValue = findViewById(R.id.bmi_value_text);
        TextView txtBmi = findViewById(R.id.bmi_text);
        TextView txtDesc = findViewById(R.id.bmi_desc_text);

        LottieView lottieWrapper = findViewById(R.id.lottie_wrapper);

        // Alpha is reset to 0 so the fade always starts from invisible, even if the button was
        // visible before.
        addressButton.setAlpha(0);
        Animator addressFadeIn = AnimUtil.fade(addressButton, false, null);
        addressFadeIn.setDuration(600);
        Animator nativeAdAnim = workoutCard.enterAnimator();

        AnimatorSet animSet = new AnimatorSet();

        // From step 2, the result texts and loader animate with the same true flags the intro exit
        // uses, while the ready title slides over titleBlock. From the intro or a restore those
        // views were never shown, so only readyTitleBlock animates, 120 ms late over 480 ms.
        if (doTitleAnimation) {
            Animator animator1 = TitleBlock.slideIn(readyTitleBlock, titleBlock);

            AnimatorSet animatorSetList = new AnimatorSet();
            animatorSetList.playTogether(buildShowAnimator(txtValue), buildShowAnimator(txtBmi),
                    buildShowAnimator(txtDesc), buildShowAnimator(lottieWrapper));
            animatorSetList.setDuration(480);

            animSet.playTogether(animator1, nativeAdAnim, animatorSetList, addressFadeIn);
        } else {
            Animator fadeOut = AnimUtil.fade(readyTitleBlock.getView(), false, null);
            Animator trans = AnimUtil.moveHorizontal(readyTitleBlock.getView(), 320, false, null);
            AnimatorSet collapsingAnimSet = new AnimatorSet();
            collapsingAnimSet.playTogether(fadeOut, trans);
            collapsingAnimSet.setDuration(480);
            collapsingAnimSet.setStartDelay(120);

            animSet.playTogether(collapsingAnimSet, nativeAdAnim, addressFadeIn);
        }
        // Go and home are wired only after every part of the set has ended, including the 600 ms
        // skip fade.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showGoButton();
            }
        });
        // show the next button after animation
        animSet.start();
    }

    /**
     * Rebuilds step 2 after recreation from the same prefs the intro used; the loseWeight check is
     * not repeated because step 2 is only reached after it passed.
     */
    private void showBmiStep() {
        float weight = AppPrefs.getLastInputWeight(this);
        float bmi = AppPrefs.getTargetWeight(this);
        // Negative when the target is below the last weight, e.g. target 65 and weight 70 give -5.
        float weightLoss = bmi - weight;
        showBmiResult(bmi, weightLoss);
    }

    private void showBmiResult(float bmi, float weightLoss) {
        findViewById(R.id.guide_setup_1).setVisibility(View.GONE);
        findViewById(R.id.setup_layout_2).setVisibility(View.VISIBLE);
        TextView txtValue = findViewById(R.id.bmi_value_text);
        TextView txtBmi = findViewById(R.id.bmi_text);
        String unit = getWeightUnit();
        txtBmi.setText(unit);
        // Shows the signed difference, e.g. -5 becomes "-5.00", with the unit in the text beside
        // it.
        txtValue.setText(formatWeight(weightLoss));

        // highlight the target weight inside the description
        TextView txtDesc = findViewById(R.id.bmi_desc_text);
        String targetWeightTemplate = getString(R.string.your_target_weight_is);
        // The span range comes from the unformatted template, so the template must contain %s and
        // formatting must change nothing before it. E.g. "Your target is %s" with "65.00 kg" spans
        // 15 to 23.
        int weightStringIndex = targetWeightTemplate.indexOf("%s");
        String weightString = formatWeight(bmi) + " " + unit;
        int weightStringEnd = weightStringIndex + weightString.length();
        targetWeightTemplate = getString(R.string.your_target_weight_is, weightString);

        SpannableString ss = new SpannableString(targetWeightTemplate);
        float descTextSize = txtDesc.getTextSize();
        // Bolds the weight and enlarges it by 2 percent; AbsoluteSizeSpan takes pixels here,
        // matching getTextSize.
        ss.setSpan(new AbsoluteSizeSpan((int) (descTextSize * 1.02)), weightStringIndex, weightStringEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), weightStringIndex, weightStringEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtDesc.setText(ss);

        // The entry is staggered: value and unit start at 240 ms and the description at 240 * 3 /
        // 2 = 360 ms, each running 480 ms alongside titleBlock's own entry.
        Animator animator1 = titleBlock.animateIn();
        long delay = 240;
        // buildHideAnimator uses the same false flags as the intro entrance animators, so here it
        // brings the result texts in.
        Animator animatorItem1 = buildHideAnimator(txtValue);
        animatorItem1.setStartDelay(delay);
        Animator animatorItem2 = buildHideAnimator(txtBmi);
        animatorItem2.setStartDelay(delay);
        Animator animatorItem3 = buildHideAnimator(txtDesc);
        animatorItem3.setStartDelay(delay * 3 / 2);

        AnimatorSet animatorSetList = new AnimatorSet();
        animatorSetList.playTogether(animatorItem1, animatorItem2, animatorItem3, animator1);
        animatorSetList.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LottieView wrapper = findViewById(R.id.lottie_wrapper);
                // The loader is rewound at once, then loaded and played 480 + 120 * 3 = 840 ms
                // later, when the description's 360 ms delay plus its 480 ms run ends.
                wrapper.setProgress(0);
                wrapper.postDelayed(() -> {
                    wrapper.setLottiePath(ThemeResources.ThemeHolder.getLoadingAnimationPath());
                    // When the Lottie finishes, showNextButton reveals the button that leads to
                    // step 3.
                    wrapper.setListener(this::onLottieFinished);
                    wrapper.play(false);
                }, 480 + 120 * 3);
            }

            private void onLottieFinished() {
                showNextButton();
            }
        });
        animatorSetList.start();

        // The event name is prefixed with guide1 or guide2 by getGuideTag.
        AnalyzeUtils.logEvent(this, getGuideTag() + "_bmi", "");
    }

    private void onSkipClick(View view) {
        AnalyzeUtils.logEvent(this, getGuideTag() + "_skip_click", "生成计划卡片页");
        // Skip leads to the same destination 3 as go home.
        goNext(3);
    }

    private void onGoClick(View view) {
        // Stored before leaving, recording that Go was chosen.
        AppPrefs.saveBoolean(this, "setup_profile_click_go", true);
        goNext(2);
        AnalyzeUtils.logEvent(this, getGuideTag() + "_plan", "go plan");
    }

    /**
     * Destination 2 starts the plan workout and 3 the home index. With ads removed, 2 opens the
     * index without ads and then the workout, started second so that it sits above the index,
     * while 3 opens the index with ads. Other users go to PayActivity with the destination passed
     * along. This screen finishes in every case, which removes it from the back stack.
     */
    private void goNext(int destination) {
        if (BillingHelper.hasRemoveAds(this)) {
            if (destination == 2) {
                startIndex(false);
                saveGuidePlan();
            } else {
                startIndex(true);
            }
        } else {
            PayActivity.Companion.start(this, destination, -1L);
        }
        finish();
    }

    private void saveGuidePlan() {
        // Builds a plan for the current day and level and hands it straight to
        // GuideRouter.startWorkout; status and position are fixed at 0.
        GuidePlan guidePlan = new GuidePlan();

        int gender = AppPrefs.getUserGender(this);
        long currentDay = ProgressUtils.getTagDayPos(this);
        guidePlan.setDay(currentDay);
        guidePlan.setStatus(0);
        guidePlan.setGender(gender);
        guidePlan.setPosition(0);
        int level = ProgressUtils.getTagLevelPos(this);
        guidePlan.setName(WorkoutCatalog.INSTANCE.getDayText(this, (int) currentDay));
        guidePlan.setDescription(ResourceUtils.INSTANCE.getLevelLabel(this, level));
        // Calories come from loading the workout for the level's id and the current day;
        // currentDay is a long narrowed to int for these lookups.
        guidePlan.setCalorie(WorkoutCatalog.INSTANCE.formatWorkoutKcal(WorkoutRepository.getInstance()
                .loadWorkout(this, DayProgressUtils.INSTANCE.getLevelId(this, level), (int) currentDay)));
        GuideRouter.startWorkout(this, guidePlan, 1, "main_guide");
    }

    private void onGoHomeClick(View view) {
        goNext(3);
        AnalyzeUtils.logEvent(this, getGuideTag() + "_plan", "go home");
    }

    private void startIndex(boolean displayAd) {
        Intent intent = new Intent(this, LWIndexActivity.class);
        // tag_from_desktop is always true here, while display_ads carries the choice made in
        // goNext.
        intent.putExtra("tag_from_desktop", true);
        intent.putExtra("display_ads", displayAd);
        startActivity(intent);
    }

    private void playIntroAnimation() {
        // Timeline: entrance 0–600 ms, ring sweep 0–1300 ms, exit 1300–1740 ms; the end listener
        // fires after 1740 ms and picks the next step.
        AnalyzeUtils.logEvent(this, getGuideTag() + "_animation", "");
        // init views
        ImageView supermanImageView = findViewById(R.id.avatar_image);
        ProgressRing progressRing = findViewById(R.id.progress_ring);
        WaterRippleView waterRippleView = findViewById(R.id.ripple_view);
        waterRippleView.setCorner(2);
        TextView titleTextView = findViewById(R.id.title_text);

        // set avatar image by gender
        boolean male = GenderUtils.isMale(this);
        supermanImageView.setImageResource(male ? R.drawable.avatar_male : R.drawable.avatar_female);

        // entrance animation
        Animator superTransIAnim = AnimUtil.moveVertical(supermanImageView, 76, false, null);
        Animator superFadeIAnim = AnimUtil.fade(supermanImageView, false, null);
        Animator progressRingTransIAnim = AnimUtil.moveVertical(progressRing, 76, false, null);
        Animator progressRingFadeInAnim = AnimUtil.fade(progressRing, false, null);
        Animator titleTransIAnim = AnimUtil.moveVertical(titleTextView, 76, false, null);
        Animator titleFadeInAnim = AnimUtil.fade(titleTextView, false, null);

        AnimatorSet entranceAnimSet = new AnimatorSet();
        entranceAnimSet.playTogether(superFadeIAnim, superTransIAnim,
                progressRingFadeInAnim, progressRingTransIAnim,
                titleFadeInAnim, titleTransIAnim);
        entranceAnimSet.setDuration(600);

        // progress ring animation
        Animator progressAndTitleAnimator = ObjectAnimator.ofInt(progressRing, "progressAngle", 0, 360);
        progressAndTitleAnimator.setDuration(1300);

        // out animation
        Animator superTransOAnim = AnimUtil.moveOut(supermanImageView, 120, true, null);
        Animator superFadeOAnim = AnimUtil.fade(supermanImageView, true, null);
        Animator progressRingTransOAnim = AnimUtil.moveOut(progressRing, 120, true, null);
        Animator progressRingFadeOAnim = AnimUtil.fade(progressRing, true, null);
        Animator titleTransOAnim = AnimUtil.moveOut(titleTextView, 120, true, null);
        Animator titleFadeOAnim = AnimUtil.fade(titleTextView, true, null);

        AnimatorSet outAnimSet = new AnimatorSet();
        outAnimSet.playTogether(superFadeOAnim, superTransOAnim,
                progressRingFadeOAnim, progressRingTransOAnim,
                titleTransOAnim, titleFadeOAnim);
        // Starts exactly when the ring completes.
        outAnimSet.setStartDelay(1300);
        outAnimSet.setDuration(440);

        // start animations
        AnimatorSet animatorSetAll = new AnimatorSet();
        animatorSetAll.playTogether(entranceAnimSet, progressAndTitleAnimator, outAnimSet);
        animatorSetAll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Step 2 is shown only for a weight-loss goal with a target below the last weight.
                // E.g. 70 to 65 gives -5 and step 2, while 70 to 72, or weight_loss false, goes to
                // step 3 with the intro layout hidden.
                boolean loseWeight = AppPrefs.getBoolean(SetupProfileActivity.this, "weight_loss", true);
                float weight = AppPrefs.getLastInputWeight(SetupProfileActivity.this);
                float bmi = AppPrefs.getTargetWeight(SetupProfileActivity.this);
                float weightLoss = bmi - weight;

                if (loseWeight && weightLoss < 0) {
                    // step is updated before the screen changes, so a save during the next
                    // animation restores this step.
                    step = 2;
                    showBmiResult(bmi, weightLoss);
                } else {
                    findViewById(R.id.guide_setup_1).setVisibility(View.GONE);
                    step = 3;
                    showPlanCard(false);
                }
            }
        });
        animatorSetAll.start();
    }

    private Animator buildShowAnimator(View view) {
        // Used by showPlanCard on the result views with true flags, as the intro exit uses. No
        // duration is set, so the caller's set supplies 480 ms.
        Animator superTransIAnim = AnimUtil.moveHorizontal(view, 320, true, null);
        Animator superFadeIAnim = AnimUtil.fade(view, true, null);
        AnimatorSet entranceAnimSet = new AnimatorSet();
        entranceAnimSet.playTogether(superFadeIAnim, superTransIAnim);
        return entranceAnimSet;
    }

    private Animator buildHideAnimator(View view) {
        // Fixed at 480 ms; showBmiResult adds per-item start delays on top.
        Animator superFadeOAnim = AnimUtil.fade(view, false, null);
        Animator superTransOAnim = AnimUtil.moveHorizontal(view, 320, false, null);
        AnimatorSet outAnimSet = new AnimatorSet();
        outAnimSet.playTogether(superTransOAnim, superFadeOAnim);
        outAnimSet.setDuration(480);
        return outAnimSet;
    }

    private void adjustLayoutForSmallScreen() {
        int widthPixels = ScreenUtils.getScreenWidth(this);
        // Only screens 960 px wide or narrower are compacted; wider ones keep the layout's values.
        if (widthPixels > 960) {
            return;
        }
        View titleLayout = findViewById(R.id.guide_title_layout);
        View titleLayout2 = findViewById(R.id.guide_title_layout2);
        LottieView wrapper = findViewById(R.id.lottie_wrapper);
        TextView nextButton = findViewById(R.id.button_next);
        ViewStub planStub = findViewById(R.id.guide_plan);

        // shrink the plan card margins
        FrameLayout.LayoutParams planStubLayoutParams = (FrameLayout.LayoutParams) planStub.getLayoutParams();
        planStubLayoutParams.topMargin = ScreenUtils.dp2px(this, 0);
        planStubLayoutParams.bottomMargin = ScreenUtils.dp2px(this, 10);
        planStub.setLayoutParams(planStubLayoutParams);

        // reduce the next button's bottom margin
        ConstraintLayout.LayoutParams nextButtonLayoutParams = (ConstraintLayout.LayoutParams)
                nextButton.getLayoutParams();
        nextButtonLayoutParams.bottomMargin = ScreenUtils.dp2px(this, 9);
        nextButton.setLayoutParams(nextButtonLayoutParams);

        // make lottie section smaller
        ConstraintLayout.LayoutParams wrapperLayoutParams = (ConstraintLayout.LayoutParams) wrapper.getLayoutParams();
        wrapperLayoutParams.width = ScreenUtils.dp2px(this, 150);
        wrapperLayoutParams.height = ScreenUtils.dp2px(this, 100);
        wrapper.setLayoutParams(wrapperLayoutParams);

        // reduce the top margin of the first title
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLayoutParams.topMargin = ScreenUtils.dp2px(this, 40);
        titleLayout.setLayoutParams(titleLayoutParams);

        // reduce the top margin of the second title
        titleLayoutParams = (ConstraintLayout.LayoutParams) titleLayout2.getLayoutParams();
        titleLayoutParams.topMargin = ScreenUtils.dp2px(this, 40);
        titleLayout2.setLayoutParams(titleLayoutParams);

        // move the bottom guideline
        Guideline guideline = findViewById(R.id.guide_line_bottom);
        ConstraintLayout.LayoutParams guidelineLayoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        // Moves the bottom guideline up to 71 percent of the height.
        guidelineLayoutParams.guidePercent = 0.71f;
        guideline.setLayoutParams(guidelineLayoutParams);
    }

    private String getGuideTag() {
        // Defaults to guide1 when weight_loss was never stored.
        boolean loseWeight = AppPrefs.getBoolean(this, "weight_loss", true);
        return loseWeight ? "guide1" : "guide2";
    }

    private String formatWeight(float weight) {
        // new BigDecimal(float) keeps the exact binary value, which is then rounded half-up to two
        // places: 65f gives "65.00", and 0.1f (stored as 0.100000001…) gives "0.10". toPlainString
        // avoids exponent notation.
        BigDecimal bigDecimal = new BigDecimal(weight);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private String getWeightUnit() {
        // Unit code 0 means pounds and any other value kilograms; only the label changes, since
        // weights are not converted.
        return getString(AppPrefs.getWeightUnit(this) == 0 ? R.string.lbs : R.string.kg);
    }

    private void showGoButton() {
        TextView nextButton = findViewById(R.id.button_next);
        nextButton.setBackgroundResource(ThemeResources.getButtonBackground());
        nextButton.setVisibility(View.VISIBLE);
        // Alpha is forced to 1 because showNextButton may have faded this same view; it is reused
        // as Go with a new listener.
        nextButton.setAlpha(1f);
        nextButton.setText(R.string.go);
        nextButton.setOnClickListener(this::onGoClick);

        TextView goHomeButton = findViewById(R.id.go_home_button);
        Paint paint = goHomeButton.getPaint();
        // setFlags replaces all paint flags with underline only, so anti-aliasing is switched back
        // on afterwards.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        goHomeButton.setVisibility(View.VISIBLE);
        goHomeButton.setOnClickListener(this::onGoHomeClick);
    }

    private void resumeStep() {
        // Values other than 1–3, such as the 0 getInt returns for a missing key, show nothing.
        switch (step) {
            case 1:
                // Replays the whole intro, which decides again between steps 2 and 3.
                playIntroAnimation();
                break;
            case 2:
                showBmiStep();
                break;
            case 3:
                // The intro layout is hidden here because the intro end listener that normally
                // hides it did not run.
                findViewById(R.id.guide_setup_1).setVisibility(View.GONE);
                showPlanCard(false);
                break;
        }
    }
}

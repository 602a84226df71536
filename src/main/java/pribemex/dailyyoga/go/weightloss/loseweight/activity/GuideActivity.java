/*
 * Runs a step-by-step questionnaire on one screen: a step counter walks from gender (0) through
 * goals, level, focus areas, current weight, target weight and height to birth year (7), then the
 * profile setup screen opens. Each step's panel is inflated from a ViewStub on first use. Every
 * move calls a show method that hides all panels, reshows the incoming and outgoing ones and
 * animates them with two alternating title blocks. While a transition plays, a shared busy flag
 * set by BusyStateListener makes input be ignored. With the "weight_loss" preference false, the
 * focus area and target steps are skipped both ways.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import guide.AreasPanel;
import guide.BirthdayPanel;
import guide.GenderPanel;
import guide.HeightPanel;
import guide.HelpPanel;
import guide.LevelPanel;
import guide.PanelTransitions;
import guide.TargetPanel;
import guide.TitleBlock;
import guide.WeightPanel;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import animation.AnimationUtils2;
import anim.AnimUtil;

import base2.BaseActivity;

import config.AppConfig;

import prefs.PrefSettings;

import app.prefs.ProgressUtils;
import app.prefs.ThemeResources;
import app.prefs.UnitConverter;
import util.GenderUtils;
import utils.DateUtils;
import weight.WeightRepository;

import statusbar.StatusBarHelper;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.GenderMode;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Step numbers used throughout are 0 gender, 1 goals, 2 level, 3 focus areas, 4 current weight, 5
 * target weight, 6 height and 7 birth year; advanceStep leaves 8 after the last step while the
 * closing animation runs. titleFirst and titleSecond take turns: the incoming step's title goes
 * into one block while the outgoing title sits in the other, so each show method uses the block
 * the previous step did not.
 */
public class GuideActivity extends BaseActivity {

    private TextView nextButton;
    private View backButton;
    private View laterButton;
    /**
     * True from the start to the end of any transition carrying a BusyStateListener; advanceStep,
     * onBackClicked and onKeyDown return early while it is set, so a tap during an animation
     * cannot move the step twice.
     */
    private boolean busy;

    // 目前处于哪个步骤
    private int step;

    /**
     * Created on the activity's thread and used only to post the 3000 ms reset of exitPending.
     */
    private Handler handler = new Handler();
    /**
     * Set by the first back press on the gender step; a second press before resetExitPending runs
     * finishes the activity.
     */
    private boolean exitPending;

    /**
     * Opens the guide from any Context with no extras, so it begins at step 0 unless state is
     * restored.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    private void onNextClicked(View v) {
        advanceStep(false);
    }

    /**
     * Ignored while busy; any exception from a transition is printed rather than propagated.
     */
    private void onBackClicked(View v) {
        if (busy) return;
        try {
            goBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the skip event for the current step, then advances with skipped set. Skipping only
     * suppresses the per-step analytics event, because advanceStep still stores the weight,
     * target, height and birth year picker values.
     */
    private void onLaterClicked(View v) {
        trackSkipClick();
        advanceStep(true);
    }

    /**
     * Chooses a label for the current step and logs it under a skip event. Steps 0 and 1 use the
     * fixed "guide_skip_click" name; later steps use the guide1/guide2 prefix, e.g. step 4 with
     * weight_loss unset gives "guide1_skip_click". A step outside 0–7 keeps the "Level" label with
     * the prefixed name.
     */
    private void trackSkipClick() {
        String Level = "Level";
        boolean usePrefix = true;
        switch (step) {
            case 0:
                Level = "性别";
                usePrefix = false;
                break;
            case 1:
                Level = "目标";
                usePrefix = false;
                break;
            case 2:
                Level = "等级";
                break;
            case 3:
                Level = "部位";
                break;
            case 4:
                Level = "当前体重";
                break;
            case 5:
                Level = "目标体重";
                break;
            case 6:
                Level = "当前身高";
                break;
            case 7:
                Level = "出生年份";
                break;
        }
        if (usePrefix) {
            AnalyzeUtils.logEvent( this, getGuidePrefix() + "_skip_click", Level  );
        }else {
            AnalyzeUtils.logEvent( this, "guide_skip_click", Level);
        }
    }

    private void resetExitPending() {
        exitPending = false;
    }

    /**
     * Moves one step back, mirroring advanceStep: each case first updates step and then calls the
     * show method that animates the previous panel back in. When "weight_loss" is false the focus
     * area (3) and target (5) steps are jumped over, e.g. 4 goes back to 2 and 6 back to 4.
     */
    private void goBack() {
        switch (step) {
            case 0:
                // Double press to leave: the first press only warns and arms exitPending, and a
                // second press within the window finishes.
                if (exitPending) {
                    finish();
                } else {
                    exitPending = true;
                    Toast.makeText(this, R.string.tap_again_to_exit, Toast.LENGTH_SHORT).show();
                    // After 3000 ms exitPending clears, so a second press at 1 s exits but one at
                    // 4 s only warns again.
                    handler.postDelayed(this::resetExitPending, 3000);
                }
                break;
            case 1:
                step--;
                showGenderStep();
                break;
            case 2:
                step--;
                showWelcomeStep();
                break;
            case 3:
                step--;
                showLevelStep();
                break;
            case 4:
                // 要减的
                if (!AppPrefs.getBoolean(this, "weight_loss", true)) {
                    step -= 2;
                    showLevelFromWeight();
                }else {
                    step--;
                    showFocusAreaStep();
                }
                break;
            case 5:
                step--;
                showWeightFromTarget();
                break;
            case 6:
                // 要减的
                if (!AppPrefs.getBoolean(this, "weight_loss", true)) {
                    step -= 2;
                    showBirthdayFromTarget();
                } else {
                    step--;
                    showTargetFromWeight();
                }

                break;
            case 7:
                step--;
                showHeightStep();
                break;
        }
    }

    /**
     * Saves the current step's answer and moves forward. The skipped flag only gates the analytics
     * save calls; saveWeightValue, saveTargetValue, saveHeightValue and saveBirthdayValue run
     * either way. Each case changes step before calling its show method, because those methods
     * inflate the stub and set titles for the new step. Exceptions are printed and swallowed,
     * leaving step at whatever value it had reached.
     */
    private void advanceStep(boolean skipped) {

        try {
            if (busy) return;
            switch (step) {
                case 0:
                    // With no gender picked (0 or negative) the answer defaults to 2 and the next
                    // button is re-enabled; setGender does not write the gender field, so
                    // saveGender then logs "Female".
                    if (gender <= 0) {
                        setGender(2);
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundResource(ThemeResources.getButtonBackground());
                    }
                    if (!skipped) {
                        saveGender();
                    }
                    step++;
                    showWelcomeFromGender();
                    break;//显示说明界面
                case 1:
                    if (!skipped) {
                        saveGoals();
                    }


                    step++;
                    showLevelFromGoal();

                    break;
                case 2:
                    // 隐藏lever界面
                    // 出现focus
                    if (!skipped) {
                        saveLevel();
                    }
                    // 要减的
                    if (!AppPrefs.getBoolean(this, "weight_loss", true)) {
                        // Without weight loss the focus area step is passed over: 2 becomes 4 and
                        // the weight panel slides in directly from the level panel.
                        step += 2;
                        showWeightFromLevel();
                    }else {
                        step++;
                        showFocusStep();
                    }

                    break;
                case 3:
                    if (!skipped) {
                        saveFocusAreas();
                    }

                    step++;
                    showWeightFromFocus();
                    break;
                case 4:
                    // 保存体重
                    if (!skipped) {
                        saveCurrentWeight();
                    }
                    // Runs even when skipped, so the weight picker's current value is stored and
                    // written to the weight repository.
                    saveWeightValue();

                    if (!AppPrefs.getBoolean(this, "weight_loss", true)) {
                        // Set absolutely rather than incremented: from 4 it lands on 6, passing
                        // over the target step.
                        step = 6;
                        showHeightFromWeight();
                    }else {
                        step++;
                        showTargetFromHeight();
                    }
                    break;
                case 5:
                    if (!skipped) {
                        saveTargetWeight();
                    }
                    saveTargetValue();
                    step++;
                    showHeightFromTarget();
                    break;
                case 6:
                    // 身高
                    if (!skipped) {
                        saveCurrentHeight();
                    }
                    saveHeightValue();
                    step++;
                    showBirthdayStep();
                    break;
                case 7:
                    // 出生年

                    if (!skipped) {
                        saveBirthYear();
                    }
                    saveBirthdayValue();
                    step++;
                    // step is now 8, outside every switch; animateOutStep plays the exit and
                    // SetupOpenListener opens the profile setup screen when it ends.
                    animateOutStep();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forward move from level straight to current weight, used when weight_loss is false. The
     * level panel was hidden by hideAllPanels and is made visible again only so its animateOut can
     * play. The weight panel enters by fading and moving horizontally (distance argument 300) for
     * 360 ms after a 200 ms delay, while titleFirst slides in over titleSecond.
     */
    private void showWeightFromLevel() {
        inflateCurrentStub();
        hideAllPanels();
        ensureWeightPanel();
        if (levelPanel != null) {
            levelPanel.getView().setVisibility(View.VISIBLE);
        }
        // weight 移动到最上 发现
        if (titleFirst != null) {
            titleFirst.getView().setVisibility(View.VISIBLE);
            titleFirst.setTitle(R.string.what_your_current_weight);
            titleFirst.setDescription(R.string.guide_height_desc);
            titleFirst.getView().setAlpha(0);
        }
        Animator topIn = TitleBlock.slideIn(titleFirst, titleSecond);

        if (levelPanel != null && weightPanel != null) {
            weightPanel.getView().setVisibility(View.VISIBLE);
            weightPanel.getView().setAlpha(0);
            Animator weightMove = AnimUtil.moveHorizontal(weightPanel.getView(), 300, false, null);
            Animator weightIn = AnimUtil.fade(weightPanel.getView(), false, null);
            AnimatorSet weightSet = new AnimatorSet();
            weightSet.playTogether(weightIn, weightMove, weightPanel.animateIn());
            weightSet.setDuration(360);
            weightSet.setStartDelay(200);
            Animator levelOut = levelPanel.animateOut();

            AnimatorSet set = new AnimatorSet();
            set.playTogether(levelOut, weightSet, topIn);
            set.addListener(new BusyStateListener());
            set.start();
        }
    }

    /**
     * Back move from current weight to level when weight_loss is false. The weight panel fades and
     * moves out over 360 ms after a 40 ms delay and is set GONE by its own end listener, while the
     * level panel animates in and titleSecond regains the level title.
     */
    private void showLevelFromWeight() {
        inflateCurrentStub();
        hideAllPanels();
        ensureLevelPanel();
        weightPanel.getView().setVisibility(View.VISIBLE);
        if (levelPanel != null) {
            levelPanel.getView().setVisibility(View.VISIBLE);
        }
        if (titleSecond != null) {
            titleSecond.getView().setVisibility(View.VISIBLE);
            titleSecond.setTitle(R.string.what_your_yoga_level);
            titleSecond.setDescription(R.string.guide_height_desc);
            titleSecond.getView().setAlpha(0);
        }

        if (weightPanel != null && levelPanel != null) {
            Animator topIn = TitleBlock.slideIn(titleSecond, titleFirst);
            Animator weightOut = AnimUtil.fade(weightPanel.getView(), true, null);
            Animator weightMove = AnimUtil.moveHorizontal(weightPanel.getView(), 300, true, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    weightPanel.getView().setVisibility(View.GONE);
                }
            });
            AnimatorSet weightSet = new AnimatorSet();
            weightSet.playTogether(weightOut, weightMove);
            weightSet.setDuration(360);
            weightSet.setStartDelay(40);
            Animator levelIn = levelPanel.animateIn();

            AnimatorSet set = new AnimatorSet();
            set.playTogether(levelIn, weightSet, topIn);
            set.start();
        }
    }

    /**
     * Back move from height to current weight when weight_loss is false. The weight title goes
     * into titleFirst, the titles slide back, and PanelTransitions.fadeOut plays with weight as
     * the incoming panel and height as the outgoing one; HideHeightListener hides height at the
     * end.
     */
    private void showBirthdayFromTarget() {
        hideAllPanels();
        ensureWeightPanel();
        weightPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.setTitle(R.string.what_your_current_weight);
        titleFirst.setDescription(R.string.guide_height_desc);
        titleFirst.getView().setAlpha(0);
        weightPanel.refresh();
        titleSecond.getView().setVisibility(View.VISIBLE);

        Animator titleAnim = TitleBlock.slideOut(titleFirst, titleSecond);
        if (heightPanel != null) {
            heightPanel.getView().setVisibility(View.VISIBLE);
        } else {
            // Without a height panel nothing is animated, and the method returns after the title
            // and weight panel have already been made visible.
            return;
        }


        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.fadeOut(weightPanel, heightPanel));
        set.addListener(new BusyStateListener());
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new HideHeightListener(this));
        set.start();
    }

    /**
     * Rebuilds the current step's screen without animation after the activity is recreated: it
     * ensures the step's panel, puts its title into one title block and hides the other. Step 0
     * hides the back button; any other step shows it fully opaque.
     */
    private void restoreStepView() {
        switch (step) {
            case 0:
                ensureGenderPanel();
                titleSecond.setTitle(R.string.what_your_gender);
                titleSecond.setDescription(R.string.let_us_know_you_better);
                titleSecond.getView().setVisibility(View.VISIBLE);
                titleFirst.getView().setVisibility(View.GONE);
                break;
            case 1:
                ensureHelpPanel();
                titleFirst.setTitle(R.string.welcome_tip_0);
                titleFirst.setDescription(R.string.guide_height_desc);
                titleFirst.getView().setVisibility(View.VISIBLE);
                titleSecond.getView().setVisibility(View.GONE);
                break;
            case 2:
                ensureLevelPanel();

                titleSecond.setTitle(R.string.what_your_yoga_level);
                titleSecond.setDescription(R.string.chose_plan_des);

                titleSecond.getView().setVisibility(View.VISIBLE);
                titleFirst.getView().setVisibility(View.GONE);
                break;
            case 3:
                ensureAreasPanel();
                titleFirst.setTitle(R.string.choose_your_focus_area);
                titleFirst.setDescription("");
                titleFirst.getView().setVisibility(View.VISIBLE);
                titleSecond.getView().setVisibility(View.GONE);
                bodyFocusImage.setAlpha(1);
                break;
            case 4:
                ensureWeightPanel();

                titleSecond.setTitle(R.string.what_your_current_weight);
                titleSecond.setDescription(R.string.guide_height_desc);

                titleSecond.getView().setVisibility(View.VISIBLE);
                titleFirst.getView().setVisibility(View.GONE);
                break;
            case 5:
                ensureTargetPanel();
                titleSecond.setTitle(R.string.guide_target_title);
                titleSecond.setDescription(R.string.guide_height_desc);
                titleSecond.getView().setVisibility(View.VISIBLE);
                titleFirst.getView().setVisibility(View.GONE);
                break;
            case 6:
                ensureHeightPanel();
                titleSecond.setTitle(R.string.your_height);
                titleSecond.setDescription(R.string.guide_height_desc);
                titleSecond.getView().setVisibility(View.VISIBLE);
                titleFirst.getView().setVisibility(View.GONE);
                break;
            case 7:
                ensureBirthdayPanel();
                titleSecond.setTitle(R.string.your_birth);
                titleSecond.setDescription(R.string.guide_height_desc);
                titleSecond.getView().setVisibility(View.VISIBLE);
                titleFirst.getView().setVisibility(View.GONE);
                break;
        }
        if (step == 0) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setAlpha(1);
        }
    }

    /**
     * Back move from goals (1) to gender (0). Next stays disabled if no gender was ever picked;
     * the help panel animates out and HideHelpListener hides it at the end, the titles slide back,
     * and the back button fades over 480 ms before being set INVISIBLE, since back on step 0 arms
     * the exit instead.
     */
    private void showGenderStep() {
        hideAllPanels();
        ensureGenderPanel();
        if (gender == 0) {
            nextButton.setBackgroundResource(R.drawable.bg_btn_guide_disable);
            nextButton.setEnabled(false);
        }
        genderPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.setTitle(R.string.what_your_gender);
        titleSecond.setDescription(R.string.let_us_know_you_better);
        titleSecond.getView().setAlpha(0);
        helpPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        Animator titleAnim = TitleBlock.slideOut(titleSecond, titleFirst);
        Animator backAnim = AnimUtil.fade(backButton, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backButton.setVisibility(View.INVISIBLE);
            }
        });
        backAnim.setDuration(480);
        Animator helpAnim = helpPanel.animateOut();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(helpAnim, titleAnim, backAnim);
        set.addListener(new HideHelpListener(this));
        set.start();
    }

    /**
     * Back move from level (2) to goals (1): help animates in, level animates out and
     * HideLevelListener sets level GONE at the end, while titleFirst receives the goals title
     * again.
     */
    private void showWelcomeStep() {
        hideAllPanels();
        ensureHelpPanel();
        helpPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.setTitle(R.string.welcome_tip_0);
        titleFirst.setDescription(R.string.guide_height_desc);
        titleFirst.getView().setAlpha(0);
        levelPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        Animator titleAnim = TitleBlock.slideOut(titleFirst, titleSecond);
        Animator helpAnim = helpPanel.animateIn();
        Animator levelAnim = levelPanel.animateOut();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(helpAnim, levelAnim, titleAnim);
        set.addListener(new HideLevelListener(this));
        set.start();
    }

    /**
     * Back move from focus areas (3) to level (2): level animates in, the areas panel animates out
     * and is set GONE by HideAreasListener, and fadeInImage runs on the body image alongside.
     */
    private void showLevelStep() {
        hideAllPanels();
        ensureLevelPanel();
        levelPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.setTitle(R.string.what_your_yoga_level);
        titleSecond.setDescription(R.string.chose_plan_des);
        titleSecond.getView().setAlpha(0);
        areasPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        Animator titleAnim = TitleBlock.slideOut(titleSecond, titleFirst);
        Animator levelAnim = levelPanel.animateIn();
        Animator areasAnim = areasPanel.animateOut();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(levelAnim, areasAnim, fadeInImage(), titleAnim);
        set.addListener(new HideAreasListener(this));
        set.start();
    }

    /**
     * Forward move from goals (1) to level (2). levelPanel.reset() runs before the panel is shown,
     * and the help panel is animated out but not set GONE here.
     */
    private void showLevelFromGoal() {
        inflateCurrentStub();
        hideAllPanels();
        ensureLevelPanel();
        levelPanel.reset();
        levelPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.setTitle(R.string.what_your_yoga_level);
        titleSecond.setDescription(R.string.chose_plan_des);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setAlpha(0);
        Animator titleAnim = TitleBlock.slideIn(titleSecond, titleFirst);
        Animator levelAnim = levelPanel.animateIn();
        Animator helpAnim = helpPanel.animateOut();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, helpAnim, levelAnim);
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Back move from current weight (4) to focus areas (3) with weight loss on: the areas panel
     * animates in, fadeOutImage runs on the body image, and the weight panel fades and moves out
     * (360 ms after a 40 ms delay) before its end listener sets it GONE.
     */
    private void showFocusAreaStep() {
        hideAllPanels();
        ensureAreasPanel();
        areasPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.setTitle(R.string.choose_your_focus_area);
        titleFirst.setDescription("");
        titleFirst.getView().setAlpha(0);
        weightPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        Animator titleAnim = TitleBlock.slideOut(titleFirst, titleSecond);
        Animator areasAnim = areasPanel.animateIn();
        Animator weightOut = AnimUtil.fade(weightPanel.getView(), true, null);
        Animator weightMove = AnimUtil.moveHorizontal(weightPanel.getView(), 300, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weightPanel.getView().setVisibility(View.GONE);
            }
        });
        AnimatorSet weightSet = new AnimatorSet();
        weightSet.playTogether(weightOut, weightMove);
        weightSet.setDuration(360);
        weightSet.setStartDelay(40);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(areasAnim, fadeOutImage(), weightSet, titleAnim);
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Logs the chosen level under the guide1/guide2 prefix: index 0, 1 and 2 map to the three
     * labels, and any other value logs as beginner, e.g. level 5 gives "1. beginner".
     */
    private void saveLevel() {
        if (levelPanel == null) {
            return;
        }
        String Level;
        switch (levelPanel.level) {
            case 0:
                Level = "1. beginner";
                break;
            case 1:
                Level = "2. intermediate";
                break;
            case 2:
                Level = "3. advanced";
                break;
            default:
                Level = "1. beginner";
                break;
        }
        AnalyzeUtils.logEvent( this,  getGuidePrefix() + "_level", Level);
    }

    /**
     * Picked gender, from the gender panel callback or saved state only: 0 means none yet, and 1
     * is read as male everywhere here.
     */
    private int gender;
    /**
     * Picks the body focus image and the male or female area labels; set from GenderUtils when the
     * gender panel is first built and from setGender afterwards.
     */
    private boolean male;

    private void saveCurrentWeight() {
        AnalyzeUtils.logEvent( this,  getGuidePrefix() + "_current_weight", "");
    }

    /**
     * 显示说明界面
     * 1.显示说明界面
     * 2.显示标题
     * 3.隐藏内容界面
     * 4.显示返回按钮
     */
    private void showWelcomeFromGender() {
        inflateCurrentStub();
        hideAllPanels();
        ensureHelpPanel();
        helpPanel.reset();
        helpPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.setTitle(R.string.welcome_tip_0);
        titleFirst.setDescription(R.string.guide_height_desc);
        titleFirst.getView().setAlpha(0);
        Animator titleAnim = TitleBlock.slideIn(titleFirst, titleSecond);
        Animator helpAnim = helpPanel.animateIn();
        // The back button becomes visible before its fade-in starts, leaving the INVISIBLE state
        // it has on step 0.
        backButton.setVisibility(View.VISIBLE);
        Animator backAnim = AnimUtil.fade(backButton, false, null);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(helpAnim, titleAnim, backAnim);
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * 记录一下性别是什么
     */
    private void saveGender() {

        // Any value other than 1, including 0 and 2, is logged as "Female".
        AnalyzeUtils.logEvent( this,  "guide_gender", gender == 1 ? "Male" : "Female");


    }


    /**
     * Forward move from level (2) to focus areas (3) with weight loss on. The areas panel is reset
     * and the body image reloaded for the current male flag, which can differ from the one used
     * when the panel was created; the level panel animates out while areas animates in and
     * fadeOutImage runs on the image.
     */
    private void showFocusStep() {
        inflateCurrentStub();
        hideAllPanels();
        ensureAreasPanel();
        areasPanel.reset();
        bodyFocusImage.setImageResource(male ? R.drawable.login_bodyfocus_male : R.drawable.login_bodyfocus_female);
        // level显示出来
        if (levelPanel != null) {
            levelPanel.getView().setVisibility(View.VISIBLE);
        }
        // Focus显示出来
        areasPanel.getView().setVisibility(View.VISIBLE);

        // 把上方的第一个标题显示出来
        if (titleFirst != null) {
            titleFirst.getView().setVisibility(View.VISIBLE);
            titleFirst.setTitle(R.string.choose_your_focus_area);
            titleFirst.setDescription("");
            titleFirst.getView().setAlpha(0);
        }
        Animator titleAnim = TitleBlock.slideIn(titleFirst, titleSecond);


        AnimatorSet levelToAreaSet = null;
        if (levelPanel != null && areasPanel != null) {
            Animator levelAnim = levelPanel.animateOut();
            Animator areasAnim = areasPanel.animateIn();
            levelToAreaSet = new AnimatorSet();
            levelToAreaSet.playTogether(levelAnim, areasAnim, fadeOutImage(), titleAnim);
            levelToAreaSet.addListener(new BusyStateListener());
            levelToAreaSet.start();
        }
    }

    /**
     * 记录选择了哪些目标
     */
    private void saveGoals() {
        // Logs one "guide_goal" event and then a separate "guide_goalchoose" event for each
        // selected goal, so picking three goals sends four events; nothing is logged if the help
        // panel was never built.
        if (helpPanel == null) return;

        AnalyzeUtils.logEvent( this,  "guide_goal", "");
        if (helpPanel.weightLoss) {
            AnalyzeUtils.logEvent( this,  "guide_goalchoose", "1 weight loss");
        }
        if (helpPanel.betterSleep) {
            AnalyzeUtils.logEvent( this,  "guide_goalchoose", "2 better sleep");
        }

        if (helpPanel.painRelief) {
            AnalyzeUtils.logEvent( this,  "guide_goalchoose", "3 pain relief");
        }

        if (helpPanel.bodyRelax) {
            AnalyzeUtils.logEvent( this,  "guide_goalchoose", "4 body relax");
        }

        if (helpPanel.postureCorrection) {
            AnalyzeUtils.logEvent( this,  "guide_goalchoose", "5 posture correction");
        }
    }

    /**
     * Builds a comma-separated list of the selected areas, each prefixed with the male or female
     * marker, and logs it even when empty. Example: female with arm and butt selected gives
     * "女-arm,女-butt"; for a male, the belly flag gives the "-chest" suffix and the butt flag the
     * "-belly" suffix.
     */
    private void saveFocusAreas() {
        if (areasPanel == null) return;

        String areas = male ? "男" : "女";

        String result = "";
        if (areasPanel.arm) {
            result = areas + "-arm";
        }
        if (areasPanel.belly) {
            String belly = male ? "-chest" : "-belly";
            if (TextUtils.isEmpty(result)) {
                result = areas + belly;
            } else {
                result += "," + areas + belly;
            }
        }
        if (areasPanel.butt) {
            String butt = male ? "-belly" : "-butt";
            if (TextUtils.isEmpty(result)) {
                result = areas + butt;
            } else {
                result += "," + areas + butt;
            }
        }

        if (areasPanel.leg) {
            if (TextUtils.isEmpty(result)) {
                result = areas + "-leg";
            } else {
                result += "," + areas + "-leg";
            }
        }
        AnalyzeUtils.logEvent( this, getGuidePrefix() + "_area", result);
    }

    private void saveCurrentHeight() {
        AnalyzeUtils.logEvent( this,  getGuidePrefix() + "_current_height", "");
    }

    private void saveTargetWeight() {
        AnalyzeUtils.logEvent( this, getGuidePrefix() + "_target_weight", "");
    }

    /**
     * 容器还不存在时才展开对应的 ViewStub
     */
    private void inflateStubIfMissing(int containerId, int stubId) {
        View container = findViewById(containerId);
        // An existing container means the stub was already inflated, so this returns; a stub that
        // cannot be found is skipped too.
        if (container != null) return;

        ViewStub stub = (ViewStub) findViewById(stubId);
        if (stub != null) {
            stub.inflate();
        }
    }

    /**
     * Builds the target panel on the first call and queues two picker nudges; later calls only
     * refresh the panel.
     */
    private void ensureTargetPanel() {
        if (targetPanel == null) {
            inflateStubIfMissing(R.id.guide_target_layout, R.id.guide_target);
            targetPanel = new TargetPanel(findViewById(R.id.guide_target_layout));
            final NumberPickerView picker = targetPanel.getPicker();
            // 布局后先下调再上调一次选中值
            picker.postDelayed(() -> decrementTargetPicker(picker), 50);
            // The 50 ms and 230 ms delays set the order: decrement first, then increment from the
            // decremented value.
            targetPanel.getPicker().postDelayed(() -> incrementTargetPicker(picker), 230);
        } else {
            targetPanel.refresh();
        }
    }

    /**
     * Builds the gender panel once, seeding the male flag from GenderUtils and passing the current
     * gender as the initial selection. Its callback stores the choice; a choice of 0 or less
     * disables next, and a positive one runs setGender and enables it.
     */
    private void ensureGenderPanel() {
        if (genderPanel == null) {
            // 记录一下，是男的
            male = GenderUtils.isMale(this);
            inflateStubIfMissing(R.id.guide_gender_layout, R.id.guide_gender);
            genderPanel = new GenderPanel(findViewById(R.id.guide_gender_layout), gender -> {
                this.gender = gender;
                if (gender <= 0) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.bg_btn_guide_disable);
                } else {
                    setGender(gender);
                    nextButton.setEnabled(true);
                }
            }, this.gender);
        }
    }

    /**
     * Applies a gender choice: sets male for 1, stores the gender in AppPrefs, restyles the next
     * button and switches ThemeManager's mode to male or female before applying the resulting
     * theme resource with setTheme.
     */
    private void setGender(int gender) {
        this.male = gender == 1;
        AppPrefs.setUserGender(this, gender);
        nextButton.setBackgroundResource(ThemeResources.getButtonBackground());
        ThemeManager.Helper helper = ThemeManager.manager;
        helper.forContext(this).setMode(this, male ? GenderMode.MALE_MODE : GenderMode.FEMALE_MODE);
        int themeId = helper.forContext(this).getThemeRes();
        setTheme(themeId);
    }

    /**
     * Same lazy build as the target panel; each reuse calls refresh instead.
     */
    private void ensureWeightPanel() {
        if (weightPanel == null) {
            inflateStubIfMissing(R.id.guide_weight_layout, R.id.guide_weight);
            weightPanel = new WeightPanel(findViewById(R.id.guide_weight_layout));
            final NumberPickerView picker = weightPanel.getPicker();
            // 布局后先下调再上调一次选中值
            picker.postDelayed(() -> decrementWeightPicker(picker), 50);
            picker.postDelayed(() -> incrementWeightPicker(picker), 230);
        } else {
            weightPanel.refresh();
        }
    }

    /**
     * The height picker's increment waits 400 ms instead of 230 ms, still after the 50 ms
     * decrement.
     */
    private void ensureHeightPanel() {
        if (heightPanel == null) {
            inflateStubIfMissing(R.id.guide_height_layout, R.id.guide_height);
            heightPanel = new HeightPanel(findViewById(R.id.guide_height_layout));
            final NumberPickerView picker = heightPanel.getPicker();
            // 布局后先下调再上调一次选中值
            picker.postDelayed(() -> decrementHeightPicker(picker), 50);
            picker.postDelayed(() -> incrementHeightPicker(picker), 400);
        } else {
            heightPanel.refresh();
        }
    }

    /**
     * Unlike the weight, target and height panels, a reused birthday panel is not refreshed.
     */
    private void ensureBirthdayPanel() {
        if (birthdayPanel == null) {
            inflateStubIfMissing(R.id.guide_birthday_layout, R.id.guide_birthday);
            birthdayPanel = new BirthdayPanel(findViewById(R.id.guide_birthday_layout));
            final NumberPickerView picker = birthdayPanel.getPicker();
            // 布局后先下调再上调一次选中值
            picker.postDelayed(() -> decrementBirthdayPicker(picker), 50);
            picker.postDelayed(() -> incrementBirthdayPicker(picker), 230);
        }
    }

    /**
     * Built once; choosing a level calls onLevelSelected, which advances without the next button.
     */
    private void ensureLevelPanel() {
        if (levelPanel == null) {
            inflateStubIfMissing(R.id.guide_level_layout, R.id.guide_level);
            levelPanel = new LevelPanel(findViewById(R.id.guide_level_layout));
            levelPanel.setOnLevelSelected(this::onLevelSelected);
        }
    }

    /**
     * Built once; the body image is set from the male flag at creation, and showFocusStep sets it
     * again on each forward entry. The change listener is an empty method.
     */
    private void ensureAreasPanel() {
        if (areasPanel == null) {
            inflateStubIfMissing(R.id.guide_level_areas_layout, R.id.guide_level_areas);
            areasPanel = new AreasPanel(findViewById(R.id.guide_level_areas_layout));
            /**
             * 设置一下图片
             */
            bodyFocusImage.setImageResource(male ? R.drawable.login_bodyfocus_male : R.drawable.login_bodyfocus_female);
            areasPanel.setOnAreasChanged(GuideActivity::onAreasChanged);
        }
    }

    /**
     * Built once with an empty change listener; its goal flags are read later by saveGoals.
     */
    private void ensureHelpPanel() {
        if (helpPanel == null) {
            inflateStubIfMissing(R.id.guide_help_layout, R.id.guide_help);
            helpPanel = new HelpPanel(findViewById(R.id.guide_help_layout));
            helpPanel.setOnChangeListener(GuideActivity::onHelpChanged);
        }
    }

    /**
     * Stores the chosen position in ProgressUtils and under "tag_level_last_pos", then advances as
     * if next were tapped, which also logs the level.
     */
    private void onLevelSelected(int level) {
        ProgressUtils.setTagLevelPos(this, level);

        AppPrefs.putInt(this, "tag_level_last_pos", level);

        advanceStep(false);
    }

    /**
     * The panels below stay null until their ensure method first runs; the Hide*Listener classes
     * reach the package-private ones directly.
     */
    protected ImageView bodyFocusImage;
    private TitleBlock titleFirst;
    private TitleBlock titleSecond;
    private GenderPanel genderPanel;
    HeightPanel heightPanel;
    private WeightPanel weightPanel;
    TargetPanel targetPanel;
    LevelPanel levelPanel;
    AreasPanel areasPanel;
    HelpPanel helpPanel;
    BirthdayPanel birthdayPanel;

    /**
     * Hides the seven step layouts that exist; the help layout is not in the list, so the show
     * methods and HideHelpListener handle its visibility.
     */
    final void hideAllPanels() {
        hideView(R.id.guide_gender_layout);
        hideView(R.id.guide_level_layout);
        hideView(R.id.guide_level_areas_layout);
        hideView(R.id.guide_height_layout);
        hideView(R.id.guide_weight_layout);
        hideView(R.id.guide_target_layout);
        hideView(R.id.guide_birthday_layout);
    }

    /**
     * A layout whose stub was never inflated is simply ignored.
     */
    private void hideView(int id) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * 展开当前步骤对应的 ViewStub
     */
    final void inflateCurrentStub() {
        int id;
        switch (step) {
            case 0:
                id = R.id.guide_gender;
                break;
            case 1:
                id = R.id.guide_help;
                break;
            // default shares the body of case 2, so any step outside 0–7, such as 8, inflates the
            // level stub.
            default:
            case 2:
                id = R.id.guide_level;
                break;
            case 3:
                id = R.id.guide_level_areas;
                break;
            case 4:
                id = R.id.guide_weight;
                break;
            case 5:
                id = R.id.guide_target;
                break;
            case 6:
                id = R.id.guide_height;
                break;
            case 7:
                id = R.id.guide_birthday;
                break;
        }
        // The null check covers a stub that has already been replaced by its layout, so repeat
        // calls do nothing.
        ViewStub stub = (ViewStub) findViewById(id);
        if (stub != null) {
            stub.inflate();
        }
    }

    /**
     * Marks the activity busy for the length of an animator set. The Hide*Listener and
     * SetupOpenListener subclasses call super.onAnimationEnd, so busy is cleared before their own
     * work.
     */
    class BusyStateListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            busy = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            busy = false;
        }
    }

    /**
     * Moves the picker down one value, clamped at its minimum: 60 with minimum 30 becomes 59, and
     * 30 stays 30.
     */
    private static void decrementBirthdayPicker(NumberPickerView picker) {
        int value = picker.getValue() - 1;
        if (value < picker.getMinValue()) {
            value = picker.getMinValue();
        }
        picker.setValue(value);
    }

    /**
     * Passes the current value plus one to X, with no upper clamp: after the decrement above, 59
     * gives 60, and a picker held at minimum 30 gives 31.
     */
    private static void incrementBirthdayPicker(NumberPickerView picker) {
        int value = picker.getValue() + 1;
        picker.X(value);
    }

    /**
     * Same clamped decrement as the birthday picker, applied to the height picker.
     */
    private static void decrementHeightPicker(NumberPickerView picker) {
        int value = picker.getValue() - 1;
        if (value < picker.getMinValue()) {
            value = picker.getMinValue();
        }
        picker.setValue(value);
    }

    /**
     * Same unclamped plus-one call to X as the birthday picker.
     */
    private static void incrementHeightPicker(NumberPickerView picker) {
        int value = picker.getValue() + 1;
        picker.X(value);
    }

    /**
     * Same clamped decrement, for the target weight picker.
     */
    private static void decrementTargetPicker(NumberPickerView picker) {
        int value = picker.getValue() - 1;
        if (value < picker.getMinValue()) {
            value = picker.getMinValue();
        }
        picker.setValue(value);
    }

    private static void incrementTargetPicker(NumberPickerView picker) {
        int value = picker.getValue() + 1;
        picker.X(value);
    }

    /**
     * Same clamped decrement, for the current weight picker.
     */
    private static void decrementWeightPicker(NumberPickerView picker) {
        int value = picker.getValue() - 1;
        if (value < picker.getMinValue()) {
            value = picker.getMinValue();
        }
        picker.setValue(value);
    }

    private static void incrementWeightPicker(NumberPickerView picker) {
        int value = picker.getValue() + 1;
        picker.X(value);
    }

    /**
     * Nothing to load; setup happens in initViews, initListeners and onCreate.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public String getPageName() {
        return "GuideActivity";
    }

    /**
     * Binds the two title blocks and the buttons and sets the next button's state: disabled while
     * no gender is chosen on step 0, otherwise enabled with the male background for gender 1 and
     * the default one for any other value.
     */
    @Override
    public void initViews() {
        titleFirst = new TitleBlock(findViewById(R.id.guide_title_layout1));
        titleSecond = new TitleBlock(findViewById(R.id.guide_title_layout2));

        nextButton = findViewById(R.id.button_next);
        laterButton = findViewById(R.id.btn_later);
        nextButton.setOnClickListener(this::onNextClicked);

        backButton = findViewById(R.id.btn_back);
        bodyFocusImage = findViewById(R.id.iv_body_focus);
        backButton.setOnClickListener(this::onBackClicked);
        // Posted to the button, so the locale check runs after the current setup pass on the main
        // thread.
        nextButton.post(this::checkLocaleDefaults);
        if (gender == 0 && step == 0) {
            nextButton.setBackgroundResource(R.drawable.bg_btn_guide_disable);
            nextButton.setEnabled(false);
        } else {
            if (gender == 1) {
                nextButton.setBackgroundResource(R.drawable.bg_btn_guide_male);
            } else {
                nextButton.setBackgroundResource(R.drawable.bg_btn_guide);
            }
            nextButton.setEnabled(true);
        }

        laterButton.setOnClickListener(this::onLaterClicked);
    }

    // 按地区设置默认单位
    private void checkLocaleDefaults() {
        // Runs only when automatic units are enabled in AppConfig and the user has never changed
        // units. A locale country in the listed set selects height unit 3 and unit type 1, and
        // anything else height unit 0 and type 0; country "US", for example, lowercases to "us"
        // and picks the first branch.
        if (AppConfig.getInstance().autoUnitEnabled && !AppPrefs.hasUnitModified(this)) {
            String country = getResources().getConfiguration().locale.getCountry().toLowerCase();
            boolean imperial = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("us", "gb", "ca",
                    "au", "nz", "ie", "in", "my", "lk", "hk"))).contains(country);
            if (imperial) {
                AppPrefs.setHeightUnit(this, 3);
            } else {
                AppPrefs.setHeightUnit(this, 0);
            }
            PrefSettings.instance.setUnitType(imperial ? 1 : 0);
        }
    }

    /**
     * Requests dark status bar icons and enables the status bar helper; the white color is set
     * only on Android M and newer.
     */
    @Override
    public void initListeners() {
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true);
        StatusBarHelper.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /**
     * step and gender are read from saved state before super.onCreate, so any setup the base class
     * performs sees the saved values. The two entry events are logged on every creation, including
     * recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step");
            gender = savedInstanceState.getInt("gender");
        }

        super.onCreate(savedInstanceState);


        AnalyzeUtils.logEvent( this, "guide_show", "");
        AnalyzeUtils.logEvent( this, "main_enter_index", null);
        // Only a fresh start builds step 0 here; a recreated activity is rebuilt by
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            inflateCurrentStub();//默认显示性别选择界面
            startGenderStep();//默认显示性别选择界面
            // 不显示返回按钮
            backButton.setAlpha(0F);
        }
    }

    /**
     * Stores gender 2 in AppPrefs up front, builds the gender panel and fades titleSecond in from
     * alpha 0; the set carries a BusyStateListener, so taps wait for the title.
     */
    private void startGenderStep() {
        AppPrefs.setUserGender(this, 2);
        ensureGenderPanel();
        //显示的是上面的，顶部的标题
        titleSecond.setTitle(R.string.what_your_gender);
        titleSecond.setDescription(R.string.let_us_know_you_better);

        titleSecond.getView().setAlpha(0.0f);

        Animator titleAnim = titleSecond.animateIn();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim);
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Needs the birthday panel, which showBirthdayStep builds before step 7 can be advanced.
     */
    private void saveBirthdayValue() {
        AppPrefs.setBirthdayYear(this, birthdayPanel.getYear());
    }

    /**
     * Final exit animation after step 7: the content and titleFirst fade and move out (distance
     * argument 160) together with the next button's fade, all set to 480 ms; SetupOpenListener
     * opens the next screen when it ends.
     */
    private void animateOutStep() {
        View content = findViewById(R.id.content_layout);
        Animator titleFade = AnimUtil.fade(titleFirst.getView(), true, null);
        Animator titleSlide = AnimUtil.moveOut(titleFirst.getView(), 160, true, null);
        Animator buttonFade = AnimUtil.fade(nextButton, true, null);
        Animator contentSlide = AnimUtil.moveOut(content, 160, true, null);
        Animator contentFade = AnimUtil.fade(content, true, null);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentFade, contentSlide, titleFade, titleSlide, buttonFade);
        set.setDuration(480);

        set.addListener(new SetupOpenListener(this));

        set.start();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing SetupProfileActivity on the back stack and
     * clears the activities above it; the guide then finishes.
     */
    final void openSetupProfile() {
        Intent intent = new Intent(this, SetupProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Forward move from height (6) to birth year (7): titleFirst takes the birth-year title, and
     * PanelTransitions.crossIn plays with birthday incoming and height outgoing. heightPanel
     * exists here because step 6 built it.
     */
    private void showBirthdayStep() {
        inflateCurrentStub();
        hideAllPanels();
        ensureBirthdayPanel();
        titleFirst.setTitle(R.string.your_birth);
        titleFirst.setDescription(R.string.guide_height_desc);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setAlpha(0);
        birthdayPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        heightPanel.getView().setVisibility(View.VISIBLE);

        Animator titleAnim = TitleBlock.slideIn(titleFirst, titleSecond);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.crossIn(birthdayPanel, heightPanel));
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Back move from birth year (7) to height (6): titleSecond takes the height title, fadeOut
     * runs with height incoming and birthday outgoing, and HideBirthdayListener hides the birthday
     * panel at the end.
     */
    private void showHeightStep() {
        hideAllPanels();
        ensureHeightPanel();
        heightPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.setTitle(R.string.your_height);
        titleSecond.setDescription(R.string.guide_height_desc);
        titleSecond.getView().setAlpha(0);
        titleFirst.getView().setVisibility(View.VISIBLE);
        birthdayPanel.getView().setVisibility(View.VISIBLE);

        Animator titleAnim = TitleBlock.slideOut(titleSecond, titleFirst);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.fadeOut(heightPanel, birthdayPanel));
        set.addListener(new BusyStateListener());
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new HideBirthdayListener(this));
        set.start();
    }

    private void saveBirthYear() {
        AnalyzeUtils.logEvent( this,  getGuidePrefix() + "_birthyear", "");
    }

    /**
     * Stores the height in centimetres and resets both units from the height panel. A nonzero
     * panel unit converts inches with UnitConverter.toCentimeters and sets height unit 3 and
     * weight unit 0; unit 0 stores getCm() directly with height unit 0 and weight unit 1. Because
     * this runs after the weight and target saves, its unit choice is the one left in AppPrefs.
     */
    private void saveHeightValue() {
        int heightUnit = 0;
        float height;
        int weightUnit;
        if (heightPanel.getUnit() != 0) {
            height = (float) UnitConverter.toCentimeters((float) heightPanel.getInches(), 3);
            heightUnit = 3;
            weightUnit = 0;
        } else {
            height = heightPanel.getCm();
            weightUnit = 1;
        }
        AppPrefs.setInputHeight(this, height);
        AppPrefs.setHeightUnit(this, heightUnit);
        AppPrefs.setWeightUnit(this, weightUnit);
    }

    /**
     * Forward move from current weight (4) to target weight (5): titleFirst takes the target
     * title, and crossIn plays with target incoming and weight outgoing.
     */
    private void showTargetFromHeight() {
        inflateCurrentStub();
        hideAllPanels();
        ensureTargetPanel();
        targetPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.setTitle(R.string.guide_target_title);
        titleFirst.setDescription(R.string.guide_height_desc);
        titleFirst.getView().setAlpha(0);
        titleSecond.getView().setVisibility(View.VISIBLE);
        weightPanel.getView().setVisibility(View.VISIBLE);

        Animator titleAnim = TitleBlock.slideIn(titleFirst, titleSecond);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.crossIn(targetPanel, weightPanel));
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Stores the target weight and both units. A nonzero panel unit stores the raw value with
     * weight unit 0 and height unit 3; unit 0 passes the value through
     * UnitConverter.toKilogramsOrZero with weight unit 1 and height unit 0. saveHeightValue
     * overwrites these units on the next step.
     */
    private void saveTargetValue() {
        int weightUnit = 0;
        float weight;
        int heightUnit;
        if (targetPanel.getUnit() != 0) {
            weight = targetPanel.getValue();
            heightUnit = 3;
        } else {
            weight = (float) UnitConverter.toKilogramsOrZero(targetPanel.getValue(), 1);
            weightUnit = 1;
            heightUnit = 0;
        }
        AppPrefs.setWeightUnit(this, weightUnit);
        AppPrefs.setHeightUnit(this, heightUnit);
        AppPrefs.setTargetWeight(this, weight);
    }

    /**
     * Forward move from target (5) to height (6): titleSecond takes the height title, and crossIn
     * runs with height incoming and target outgoing.
     */
    private void showHeightFromTarget() {
        inflateCurrentStub();
        hideAllPanels();
        ensureHeightPanel();
        titleSecond.setTitle(R.string.your_height);
        titleSecond.setDescription(R.string.guide_height_desc);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setAlpha(0);
        heightPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);

        targetPanel.getView().setVisibility(View.VISIBLE);

        Animator titleAnim = TitleBlock.slideIn(titleSecond, titleFirst);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.crossIn(heightPanel, targetPanel));
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Stores the current weight and units the same way as the target, and also records the weight
     * in the weight repository for today.
     */
    private void saveWeightValue() {
        int weightUnit = 0;
        float weight;
        int heightUnit;
        if (weightPanel.getUnit() != 0) {
            weight = weightPanel.getValue();
            heightUnit = 3;
        } else {
            weight = (float) UnitConverter.toKilogramsOrZero(weightPanel.getValue(), 1);
            weightUnit = 1;
            heightUnit = 0;
        }
        AppPrefs.setLastInputWeight(this, weight);
        // The record is keyed by the start of the current day, with the exact time passed
        // separately, so two saves on one day share the same day key.
        long day = DateUtils.startOfDay(System.currentTimeMillis());
        WeightRepository.INSTANCE.saveWeight(this, day, weight, System.currentTimeMillis());
        AppPrefs.setWeightUnit(this, weightUnit);
        AppPrefs.setHeightUnit(this, heightUnit);
    }

    /**
     * Forward move from focus areas (3) to current weight (4): the areas panel animates out,
     * fadeInImage runs on the body image, and the weight panel fades and moves in over 360 ms
     * after 200 ms while titleSecond slides in.
     */
    private void showWeightFromFocus() {
        inflateCurrentStub();
        hideAllPanels();
        ensureWeightPanel();
        weightPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.setTitle(R.string.what_your_current_weight);
        titleSecond.setDescription(R.string.guide_height_desc);
        nextButton.setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        areasPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setAlpha(0);
        Animator titleAnim = TitleBlock.slideIn(titleSecond, titleFirst);

        Animator areasAnim = areasPanel.animateOut();

        weightPanel.getView().setAlpha(0);
        Animator weightMove = AnimUtil.moveHorizontal(weightPanel.getView(), 300, false, null);
        Animator weightIn = AnimUtil.fade(weightPanel.getView(), false, null);
        AnimatorSet weightSet = new AnimatorSet();
        weightSet.playTogether(weightIn, weightMove, weightPanel.animateIn());
        weightSet.setDuration(360);
        weightSet.setStartDelay(200);
        // The combined set replaces the single move animator, so the outer set plays the whole
        // entrance group.
        weightMove = weightSet;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(areasAnim, fadeInImage(), weightMove, titleAnim);
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new BusyStateListener());
        set.start();
    }


    /**
     * Back move from target (5) to current weight (4): the weight panel is refreshed, fadeOut runs
     * with weight incoming and target outgoing, and HideTargetListener hides the target panel at
     * the end.
     */
    private void showWeightFromTarget() {
        hideAllPanels();
        ensureWeightPanel();
        weightPanel.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.setTitle(R.string.what_your_current_weight);
        titleSecond.setDescription(R.string.guide_height_desc);
        titleSecond.getView().setAlpha(0);
        weightPanel.refresh();
        targetPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        Animator titleAnim = TitleBlock.slideOut(titleSecond, titleFirst);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.fadeOut(weightPanel, targetPanel));
        set.addListener(new BusyStateListener());
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new HideTargetListener(this));
        set.start();
    }

    /**
     * Back move from height (6) to target (5) with weight loss on: the target panel is refreshed,
     * fadeOut runs with target incoming and height outgoing, and HideHeightFromTargetListener
     * hides height at the end.
     */
    private void showTargetFromWeight() {
        hideAllPanels();
        ensureTargetPanel();
        targetPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);
        titleFirst.setTitle(R.string.guide_target_title);
        titleFirst.setDescription(R.string.guide_height_desc);
        titleFirst.getView().setAlpha(0);
        targetPanel.refresh();
        titleSecond.getView().setVisibility(View.VISIBLE);
        heightPanel.getView().setVisibility(View.VISIBLE);
        Animator titleAnim = TitleBlock.slideOut(titleFirst, titleSecond);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.fadeOut(targetPanel, heightPanel));
        set.addListener(new BusyStateListener());
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new HideHeightFromTargetListener(this));
        set.start();
    }

    /**
     * Forward move from current weight (4) to height (6) when weight_loss is false: crossIn runs
     * with height incoming and weight outgoing.
     */
    private void showHeightFromWeight() {

        inflateCurrentStub();
        hideAllPanels();
        ensureHeightPanel();
        titleSecond.setTitle(R.string.your_height);
        titleSecond.setDescription(R.string.guide_height_desc);
        titleSecond.getView().setVisibility(View.VISIBLE);
        titleSecond.getView().setAlpha(0);
        heightPanel.getView().setVisibility(View.VISIBLE);
        titleFirst.getView().setVisibility(View.VISIBLE);

        weightPanel.getView().setVisibility(View.VISIBLE);

        Animator titleAnim = TitleBlock.slideIn(titleSecond, titleFirst);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleAnim, PanelTransitions.crossIn(heightPanel, weightPanel));
        set.setInterpolator(AnimationUtils2.getInterpolator());
        set.addListener(new BusyStateListener());
        set.start();
    }

    /**
     * Analytics prefix is "guide1" when "weight_loss" is true or unset and "guide2" when it is
     * false, giving names such as "guide2_area".
     */
    private String getGuidePrefix() {
        return !AppPrefs.getBoolean(this, "weight_loss", true) ? "guide2" : "guide1";
    }

    /**
     * The back key is always consumed: during a transition it does nothing, otherwise it runs
     * goBack like the on-screen button. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (busy) return true;
            try {
                goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads step and gender again, inflates the current step's stub and redraws that step without
     * animation through restoreStepView.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        step = savedInstanceState.getInt("step");
        gender = savedInstanceState.getInt("gender");
        inflateCurrentStub();
        restoreStepView();
    }

    /**
     * The keys "step" and "gender" must match the reads in onCreate and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("step", step);
        outState.putInt("gender", gender);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns a 480 ms wrapper around a fade of the body image with flag false, the same flag the
     * weight panel uses when it enters; it plays when the areas panel comes in.
     */
    public Animator fadeOutImage() {
        Animator fade = AnimUtil.fade(bodyFocusImage, false, null);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fade);
        set.setDuration(480);
        return set;
    }

    /**
     * Same 480 ms wrapper with flag true, the flag used for outgoing panels; it plays when the
     * areas panel leaves.
     */
    public Animator fadeInImage() {
        Animator fade = AnimUtil.fade(bodyFocusImage, true, null);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fade);
        set.setDuration(480);
        return set;
    }

    /**
     * Empty change handlers for the areas and help panels; selections are read from the panels'
     * fields when the step is saved.
     */
    private static void onAreasChanged(boolean result) {
    }

    private static void onHelpChanged(boolean result) {
    }
}

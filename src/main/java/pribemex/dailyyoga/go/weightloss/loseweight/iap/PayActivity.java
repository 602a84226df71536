package pribemex.dailyyoga.go.weightloss.loseweight.iap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.avo.module.WorkoutData;

import app.strings.StringDecoder;
import ik.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kk.CommentAdapter;

import kotlin.Unit;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import billing.BillingManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.prefs.ScreenUtils;

import pribemex.dailyyoga.go.weightloss.loseweight.activity.SetupProfileActivity2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.exercise.ui.SoundDialogBuilder;

import app.paymonth.BillingHelper;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AutoSizeNoScrollViewPager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import rennelia.NetworkUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.RetentionActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WeakHandler;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.views.PrepiumRippleView;

import app.billing.IapCallback;
import app.error.PurchaseError;
import com.android.billingclient.api.Purchase;
import core.AppContext;
import statusbar.StatusBarHelper;
import helper.ActivityHelper;
import app.explore.ExploreFiles;
import app.progress.DayProgressUtils;
import app.prefs.ProgressUtils;
import data.workout.ResourceUtils;
import util.GenderUtils;
import app.explore.DebouncedClickListener;
import logging.DebugLog;
import kotlin.concurrent.ThreadsKt;
import base2.BaseActivity;
import app.prefs.GooglePlayUtils;

public final class PayActivity extends BaseActivity implements WeakHandler.MessageCallback {
    public static final Companion Companion = new Companion(null);
    private boolean flowChecked;
    private ProgressDialog progressDialog;
    private WeakHandler<PayActivity> weakHandler;
    public Map<Integer, View> cachedViews;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoScrollTask autoScrollTask = new AutoScrollTask();
    private int selectedPlan = 2;
    private int payType = 1;

    public PayActivity() {
        cachedViews = new LinkedHashMap<>();
    }

    public static final void callNoPurchasesDialog(PayActivity activity) {
        activity.showNoPurchasesDialog();
    }

    public static final void callLoadingDialog(PayActivity activity) {
        activity.showLoading();
    }

    public static final void callTitleAnimation(PayActivity activity) {
        activity.startTitleAnimation();
    }

    private final void dismissLoading() {
        try {
            ProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            this.progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void openIndex(boolean unlockAll) {
        Intent intent = new Intent(this, LWIndexActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), unlockAll);
        startActivity(intent);
    }

    private final String getPrefix() {
        return !AppPrefs.getBoolean(this, StringDecoder.decode("", ""), true) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
    }

    private static final void runTitleAnimation(PayActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.startTitleAnimation();
    }

    private static final void onMonthlyClick(PayActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.selectPlan(1);
    }

    private static final void onYearlyClick(PayActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.selectPlan(2);
    }

    private static final void onPayClick(PayActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        String plan;
        if (activity.selectedPlan == 1) {
            int type = activity.payType;
            if (type != 3 && type != 2) {
                if (type == 7 || type == 6) {
                    String key = AppPrefs.getBoolean(activity, SetupProfileActivity2.Companion.getPrefKey(), true)
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "");
                    AnalyzeUtils.logEvent(activity, key, "");
                }
            } else {
                AnalyzeUtils.logEvent(activity, activity.getPrefix() + StringDecoder.decode("", ""), "");
            }
            activity.startMonthlyPurchase();
            plan = StringDecoder.decode("", "");
        } else {
            int type = activity.payType;
            if (type != 3 && type != 2) {
                if (type == 7 || type == 6) {
                    String key = AppPrefs.getBoolean(activity, SetupProfileActivity2.Companion.getPrefKey(), true)
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "");
                    AnalyzeUtils.logEvent(activity, key, "");
                }
            } else {
                AnalyzeUtils.logEvent(activity, activity.getPrefix() + StringDecoder.decode("", ""), "");
            }
            activity.startYearlyPurchase();
            plan = StringDecoder.decode("", "");
        }
        AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), activity.getTypeSuffix() + "_" + plan);
    }

    private static final void onBackClick(PayActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int type = activity.payType;
        if (type != 3 && type != 2) {
            if (type == 6 || type == 7) {
                String key = AppPrefs.getBoolean(activity, SetupProfileActivity2.Companion.getPrefKey(), true)
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                AnalyzeUtils.logEvent(activity, key, "");
                AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (GooglePlayUtils.getInstance().isGooglePlayAvailable(activity)) {
                    AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), "");
                }
            }
        } else {
            AnalyzeUtils.logEvent(activity, activity.getPrefix() + StringDecoder.decode("", ""), "");
        }
        AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), activity.getTypeSuffix());
        activity.checkPayFlow();
    }

    private static final void adjustLayout(PayActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        if ((FrameLayout) activity.findCachedView(ViewIds.bottomFrame) != null) {
            if ((LinearLayout) activity.findCachedView(ViewIds.bottomContent) != null && !activity.isDestroyed() && !activity.isFinishing()) {
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int topHeight = ((RelativeLayout) activity.findCachedView(ViewIds.topLayout)).getHeight();
                int bottomHeight = ((LinearLayout) activity.findCachedView(ViewIds.bottomContent)).getHeight();
                ViewGroup.LayoutParams params = null;
                if (screenHeight >= topHeight + bottomHeight) {
                    ViewGroup.LayoutParams frameParams = ((FrameLayout) activity.findCachedView(ViewIds.bottomFrame)).getLayoutParams();
                    if (frameParams == null) {
                        throw new NullPointerException(StringDecoder.decode("", ""));
                    }
                    frameParams.height = bottomHeight;
                    ((FrameLayout) activity.findCachedView(ViewIds.bottomFrame)).setLayoutParams(frameParams);
                    ViewGroup.LayoutParams topParams = ((RelativeLayout) activity.findCachedView(ViewIds.topLayout)).getLayoutParams();
                    if (topParams == null) {
                        throw new NullPointerException(StringDecoder.decode("", ""));
                    }
                    ((ConstraintLayout.LayoutParams) topParams).bottomToBottom = -1;
                    View shadow = activity.findCachedView(ViewIds.topShadow);
                    if (shadow != null) {
                        shadow.setBackground(null);
                    }
                } else if (!BillingHelper.isFreeTrialAvailable(activity)) {
                    int px = (int) activity.getResources().getDimension(R.dimen.cm_dp_80);
                    ((ConstraintLayout) activity.findCachedView(ViewIds.monthlyContent)).setMinHeight(px);
                    ((ConstraintLayout) activity.findCachedView(ViewIds.yearlyPlanLayout)).setMinHeight(px);
                    ViewGroup planLayout = (ConstraintLayout) activity.findCachedView(ViewIds.planLayout);
                    if (planLayout != null) {
                        params = planLayout.getLayoutParams();
                    }
                    if (params == null) {
                        throw new NullPointerException(StringDecoder.decode("", ""));
                    }
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.topMargin = (int) activity.getResources().getDimension(R.dimen.dp_8);
                    ViewGroup planLayout2 = (ConstraintLayout) activity.findCachedView(ViewIds.planLayout);
                    if (planLayout2 != null) {
                        planLayout2.setLayoutParams(marginParams);
                    }
                    activity.adjustPriceMargin(true);
                }
            }
        }
    }

    private static final void scheduleRipple(PayActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.handler.postDelayed(() -> startRipple(activity), 200L);
    }

    private static final void startRipple(PayActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            PrepiumRippleView rippleView = (PrepiumRippleView) activity.findCachedView(ViewIds.rippleView);
            if (rippleView != null) {
                rippleView.start();
            }
        }
    }

    private final void finishPayment() {
        int i = payType;
        if (i != 2) {
            if (i != 3) {
                if (i == 6) {
                    openIndex(false);
                    saveWorkoutData();
                } else if (i == 7) {
                    openIndex(true);
                } else if (i == 10) {
                    openIndex(true);
                    saveWorkoutData();
                }
            } else {
                openIndex(true);
            }
        } else {
            openIndex(false);
            saveWorkoutData();
        }
        finish();
    }

    private final void restorePurchase() {
        DebugLog.log(StringDecoder.decode("", ""));
        final class RestoreAction extends Lambda implements Function0 {
            RestoreAction() {
                super(0);
            }

            public final void restore() {
                BillingManager.getInstance().queryPurchases(AppContext.get(), new PayRestoreCallback(PayActivity.this));
            }

            @Override
            public Object invoke() {
                restore();
                return Unit.INSTANCE;
            }
        }
        ThreadsKt.thread(true, false, null, StringDecoder.decode("", ""), -1, new RestoreAction());
    }

    private final void selectPlan(int period) {
        DebugLog.log(getPageName() + StringDecoder.decode("", "") + period + StringDecoder.decode("", "") + payType);
        boolean male = GenderUtils.isMale(this);
        if (period == 1) {
            if (male) {
                ((ConstraintLayout) findCachedView(ViewIds.monthlyPlanLayout)).setBackgroundResource(R.drawable.bg_pay_selected_male);
            } else {
                ((ConstraintLayout) findCachedView(ViewIds.monthlyPlanLayout)).setBackgroundResource(R.drawable.bg_pay_selected_female);
            }
            ((TextView) findCachedView(ViewIds.monthlyTitle)).setAlpha(1.0f);
            ((ConstraintLayout) findCachedView(ViewIds.yearlyContent)).setBackgroundResource(R.drawable.bg_pay_unselected);
            ((TextView) findCachedView(ViewIds.yearlyTitle)).setAlpha(0.5f);
            ((TextView) findCachedView(ViewIds.trialTag)).setVisibility(View.GONE);
            if (ScreenUtils.isLongScreen(this)) {
                ((TextView) findCachedView(ViewIds.planNote)).setText(getString(R.string.cancel_via_google_play));
                ((TextView) findCachedView(ViewIds.planDescription)).setText(getString(R.string.pay_desc_month, new Object[]{BillingHelper.INSTANCE.getMonthOrigin()}));
            } else {
                ((TextView) findCachedView(ViewIds.planNote)).setText(getString(R.string.pay_desc_month, new Object[]{BillingHelper.INSTANCE.getMonthOrigin()}) + '\n' + getString(R.string.cancel_via_google_play));
            }
        } else {
            if (male) {
                ((ConstraintLayout) findCachedView(ViewIds.yearlyContent)).setBackgroundResource(R.drawable.bg_pay_selected_male);
            } else {
                ((ConstraintLayout) findCachedView(ViewIds.yearlyContent)).setBackgroundResource(R.drawable.bg_pay_selected_female);
            }
            ((TextView) findCachedView(ViewIds.yearlyTitle)).setAlpha(1.0f);
            ((ConstraintLayout) findCachedView(ViewIds.monthlyPlanLayout)).setBackgroundResource(R.drawable.bg_pay_unselected);
            ((TextView) findCachedView(ViewIds.monthlyTitle)).setAlpha(0.5f);
            if (ScreenUtils.isLongScreen(this)) {
                ((TextView) findCachedView(ViewIds.planNote)).setText(getString(R.string.cancel_via_google_play));
                ((TextView) findCachedView(ViewIds.trialTag)).setVisibility(View.GONE);
                if (BillingHelper.isFreeTrialAvailable(this)) {
                    DebugLog.log(getPageName() + StringDecoder.decode("", ""));
                    ((TextView) findCachedView(ViewIds.planDescription)).setText(getString(R.string.free_7_days_trial_then_xx_year, new Object[]{BillingHelper.INSTANCE.getYearPrice()}));
                } else {
                    ((TextView) findCachedView(ViewIds.planDescription)).setText(getString(R.string.pay_desc_yearly, new Object[]{BillingHelper.INSTANCE.getYearPrice()}));
                }
            } else if (!BillingHelper.isFreeTrialAvailable(this)) {
                ((TextView) findCachedView(ViewIds.trialTag)).setVisibility(View.GONE);
                ((TextView) findCachedView(ViewIds.planNote)).setText(getString(R.string.pay_desc_yearly, new Object[]{BillingHelper.INSTANCE.getYearPrice()}) + "\n" + getString(R.string.cancel_via_google_play));
            } else {
                DebugLog.log(getPageName() + StringDecoder.decode("", ""));
                ((TextView) findCachedView(ViewIds.trialTag)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(ViewIds.planNote)).setText(getString(R.string.free_7_days_trial_then_xx_year, new Object[]{BillingHelper.INSTANCE.getYearPrice()}) + '\n' + getString(R.string.cancel_via_google_play));
            }
        }
        selectedPlan = period;
    }

    private final void adjustPriceMargin(boolean landscape) {
        ((ConstraintLayout) findCachedView(ViewIds.yearlyPlanLayout)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int cardHeight = ((ConstraintLayout) findCachedView(ViewIds.yearlyPlanLayout)).getHeight();
                int value = cardHeight + ((TextView) findCachedView(ViewIds.saveLabel)).getHeight() / 2;
                ViewGroup.LayoutParams layoutParams = ((TextView) findCachedView(ViewIds.saveLabel)).getLayoutParams();
                if (layoutParams == null) {
                    throw new NullPointerException(StringDecoder.decode("", ""));
                }
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                params.topMargin = value <= 0 ? (int) getResources().getDimension(landscape ? R.dimen.cm_dp_102 : R.dimen.cm_dp_120) : value;
                ((TextView) findCachedView(ViewIds.saveLabel)).setLayoutParams(params);
                Rect hitRect = new Rect();
                ((TextView) findCachedView(ViewIds.yearlyUnit)).getHitRect(hitRect);
                int dpValue = (int) getResources().getDimension(R.dimen.cm_dp_2);
                int bottomSpace = ((ConstraintLayout) findCachedView(ViewIds.yearlyPlanLayout)).getHeight() - hitRect.bottom;
                int halfLabel = ((TextView) findCachedView(ViewIds.saveLabel)).getHeight() / 2;
                if (bottomSpace < halfLabel) {
                    int padding = halfLabel + dpValue;
                    ((ConstraintLayout) findCachedView(ViewIds.yearlyPlanLayout)).setPadding(0, 0, 0, padding);
                    ((ConstraintLayout) findCachedView(ViewIds.monthlyContent)).setPadding(0, 0, 0, padding);
                }
                ((ConstraintLayout) findCachedView(ViewIds.yearlyPlanLayout)).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private final void checkPayFlow() {
        if (!!BillingHelper.hasRemoveAds(this)) {
            finishPayment();
            return;
        }
        if (!this.flowChecked) {
            int i = this.payType;
            if (i == 3 || i == 2 || i == 7 || i == 6 || i == 10) {
                RetentionActivity.Companion.start(this, i);
                this.flowChecked = true;
                return;
            }
        }
        finishPayment();
    }

    private final void showNetworkError() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.toast_network_error);
            builder.setPositiveButton(R.string.td_OK, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showNoGooglePlayError() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.no_google_play_des);
            builder.setPositiveButton(R.string.td_OK, null);
            builder.create().show();
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showNoPurchasesDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.no_purchases_under_this_account);
            builder.setPositiveButton(R.string.td_OK, null);
            builder.create().show();
            DebugLog.log(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showLoading() {
        dismissLoading();
        try {
            ProgressDialog dialog = new ProgressDialog(this);
            this.progressDialog = dialog;
            dialog.setMessage(getString(R.string.loading));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void startTitleAnimation() {
        if (!isFinishing() && !isDestroyed()) {
            if ((AppCompatImageView) findCachedView(ViewIds.shineImage) != null) {
                if ((ImageView) findCachedView(ViewIds.bannerImage) != null) {
                    float fromXDelta = -(float) ((AppCompatImageView) findCachedView(ViewIds.shineImage)).getWidth();
                    float toXDelta = ((ImageView) findCachedView(ViewIds.bannerImage)).getWidth() + ((AppCompatImageView) findCachedView(ViewIds.shineImage)).getWidth();
                    TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0.0f, 0.0f);
                    animation.setDuration(1800L);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        private void repeatTitleAnimation(PayActivity activity) {
                            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
                            PayActivity.callTitleAnimation(activity);
                        }

                        @Override
                        public void onAnimationEnd(Animation endedAnimation) {
                            if (!PayActivity.this.isFinishing() && !PayActivity.this.isDestroyed()) {
                                Handler handler = PayActivity.getHandler(PayActivity.this);
                                PayActivity activity = PayActivity.this;
                                handler.postDelayed(() -> repeatTitleAnimation(activity), 1800L);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    ((AppCompatImageView) findCachedView(ViewIds.shineImage)).startAnimation(animation);
                }
            }
        }
    }

    private final void saveWorkoutData() {
        WorkoutData workoutData = new WorkoutData();
        int level = ProgressUtils.getTagLevelPos(this);
        long workId = DayProgressUtils.INSTANCE.getLevelId(this, level);
        workoutData.setId(workId);
        workoutData.setDay(0);
        workoutData.setLevelType(level);
        workoutData.setVideoLockType(0);
        WorkoutCatalog repository = WorkoutCatalog.INSTANCE;
        workoutData.setContent(getString(repository.getCourseNameRes(workId)));
        workoutData.setName(repository.getDayText(this, 0));
        workoutData.setCoverImage(ExploreFiles.getAndroidResourcePath(this, ResourceUtils.INSTANCE.getLevelImage(this, level)));
        WorkoutUtils.startSingleWorkout(this, workoutData, 1, StringDecoder.decode("", ""));
    }

    private final void startMonthlyPurchase() {
        DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
        if (!NetworkUtils.isConnected(this)) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showNetworkError();
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
            return;
        }
        DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
        if (BillingManager.getInstance().isGooglePlayAvailable(this) && BillingManager.getInstance().isReady(this)) {
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
            PurchaseHelper.purchase(this, StringDecoder.decode("", ""), payType, new IapCallback() {
                @Override
                public void onPurchased(List<Purchase> purchases) {
                    DebugLog.log(PayActivity.this.getPageName() + StringDecoder.decode("", "") + PayActivity.getPayType(PayActivity.this));
                    if (PayActivity.getPayType(PayActivity.this) != 3 && PayActivity.getPayType(PayActivity.this) != 2) {
                        if (PayActivity.getPayType(PayActivity.this) == 7 || PayActivity.getPayType(PayActivity.this) == 6) {
                            String key = AppPrefs.getBoolean(PayActivity.this, SetupProfileActivity2.Companion.getPrefKey(), true)
                                    ? StringDecoder.decode("", "")
                                    : StringDecoder.decode("", "");
                            AnalyzeUtils.logEvent(PayActivity.this, key, "");
                            if (GooglePlayUtils.getInstance().isGooglePlayAvailable(PayActivity.this)) {
                                AnalyzeUtils.logEvent(PayActivity.this, StringDecoder.decode("", ""), "");
                            }
                        }
                    } else {
                        AnalyzeUtils.logEvent(PayActivity.this, PayActivity.prefixOf(PayActivity.this) + StringDecoder.decode("", ""), "");
                    }
                    AnalyzeUtils.logEvent(PayActivity.this, StringDecoder.decode("", ""), PayActivity.this.getTypeSuffix() + StringDecoder.decode("", ""));
                    PayActivity.this.onPurchaseSuccess();
                }

                @Override
                public void onCancel() {
                    DebugLog.log(PayActivity.this.getPageName() + StringDecoder.decode("", "") + PayActivity.getPayType(PayActivity.this));
                }

                @Override
                public void onError(PurchaseError error) {
                    Intrinsics.checkNotNullParameter(error, StringDecoder.decode("", ""));
                    DebugLog.log(PayActivity.this.getPageName() + StringDecoder.decode("", "") + error);
                    AnalyzeUtils.logEvent(PayActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
                }

                @Override
                public void onAlreadyOwned() {
                    PayActivity.this.onPurchaseSuccess();
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        } else {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            DebugLog.log(getPageName() + StringDecoder.decode("", ""));
            showNoGooglePlayError();
        }
    }

    private final void startYearlyPurchase() {
        DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
        if (!NetworkUtils.isConnected(this)) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showNetworkError();
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
            return;
        }
        DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
        if (BillingManager.getInstance().isGooglePlayAvailable(this) && BillingManager.getInstance().isReady(this)) {
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
            PurchaseHelper.purchase(this, StringDecoder.decode("", ""), payType, new IapCallback() {
                @Override
                public void onPurchased(List<Purchase> purchases) {
                    DebugLog.log(PayActivity.this.getPageName() + StringDecoder.decode("", "") + PayActivity.getPayType(PayActivity.this));
                    if (PayActivity.getPayType(PayActivity.this) != 3 && PayActivity.getPayType(PayActivity.this) != 2) {
                        if (PayActivity.getPayType(PayActivity.this) == 6 || PayActivity.getPayType(PayActivity.this) == 7) {
                            String key = AppPrefs.getBoolean(PayActivity.this, SetupProfileActivity2.Companion.getPrefKey(), true)
                                    ? StringDecoder.decode("", "")
                                    : StringDecoder.decode("", "");
                            AnalyzeUtils.logEvent(PayActivity.this, key, "");
                            if (GooglePlayUtils.getInstance().isGooglePlayAvailable(PayActivity.this)) {
                                AnalyzeUtils.logEvent(PayActivity.this, StringDecoder.decode("", ""), "");
                            }
                        }
                    } else {
                        AnalyzeUtils.logEvent(PayActivity.this, PayActivity.prefixOf(PayActivity.this) + StringDecoder.decode("", ""), "");
                    }
                    AnalyzeUtils.logEvent(PayActivity.this, StringDecoder.decode("", ""), PayActivity.this.getTypeSuffix() + StringDecoder.decode("", ""));
                    PayActivity.this.onPurchaseSuccess();
                }

                @Override
                public void onCancel() {
                    DebugLog.log(PayActivity.this.getPageName() + StringDecoder.decode("", "") + PayActivity.getPayType(PayActivity.this));
                    if (AppSettings.INSTANCE.isUpdated()) {
                        PayActivity.this.onPurchaseSuccess();
                    }
                }

                @Override
                public void onError(PurchaseError error) {
                    Intrinsics.checkNotNullParameter(error, StringDecoder.decode("", ""));
                    DebugLog.log(PayActivity.this.getPageName() + StringDecoder.decode("", "") + error + StringDecoder.decode("", "") + PayActivity.getPayType(PayActivity.this));
                    AnalyzeUtils.logEvent(PayActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
                }

                @Override
                public void onAlreadyOwned() {
                    PayActivity.this.onPurchaseSuccess();
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        } else {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            DebugLog.log(getPageName() + StringDecoder.decode("", ""));
            showNoGooglePlayError();
        }
    }

    private final void setSpaceBias(float leftHorizontalBias, float rightHorizontalBias) {
        if ((Space) findCachedView(ViewIds.leftSpace) != null) {
            if ((Space) findCachedView(ViewIds.rightSpace) != null) {
                ViewGroup.LayoutParams layoutParams = ((Space) findCachedView(ViewIds.leftSpace)).getLayoutParams();
                if (layoutParams == null) {
                    throw new NullPointerException(StringDecoder.decode("", ""));
                }
                ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) layoutParams;
                leftParams.horizontalBias = leftHorizontalBias;
                ((Space) findCachedView(ViewIds.leftSpace)).setLayoutParams(leftParams);
                ViewGroup.LayoutParams layoutParams2 = ((Space) findCachedView(ViewIds.rightSpace)).getLayoutParams();
                if (layoutParams2 == null) {
                    throw new NullPointerException(StringDecoder.decode("", ""));
                }
                ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) layoutParams2;
                rightParams.horizontalBias = rightHorizontalBias;
                ((Space) findCachedView(ViewIds.rightSpace)).setLayoutParams(rightParams);
            }
        }
    }

    public static final void callDismissLoading(PayActivity activity) {
        activity.dismissLoading();
    }

    public static final int getPayType(PayActivity activity) {
        return activity.payType;
    }

    public static final Handler getHandler(PayActivity activity) {
        return activity.handler;
    }

    public static final WeakHandler getWeakHandler(PayActivity activity) {
        return activity.weakHandler;
    }

    public static final String prefixOf(PayActivity activity) {
        return activity.getPrefix();
    }

    public static final AutoScrollTask getAutoScrollTask(PayActivity activity) {
        return activity.autoScrollTask;
    }

    public static final void callRestorePurchase(PayActivity activity) {
        activity.restorePurchase();
    }

    public final String getTypeSuffix() {
        switch (payType) {
            case 1:
                return StringDecoder.decode("", "");
            case 5:
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("", ""));
                sb.append(getIntent().getLongExtra(StringDecoder.decode("", ""), -1));
                return sb.toString();
            case 6:
                break;
            case 7:
                return StringDecoder.decode("", "");
            case 8:
                return StringDecoder.decode("", "");
            case 9:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoder.decode("", ""));
                sb2.append(getIntent().getLongExtra(StringDecoder.decode("", ""), -1));
                return sb2.toString();
            case 10:
                return StringDecoder.decode("", "");
            default:
                return "";
        }
        return StringDecoder.decode("", "");
    }

    public final void onPurchaseSuccess() {
        try {
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType + " ");
            if (BillingHelper.hasRemoveAds(this)) {
                DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
                BillingHelper.INSTANCE.getUnlockAllState().l(Boolean.TRUE);
                int i = payType;
                if (i != 8 && i != 9) {
                    finishPayment();
                } else {
                    setResult(-1);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType + StringDecoder.decode("", "") + e.getMessage());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay2;
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    public void onRetry() {
        checkPayFlow();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        ViewGroup.LayoutParams layoutParams = ((ImageView) findCachedView(ViewIds.closeButton)).getLayoutParams();
        if (layoutParams == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        int statusBarHeight = ActivityHelper.INSTANCE.getStatusBarHeight(this);
        params.topMargin = (statusBarHeight <= 0 ? getResources().getDimensionPixelOffset(R.dimen.dp_44) : statusBarHeight) + getResources().getDimensionPixelOffset(R.dimen.dp_13);
        ((ImageView) findCachedView(ViewIds.closeButton)).setLayoutParams(params);
        DebugLog.log(getPageName() + StringDecoder.decode("", "") + payType);
        int type = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);
        payType = type;
        if (type != 3 && type != 2) {
            if (type != 7 && type != 6) {
                if (type == 10) {
                    String key = AppPrefs.getBoolean(this, SetupProfileActivity2.Companion.getPrefKey(), true) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                    AnalyzeUtils.logEvent(this, key, StringDecoder.decode("", ""));
                    if (GooglePlayUtils.getInstance().isGooglePlayAvailable(this)) {
                        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                }
            } else {
                String key = AppPrefs.getBoolean(this, SetupProfileActivity2.Companion.getPrefKey(), true) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                AnalyzeUtils.logEvent(this, key, StringDecoder.decode("", ""));
                if (GooglePlayUtils.getInstance().isGooglePlayAvailable(this)) {
                    AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        } else {
            AnalyzeUtils.logEvent(this, getPrefix() + StringDecoder.decode("", ""), "");
        }
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), getTypeSuffix());
        Group group = (Group) findCachedView(ViewIds.contentGroup);
        if (group != null) {
            group.setVisibility(View.VISIBLE);
        }
        ImageView shineImage = (AppCompatImageView) findCachedView(ViewIds.shineImage);
        if (shineImage != null) {
            shineImage.setVisibility(View.INVISIBLE);
        }
        ImageView delayedShineImage = (AppCompatImageView) findCachedView(ViewIds.shineImage);
        if (delayedShineImage != null) {
            PayActivity activity = this;
            delayedShineImage.postDelayed(() -> runTitleAnimation(activity), 300L);
        }
        if (GenderUtils.isMale(AppContext.get())) {
            ((ImageView) findCachedView(ViewIds.bannerImage)).setImageResource(R.drawable.bg_pay_male_ab_test2);
            TextView titleText = (AppCompatTextView) findCachedView(ViewIds.bannerTitle);
            if (titleText != null) {
                titleText.setTextColor(getResources().getColor(R.color.color_59402D));
            }
            setSpaceBias(182.0f, 193.0f);
        } else {
            ((ImageView) findCachedView(ViewIds.bannerImage)).setImageResource(R.drawable.bg_pay_female_ab_test2);
            TextView titleText = (AppCompatTextView) findCachedView(ViewIds.bannerTitle);
            if (titleText != null) {
                titleText.setTextColor(getResources().getColor(R.color.white));
            }
            setSpaceBias(182.0f, 182.0f);
        }
        String[] userContentDatas = getResources().getStringArray(R.array.comment_content);
        Intrinsics.checkNotNullExpressionValue(userContentDatas, StringDecoder.decode("", ""));
        String[] userNameDatas = getResources().getStringArray(R.array.comment_username);
        Intrinsics.checkNotNullExpressionValue(userNameDatas, StringDecoder.decode("", ""));
        List<CommentAdapter.CommentItem> list = new ArrayList<>();
        int length = userContentDatas.length;
        for (int index = 0; index < length; index++) {
            String content = userContentDatas[index];
            Intrinsics.checkNotNullExpressionValue(content, StringDecoder.decode("", ""));
            String userName = userNameDatas[index];
            Intrinsics.checkNotNullExpressionValue(userName, StringDecoder.decode("", ""));
            list.add(new CommentAdapter.CommentItem(content, userName));
        }
        PagerAdapter commentAdapter = new CommentAdapter(this, list);
        ((AutoSizeNoScrollViewPager) findCachedView(ViewIds.commentPager)).setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        TextView textView = (TextView) findCachedView(ViewIds.monthlyTitle);
        String string = getString(R.string.monthly);
        Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
        Locale locale = Locale.ROOT;
        String upperCase = string.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, StringDecoder.decode("", ""));
        textView.setText(upperCase);
        ((TextView) findCachedView(ViewIds.monthlyUnit)).setText("/" + getString(R.string.week));
        ((TextView) findCachedView(ViewIds.monthlyPrice)).setText(BillingHelper.INSTANCE.getMonthOriginWeekPrice());
        TextView textView2 = (TextView) findCachedView(ViewIds.saveLabel);
        String string2 = getString(R.string.premium_price_save, new Object[]{StringDecoder.decode("", "")});
        Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decode("", ""));
        String upperCase2 = string2.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase2, StringDecoder.decode("", ""));
        textView2.setText(upperCase2);
        ((TextView) findCachedView(ViewIds.yearlyUnit)).setText("/" + getString(R.string.week));
        TextView textView3 = (TextView) findCachedView(ViewIds.yearlyTitle);
        String string3 = getString(R.string.pay_yearly);
        Intrinsics.checkNotNullExpressionValue(string3, StringDecoder.decode("", ""));
        String upperCase3 = string3.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase3, StringDecoder.decode("", ""));
        textView3.setText(upperCase3);
        if (BillingHelper.isFreeTrialAvailable(this)) {
            TextView freeTrialLabel = (TextView) findCachedView(ViewIds.freeTrialLabel);
            String string4 = getString(R.string.days_free_trial, new Object[]{StringDecoder.decode("", "")});
            Intrinsics.checkNotNullExpressionValue(string4, StringDecoder.decode("", ""));
            String lowerCase = string4.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, StringDecoder.decode("", ""));
            freeTrialLabel.setText(lowerCase);
            ((TextView) findCachedView(ViewIds.freeTrialLabel)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findCachedView(ViewIds.freeTrialLabel)).setVisibility(View.GONE);
        }
        ((TextView) findCachedView(ViewIds.yearlyPrice)).setText(BillingHelper.INSTANCE.getYearOriginWeekPrice());
        selectPlan(selectedPlan);
        adjustPriceMargin(false);
        PayActivity activity = this;
        ((ConstraintLayout) findCachedView(ViewIds.monthlyPlanLayout)).setOnClickListener(view -> onMonthlyClick(activity, view));
        ((ConstraintLayout) findCachedView(ViewIds.yearlyPlanLayout)).setOnClickListener(view -> onYearlyClick(activity, view));
        ((ConstraintLayout) findCachedView(ViewIds.continueButton)).setOnClickListener(view -> onPayClick(activity, view));
        ((ImageView) findCachedView(ViewIds.closeButton)).setOnClickListener(view -> onBackClick(activity, view));
        FrameLayout bottomFrame = (FrameLayout) findCachedView(ViewIds.bottomFrame);
        if (bottomFrame != null) {
            bottomFrame.postDelayed(() -> adjustLayout(activity), 10L);
        }
        String string5 = getString(R.string.recovery_purchase);
        Intrinsics.checkNotNullExpressionValue(string5, StringDecoder.decode("", ""));
        SpannableString content = new SpannableString(string5);
        content.setSpan(new UnderlineSpan(), 0, string5.length(), 0);
        ((AppCompatTextView) findCachedView(ViewIds.restorePurchaseText)).setText(content);
        ((AppCompatTextView) findCachedView(ViewIds.restorePurchaseText)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                PayActivity.callLoadingDialog(PayActivity.this);
                PayActivity.callRestorePurchase(PayActivity.this);
                // message 10 fires when the restore gives no answer within a second
                Handler handler = PayActivity.getWeakHandler(PayActivity.this);
                if (handler != null) {
                    handler.removeMessages(10);
                }
                Handler timeoutHandler = PayActivity.getWeakHandler(PayActivity.this);
                if (timeoutHandler != null) {
                    timeoutHandler.sendEmptyMessageDelayed(10, 1000L);
                }
            }
        });
        View rippleView = (PrepiumRippleView) findCachedView(ViewIds.rippleView);
        if (rippleView != null) {
            rippleView.post(() -> scheduleRipple(activity));
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void applyStatusBar() {
        StatusBarHelper.enable(this);
        EdgeToEdgeUtils.enableEdgeToEdge(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(autoScrollTask, 2000L);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            selectedPlan = bundle.getInt(StringDecoder.decode("", ""), 2);
        }
        weakHandler = new WeakHandler<>(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        PrepiumRippleView rippleView = (PrepiumRippleView) findCachedView(ViewIds.rippleView);
        if (rippleView != null) {
            rippleView.cancel();
        }
        ImageView shineImage = (AppCompatImageView) findCachedView(ViewIds.shineImage);
        if (shineImage != null) {
            shineImage.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log(this.pageName + StringDecoder.decode("", ""));
        if (BillingManager.getInstance().isGooglePlayAvailable(this)) {
            BillingManager vipManager = BillingManager.getInstance();
            DebugLog.log(this.pageName + StringDecoder.decode("", "") + vipManager.isReady(this) + StringDecoder.decode("", "") + BillingHelper.hasRemoveAds(this));
            if (!vipManager.isReady(this)) {
                DebugLog.log(this.pageName + StringDecoder.decode("", ""));
                BillingHelper.initBilling(null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, StringDecoder.decode("", ""));
        super.onSaveInstanceState(outState);
        outState.putInt(StringDecoder.decode("", ""), selectedPlan);
    }

    public View findCachedView(int id) {
        Map<Integer, View> map = cachedViews;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onMessage(Message message) {
        Intrinsics.checkNotNull(message);
        // restore timed out without a result
        if (message.what == 10) {
            try {
                dismissLoading();
                showNoPurchasesDialog();
                AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            if ((AutoSizeNoScrollViewPager) findCachedView(ViewIds.commentPager) != null) {
                ViewPager pager = (AutoSizeNoScrollViewPager) findCachedView(ViewIds.commentPager);
                ViewPager nextPager = (AutoSizeNoScrollViewPager) findCachedView(ViewIds.commentPager);
                nextPager.setCurrentItem(nextPager.getCurrentItem() + 1);
                pager.setCurrentItem(nextPager.getCurrentItem(), false);
            }
            PayActivity.getHandler(PayActivity.this).postDelayed(PayActivity.getAutoScrollTask(PayActivity.this), 2000L);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, int type, Long planId) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), type);
            if (planId == null) {
                intent.putExtra(StringDecoder.decode("", ""), -1);
            } else {
                intent.putExtra(StringDecoder.decode("", ""), planId.longValue());
            }
            context.startActivity(intent);
        }

        public final void startForResult(Activity activity, int type, Long planId, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
            Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), type);
            if (planId == null) {
                intent.putExtra(StringDecoder.decode("", ""), -1);
            } else {
                intent.putExtra(StringDecoder.decode("", ""), planId.longValue());
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

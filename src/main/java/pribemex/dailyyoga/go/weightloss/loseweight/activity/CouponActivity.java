package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.google.gson.avo.module.WorkoutData;

import app.error.PurchaseError;

import app.billing.IapCallback;

import app.paymonth.BillingHelper;
import app.prefs.CouponPrefs;
import app.prefs.DebugPrefs;

import helper.ActivityHelper;

import base2.BaseActivity;

import app.strings.StringDecoder;
import common.ViewIds;

import app.exercise.ui.SoundDialogBuilder;

import billing.BillingManager;
import app.prefs.ProgressUtils;

import app.progress.DayProgressUtils;
import data.workout.ResourceUtils;
import app.explore.ExploreFiles;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import statusbar.StatusBarHelper;

import theme.ThemeInitializer;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper;
import com.android.billingclient.api.Purchase;
import java.util.List;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountdownTimer;
import rennelia.NetworkUtils;

public class CouponActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private long openTime;
    public Map<Integer, View> viewCache;
    private int couponType = -1;
    private String eventName = "";
    private String productId = "";

    public CouponActivity() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    private final void openIndexActivity(boolean isFromCoupon) {
        Intent intent = new Intent(this, LWIndexActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), isFromCoupon);
        startActivity(intent);
    }

    private final void trackCouponClick() {
        String category;
        String encodedLabel;
        String labelKey;
        if (!Intrinsics.areEqual(this.productId, StringDecoder.decode("", ""))
                && !Intrinsics.areEqual(this.productId, StringDecoder.decode("", ""))) {
            int couponType = this.couponType;
            if (couponType == 400) {
                category = this.productId;
                encodedLabel = "lqyc5I2AhKyY6eO7oILK5/KTjp3F7/aMrrju5uelMQ==";
                labelKey = "zFhiJdmP";
            } else if (couponType == 500) {
                category = this.productId;
                encodedLabel = "mYqy5qKlh72q5dOpoKza5PGAjqz75sOTt7zv59+LrLr+74yM0bjo5rOlMg==";
                labelKey = "mjruRowI";
            } else {
                if (couponType != 300) {
                    return;
                }
                category = this.productId;
                encodedLabel = "3K7858eurqHn74WMs7jH5umlMw==";
                labelKey = "tlcHxf95";
            }
        } else {
            int couponType = this.couponType;
            if (couponType != 2 && couponType != 3 && couponType != 6 && couponType != 7) {
                if (couponType == 100) {
                    category = this.productId;
                    encodedLabel = "0pby5+6ooYjl55Wss7rB5s+hs4n15fSAtqjl5faPoLy45PqKnIriMg==";
                    labelKey = "QnLOqAm0";
                } else if (couponType == 200) {
                    category = this.productId;
                    encodedLabel = "3IDD5+6ooYjl5bSHsLrq5NuKs53D5+SsgbjL5sOhj4mn5f6AnajM5eiP1rzb7/GMh7jf5uylMw==";
                    labelKey = "eKoist5t";
                } else {
                    if (couponType != 300) {
                        return;
                    }
                    category = this.productId;
                    encodedLabel = "3K7858eurqHn74WMs7jH5umlNA==";
                    labelKey = "SZYFOPqH";
                }
            } else {
                category = this.productId;
                encodedLabel = "ipba59yojIj95vSBnajl7+WMprjI5uWlMQ==";
                labelKey = "M1ljHjT3";
            }
        }
        AnalyzeUtils.logEventWithValue(this, category, StringDecoder.decode(encodedLabel, labelKey));
    }

    private final void trackCouponShow() {
        int couponType = this.couponType;
        String category;
        String encodedLabel;
        String labelKey;
        if (couponType != 2 && couponType != 3 && couponType != 6 && couponType != 7) {
            if (couponType == 100) {
                category = this.eventName;
                encodedLabel = "0pby5+6ooYjl55Wss7rB5s+hs4n15fSAoKi+5e+Pg7y45PqKnIriMg==";
                labelKey = "G5Ul5tJC";
            } else if (couponType == 200) {
                category = this.eventName;
                encodedLabel = "mYCx56GohIiO5fqHoLrR5PGKjp3/5+as3LjX5t6h1Ini5YyA0qjp5YOPmLzL78qMrbji5tClMw==";
                labelKey = "Yzn48Wr2";
            } else {
                if (couponType != 300) {
                    return;
                }
                category = this.eventName;
                encodedLabel = "3K7858eurqHn74WMs7jH5umlNA==";
                labelKey = "gQyLZU5t";
            }
        } else {
            category = this.eventName;
            encodedLabel = "j5bd562o14j95vSBnajl7+WMprjI5uWlMQ==";
            labelKey = "ZLim912w";
        }
        AnalyzeUtils.logEventWithValue(this, category, StringDecoder.decode(encodedLabel, labelKey));
    }

    private final void trackBannerShow() {
        int couponType = this.couponType;
        String category;
        String encodedLabel;
        String labelKey;
        if (couponType == 400) {
            category = this.eventName;
            encodedLabel = "lqyc5I2AhKyY6eO7oILK5/KTjp3F7/aMgLi75uSlMQ==";
            labelKey = "MRtkd1n8";
        } else if (couponType == 500) {
            category = this.eventName;
            encodedLabel = "mYqy5qKlh72q5dOpoKza5PGAjqz75sOTirzS58yLs7r+74yM0bjo5rOlMg==";
            labelKey = "XyKhoRdV";
        } else {
            if (couponType != 300) {
                return;
            }
            category = this.eventName;
            encodedLabel = "3K7858eurqHn74WMs7jH5umlMw==";
            labelKey = "B5r0nMoM";
        }
        AnalyzeUtils.logEventWithValue(this, category, StringDecoder.decode(encodedLabel, labelKey));
    }

    // Remaining time of the five-minute offer, rounded down to whole seconds.
    private final long getCountdownMillis() {
        long openTime = this.openTime;
        long countdownMillis = 1000L;
        if (openTime > 0L) {
            long remaining = 300000 - (System.currentTimeMillis() - this.openTime);
            if (!(1L <= remaining && remaining < 1001L)) {
                if (remaining > 1000L && remaining < 300000L) {
                    long step = 1000;
                    countdownMillis = remaining / step * step;
                } else {
                    countdownMillis = 0L;
                }
            }
        } else {
            countdownMillis = 300000L;
        }
        return countdownMillis;
    }

    private final void purchase() {
        LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showNetworkError();
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
            return;
        }
        LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
        if (BillingManager.getInstance().isGooglePlayAvailable(this) && BillingManager.getInstance().isReady(this)) {
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
            PurchaseHelper.purchase(this, StringDecoder.decode("", ""), 0, new IapCallback() {
                @Override
                public void onPurchased(List<Purchase> purchases) {
                    LogUtils.log(CouponActivity.this.getPageTag() + StringDecoder.decode("", "")
                            + CouponActivity.readCouponType(CouponActivity.this));
                    CouponActivity.runTrackCouponClick(CouponActivity.this);
                    CouponActivity.this.grantVip();
                }

                @Override
                public void onCancel() {
                    LogUtils.log(CouponActivity.this.getPageTag() + StringDecoder.decode("", "")
                            + CouponActivity.readCouponType(CouponActivity.this));
                    if (DebugPrefs.isDebugMode(CouponActivity.this)) {
                        CouponActivity.this.grantVip();
                    }
                }

                @Override
                public void onAlreadyOwned() {
                    CouponActivity.this.grantVip();
                }

                @Override
                public void onFailed(String msg) {
                }

                @Override
                public void onError(PurchaseError adError) {
                    Intrinsics.checkNotNullParameter(adError, StringDecoder.decode("", ""));
                    LogUtils.log(CouponActivity.this.getPageTag() + StringDecoder.decode("", "") + adError
                            + StringDecoder.decode("", "") + CouponActivity.readCouponType(CouponActivity.this));
                }
            });
        } else {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
            showNoGooglePlay();
        }
    }

    private final void initLayoutOne() {
        findCachedView(ViewIds.couponOneContainer).setVisibility(View.VISIBLE);
        CouponActivity activity = this;
        ((ImageView) findCachedView(ViewIds.couponOneClose)).setOnClickListener(view1 -> closeLayoutOne(activity, view1));
        long countdownMillis = getCountdownMillis();
        CountdownTimer timer = new CountdownTimer(countdownMillis, 1000L);
        timer.setListener(new CountdownTimer.TimerListener() {
            @Override
            public void onFinish() {
                if (CouponActivity.this.isFinishing() || CouponActivity.this.isDestroyed()) {
                    return;
                }
                CouponActivity.this.finishAfterTransition();
            }

            @Override
            public void onTick(String text) {
                Intrinsics.checkNotNullParameter(text, StringDecoder.decode("", ""));
                ((TextView) CouponActivity.this.findCachedView(ViewIds.couponOneCountdown)).setText(text);
            }
        });
        timer.start();
        if (openTime == 0L) {
            CouponPrefs.saveLayoutOneOpenTime(this, System.currentTimeMillis());
        }
        ((LinearLayout) findCachedView(ViewIds.couponOneBuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponActivity.runPurchase(CouponActivity.this);
            }
        });
        TextView onlyView = (TextView) findCachedView(ViewIds.couponOneOnly);
        String only = getString(R.string.only);
        onlyView.setText(only.toUpperCase(Locale.ROOT));
        ((TextView) findCachedView(ViewIds.couponOnePrice)).post(() -> setupLayoutOnePrice(activity));
        ((ImageView) findCachedView(ViewIds.couponOneImage)).post(() -> resizeLayoutOneImage(activity));
        ((TextView) findCachedView(ViewIds.couponOnePerWeek)).setText("/" + getString(R.string.week));
        ((TextView) findCachedView(ViewIds.couponOneYearlyPrice)).setText(getString(R.string.price_per_year, BillingHelper.getSummerDealAdPrice(this)));
        int originalPriceId = ViewIds.couponOneOriginalPrice;
        ((TextView) findCachedView(originalPriceId)).setText(getString(R.string.price_per_year, BillingHelper.getYearAdPrice(this)));
        ((TextView) findCachedView(originalPriceId)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) findCachedView(originalPriceId)).getPaint().setAntiAlias(true);
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn_christmas_type1);
        animator.setTarget(findCachedView(ViewIds.couponOneAnimFirst));
        animator.start();
        Animator delayedAnimator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn_christmas_type1);
        delayedAnimator.setTarget(findCachedView(ViewIds.couponOneAnimSecond));
        delayedAnimator.setStartDelay(250L);
        delayedAnimator.start();
    }

    private static final void closeLayoutOne(CouponActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.finishAfterTransition();
    }

    private static final void setupLayoutOnePrice(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int priceId = ViewIds.couponOnePrice;
        ((TextView) activity.findCachedView(priceId)).setText(BillingHelper.getCouponWeekAdPriceAlt(activity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) activity.findCachedView(priceId), 1,
                (int) activity.getResources().getDimension(R.dimen.sp_50), 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private static final void resizeLayoutOneImage(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int imageId = ViewIds.couponOneImage;
        double heightRatio = (float) ((ImageView) activity.findCachedView(imageId)).getHeight()
                / activity.getWindowManager().getDefaultDisplay().getHeight();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams;
        if (heightRatio > 0.7) {
            int height = (int) (defaultDisplay.getHeight() * 0.7);
            int width = height * 750 / 894;
            layoutParams = ((ImageView) activity.findCachedView(imageId)).getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
        } else {
            int width = defaultDisplay.getWidth();
            int height = width * 894 / 750;
            layoutParams = ((ImageView) activity.findCachedView(imageId)).getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
        }
        ((ImageView) activity.findCachedView(imageId)).setLayoutParams(layoutParams);
    }

    private final void initLayoutTwo() {
        findCachedView(ViewIds.couponTwoContainer).setVisibility(View.VISIBLE);
        CouponActivity activity = this;
        ((ImageView) findCachedView(ViewIds.couponTwoClose)).setOnClickListener(view -> closeLayoutTwo(activity, view));
        ((TextView) findCachedView(ViewIds.couponTwoBuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponActivity.runPurchase(CouponActivity.this);
            }
        });
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn);
        animator.setTarget(findCachedView(ViewIds.couponTwoAnimFirst));
        animator.start();
        Animator delayedAnimator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn);
        delayedAnimator.setTarget(findCachedView(ViewIds.couponTwoAnimSecond));
        delayedAnimator.setStartDelay(250L);
        delayedAnimator.start();
        ((LinearLayout) findCachedView(ViewIds.couponTwoContent)).post(() -> setupLayoutTwoContent(activity));
    }

    private static final void closeLayoutTwo(CouponActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.finishAfterTransition();
    }

    private static final void setupLayoutTwoContent(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int contentId = ViewIds.couponTwoContent;
        if ((float) ((LinearLayout) activity.findCachedView(contentId)).getHeight()
                / activity.getWindowManager().getDefaultDisplay().getHeight() > 0.74) {
            int height = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.74);
            int width = height * 330 / 540;
            ViewGroup.LayoutParams layoutParams = ((LinearLayout) activity.findCachedView(contentId)).getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            ((LinearLayout) activity.findCachedView(contentId)).setLayoutParams(layoutParams);
        }
        TextView offerView = (TextView) activity.findCachedView(ViewIds.couponTwoLimitedOffer);
        String offer = activity.getString(R.string.limited_time_offer);
        Locale locale = Locale.ROOT;
        offerView.setText(offer.toUpperCase(locale));
        TextView onlyView = (TextView) activity.findCachedView(ViewIds.couponTwoOnly);
        String only = activity.getString(R.string.only);
        onlyView.setText(only.toUpperCase(locale));
        ((TextView) activity.findCachedView(ViewIds.couponTwoPerWeek)).setText("/" + activity.getString(R.string.week));
        ((TextView) activity.findCachedView(ViewIds.couponTwoYearlyPrice)).setText(activity.getString(R.string.price_per_year, BillingHelper.getSummerDealAdPrice(activity)));
        int originalPriceId = ViewIds.couponTwoOriginalPrice;
        ((TextView) activity.findCachedView(originalPriceId)).setText(activity.getString(R.string.price_per_year, BillingHelper.getYearAdPrice(activity)));
        ((TextView) activity.findCachedView(originalPriceId)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) activity.findCachedView(originalPriceId)).getPaint().setAntiAlias(true);
        ((TextView) activity.findCachedView(ViewIds.couponTwoPrice)).post(() -> setupLayoutTwoPrice(activity));
    }

    private static final void setupLayoutTwoPrice(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int priceId = ViewIds.couponTwoPrice;
        ((TextView) activity.findCachedView(priceId)).setText(BillingHelper.getCouponWeekAdPriceAlt(activity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) activity.findCachedView(priceId), 1,
                (int) activity.getResources().getDimension(R.dimen.sp_60), 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private final void initLayoutThree() {
        findCachedView(ViewIds.couponThreeContainer).setVisibility(View.VISIBLE);
        CouponActivity activity = this;
        ((ImageView) findCachedView(ViewIds.couponThreeClose)).setOnClickListener(view1 -> closeLayoutThree(activity, view1));
        long countdownMillis = getCountdownMillis();
        CountdownTimer timer = new CountdownTimer(countdownMillis, 1000L);
        timer.setListener(new CountdownTimer.TimerListener() {
            @Override
            public void onFinish() {
                if (CouponActivity.this.isFinishing() || CouponActivity.this.isDestroyed()) {
                    return;
                }
                CouponActivity.this.finishAfterTransition();
            }

            @Override
            public void onTick(String text) {
                Intrinsics.checkNotNullParameter(text, StringDecoder.decode("", ""));
                ((TextView) CouponActivity.this.findCachedView(ViewIds.couponThreeCountdown)).setText(text);
            }
        });
        timer.start();
        if (openTime == 0L) {
            CouponPrefs.saveLayoutThreeOpenTime(this, System.currentTimeMillis());
        }
        ((TextView) findCachedView(ViewIds.couponThreeBuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponActivity.runPurchase(CouponActivity.this);
            }
        });
        TextView onlyView = (TextView) findCachedView(ViewIds.couponThreeOnly);
        String only = getString(R.string.only);
        onlyView.setText(only.toUpperCase(Locale.ROOT));
        ((TextView) findCachedView(ViewIds.couponThreePrice)).post(() -> setupLayoutThreePrice(activity));
        ((ImageView) findCachedView(ViewIds.couponThreeImage)).post(() -> resizeLayoutThreeImage(activity));
        ((TextView) findCachedView(ViewIds.couponThreePerWeek)).setText("/" + getString(R.string.week));
        ((TextView) findCachedView(ViewIds.couponThreeYearlyPrice)).setText(getString(R.string.price_per_year, BillingHelper.getSummerDealAdPrice(this)));
        int originalPriceId = ViewIds.couponThreeOriginalPrice;
        ((TextView) findCachedView(originalPriceId)).setText(getString(R.string.price_per_year, BillingHelper.getYearAdPrice(this)));
        ((TextView) findCachedView(originalPriceId)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) findCachedView(originalPriceId)).getPaint().setAntiAlias(true);
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn);
        animator.setTarget(findCachedView(ViewIds.couponThreeAnimFirst));
        animator.start();
        Animator delayedAnimator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn);
        delayedAnimator.setTarget(findCachedView(ViewIds.couponThreeAnimSecond));
        delayedAnimator.setStartDelay(250L);
        delayedAnimator.start();
    }

    private static final void closeLayoutThree(CouponActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.finishAfterTransition();
    }

    private static final void setupLayoutThreePrice(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int priceId = ViewIds.couponThreePrice;
        ((TextView) activity.findCachedView(priceId)).setText(BillingHelper.getCouponWeekAdPriceAlt(activity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) activity.findCachedView(priceId), 1,
                (int) activity.getResources().getDimension(R.dimen.sp_60), 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private static final void resizeLayoutThreeImage(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int imageId = ViewIds.couponThreeImage;
        int width = ((ImageView) activity.findCachedView(imageId)).getHeight() * 750 / 690;
        ViewGroup.LayoutParams layoutParams = ((ImageView) activity.findCachedView(imageId)).getLayoutParams();
        layoutParams.width = width;
        ((ImageView) activity.findCachedView(imageId)).setLayoutParams(layoutParams);
    }

    private final void initLayoutFour() {
        findCachedView(ViewIds.couponFourContainer).setVisibility(View.VISIBLE);
        CouponActivity activity = this;
        ((ImageView) findCachedView(ViewIds.couponFourClose)).setOnClickListener(view -> closeLayoutFour(activity, view));
        ((TextView) findCachedView(ViewIds.couponFourBuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponActivity.runPurchase(CouponActivity.this);
            }
        });
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn);
        animator.setTarget(findCachedView(ViewIds.couponFourAnimFirst));
        animator.start();
        Animator delayedAnimator = AnimatorInflater.loadAnimator(this, R.animator.animator_coupon_btn);
        delayedAnimator.setTarget(findCachedView(ViewIds.couponFourAnimSecond));
        delayedAnimator.setStartDelay(250L);
        delayedAnimator.start();
        ((LinearLayout) findCachedView(ViewIds.couponFourContent)).post(() -> setupLayoutFourContent(activity));
    }

    private static final void setupLayoutFourContent(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int contentId = ViewIds.couponFourContent;
        if ((float) ((LinearLayout) activity.findCachedView(contentId)).getHeight()
                / activity.getWindowManager().getDefaultDisplay().getHeight() > 0.7) {
            int height = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.7);
            int width = height * 330 / 500;
            ViewGroup.LayoutParams layoutParams = ((LinearLayout) activity.findCachedView(contentId)).getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            ((LinearLayout) activity.findCachedView(contentId)).setLayoutParams(layoutParams);
        }
        ((TextView) activity.findCachedView(ViewIds.couponFourPrice)).post(() -> setupLayoutFourPrice(activity));
        TextView onlyView = (TextView) activity.findCachedView(ViewIds.couponFourOnly);
        String only = activity.getString(R.string.only);
        Locale locale = Locale.ROOT;
        onlyView.setText(only.toUpperCase(locale));
        TextView offerView = (TextView) activity.findCachedView(ViewIds.couponFourLimitedOffer);
        String offer = activity.getString(R.string.limited_time_offer);
        offerView.setText(offer.toUpperCase(locale));
        ((TextView) activity.findCachedView(ViewIds.couponFourPerWeek)).setText("/" + activity.getString(R.string.week));
        ((TextView) activity.findCachedView(ViewIds.couponFourYearlyPrice)).setText(activity.getString(R.string.price_per_year, BillingHelper.getSummerDealAdPrice(activity)));
        int originalPriceId = ViewIds.couponFourOriginalPrice;
        ((TextView) activity.findCachedView(originalPriceId)).setText(activity.getString(R.string.price_per_year, BillingHelper.getYearAdPrice(activity)));
        ((TextView) activity.findCachedView(originalPriceId)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) activity.findCachedView(originalPriceId)).getPaint().setAntiAlias(true);
    }

    private static final void setupLayoutFourPrice(CouponActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        int priceId = ViewIds.couponFourPrice;
        ((TextView) activity.findCachedView(priceId)).setText(BillingHelper.getCouponWeekAdPriceAlt(activity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) activity.findCachedView(priceId), 1,
                (int) activity.getResources().getDimension(R.dimen.sp_60), 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private static final void closeLayoutFour(CouponActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.finishAfterTransition();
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

    private final void showNoGooglePlay() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.no_google_play_des);
            builder.setPositiveButton(R.string.td_OK, null);
            builder.create().show();
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void saveCouponWorkout() {
        WorkoutData data = new WorkoutData();
        int levelType = ProgressUtils.getTagLevelPos(this);
        long workoutId = DayProgressUtils.getLevelId(this, levelType);
        data.setId(workoutId);
        data.setDay(0);
        data.setLevelType(levelType);
        data.setVideoLockType(0);
        data.setContent(getString(WorkoutCatalog.INSTANCE.getCourseNameRes(workoutId)));
        data.setName(WorkoutCatalog.INSTANCE.getDayText(this, 0));
        data.setCoverImage(ExploreFiles.getAndroidResourcePath(this, ResourceUtils.getLevelImage(this, levelType)));
        WorkoutUtils.startSingleWorkout(this, data, 1, StringDecoder.decode("", ""));
    }

    public static final void runTrackCouponClick(CouponActivity activity) {
        activity.trackCouponClick();
    }

    public static final int readCouponType(CouponActivity activity) {
        return activity.couponType;
    }

    public static final void runPurchase(CouponActivity activity) {
        activity.purchase();
    }

    public final void grantVip() {
        try {
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
            if (BillingHelper.hasRemoveAds(this)) {
                LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType);
                BillingHelper.INSTANCE.getUnlockAllState().postValue(Boolean.TRUE);
                finishAfterTransition();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + e.getMessage()
                    + StringDecoder.decode("", "") + couponType);
        }
    }

    public void onBeforeInit() {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public String getPageTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {
        ActivityHelper.setup(this);
        ThemeInitializer.setup(this);
        int intExtra = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
        long savedOpenTime;
        if (intExtra != 1) {
            if (intExtra == 3) {
                savedOpenTime = CouponPrefs.getLayoutThreeOpenTime(this);
                openTime = savedOpenTime;
            }
        } else {
            savedOpenTime = CouponPrefs.getLayoutOneOpenTime(this);
            openTime = savedOpenTime;
        }
        couponType = getIntent().getIntExtra(StringDecoder.decode("", ""), -1);
        LogUtils.log(getPageTag() + StringDecoder.decode("", "") + couponType
                + StringDecoder.decode("", "") + openTime);
        if (intExtra != 1) {
            if (intExtra == 2) {
                eventName = StringDecoder.decode("", "");
                productId = StringDecoder.decode("", "");
                initLayoutTwo();
                trackBannerShow();
                return;
            }
            if (intExtra != 3) {
                if (intExtra != 4) {
                    return;
                }
                eventName = StringDecoder.decode("", "");
                productId = StringDecoder.decode("", "");
                initLayoutFour();
                trackBannerShow();
                return;
            }
            eventName = StringDecoder.decode("", "");
            productId = StringDecoder.decode("", "");
            initLayoutThree();
        } else {
            eventName = StringDecoder.decode("", "");
            productId = StringDecoder.decode("", "");
            initLayoutOne();
        }
        trackCouponShow();
    }

    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void finish() {
        int couponType = this.couponType;
        if (couponType != -1) {
            if (couponType != 2) {
                if (couponType != 3) {
                    if (couponType == 6) {
                        openIndexActivity(false);
                        saveCouponWorkout();
                    } else if (couponType != 7) {
                        if (couponType == 10) {
                            openIndexActivity(false);
                            saveCouponWorkout();
                        }
                    } else {
                        openIndexActivity(true);
                    }
                } else {
                    openIndexActivity(true);
                }
            } else {
                openIndexActivity(false);
                saveCouponWorkout();
            }
        }
        super.finish();
    }

    protected void onAfterInit() {}

    @Override
    public void initData() {
        onAfterInit();
    }

    @Override
    public void initListeners() {}

    @Override
    public String getPageName() {
        return getPageTag();
    }

    @Override
    public void applyStatusBar() {
        StatusBarHelper.enable(this);
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Slide(80));
        getWindow().setExitTransition(new Slide());
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(this.pageName + StringDecoder.decode("", ""));
        if (BillingManager.getInstance().isGooglePlayAvailable(this)) {
            String logTag = this.pageName;
            String message = StringDecoder.decode("",
                    "");
            BillingManager vipManager = BillingManager.getInstance();
            LogUtils.log(logTag + message + vipManager.isReady(this) + StringDecoder.decode("", "")
                    + vipManager.isGooglePlayAvailable(this));
            if (!vipManager.isReady(this)) {
                LogUtils.log(this.pageName + StringDecoder.decode("", ""));
                BillingHelper.initBilling(null);
            }
        }
    }

    // Looks a view up once and caches it by id.
    public View findCachedView(int viewId) {
        Map<Integer, View> map = viewCache;
        View view = map.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                map.put(viewId, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

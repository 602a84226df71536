package pribemex.dailyyoga.go.weightloss.loseweight.iap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import core.AppContext;

import base2.BaseActivity;

import app.error.PurchaseError;

import app.strings.StringDecoder;

import com.android.billingclient.api.Purchase;
import com.google.gson.avo.module.WorkoutData;

import app.attribution.DeviceInfo;
import app.billing.IapCallback;
import app.cards.LayoutHelper;
import app.exercise.ui.SoundDialogBuilder;
import app.explore.DebouncedClickListener;
import app.explore.ExploreFiles;
import app.feature.FeatureFlags;
import app.paymonth.BillingHelper;
import app.prefs.GooglePlayUtils;
import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;
import app.progress.DayProgressUtils;
import billing.BillingManager;
import config.PrefHelper;
import data.workout.ResourceUtils;
import helper.ActivityHelper;
import locale.LocaleUtils;
import statusbar.StatusBarHelper;

import dialog.DialogHelper;

import java.util.List;
import java.util.Locale;

import logging.Logger;

import model.PayItemData;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.RetentionActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SetupProfileActivity2;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import rennelia.NetworkUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TextSizer;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WeakHandler;
import pribemex.dailyyoga.go.weightloss.loseweight.views.PayItemView;
import pribemex.dailyyoga.go.weightloss.loseweight.views.PrepiumRippleView2;

public final class PayActivity2 extends BaseActivity implements WeakHandler.MessageCallback {
    public static final String KEY_PREFIX_ONE;
    public static final String STYLE_DEFAULT;
    public static final String KEY_PREFIX_TWO;
    public static final String KEY_PREFIX_THREE;
    public static final String STYLE_ALT_ONE;
    public static final String STYLE_ALT_TWO;
    public static final String STYLE_ALT_THREE;
    public static final String STYLE_ALT_FOUR;
    public static final String STYLE_ALT_FIVE;
    public static final Launcher launcher = new Launcher();

    static {
        KEY_PREFIX_ONE = StringDecoder.decode("", "");
        STYLE_DEFAULT = StringDecoder.decode("", "");
        KEY_PREFIX_TWO = StringDecoder.decode("", "");
        KEY_PREFIX_THREE = StringDecoder.decode("", "");
        STYLE_ALT_ONE = StringDecoder.decode("", "");
        STYLE_ALT_TWO = StringDecoder.decode("", "");
        STYLE_ALT_THREE = StringDecoder.decode("", "");
        STYLE_ALT_FOUR = StringDecoder.decode("", "");
        STYLE_ALT_FIVE = StringDecoder.decode("", "");
    }

    private boolean launchFlag;
    private ProgressDialog progressDialog;
    private WeakHandler<PayActivity2> weakHandler;
    private LayoutHelper presenter;
    private boolean fromSource;
    private boolean payInProgress;
    private boolean restored;
    private AppCompatImageView iv_top;
    private NestedScrollView nsv_bottom;
    private View container;
    private ConstraintLayout contentView;
    private FrameLayout fl_ad;
    private AppCompatTextView titleText;
    private LinearLayout bounceView;
    private LinearLayout payContainer;
    private AppCompatTextView tipTextView;
    private View includePayContainer;
    private AppCompatImageView iv_close;
    private NestedScrollView scrollView;
    private View spaceBottomMargin;
    private View spaceBtnMarginBottom;
    private AppCompatTextView retentionText;
    private AppCompatTextView subText;
    private AppCompatTextView leftLabel;
    private AppCompatTextView rightLabel;
    private PayItemView labelLeft;
    private PayItemView labelRight;
    private View spaceBottom;
    private View spaceTop;
    private PayItemView item3;
    private View container_retention_pay;
    private View includePayButton;
    private AppCompatTextView set_restore;
    private AppCompatTextView noteText;
    private View payTopView;
    private AppCompatTextView trialTag;
    private AppCompatTextView descText;
    private PrepiumRippleView2 signView;
    private PayItemView yearlyItem;
    private PayItemView monthlyItem;
    private PayItemView weeklyItem;
    private PayItemView halfYearItem;
    private ScaleAnimation scaleIn;
    private ScaleAnimation scaleOut;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int payType = 2;
    private int mode = 1;
    private String pendingText = "";
    private String payStyle = StringDecoder.decode("", "");

    private boolean isRetentionMode() {
        return mode == 11 || mode == 12;
    }

    private boolean shouldShowPayPrompt() {
        return isRetentionMode() || (PrefHelper.isLoaded(this)
                && PrefHelper.getBoolean(this, StringDecoder.decode("", ""), false));
    }

    public final void onPayResult(boolean success, String failReason) {
        try {
            Logger.log(getPageName() + StringDecoder.decode("", "") + mode + " " + failReason);
            if (BillingHelper.hasRemoveAds(this)) {
                Logger.log(getPageName() + StringDecoder.decode("", "") + mode + " " + failReason);
                BillingHelper.INSTANCE.getUnlockAllState().l(Boolean.TRUE);
                if (mode != 8 && mode != 99) {
                    exitPayPage();
                } else {
                    setResult(-1);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(getPageName() + StringDecoder.decode("", "") + mode + " " + failReason
                    + StringDecoder.decode("", "") + e.getMessage());
        }
    }

    private void exitPayPage() {
        if (fromSource && !BillingHelper.hasRemoveAds(this)) {
            RetentionActivity.Companion.start(this, mode);
            finish();
            return;
        }

        if (mode == 11 || mode == 12) {
            launchIndex(true);
            startWorkoutFromPay();
        }
        finish();
    }

    private void launchIndex(boolean retention) {
        boolean flag = true;
        if (ActivityStack.getInstance().findIndexActivity() == null) {
            Intent it = new Intent(this, LWIndexActivity.class);
            it.putExtra(StringDecoder.decode("", ""), true);
            it.putExtra(StringDecoder.decode("", ""), retention);
            it.putExtra(StringDecoder.decode("", ""), flag);
            startActivity(it);
        }
    }

    private float measureTextSize(TextView view, int resId) {
        String text = getResources().getString(resId);
        if (view == null || TextUtils.isEmpty(text)) {
            return getResources().getDimension(R.dimen.sp_12);
        }
        return TextSizer.INSTANCE.fitTextSize(text, view, 2);
    }

    @SuppressLint("RestrictedApi")
    private void applyTextAutoSize() {
        if (ScreenUtils.isSmallScreen()) {
            if (descText == null) {
                return;
            }
            float ref = getResources().getDimension(R.dimen.sp_14);
            if (descText != null) {
                descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ref);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (descText != null) {
                    descText.setAutoSizeTextTypeUniformWithConfiguration(1, (int) ref, 1, TypedValue.COMPLEX_UNIT_PX);
                }
            }
        }
    }

    // Shrinks the paddings around the pay area by the given fraction when the screen is too short
    private void applyLayoutScale(float fraction) {
        if (spaceBtnMarginBottom == null || includePayContainer == null)
            return;
        if (payTopView == null)
            return;
        if (iv_top == null)
            return;
        int basePrimary = getResources().getDimensionPixelOffset(R.dimen.cm_dp_41);
        setViewHeight(spaceBtnMarginBottom, (int) (basePrimary * fraction));

        int targetHeight = calcDimens(R.dimen.dp_35, R.dimen.dp_65, getResources().getDimensionPixelOffset(R.dimen.dp_35), fraction);
        setViewHeight(payTopView, targetHeight);

        int textMargin = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        setViewTopMargin(set_restore, (int) (textMargin * fraction));

        int iconMargin = getResources().getDimensionPixelOffset(R.dimen.dp_23);
        setViewTopMargin(iv_top, (int) (iconMargin * fraction));

        int margin = calcDimens(R.dimen.dp_12, R.dimen.dp_25, getResources().getDimensionPixelOffset(R.dimen.dp_12), fraction);
        setViewHeight(spaceBottomMargin, margin);

        if (ScreenUtils.isLongScreen(this)) {
            View v = spaceBtnMarginBottom;
            ViewGroup.LayoutParams lp = v != null ? v.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) lp;
            params.height = getResources().getDimensionPixelOffset(R.dimen.cm_dp_41) + getResources().getDimensionPixelOffset(R.dimen.dp_40);

            View lutv = subText;
            ViewGroup.LayoutParams subLp = lutv != null ? lutv.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams tlop = (ConstraintLayout.LayoutParams) subLp;
            tlop.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            if (lutv != null) {
                lutv.setLayoutParams(tlop);
            }

            if (spaceBtnMarginBottom != null) {
                spaceBtnMarginBottom.setLayoutParams(params);
            }

            if (nsv_bottom != null) {
                nsv_bottom.setVisibility(View.VISIBLE);
            }

            View retention = container_retention_pay;
            ViewGroup.LayoutParams retentionLp = retention != null ? retention.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams rline = (ConstraintLayout.LayoutParams) retentionLp;
            rline.topMargin = -targetHeight + getResources().getDimensionPixelOffset(R.dimen.dp_10);
            if (container_retention_pay != null) {
                container_retention_pay.setLayoutParams(rline);
            }

            if (noteText != null) {
                noteText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int calcDimens(int p1, int p2, int base, float scale) {
        return (int) ((getResources().getDimensionPixelOffset(p2) - getResources().getDimensionPixelOffset(p1)) * scale + base);
    }

    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;
        if (params != null) {
            params.height = height;
        }
        if (view != null) {
            view.setLayoutParams(params);
        }
    }

    private void setViewTopMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        layoutParams.topMargin = margin;
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    private void setGradientTitle(String content, boolean needShrink) {
        int[] colors = new int[]{
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
        };

        float[] positions = {
                0.0f,
                1.0f
        };

        Rect bounds = new Rect();
        if (!needShrink) {
            if (titleText != null) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_35));
            }
        }
        TextView view = titleText;
        if (view != null) {
            view.setText(content);
        }
        titleText.getPaint().getTextBounds(content, 0, content.length(), bounds);
        int fixWidth = bounds.width();

        float factor = (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_66)) * 1 / fixWidth;
        if (factor < 1 && needShrink) {
            if (titleText != null) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize() * factor);
            }
        }
        titleText.getPaint().getTextBounds(content, 0, content.length(), bounds);
        LinearGradient shader = new LinearGradient(
                bounds.left, 0f, bounds.right, 0f,
                colors, positions, Shader.TileMode.CLAMP
        );

        titleText.getPaint().setShader(shader);
    }

    private void dismissProgressDialog() {
        try {
            Dialog dialog = progressDialog;
            if (dialog != null)
                dialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LayoutHelper viewController = presenter;
        if (viewController != null)
            viewController.pause();
    }

    private void updatePayStyle() {
        String style;
        if (shouldShowPayPrompt() && FeatureFlags.isEnabled(this)) {
            String country = new DeviceInfo().getCountry2(this);
            if (TextUtils.equals(country, StringDecoder.decode("", "")))
                style = STYLE_ALT_FOUR;
            else if (TextUtils.equals(country, StringDecoder.decode("", "")))
                style = STYLE_ALT_ONE;
            else
                style = STYLE_DEFAULT;
        } else
            style = STYLE_DEFAULT;
        payStyle = style;

        applyPayLayout();
        boolean retentionSwitch = PrefHelper.isLoaded(this)
                && PrefHelper.getBoolean(this, StringDecoder.decode("", ""), false);
        if (restored) {
            return;
        }
        if (shouldShowPayPrompt() && (retentionSwitch || FeatureFlags.isEnabled(this)
                && (payType == 2 && BillingHelper.isFreeTrialAvailable(this) || payType == 4 && BillingHelper.isFreeTrialAvailable(this)))) {
            showRetentionText();
        }
    }

    private void applyPayLayout() {
        View view = includePayButton;
        ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
        String style = this.payStyle;
        switch (style.hashCode()) {
            case 2094:
                if (style.equals(STYLE_DEFAULT)) {
                    setupMonthlyLayout(lp);
                }
                break;
            case 2095:
                if (style.equals(STYLE_ALT_ONE)) {
                    setupMonthlyLayout(lp);
                }
                break;
            case 2096:
                if (style.equals(STYLE_ALT_FOUR)) {
                    setupYearlyLayout(lp);
                }
                break;
        }

        if (includePayButton != null)
            includePayButton.setLayoutParams(lp);
    }

    private void setupMonthlyLayout(ConstraintLayout.LayoutParams lp) {
        weeklyItem = labelLeft;
        monthlyItem = labelRight;
        halfYearItem = item3;

        int itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_156);
        lp.height = itemHeight;

        float screenWidth = ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_44);
        int smallWidth = (int) (0.311f * screenWidth);
        int largeWidth = (int) (screenWidth * 0.377f);

        if (monthlyItem != null) {
            String monthLabel = getString(2131821402, StringDecoder.decode("", ""));

            String price = BillingHelper.INSTANCE.getMonthOriginWeekPrice();

            String text2 = BillingHelper.INSTANCE.getMonthOrigin();

            String hint = getString(2131821483, StringDecoder.decode("", "")).toUpperCase(Locale.ROOT);

            boolean isTrial = BillingHelper.isFreeTrialAvailable(this);
            monthlyItem.bindData(new PayItemData(monthLabel, price, text2, hint, true, isTrial), new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showPayType(2);
                }
            }, largeWidth);
        }

        if (weeklyItem != null) {
            String weekLabel = "1" + getString(2131821271);

            String weekPrice = BillingHelper.INSTANCE.getWeekPrice();

            String dayPrice = BillingHelper.INSTANCE.getWeekPrice();

            weeklyItem.bindData(new PayItemData(weekLabel, weekPrice, dayPrice, "", false, false), new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showPayType(1);
                }
            }, smallWidth);
        }

        if (weeklyItem != null) weeklyItem.setCompact(true);
        if (weeklyItem != null) weeklyItem.setSmallText(true);

        if (halfYearItem != null) {
            String monthLabel2 = getString(2131821428, StringDecoder.decode("", ""));
            String price2 = BillingHelper.INSTANCE.getHalfYearOriginWeekPrice();

            String dayPrice2 = BillingHelper.INSTANCE.getHalfYearOrigin();

            halfYearItem.bindData(new PayItemData(monthLabel2, price2, dayPrice2, "", false, false), new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showPayType(3);
                }
            }, smallWidth);
        }

        if (halfYearItem != null) halfYearItem.setCompact(true);
        if (halfYearItem != null) halfYearItem.setSmallText(true);
    }

    private void setupYearlyLayout(ConstraintLayout.LayoutParams lp) {
        weeklyItem = labelLeft;
        yearlyItem = labelRight;
        halfYearItem = item3;

        int itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_156);
        lp.height = itemHeight;

        float screenWidth = ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_44);
        int smallWidth = (int) (0.311f * screenWidth);
        int largeWidth = (int) (screenWidth * 0.377f);

        if (yearlyItem != null) {
            String yearLabel = getString(2131821434);
            String price = BillingHelper.INSTANCE.getYearOriginWeekPrice();

            String dayPrice = BillingHelper.INSTANCE.getYearPrice();

            boolean isTrial = BillingHelper.isFreeTrialAvailable(this);
            yearlyItem.bindData(new PayItemData(yearLabel, price, dayPrice, "", true, isTrial), new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showPayType(4);
                }
            }, largeWidth);
        }

        if (yearlyItem != null) yearlyItem.setCompact(true);

        if (weeklyItem != null) {
            String weekLabel = getString(2131821272);
            String weekPrice = BillingHelper.INSTANCE.getWeekPrice();

            String dayPrice = BillingHelper.INSTANCE.getWeekPrice();

            weeklyItem.bindData(new PayItemData(weekLabel, weekPrice, dayPrice, "", false, false), new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showPayType(1);
                }
            }, smallWidth);
        }

        if (weeklyItem != null) weeklyItem.setCompact(true);
        if (weeklyItem != null) weeklyItem.setSmallText(true);

        if (halfYearItem != null) {
            String monthLabel = getString(2131821428, StringDecoder.decode("", ""));
            String price = BillingHelper.INSTANCE.getHalfYearOriginWeekPrice();

            String dayPrice = BillingHelper.INSTANCE.getHalfYearOrigin();

            halfYearItem.bindData(new PayItemData(monthLabel, price, dayPrice, "", false, false), new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showPayType(3);
                }
            }, smallWidth);
        }

        if (halfYearItem != null) halfYearItem.setCompact(true);
        if (halfYearItem != null) halfYearItem.setSmallText(true);

        payType = 4;
    }

    @SuppressLint("SetTextI18n")
    private void showPayType(int type) {
        Logger.log(getPageName() + StringDecoder.decode("", "") + type
                + StringDecoder.decode("", "") + mode);
        if (type == 1) {
            if (trialTag != null) trialTag.setVisibility(View.GONE);
            if (yearlyItem != null) yearlyItem.setChecked(false);
            if (weeklyItem != null) weeklyItem.setChecked(true);
            if (monthlyItem != null) monthlyItem.setChecked(false);
            if (halfYearItem != null) halfYearItem.setChecked(false);
            if (tipTextView != null) tipTextView.setVisibility(View.GONE);
            if (!ScreenUtils.isLongScreen(this)) {
                if (noteText != null) {
                    noteText.setText(getString(2131821432, BillingHelper.INSTANCE.getWeekPrice()) + "\n" + getString(2131820695));
                }
            } else {
                if (noteText != null) noteText.setText(getString(2131820695));
                if (descText != null) descText.setText(getString(2131821432, BillingHelper.INSTANCE.getWeekPrice()));
            }
        } else if (type == 3) {
            if (yearlyItem != null) yearlyItem.setChecked(false);
            if (weeklyItem != null) weeklyItem.setChecked(false);
            if (monthlyItem != null) monthlyItem.setChecked(false);
            if (halfYearItem != null) halfYearItem.setChecked(true);
            if (tipTextView != null) tipTextView.setVisibility(View.GONE);
            if (trialTag != null) trialTag.setVisibility(View.GONE);
            if (!ScreenUtils.isLongScreen(this)) {
                if (noteText != null) {
                    noteText.setText(getString(2131821431, BillingHelper.INSTANCE.getHalfYearOrigin(),
                            StringDecoder.decode("", "")) + "\n" + getString(2131820695));
                }
            } else {
                if (noteText != null) noteText.setText(getString(2131820695));
                if (descText != null) {
                    descText.setText(getString(2131821431, BillingHelper.INSTANCE.getHalfYearOrigin(),
                            StringDecoder.decode("", "")));
                }
            }
        } else if (type == 4) {
            if (yearlyItem != null) yearlyItem.setChecked(true);
            if (weeklyItem != null) weeklyItem.setChecked(false);
            if (monthlyItem != null) monthlyItem.setChecked(false);
            if (halfYearItem != null) halfYearItem.setChecked(false);
            if (tipTextView != null) tipTextView.setVisibility(View.GONE);
            if (trialTag != null) trialTag.setVisibility(View.GONE);
            if (!ScreenUtils.isLongScreen(this)) {
                if (tipTextView != null) tipTextView.setVisibility(View.GONE);
                if (BillingHelper.isFreeTrialAvailable(this)) {
                    Logger.log(getPageName() + StringDecoder.decode("", ""));
                    if (trialTag != null) trialTag.setVisibility(View.VISIBLE);
                    if (noteText != null) {
                        noteText.setText(getString(2131821021, BillingHelper.INSTANCE.getYearPrice()) + '\n' + getString(2131820695));
                    }
                } else {
                    if (trialTag != null) trialTag.setVisibility(View.GONE);
                    if (noteText != null) {
                        noteText.setText(getString(2131821433, BillingHelper.INSTANCE.getYearPrice()) + '\n' + getString(2131820695));
                    }
                }
            } else {
                if (noteText != null) noteText.setText(getString(2131820695));
                if (trialTag != null) trialTag.setVisibility(View.GONE);
                if (!BillingHelper.isFreeTrialAvailable(this)) {
                    if (descText != null) descText.setText(getString(2131821433, BillingHelper.INSTANCE.getYearPrice()));
                    if (tipTextView != null) tipTextView.setVisibility(View.GONE);
                } else {
                    Logger.log(getPageName() + StringDecoder.decode("", ""));
                    if (descText != null) descText.setText(getString(2131821021, BillingHelper.INSTANCE.getYearPrice()));
                    if (tipTextView != null) tipTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (yearlyItem != null) yearlyItem.setChecked(false);
            if (weeklyItem != null) weeklyItem.setChecked(false);
            if (monthlyItem != null) monthlyItem.setChecked(true);
            if (halfYearItem != null) halfYearItem.setChecked(false);
            if (!ScreenUtils.isLongScreen(this)) {
                if (tipTextView != null) tipTextView.setVisibility(View.GONE);
                if (BillingHelper.isFreeTrialAvailable(this)) {
                    Logger.log(getPageName() + StringDecoder.decode("", ""));
                    if (trialTag != null) trialTag.setVisibility(View.VISIBLE);
                    if (noteText != null) {
                        noteText.setText(getString(2131821021, BillingHelper.INSTANCE.getMonthOrigin()) + '\n' + getString(2131820695));
                    }
                } else {
                    if (trialTag != null) trialTag.setVisibility(View.GONE);
                    if (noteText != null) {
                        noteText.setText(getString(2131821433, BillingHelper.INSTANCE.getMonthOrigin()) + '\n' + getString(2131820695));
                    }
                }
            } else {
                if (noteText != null) noteText.setText(getString(2131820695));
                if (trialTag != null) trialTag.setVisibility(View.GONE);
                if (!BillingHelper.isFreeTrialAvailable(this)) {
                    if (descText != null) descText.setText(getString(2131821433, BillingHelper.INSTANCE.getMonthOrigin()));
                    if (tipTextView != null) tipTextView.setVisibility(View.GONE);
                } else {
                    Logger.log(getPageName() + StringDecoder.decode("", ""));
                    if (descText != null) descText.setText(getString(2131821021, BillingHelper.INSTANCE.getMonthOrigin()));
                    if (tipTextView != null) tipTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        this.payType = type;
    }

    @Override
    public void handleBack() {
        if (restorePendingPurchase()) {
            return;
        }
        exitPayPage();
    }

    private boolean restorePendingPurchase() {
        if (shouldShowPayPrompt() && FeatureFlags.isEnabled(this)
                && TextUtils.equals(new DeviceInfo().getCountry2(this), StringDecoder.decode("", "")) && !payInProgress) {
            payInProgress = true;
            handler.removeCallbacksAndMessages(null);
            if (!isFinishing() && !isDestroyed()) {
                DialogHelper.Companion.create(this, payStyle, new DialogHelper.Callback() {

                    @Override
                    public void onExit() {
                        exitPayPage();
                    }
                }).show();
                return true;
            }
        }
        return false;
    }

    private void showRetentionText() {
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        if (payContainer != null) {
            payContainer.setVisibility(View.VISIBLE);
        }

        String remoteText = getString(2131821691, StringDecoder.decode("", ""));

        int breakIndex = remoteText.indexOf("\n");
        String primaryText = breakIndex >= 0 ? remoteText.substring(0, breakIndex) : remoteText;

        String secondaryText = breakIndex >= 0 ? remoteText.substring(breakIndex) : "";

        boolean hasSecondary = !TextUtils.isEmpty(secondaryText);

        int primaryIndex = primaryText.indexOf(StringDecoder.decode("", ""));

        int[] gradientColors = {
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
        };

        String beforeHighlight = primaryText.substring(0, primaryIndex);

        String cleanText = primaryText
                .replace(StringDecoder.decode("", ""), "")
                .replace(StringDecoder.decode("", ""), "");
        Rect bounds = new Rect();
        retentionText.getPaint().getTextBounds(beforeHighlight, 0, beforeHighlight.length(), bounds);

        Rect cleanBounds = new Rect();
        retentionText.getPaint().getTextBounds(cleanText, 0, cleanText.length(), cleanBounds);

        float adjustedScale = (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_66)) * 1 / cleanBounds.width();
        if (adjustedScale < 1) {
            if (!TextUtils.isEmpty(secondaryText)) {
                AppCompatTextView shrinkView = retentionText;
                if (shrinkView != null) {
                    shrinkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shrinkView.getTextSize() * adjustedScale);
                }
            } else {
                // The headline has no second line: wrap it at the last space that still fits
                float[] measuredWidth = new float[1];
                float maxWidth = ScreenUtils.getScreenWidth(this) * 0.825f;
                int breakIndex2 = retentionText.getPaint().breakText(cleanText, 0, cleanText.length(), true, maxWidth, measuredWidth);
                int index = cleanText.lastIndexOf(' ', breakIndex2);
                if (index >= 0) {
                    breakIndex2 = index + 1;
                }
                secondaryText = cleanText.substring(breakIndex2);
                cleanText = cleanText.substring(0, breakIndex2);
            }
        }
        retentionText.getPaint().getTextBounds(beforeHighlight, 0, beforeHighlight.length(), bounds);
        retentionText.getPaint().getTextBounds(cleanText, 0, cleanText.length(), cleanBounds);

        float ratio = bounds.width() * 1.0F / cleanBounds.width();

        if (LocaleUtils.isRtl(this)) {
            ratio = 0.0F;
        }
        float[] ratios = {0.0F, ratio, ratio, 1.0F};
        LinearGradient linearGradient = new LinearGradient(cleanBounds.left, 0.0F, cleanBounds.right, 0.0F,
                gradientColors, ratios, Shader.TileMode.CLAMP);
        TextView d = retentionText;
        if (d != null) {
            d.setText(cleanText);
        }
        retentionText.getPaint().setShader(linearGradient);
        setGradientTitle(secondaryText.replace("\n", ""), hasSecondary);
        startScaleAnimation();
    }

    private void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(2131821811);
            builder.setPositiveButton(2131821751, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadFailDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(2131821352);
            builder.setPositiveButton(2131821751, null);
            builder.create().show();
            Logger.log(getPageName() + StringDecoder.decode("", "") + mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNetworkErrorDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(2131821360);
            builder.setPositiveButton(2131821751, null);
            builder.create().show();
            Logger.log(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingDialog() {
        dismissProgressDialog();
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(2131821236));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startScaleAnimation() {
        scaleIn = new ScaleAnimation(0F, 1.2f, 0F, 1.2f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        scaleIn.setDuration(1000L);
        scaleIn.setFillAfter(true);

        if (bounceView != null) {
            bounceView.startAnimation(scaleIn);
        }

        scaleIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleBounce();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void scheduleBounce() {
        if (payContainer == null) {
            return;
        }
        payContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                scaleOut = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

                scaleOut.setDuration(1000L);
                scaleOut.setFillAfter(true);

                if (bounceView != null) {
                    bounceView.startAnimation(scaleOut);
                }

                scaleOut.setAnimationListener(new HideAnimationListener(PayActivity2.this));
            }
        }, 500L);
    }

    private void startWorkoutFromPay() {
        WorkoutData data = new WorkoutData();
        int level = ProgressUtils.getTagLevelPos(this);
        long id = DayProgressUtils.INSTANCE.getLevelId(this, level);
        data.setId(id);
        data.setDay(0);
        data.setLevelType(level);
        data.setVideoLockType(0);
        data.setContent(getString(WorkoutCatalog.INSTANCE.getCourseNameRes(id)));
        data.setName(WorkoutCatalog.INSTANCE.getDayText(this, 0));
        data.setCoverImage(ExploreFiles.getAndroidResourcePath(this, ResourceUtils.INSTANCE.getLevelImage(this, level)));

        WorkoutUtils.startSingleWorkout(this, data, 1, StringDecoder.decode("", ""));
    }

    private void startPurchase(String sku) {
        String skuName;
        switch (sku.hashCode()) {
            case 443579975:
                skuName = sku.equals(StringDecoder.decode("", ""))
                        ? StringDecoder.decode("", "") : "";
                break;
            case 989926765:
                skuName = sku.equals(StringDecoder.decode(
                        "", ""))
                        ? StringDecoder.decode("", "") : "";
                break;
            case 1854911588:
                skuName = sku.equals(StringDecoder.decode(
                        "", ""))
                        ? StringDecoder.decode("", "") : "";
                break;
            case 2013741587:
                skuName = sku.equals(StringDecoder.decode("", ""))
                        ? StringDecoder.decode("", "") : "";
                break;
            default:
                skuName = "";
                break;
        }
        String periodName = "";
        switch (sku.hashCode()) {
            case 443579975:
                if (sku.equals(StringDecoder.decode("", ""))) {
                    periodName = StringDecoder.decode("", "");
                }
                break;
            case 989926765:
                if (sku.equals(StringDecoder.decode(
                        "", ""))) {
                    periodName = StringDecoder.decode("", "");
                }
                break;
            case 1854911588:
                if (sku.equals(StringDecoder.decode(
                        "", ""))) {
                    periodName = StringDecoder.decode("", "");
                }
                break;
            case 2013741587:
                if (sku.equals(StringDecoder.decode("", ""))) {
                    periodName = StringDecoder.decode("", "");
                }
                break;
            default:
                break;
        }
        handler.removeCallbacksAndMessages(null);
        Logger.log(getPageName() + " " + skuName + StringDecoder.decode("", "") + mode);
        if (!NetworkUtils.isConnected(this)) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""),
                    skuName + StringDecoder.decode("", ""));
            showErrorDialog();
            Logger.log(getPageName() + " " + skuName + StringDecoder.decode("", "") + mode);
            return;
        }
        Logger.log(getPageName() + " " + skuName + StringDecoder.decode("", "") + mode);
        if (BillingManager.getInstance().isGooglePlayAvailable(this) && BillingManager.getInstance().isReady(this)) {
            Logger.log(getPageName() + " " + skuName + StringDecoder.decode("", "") + mode);
            final String name = skuName;
            final String period = periodName;
            PurchaseHelper.purchase(this, sku, mode, new IapCallback() {
                @Override
                public void onAlreadyOwned() {
                    Logger.log(PayActivity2.this.getPageName() + " " + name
                            + StringDecoder.decode("", "") + mode);
                    onPayResult(false, StringDecoder.decode("", ""));
                }

                @Override
                public void onPurchased(List<Purchase> list) {
                    EventTracker.INSTANCE.track(StringDecoder.decode("", ""));
                    if (GooglePlayUtils.getInstance().isGooglePlayAvailable(PayActivity2.this)) {
                        EventTracker.INSTANCE.track(StringDecoder.decode("", ""));
                    }
                    Logger.log(PayActivity2.this.getPageName() + " " + name
                            + StringDecoder.decode("", "") + mode);
                    AnalyzeUtils.logEvent(PayActivity2.this, StringDecoder.decode("", ""), getPayScene() + period);
                    if (isRetentionMode()) {
                        AnalyzeUtils.logEvent(PayActivity2.this, StringDecoder.decode("", ""),
                                payStyle + period);
                    }
                    onPayResult(true, "");
                }

                @Override
                public void onFailed(String message) {
                    IapCallback.DefaultImpls.onFailed(this, message);
                }

                @Override
                public void onError(PurchaseError error) {
                    Logger.log(PayActivity2.this.getPageName() + " " + name
                            + StringDecoder.decode("", "") + error);
                    AnalyzeUtils.logEvent(PayActivity2.this, StringDecoder.decode("", ""),
                            name + StringDecoder.decode("", "") + error);
                }

                @Override
                public void onCancel() {
                    Logger.log(PayActivity2.this.getPageName() + " " + name
                            + StringDecoder.decode("", "") + mode);
                    tryRestorePurchase();
                }
            });
        } else {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""),
                    skuName + StringDecoder.decode("", ""));
            Logger.log(getPageName() + " " + skuName + StringDecoder.decode("", ""));
            showLoadFailDialog();
        }
    }

    private void finishFlow() {
        Logger.log(StringDecoder.decode("", ""));
        new Thread(() -> BillingManager.getInstance().queryPurchases(AppContext.get(), new BillingCallback(PayActivity2.this)),
                StringDecoder.decode("", "")).start();
    }

    // Centers the content in the scroll area, or shrinks the spacing when it does not fit
    private static void layoutSpacing(PayActivity2 activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.scrollView == null || activity.fl_ad == null || activity.contentView == null) {
            return;
        }
        int measureBottom = activity.scrollView.getHeight();
        int measuredHeight = activity.fl_ad.getHeight();
        int measureTitle = activity.contentView.getHeight();
        if (measureBottom >= measuredHeight + measureTitle) {
            int k1 = (measureBottom - measuredHeight - measureTitle) / 2;
            if (ScreenUtils.isLongScreen(activity)) {
                int bHeight = activity.getResources().getDimensionPixelOffset(R.dimen.cm_dp_41)
                        + activity.getResources().getDimensionPixelOffset(R.dimen.dp_40);

                int l2top = -activity.getResources().getDimensionPixelOffset(R.dimen.dp_45);

                if (k1 > activity.getResources().getDimensionPixelOffset(R.dimen.dp_45)) {
                    bHeight = bHeight + activity.getResources().getDimensionPixelOffset(R.dimen.dp_25) * 2;
                    k1 -= activity.getResources().getDimensionPixelOffset(R.dimen.dp_45);
                    l2top = 0;
                } else if (k1 > activity.getResources().getDimensionPixelOffset(R.dimen.dp_25)) {
                    bHeight = bHeight + activity.getResources().getDimensionPixelOffset(R.dimen.dp_25) * 2;
                    k1 -= activity.getResources().getDimensionPixelOffset(R.dimen.dp_25);
                } else {
                    bHeight = bHeight + k1 * 2;
                    k1 = 0;
                }

                View v = activity.spaceBtnMarginBottom;
                ViewGroup.LayoutParams params = v != null ? v.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams bp = (ConstraintLayout.LayoutParams) params;
                bp.height = bHeight;
                if (activity.spaceBtnMarginBottom != null) {
                    activity.spaceBtnMarginBottom.setLayoutParams(bp);
                }
                if (activity.nsv_bottom != null) {
                    activity.nsv_bottom.setVisibility(View.VISIBLE);
                }
                if (l2top != 0) {
                    View retention = activity.container_retention_pay;
                    ViewGroup.LayoutParams retentionLp = retention != null ? retention.getLayoutParams() : null;
                    ViewGroup.MarginLayoutParams rp = (ConstraintLayout.LayoutParams) retentionLp;
                    rp.topMargin = l2top;
                    if (activity.container_retention_pay != null) {
                        activity.container_retention_pay.setLayoutParams(rp);
                    }
                }
                if (activity.noteText != null) {
                    activity.noteText.setVisibility(View.INVISIBLE);
                }
            }
            View view = activity.contentView;
            ViewGroup.LayoutParams lp = view != null ? view.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
            marginLp.topMargin = k1;
            marginLp.bottomMargin = k1;
            if (activity.contentView != null) {
                activity.contentView.setLayoutParams(marginLp);
            }
        } else {
            int winHeight = activity.getResources().getDimensionPixelOffset(R.dimen.cm_dp_41);

            int buttonHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dp_65)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.dp_35);

            int bHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dp_12);

            int dp_23 = activity.getResources().getDimensionPixelOffset(R.dimen.dp_23);

            int txHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dp_25)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.dp_12);

            int k2 = measuredHeight + measureTitle - measureBottom;
            float overflow = k2;
            float total = winHeight + buttonHeight + bHeight + dp_23 + txHeight;
            float m = total / 4.0F;
            float threeQuarters = 3 * m;
            if (overflow >= threeQuarters) {
                int margin = (measureBottom - measuredHeight - measureTitle) / 2;
                View content = activity.contentView;
                ViewGroup.LayoutParams lp = content != null ? content.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams contentLp = (ViewGroup.MarginLayoutParams) lp;
                contentLp.topMargin = margin;
                contentLp.bottomMargin = margin;
                if (activity.contentView != null) {
                    activity.contentView.setLayoutParams(contentLp);
                }

                View sub = activity.subText;
                ViewGroup.LayoutParams subLp = sub != null ? sub.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams stlop = (ConstraintLayout.LayoutParams) subLp;
                stlop.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dp_8);
                if (activity.subText != null) {
                    activity.subText.setLayoutParams(stlop);
                }
                if (ScreenUtils.isLongScreen(activity)) {
                    View button = activity.spaceBtnMarginBottom;
                    ViewGroup.LayoutParams buttonLp = button != null ? button.getLayoutParams() : null;
                    ViewGroup.MarginLayoutParams clop = (ConstraintLayout.LayoutParams) buttonLp;
                    clop.height = activity.getResources().getDimensionPixelOffset(R.dimen.cm_dp_41)
                            + activity.getResources().getDimensionPixelOffset(R.dimen.dp_40);
                    if (activity.spaceBtnMarginBottom != null)
                        activity.spaceBtnMarginBottom.setLayoutParams(clop);
                    if (activity.nsv_bottom != null) {
                        activity.nsv_bottom.setVisibility(View.VISIBLE);
                    }
                    View retention = activity.container_retention_pay;
                    ViewGroup.LayoutParams retentionLp = retention != null ? retention.getLayoutParams() : null;
                    ViewGroup.MarginLayoutParams rline = (ConstraintLayout.LayoutParams) retentionLp;
                    rline.topMargin = -activity.getResources().getDimensionPixelOffset(R.dimen.dp_45);
                    if (activity.container_retention_pay != null) {
                        activity.container_retention_pay.setLayoutParams(rline);
                    }
                    if (activity.noteText != null) {
                        activity.noteText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                float half = total / 2.0F;
                float f;
                if (overflow >= half && overflow <= threeQuarters) {
                    f = 0.25f;
                } else if (overflow >= m && overflow <= half) {
                    f = 0.5f;
                } else {
                    if (k2 < 0 || !(overflow <= m)) {
                        return;
                    }
                    f = 0.75f;
                }
                activity.applyLayoutScale(f);
            }
        }
    }

    private static void postRipple(PayActivity2 activity) {
        activity.handler.postDelayed(() -> startRipple(activity), 200L);
    }

    private static void startRipple(PayActivity2 activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        PrepiumRippleView2 prepiumRippleView2 = activity.signView;
        if (prepiumRippleView2 != null) {
            prepiumRippleView2.startRipple();
        }
    }

    // Gives both labels the same text size, the one that fits both of them
    private static void unifyLabelTextSize(PayActivity2 activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.leftLabel != null && activity.rightLabel != null) {
            float size2 = activity.measureTextSize(activity.leftLabel, 2131821511);
            float size3 = activity.measureTextSize(activity.rightLabel, 2131821105);
            float commonSize = Math.min(size2, size3);

            if (activity.leftLabel != null) {
                activity.leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonSize);
            }
            if (activity.rightLabel != null) {
                activity.rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonSize);
            }
        }
    }

    private static void onPayButtonClick(PayActivity2 activity, View view) {
        String payName;
        switch (activity.payType) {
            case 1:
                activity.startPurchase(StringDecoder.decode(
                        "", ""));
                payName = StringDecoder.decode("", "");
                break;
            case 3:
                activity.startPurchase(StringDecoder.decode("", ""));
                payName = StringDecoder.decode("", "");
                break;
            case 4:
                activity.startPurchase(StringDecoder.decode("", ""));
                payName = StringDecoder.decode("", "");
                break;
            default:
                activity.startPurchase(StringDecoder.decode(
                        "", ""));
                payName = StringDecoder.decode("", "");
        }
        AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), activity.getPayScene() + '_' + payName);
        if (activity.isRetentionMode()) {
            AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""),
                    activity.payStyle + '_' + payName);
        }
    }

    private static void onCloseClick(PayActivity2 activity, View view) {
        if (activity.mode == 11 || activity.mode == 12) {
            AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
        AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), activity.getPayScene());
        if (activity.isRetentionMode()) {
            AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), activity.payStyle);
            AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), "");
        }
        activity.handleBack();
    }

    private static void checkPendingPurchase(PayActivity2 activity) {
        activity.restorePendingPurchase();
    }

    public final String getPayScene() {
        String hopcb;
        switch (mode) {
            case 1:
                hopcb = StringDecoder.decode("", "");
                break;
            case 5:
                long discountPlanId = getIntent().getLongExtra(StringDecoder.decode("", ""), -1L);
                return StringDecoder.decode("", "") + discountPlanId;
            case 8:
                hopcb = StringDecoder.decode("", "");
                break;
            case 11:
            case 12:
                hopcb = StringDecoder.decode("", "");
                break;
            case 99:
                long playPlanId = getIntent().getLongExtra(StringDecoder.decode("", ""), -1L);
                return StringDecoder.decode("", "") + playPlanId;
            default:
                return "";
        }
        return hopcb;
    }

    @Override
    public void onBackPressed() {
        View view = payContainer;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (scaleIn != null) {
                scaleIn.cancel();
            }
            if (scaleOut != null) {
                scaleOut.cancel();
            }
            if (payContainer != null) {
                payContainer.setVisibility(View.GONE);
            }
            return;
        }
        handleBack();
    }

    public final void tryRestorePurchase() {
        restorePendingPurchase();
    }

    @Override
    public void initViews() {
        iv_top = (AppCompatImageView) findViewById(R.id.anim_left_view_1);
        nsv_bottom = (NestedScrollView) findViewById(R.id.anim_left_view_1);
        container = findViewById(R.id.anim_left_view_1);
        contentView = (ConstraintLayout) findViewById(R.id.anim_left_view_1);
        fl_ad = (FrameLayout) findViewById(R.id.anim_left_view_1);
        titleText = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        bounceView = (LinearLayout) findViewById(R.id.anim_left_view_1);
        payContainer = (LinearLayout) findViewById(R.id.anim_left_view_1);
        tipTextView = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        includePayContainer = findViewById(R.id.anim_left_view_1);
        iv_close = (AppCompatImageView) findViewById(R.id.anim_left_view_1);
        scrollView = (NestedScrollView) findViewById(R.id.anim_left_view_1);
        spaceBottomMargin = findViewById(R.id.anim_left_view_1);
        spaceBtnMarginBottom = findViewById(R.id.anim_left_view_1);
        retentionText = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        subText = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        leftLabel = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        rightLabel = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        labelLeft = (PayItemView) findViewById(R.id.anim_left_view_1);
        labelRight = (PayItemView) findViewById(R.id.anim_left_view_1);
        spaceBottom = findViewById(R.id.anim_left_view_1);
        spaceTop = findViewById(R.id.anim_left_view_1);
        item3 = (PayItemView) findViewById(R.id.anim_left_view_1);
        container_retention_pay = findViewById(R.id.anim_left_view_1);
        includePayButton = findViewById(R.id.anim_left_view_1);
        set_restore = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        noteText = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        payTopView = findViewById(R.id.anim_left_view_1);
        trialTag = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        descText = (AppCompatTextView) findViewById(R.id.anim_left_view_1);
        signView = (PrepiumRippleView2) findViewById(R.id.anim_left_view_1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_new2;
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initData() {
        if (ScreenUtils.isSmallScreen()) {
            String lang = StringDecoder.decode("", "");
            String curLang = getResources().getConfiguration().locale.getLanguage();
            Locale locale = Locale.getDefault();

            String lowerCase = curLang.toLowerCase(locale);
            if (TextUtils.equals(lang, lowerCase)) {
                if (noteText != null) {
                    noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
                }
            }
        }

        View closeView = iv_close;
        ViewGroup.LayoutParams mParams = closeView != null ? closeView.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mParams;

        int statusBarHeight = ActivityHelper.INSTANCE.getStatusBarHeight(this);
        if (statusBarHeight <= 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_44);
        }
        int extraPadding = getResources().getDimensionPixelOffset(R.dimen.dp_13);
        lp.topMargin = statusBarHeight + extraPadding;
        if (iv_close != null) {
            iv_close.setLayoutParams(lp);
        }

        Logger.log(getPageName() + StringDecoder.decode("", "") + mode);

        mode = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);
        if (isRetentionMode()) {
            fromSource = true;
        }

        launchFlag = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);

        updatePayStyle();
        if (mode == 11) {
            String eventName;
            if (AppPrefs.getBoolean(this, SetupProfileActivity2.Companion.getPrefKey(), true)) {
                eventName = StringDecoder.decode("", "");
            } else {
                eventName = StringDecoder.decode("", "");
            }
            AnalyzeUtils.logEvent(this, eventName, StringDecoder.decode("", ""));
            if (GooglePlayUtils.getInstance().isGooglePlayAvailable(this)) {
                AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        }

        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), getPayScene());
        if (isRetentionMode()) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), payStyle);
        }
        if (descText != null) {
            descText.setText(getString(2131820757));
        }

        showPayType(payType);

        if (container_retention_pay != null) {
            container_retention_pay.setOnClickListener(it -> onPayButtonClick(PayActivity2.this, it));
        }
        if (iv_close != null) {
            iv_close.setOnClickListener(it -> onCloseClick(PayActivity2.this, it));
        }

        this.presenter = new LayoutHelper(fl_ad);
        this.presenter.start();

        if (container != null) {
            container.post(() -> layoutSpacing(PayActivity2.this));
        }

        String restoreLabel = getString(2131821525);
        SpannableString content = new SpannableString(restoreLabel);
        content.setSpan(new UnderlineSpan(), 0, restoreLabel.length(), 0);
        if (set_restore != null) {
            set_restore.setText(content);
        }
        if (set_restore != null) {
            set_restore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showLoadingDialog();
                    finishFlow();
                    Handler delayHandler = weakHandler;
                    if (delayHandler != null) {
                        delayHandler.removeMessages(10);
                    }
                    Handler delayHandler2 = weakHandler;
                    if (delayHandler2 != null) {
                        delayHandler2.sendEmptyMessageDelayed(10, 1000L);
                    }
                }
            });
        }

        if (signView != null) {
            signView.post(() -> postRipple(PayActivity2.this));
        }
        if (contentView != null) {
            contentView.post(() -> unifyLabelTextSize(PayActivity2.this));
        }
        if (mode == 12) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        applyTextAutoSize();
        handler.postDelayed(() -> checkPendingPurchase(PayActivity2.this), 10000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            payType = savedInstanceState.getInt(StringDecoder.decode("", ""), 2);
            payInProgress = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false);
        }
        weakHandler = new WeakHandler<>(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        PrepiumRippleView2 prepiumRippleView2 = signView;
        if (prepiumRippleView2 != null)
            prepiumRippleView2.release();
        LayoutHelper viewController = presenter;
        if (viewController != null)
            viewController.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(this.pageName + StringDecoder.decode("", ""));
        if (BillingManager.getInstance().isGooglePlayAvailable(this)) {
            String logTag = this.pageName;
            String readyText = StringDecoder.decode(
                    "", "");
            BillingManager vipManager = BillingManager.getInstance();
            Logger.log(logTag + readyText + vipManager.isReady(this)
                    + StringDecoder.decode("", "") + BillingHelper.hasRemoveAds(this));
            if (!vipManager.isReady(this)) {
                Logger.log(this.pageName + StringDecoder.decode("", ""));
                BillingHelper.initBilling(null);
            }
        }
        LayoutHelper viewController = presenter;
        if (viewController != null)
            viewController.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(StringDecoder.decode("", ""), payType);
        outState.putBoolean(StringDecoder.decode("", ""), payInProgress);
    }

    protected boolean shouldUseDefaultTheme() {
        return false;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void applyStatusBar() {
        StatusBarHelper.enable(this);
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity activity, int mode, Long plan) {
            Intent newIntent = new Intent(activity, NewPayActivity.class);
            newIntent.putExtra(StringDecoder.decode("", ""), mode);
            if (plan == null) {
                newIntent.putExtra(StringDecoder.decode("", ""), -1);
            } else {
                newIntent.putExtra(StringDecoder.decode("", ""), plan.longValue());
            }

            activity.startActivity(newIntent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what != 10)
            return;
        try {
            dismissProgressDialog();
            showNetworkErrorDialog();
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void dismissDialogFor(PayActivity2 activity) {
        activity.dismissProgressDialog();
    }

    static void showNetworkErrorFor(PayActivity2 activity) {
        activity.showNetworkErrorDialog();
    }

    static WeakHandler<PayActivity2> getWeakHandler(PayActivity2 activity) {
        return activity.weakHandler;
    }

    static Handler getHandler(PayActivity2 activity) {
        return activity.handler;
    }

    public final LinearLayout getPayContainer() {
        return payContainer;
    }

    public final void setContainer(View view) {
        container = view;
    }

    public final void setContainer_retention_pay(View view) {
        container_retention_pay = view;
    }

    public final void setInclude_pay_button(View view) {
        includePayButton = view;
    }

    public final void setInclude_pay_container(View view) {
        includePayContainer = view;
    }

    public final void setSpace_bottom(View view) {
        spaceBottom = view;
    }

    public final void setSpace_bottom_margin(View view) {
        spaceBottomMargin = view;
    }

    public final void setSpace_btn_margin_bottom(View view) {
        spaceBtnMarginBottom = view;
    }

    public final void setSpace_top(View view) {
        spaceTop = view;
    }

    public final void setView_pay_top(View view) {
        payTopView = view;
    }
}

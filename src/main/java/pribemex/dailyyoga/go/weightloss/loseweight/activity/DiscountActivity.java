/*
 * Shows a discounted subscription offer screen and runs its purchase. Views are looked up lazily,
 * price and legal-link texts are styled with spans, and on short screens the top area and its
 * spacers are shrunk. An intent extra read in initViews is stored in fromSource, which
 * getSourceLabel turns into the value attached to the page's analytics events. The continue button
 * leads to startPurchase. It checks the network, then billing availability, then passes a listener
 * to PurchaseHelper. The listener's callbacks meet in handleResult, which flags the shared unlock
 * state and closes the screen once BillingHelper reports ad removal.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import base2.BaseActivity;

import locale.LocaleUtils;

import com.android.billingclient.api.Purchase;

import billing.BillingManager;

import app.error.PurchaseError;

import app.exercise.ui.SoundDialogBuilder;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.explore.DebouncedClickListener;

import logging.Logger;

import app.strings.StringDecoder;

import helper.ActivityHelper;
import rennelia.NetworkUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomTypefaceSpan;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper;

import app.prefs.ScreenUtils;
import app.paymonth.BillingHelper;
import statusbar.StatusBarHelper;
import screen.ScreenInitializer;

/**
 * Every view is looked up on first use, not at construction, so the layout has to be in place
 * before any getter below is called.
 */
public final class DiscountActivity extends BaseActivity {
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    public static final Companion Companion = new Companion(null);
    /**
     * Each view field is a Kotlin Lazy that runs findViewById once, on its first getValue, and
     * keeps that result for later reads. If it is read before the content view is set, the lookup
     * finds nothing and the stored null makes the matching getter throw on every call.
     */
    private final Lazy closeIcon = LazyKt.lazy(new Function0<ImageView>() {
        public final ImageView invoke() {
            return (ImageView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.close_iv);
        }
    });
    private final Lazy continueView = LazyKt.lazy(new Function0<AppCompatTextView>() {
        public final AppCompatTextView invoke() {
            return (AppCompatTextView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.continue_tv);
        }
    });
    /**
     * Starts at -1, then initViews replaces it with the intent extra (default -1) or with null
     * when there is no intent. Only 0, 1 and 2 map to a non-blank label in getSourceLabel.
     */
    private Integer fromSource = -1;
    private final Lazy monthPriceView = LazyKt.lazy(new Function0<AppCompatTextView>() {
        public final AppCompatTextView invoke() {
            return (AppCompatTextView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.month_price_tv);
        }
    });
    private final Lazy privacyView = LazyKt.lazy(new Function0<AppCompatTextView>() {
        public final AppCompatTextView invoke() {
            return (AppCompatTextView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.privacy_tv);
        }
    });
    private final Lazy space1 = LazyKt.lazy(new Function0<Space>() {
        public final Space invoke() {
            return (Space) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.space_1);
        }
    });
    private final Lazy space2 = LazyKt.lazy(new Function0<Space>() {
        public final Space invoke() {
            return (Space) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.space_2);
        }
    });
    private final Lazy space3 = LazyKt.lazy(new Function0<Space>() {
        public final Space invoke() {
            return (Space) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.space_3);
        }
    });
    private final Lazy space4 = LazyKt.lazy(new Function0<Space>() {
        public final Space invoke() {
            return (Space) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.space_4);
        }
    });
    private final Lazy space5 = LazyKt.lazy(new Function0<Space>() {
        public final Space invoke() {
            return (Space) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.space_5);
        }
    });
    private final Lazy subtitleView = LazyKt.lazy(new Function0<AppCompatTextView>() {
        public final AppCompatTextView invoke() {
            return (AppCompatTextView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.subtitle_tv);
        }
    });
    private final Lazy titleView = LazyKt.lazy(new Function0<AppCompatTextView>() {
        public final AppCompatTextView invoke() {
            return (AppCompatTextView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.title_tv);
        }
    });
    private final Lazy topContentLayout = LazyKt.lazy(new Function0<ConstraintLayout>() {
        public final ConstraintLayout invoke() {
            return (ConstraintLayout) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.top_content_layout);
        }
    });
    private final Lazy totalPriceView = LazyKt.lazy(new Function0<AppCompatTextView>() {
        public final AppCompatTextView invoke() {
            return (AppCompatTextView) DiscountActivity.this.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.total_price_tv);
        }
    });

    @Override
    public int getLayoutId() {
        return pribemex.dailyyoga.go.weightloss.loseweight.R.layout.activity_discount;
    }

    /**
     * Each getter forces its lazy lookup and passes the result through
     * Intrinsics.checkNotNullExpressionValue, which throws a NullPointerException if the id was
     * not found. A layout missing one of these ids therefore fails at the first use of that view
     * instead of later.
     */
    private final ImageView getCloseIcon() {
        Object value = this.closeIcon.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (ImageView) value;
    }

    private final AppCompatTextView getContinueView() {
        Object value = this.continueView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (AppCompatTextView) value;
    }

    private final AppCompatTextView getMonthPriceView() {
        Object value = this.monthPriceView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (AppCompatTextView) value;
    }

    private final AppCompatTextView getPrivacyView() {
        Object value = this.privacyView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (AppCompatTextView) value;
    }

    /**
     * The five spacers are only resized in the short-screen branch of initViews, and each must sit
     * inside a ConstraintLayout for the casts there to succeed.
     */
    private final Space getSpace1() {
        Object value = this.space1.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (Space) value;
    }

    private final Space getSpace2() {
        Object value = this.space2.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (Space) value;
    }

    private final Space getSpace3() {
        Object value = this.space3.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (Space) value;
    }

    private final Space getSpace4() {
        Object value = this.space4.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (Space) value;
    }

    private final Space getSpace5() {
        Object value = this.space5.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (Space) value;
    }

    private final AppCompatTextView getSubtitleView() {
        Object value = this.subtitleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (AppCompatTextView) value;
    }

    private final AppCompatTextView getTitleView() {
        Object value = this.titleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (AppCompatTextView) value;
    }

    private final ConstraintLayout getTopContentLayout() {
        Object value = this.topContentLayout.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (ConstraintLayout) value;
    }

    private final AppCompatTextView getTotalPriceView() {
        Object value = this.totalPriceView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return (AppCompatTextView) value;
    }

    /**
     * Runs window setup first, then reads the launch source, wires the two buttons, fills the
     * styled texts, applies RTL alignment and finally checks whether the content fits the screen.
     */
    @Override
    public void initViews() {
        ActivityHelper.setFullScreenMode(this, false);
        StatusBarHelper.enable(this);
        ScreenInitializer.setup(this);
        Intent intent = getIntent();
        // Two different "unknown" values can result: null when getIntent returns null, and -1 when
        // the extra is absent. Both fall through to the blank label in getSourceLabel.
        this.fromSource = intent != null ? Integer.valueOf(intent.getIntExtra(StringDecoder.decode("", ""), -1)) : null;
        // Closing logs the dismissal with the source label and then calls finish, which goes
        // through the override at the bottom and plays the slide-out exit animation.
        getCloseIcon().setOnClickListener(new DebouncedClickListener() {
            @Override // app.explore.DebouncedClickListener
            public void onNoDoubleClick(View v) {
                AnalyzeUtils.logEventWithValue(DiscountActivity.this, StringDecoder.decode("", ""), DiscountActivity.sourceLabelOf(DiscountActivity.this));
                DiscountActivity.this.finish();
            }
        });
        // The tap is logged before the purchase starts, so the event is recorded even when
        // startPurchase stops at its network or billing checks.
        getContinueView().setOnClickListener(new DebouncedClickListener() {
            @Override // app.explore.DebouncedClickListener
            public void onNoDoubleClick(View v) {
                AnalyzeUtils.logEventWithValue(DiscountActivity.this, StringDecoder.decode("", ""), DiscountActivity.sourceLabelOf(DiscountActivity.this));
                DiscountActivity.startPurchaseOf(DiscountActivity.this);
            }
        });
        bindTextSpans();
        // In right-to-left layouts the title and subtitle are aligned to END so they start on the
        // reading side.
        if (LocaleUtils.isLayoutRtl(this)) {
            getTitleView().setGravity(Gravity.END);
            getSubtitleView().setGravity(Gravity.END);
        }
        // Shrink the top layout and its spacers when the estimated content height does not fit the screen
        if (ScreenUtils.getScreenWidth(this) * 0.715f < Math.ceil(getTitleView().getPaint().measureText(getTitleView().getText().toString()) / (ScreenUtils.getScreenHeight(this) * 0.696f)) * getTitleView().getLineHeight() + Math.ceil(getSubtitleView().getPaint().measureText(getSubtitleView().getText().toString()) / (ScreenUtils.getScreenHeight(this) * 0.648f)) * getSubtitleView().getLineHeight() + ScreenUtils.getScreenHeight(this) * 204 / 557.0f * 0.754d + ScreenUtils.getScreenHeight(this) * 177 / 417.0f * 0.376d + getResources().getDimension(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_100)) {
            // The estimate turns each text's measured width into a line count, as ceil(width ÷ a
            // fraction of screen height), multiplies it by the line height, then adds two fixed
            // shares of screen height and dp_100. Example for a 1080×2160 screen: threshold
            // 1080×0.715 = 772.2. A 1800 px title over 2160×0.696 = 1503.4 gives ceil(1.197) = 2
            // lines × 60 = 120. A 900 px subtitle over 1399.7 gives 1 line × 45 = 45. The shares
            // add 596.5 and 344.7, for 1106.2 before dp_100, so the branch runs.
            ViewGroup.LayoutParams layoutParams = getTopContentLayout().getLayoutParams();
            // The cast assumes the top layout's parent is a FrameLayout. Any other parent type
            // throws a ClassCastException, and missing params fail the not-null check.
            Intrinsics.checkNotNull(layoutParams, StringDecoder.decode("", ""));
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            // Switching the top layout to WRAP_CONTENT lets it shrink to its children, whose
            // spacer heights are reduced next.
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getTopContentLayout().setLayoutParams(layoutParams2);
            // Each spacer gets a fixed height from a dp resource. Its params are written back with
            // setLayoutParams, which requests a new layout; changing the height field alone would
            // not.
            ViewGroup.LayoutParams layoutParams3 = getSpace1().getLayoutParams();
            Intrinsics.checkNotNull(layoutParams3, StringDecoder.decode("", ""));
            ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) layoutParams3;
            layoutParams4.height = getResources().getDimensionPixelOffset(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_60);
            getSpace1().setLayoutParams(layoutParams4);
            ViewGroup.LayoutParams layoutParams5 = getSpace2().getLayoutParams();
            Intrinsics.checkNotNull(layoutParams5, StringDecoder.decode("", ""));
            ConstraintLayout.LayoutParams layoutParams6 = (ConstraintLayout.LayoutParams) layoutParams5;
            layoutParams6.height = getResources().getDimensionPixelOffset(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_16);
            getSpace2().setLayoutParams(layoutParams6);
            ViewGroup.LayoutParams layoutParams7 = getSpace3().getLayoutParams();
            Intrinsics.checkNotNull(layoutParams7, StringDecoder.decode("", ""));
            ConstraintLayout.LayoutParams layoutParams8 = (ConstraintLayout.LayoutParams) layoutParams7;
            layoutParams8.height = getResources().getDimensionPixelOffset(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_32);
            getSpace3().setLayoutParams(layoutParams8);
            ViewGroup.LayoutParams layoutParams9 = getSpace4().getLayoutParams();
            Intrinsics.checkNotNull(layoutParams9, StringDecoder.decode("", ""));
            ConstraintLayout.LayoutParams layoutParams10 = (ConstraintLayout.LayoutParams) layoutParams9;
            layoutParams10.height = getResources().getDimensionPixelOffset(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_28);
            getSpace4().setLayoutParams(layoutParams10);
            ViewGroup.LayoutParams layoutParams11 = getSpace5().getLayoutParams();
            Intrinsics.checkNotNull(layoutParams11, StringDecoder.decode("", ""));
            ConstraintLayout.LayoutParams layoutParams12 = (ConstraintLayout.LayoutParams) layoutParams11;
            layoutParams12.height = getResources().getDimensionPixelOffset(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_86);
            getSpace5().setLayoutParams(layoutParams12);
        }
    }

    /**
     * Builds three texts: the highlighted app-name line, the discounted price next to the
     * struck-out original, and the tappable privacy and terms links. It ends by scheduling text
     * fitting for after layout.
     */
    private final void bindTextSpans() {
        String appName = getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.app_name);
        // The formatted string must contain the app name. Otherwise indexOf returns -1 and setSpan
        // rejects the negative range.
        String string = getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_discount_popup_price, appName);
        Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
        SpannableString spannableString = new SpannableString(string);
        int iIndexOf$default = StringsKt.indexOf((CharSequence) string, appName, 0, false);
        int length = iIndexOf$default + appName.length();
        // The first occurrence of the app name is enlarged 1.375 times, made bold and set in the
        // Lora bold font. For example, a name found at index 10 with length 8 gets all three spans
        // over 10..18.
        spannableString.setSpan(new RelativeSizeSpan(1.375f), iIndexOf$default, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), iIndexOf$default, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Typeface fontr = androidx.core.content.res.ResourcesCompat.getFont(this, pribemex.dailyyoga.go.weightloss.loseweight.R.font.lora_bold);
        spannableString.setSpan(new CustomTypefaceSpan(null, fontr), iIndexOf$default, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getMonthPriceView().setText(spannableString);
        // string2 wraps the regular yearly price and string3 places the deal price beside it.
        // string2 is then located inside string3 so that only that part gets styled.
        String strValueOf = BillingHelper.getYearAdPrice(this);
        String string2 = getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_discount_price_arg2, strValueOf);
        Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decode("", ""));
        String string3 = getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_discount_price_with_origin, BillingHelper.getSummerDealAdPrice(this), string2);
        Intrinsics.checkNotNullExpressionValue(string3, StringDecoder.decode("", ""));
        int iIndexOf$default2 = StringsKt.indexOf((CharSequence) string3, string2, 0, false);
        SpannableString spannableString2 = new SpannableString(string3);
        // The grey colour reaches one character past each end of the original price, while the
        // strike-through covers only the price itself. Example: string2 at index 12 with length 9
        // gives grey over 11..22 and strike over 12..21. string2 must not touch either end of
        // string3, or the widened range falls outside the text and setSpan throws.
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, pribemex.dailyyoga.go.weightloss.loseweight.R.color.black_30)), iIndexOf$default2 - 1, iIndexOf$default2 + string2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new StrikethroughSpan(), iIndexOf$default2, iIndexOf$default2 + string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getTotalPriceView().setText(spannableString2);
        String string4 = getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_privacy_policy);
        Intrinsics.checkNotNullExpressionValue(string4, StringDecoder.decode("", ""));
        String string5 = getString(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_terms_of_use);
        Intrinsics.checkNotNullExpressionValue(string5, StringDecoder.decode("", ""));
        // The terms span below starts at string4.length() + 3, so it lines up only if the joining
        // text is three characters long. Example: privacy length 14 and terms length 12 give a
        // terms span of 17..29 in a 29-character string.
        SpannableString spannableString3 = new SpannableString(string4 + StringDecoder.decode("", "") + string5);
        // Tapping the privacy part opens PrivacyActivity through its companion's start method.
        spannableString3.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, StringDecoder.decode("", ""));
                PrivacyActivity.Companion companion = PrivacyActivity.Companion;
                companion.start(DiscountActivity.this);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, StringDecoder.decode("", ""));
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(DiscountActivity.this, pribemex.dailyyoga.go.weightloss.loseweight.R.color.wp_gray_999));
                ds.setUnderlineText(true);
            }
        }, 0, string4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the terms part starts TermsOfUseActivity with a plain explicit intent.
        spannableString3.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, StringDecoder.decode("", ""));
                Intent intent = new Intent(DiscountActivity.this, TermsOfUseActivity.class);
                DiscountActivity.this.startActivity(intent);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, StringDecoder.decode("", ""));
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(DiscountActivity.this, pribemex.dailyyoga.go.weightloss.loseweight.R.color.wp_gray_999));
                ds.setUnderlineText(true);
            }
        }, string4.length() + 3, string4.length() + 3 + string5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getPrivacyView().setText(spannableString3);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, and
        // neither link would respond.
        getPrivacyView().setMovementMethod(LinkMovementMethod.getInstance());
        // Posting to the view's queue defers fitting until after layout, when getWidth returns the
        // real width rather than 0.
        getTotalPriceView().post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DiscountActivity.fitTextsAfterLayout(DiscountActivity.this);
            }
        });
    }

    /**
     * Static helper run from the posted Runnable. It fits both price lines using the widths they
     * got from layout.
     */
    private static final void fitTextsAfterLayout(DiscountActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        activity.shrinkTextToFit(activity.getMonthPriceView());
        activity.shrinkTextToFit(activity.getTotalPriceView());
    }

    /**
     * Scales the text size by (width − dp_4) ÷ single-line text width, and only when that ratio is
     * below 1, so text never grows. Example: width 900, dp_4 of 12 and measured 1000 give 0.888,
     * so a 48 px size becomes about 42.6 px. Empty text measures 0, the ratio becomes infinite and
     * the size is left unchanged.
     */
    private final void shrinkTextToFit(TextView textView) {
        String string = textView.getText().toString();
        float fMeasureText = textView.getPaint().measureText(string);
        float dimension = ((textView.getWidth() - getResources().getDimension(pribemex.dailyyoga.go.weightloss.loseweight.R.dimen.dp_4)) * 1.0f) / fMeasureText;
        if (dimension < 1.0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * dimension);
        }
    }

    /**
     * Static bridge used by the click listeners in initViews to read the private source label.
     */
    public static final String sourceLabelOf(DiscountActivity activity) {
        return activity.getSourceLabel();
    }

    /**
     * Static bridge used by the continue listener to reach the private startPurchase.
     */
    public static final void startPurchaseOf(DiscountActivity activity) {
        activity.startPurchase();
    }

    /**
     * Maps source 0, 1 and 2 to their own labels. Any other value, including -1 and null, yields a
     * blank label.
     */
    private final String getSourceLabel() {
        Integer num = this.fromSource;
        return (num == null || num.intValue() != 0) ? (num == null || num.intValue() != 1) ? (num == null || num.intValue() != 2) ? "" : StringDecoder.decode("", "") : StringDecoder.decode("", "") : StringDecoder.decode("", "");
    }

    /**
     * Logs a view event each time the screen becomes visible, including when it returns to the
     * foreground after the purchase flow.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), getSourceLabel());
    }

    /**
     * Logs a second page event with the same source label after the base class's tracking.
     */
    @Override
    public void trackPage() {
        super.trackPage();
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), getSourceLabel());
    }

    /**
     * z marks a successful purchase or an owned item and only controls the success event. The
     * screen closes only when BillingHelper.hasRemoveAds is true, whatever z is. Any exception is
     * caught and logged with the page name, str and its message, so it never reaches the billing
     * callback that called this method.
     */
    public final void handleResult(boolean z, String str) {
        Intrinsics.checkNotNullParameter(str, StringDecoder.decode("", ""));
        try {
            if (z) {
                AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), getSourceLabel());
            }
            Logger.log(getPageName() + StringDecoder.decode("", "") + str);
            if (BillingHelper.hasRemoveAds(this)) {
                Logger.log(getPageName() + StringDecoder.decode("", "") + str);
                // The shared unlock state is set to true before the screen finishes, so anything
                // reading it sees the unlocked value.
                BillingHelper.INSTANCE.getUnlockAllState().setValue(Boolean.TRUE);
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(getPageName() + StringDecoder.decode("", "") + str + StringDecoder.decode("", "") + e.getMessage());
        }
    }

    private final void finishActivity() {
        finish();
    }

    /**
     * Shown when no network is available. Any exception from building or showing the dialog is
     * printed and ignored, so startPurchase still returns normally.
     */
    private final void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_dialog_internet_error);
            builder.setPositiveButton(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_ok, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when billing is unavailable or not ready. It is logged only after the dialog is shown
     * without an exception.
     */
    private final void showFailureDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_dialog_purchase_failure);
            builder.setPositiveButton(pribemex.dailyyoga.go.weightloss.loseweight.R.string.td_ok, null);
            builder.create().show();
            Logger.log(getPageName() + StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: the network first, then billing. Each failed check logs an analytics
     * event, shows its dialog and returns before PurchaseHelper is called.
     */
    private final void startPurchase() {
        Logger.log(getPageName() + StringDecoder.decode("", ""));
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showErrorDialog();
            Logger.log(getPageName() + StringDecoder.decode("", ""));
            return;
        }
        Logger.log(getPageName() + StringDecoder.decode("", ""));
        // The || stops early, so isReady is asked only when isGooglePlayAvailable returned true.
        // Both must be true to continue.
        if (!BillingManager.Companion.getInstance().isGooglePlayAvailable(this) || !BillingManager.Companion.getInstance().isReady(this)) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            Logger.log(getPageName() + StringDecoder.decode("", ""));
            showFailureDialog();
            return;
        }
        Logger.log(getPageName() + StringDecoder.decode("", ""));
        PurchaseHelper.purchase(this, StringDecoder.decode("", ""), 0, new PurchaseHelper.PurchaseListener() {
            @Override // billing.BillingListener
            public void onFailed(String errorMsg) {
            }

            @Override // billing.BillingListener
            public void onBeforePurchase() {
                Logger.log(DiscountActivity.this.getPageName() + StringDecoder.decode("", ""));
                DiscountActivity.handleResult$default(DiscountActivity.this, false, StringDecoder.decode("", ""), 1, null);
            }

            @Override // billing.BillingListener
            public void onPurchased(List<Purchase> purchase) {
                AnalyzeUtils.logEvent(DiscountActivity.this, StringDecoder.decode("", ""));
                if (LocaleUtils.isRtl(DiscountActivity.this)) {
                    AnalyzeUtils.logEvent(DiscountActivity.this, StringDecoder.decode("", ""));
                }
                Logger.log(DiscountActivity.this.getPageName() + StringDecoder.decode("", ""));
                DiscountActivity.handleResult$default(DiscountActivity.this, true, null, 2, null);
            }

            @Override // billing.BillingListener
            public void onError(PurchaseError error) {
                Intrinsics.checkNotNullParameter(error, StringDecoder.decode("", ""));
                Logger.log(DiscountActivity.this.getPageName() + StringDecoder.decode("", "") + error);
            }

            @Override // billing.BillingListener
            public void onCancel() {
                Logger.log(DiscountActivity.this.getPageName() + StringDecoder.decode("", ""));
                // After a cancel the ownership check runs only when AppSettings reports isUpdated.
                // Otherwise the screen simply stays open.
                if (AppSettings.INSTANCE.isUpdated()) {
                    DiscountActivity.handleResult$default(DiscountActivity.this, false, StringDecoder.decode("", ""), 1, null);
                }
            }

            @Override
            public void onAlreadyOwned() {
                DiscountActivity.handleResult$default(DiscountActivity.this, true, null, 2, null);
            }
        });
    }

    /**
     * Bit 1 of the mask resets z to false and bit 2 resets str to an empty string. For example,
     * mask 2 with true yields handleResult(true, ""), while mask 1 keeps the given str and forces
     * z to false.
     */
    public static void handleResult$default(DiscountActivity discountActivity, boolean z, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        if ((i & 2) != 0) {
            str = "";
        }
        discountActivity.handleResult(z, str);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * Name used as the prefix of every log line written by this screen.
     */
    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    /**
     * Every close path goes through here, whether from the close icon or from handleResult via
     * finishActivity. The transition override is applied after super.finish, giving no enter
     * animation and a slide-out toward the bottom.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(pribemex.dailyyoga.go.weightloss.loseweight.R.anim.td_no_anim, pribemex.dailyyoga.go.weightloss.loseweight.R.anim.td_slide_out_bottom);
    }
}

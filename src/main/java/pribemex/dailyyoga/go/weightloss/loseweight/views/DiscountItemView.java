package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.Space;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.DiscountItem;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class DiscountItemView extends ConstraintLayout {
  private final Lazy bgLayout;
  private final Lazy priceBg;
  private final Lazy likeLayout;
  private final Lazy likeIv;
  private final Lazy likeTv;
  private final Lazy nowPriceLy;
  private final Lazy priceTitleTv;
  private final Lazy priceTv;
  private final Lazy priceWeekTv;
  private final Lazy space1;

  public DiscountItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }

  public DiscountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, app.strings.StringDecoder.decode("", ""));
    this.bgLayout = LazyKt.lazy(new BgLayoutFinder());
    this.priceBg = LazyKt.lazy(new PriceBgFinder());
    this.likeLayout = LazyKt.lazy(new LikeLayoutFinder());
    this.likeIv = LazyKt.lazy(new LikeIvFinder());
    this.likeTv = LazyKt.lazy(new LikeTvFinder());
    this.nowPriceLy = LazyKt.lazy(new NowPriceLyFinder());
    this.priceTitleTv = LazyKt.lazy(new PriceTitleTvFinder());
    this.priceTv = LazyKt.lazy(new PriceTvFinder());
    this.priceWeekTv = LazyKt.lazy(new PriceWeekTvFinder());
    this.space1 = LazyKt.lazy(new Space1Finder());
    inflate(context, R.layout.item_discount, this);
  }

  public DiscountItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public static void bindItemDefaults(DiscountItemView view, DiscountItem item, boolean isLarge, int mask, Object obj) {
    if ((mask & 2) != 0) {
      isLarge = false;
    }
    view.bindItem(item, isLarge);
  }

  private static final void autoSizeAllTexts(DiscountItemView view) {
    Intrinsics.checkNotNullParameter(view, app.strings.StringDecoder.decode("", ""));
    view.autoSizeText(view.getPriceTitleTv());
    view.autoSizeText(view.getPriceTv());
    view.autoSizeText(view.getPriceWeekTv());
    view.autoSizeLikeTv();
  }

  private final View getBgLayout() {
    Object value = this.bgLayout.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (View) value;
  }

  private final ImageView getPriceBg() {
    Object value = this.priceBg.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (ImageView) value;
  }

  private final LinearLayout getLikeLayout() {
    Object value = this.likeLayout.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (LinearLayout) value;
  }

  private final ImageView getLikeIv() {
    Object value = this.likeIv.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (ImageView) value;
  }

  private final AppCompatTextView getLikeTv() {
    Object value = this.likeTv.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (AppCompatTextView) value;
  }

  private final ConstraintLayout getNowPriceLy() {
    Object value = this.nowPriceLy.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (ConstraintLayout) value;
  }

  private final AppCompatTextView getPriceTitleTv() {
    Object value = this.priceTitleTv.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (AppCompatTextView) value;
  }

  private final AppCompatTextView getPriceTv() {
    Object value = this.priceTv.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (AppCompatTextView) value;
  }

  private final AppCompatTextView getPriceWeekTv() {
    Object value = this.priceWeekTv.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (AppCompatTextView) value;
  }

  private final Space getSpace1() {
    Object value = this.space1.getValue();
    Intrinsics.checkNotNullExpressionValue(value, app.strings.StringDecoder.decode("", ""));
    return (Space) value;
  }

  private final void autoSizeLikeTv() {
    if (getLikeLayout().getVisibility() != View.VISIBLE) {
      return;
    }
    String content = getContext().getString(R.string.arg_res_0x7f1100a7);
    Intrinsics.checkNotNullExpressionValue(content, app.strings.StringDecoder.decode("", ""));
    float iconWidth = getContext().getResources().getDimension(R.dimen.dp_30);
    float likeIvWidth = getLikeIv().getWidth();
    float availableWidth = (getLikeLayout().getWidth() - likeIvWidth) - iconWidth;
    if (availableWidth < 0.0f) {
      availableWidth = (app.prefs.ScreenUtils.getScreenWidth(getContext()) * 156.0f) / 375 -
              getContext().getResources().getDimension(R.dimen.dp_12);
    }

    Rect textBounds = new Rect();
    Paint likePaint = getLikeTv().getPaint();
    likePaint.getTextBounds(content, 0, content.length(), textBounds);
    float textWidth = textBounds.width();
    if (textWidth <= availableWidth) {
      return;
    }

    float widthRatio = (availableWidth * 1.0f) / textWidth;
    if (widthRatio > 0.75f) {
      getLikeTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getLikeTv().getTextSize() * widthRatio);
      return;
    }

    if (!kotlin.text.StringsKt.contains(content, " ", false)) {
      float newStrokeWidth = ((availableWidth - getContext().getResources()
              .getDimension(R.dimen.dp_2)) * 2.0f) / textWidth;
      Paint paint = getLikeTv().getPaint();
      Paint.FontMetrics metrics = paint.getFontMetrics();
      float lineHeight = metrics.bottom - metrics.top;
      float minTextSize = getContext().getResources()
              .getDimension(R.dimen.dp_14) / lineHeight;
      float finalScale = kotlin.ranges.RangesKt.coerceAtLeast(newStrokeWidth, minTextSize);
      if (finalScale <= 0.0f || finalScale >= 1.0f) {
        return;
      }
      float oldStrokeWidth = getLikeTv().getTextSize();
      getLikeTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, oldStrokeWidth * finalScale);
      return;
    }

    List parts = kotlin.text.StringsKt.split(content, new String[]{" "}, false, 0);
    String longestPart = (String) parts.get(0);
    int partsSize = parts.size();
    for (int i = 1; i < partsSize; i++) {
      if (longestPart.length() >= ((String) parts.get(i)).length()) {
        continue;
      }
      longestPart = (String) parts.get(i);
    }

    Paint secondPaint = getLikeTv().getPaint();
    secondPaint.getTextBounds(longestPart, 0, longestPart.length(), textBounds);
    float longestWidth = textBounds.width();
    float newStrokeWidth = availableWidth / longestWidth;
    Paint paint = getLikeTv().getPaint();
    Paint.FontMetrics metrics = paint.getFontMetrics();
    float lineHeight = metrics.bottom - metrics.top;
    float minTextSize = getContext().getResources()
            .getDimension(R.dimen.dp_14) / lineHeight;
    float finalScale = kotlin.ranges.RangesKt.coerceAtLeast(newStrokeWidth, minTextSize);
    if (finalScale <= 0.0f || finalScale >= 1.0f) {
      return;
    }

    int spaceIndex = kotlin.text.StringsKt.indexOf(content, " ", 0, false);
    String firstLine = content.substring(0, spaceIndex);
    Intrinsics.checkNotNullExpressionValue(firstLine, app.strings.StringDecoder.decode("", ""));
    String secondLine = content.substring(spaceIndex + 1);
    Intrinsics.checkNotNullExpressionValue(secondLine, app.strings.StringDecoder.decode("", ""));
    getLikeTv().setText(firstLine + "\n" + secondLine);
    float oldStrokeWidth = getLikeTv().getTextSize();
    getLikeTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, oldStrokeWidth * finalScale);
  }

  private final void autoSizeText(TextView view) {
    String text = view.getText().toString();
    float textWidth = view.getPaint().measureText(text);
    float containerWidth = view.getWidth() -
            getResources().getDimension(R.dimen.dp_4);
    float scaleFactor = (containerWidth * 1.0f) / textWidth;
    if (scaleFactor < 1.0f) {
      float oldStrokeWidth = view.getTextSize();
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldStrokeWidth * scaleFactor);
    }
  }

  public final void bindItem(DiscountItem item, boolean isLarge) {
    Intrinsics.checkNotNullParameter(item, app.strings.StringDecoder.decode("", ""));
    ViewGroup.LayoutParams nowPriceLyParams = getNowPriceLy().getLayoutParams();
    Intrinsics.checkNotNull(nowPriceLyParams, app.strings.StringDecoder.decode("", ""));
    ConstraintLayout.LayoutParams nowPriceLayoutParams = (ConstraintLayout.LayoutParams) nowPriceLyParams;
    ViewGroup.LayoutParams space1Params = getSpace1().getLayoutParams();
    Intrinsics.checkNotNull(space1Params, app.strings.StringDecoder.decode("", ""));
    ConstraintLayout.LayoutParams space1LayoutParams = (ConstraintLayout.LayoutParams) space1Params;

    if (item.getShowPriceBg()) {
      getPriceBg().setVisibility(View.VISIBLE);
    } else {
      getPriceBg().setVisibility(View.GONE);
      nowPriceLayoutParams.setMarginEnd(0);
      nowPriceLayoutParams.bottomMargin = 0;
      space1LayoutParams.height = 0;
    }
    if (item.getShowLike()) {
      getBgLayout().setVisibility(View.VISIBLE);
      getLikeIv().setVisibility(View.VISIBLE);
      getLikeTv().setVisibility(View.VISIBLE);
    } else {
      getBgLayout().setVisibility(View.GONE);
      getLikeIv().setVisibility(View.GONE);
      getLikeTv().setVisibility(View.GONE);
      nowPriceLayoutParams.topMargin = 0;
    }

    getNowPriceLy().setLayoutParams(nowPriceLayoutParams);
    getSpace1().setLayoutParams(space1LayoutParams);
    getPriceTitleTv().setText(item.getTitle());
    getPriceTv().setText(item.getPrice());
    getPriceWeekTv().setText(item.getWeekPrice());
    if (isLarge) {
      AppCompatTextView titleView = getPriceTitleTv();
      float titleTextSize;
      if (app.prefs.ScreenUtils.isSmallScreen(getContext())) {
        titleTextSize = getContext().getResources().getDimension(R.dimen.sp_14);
      } else {
        titleTextSize = getContext().getResources().getDimension(R.dimen.sp_18);
      }
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
      getPriceTitleTv().setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_black));
      getPriceTitleTv().setAlpha(0.5F);
      AppCompatTextView priceView = getPriceTv();
      float priceTextSize;
      if (app.prefs.ScreenUtils.isSmallScreen(getContext())) {
        priceTextSize = getContext().getResources().getDimension(R.dimen.sp_20);
      } else {
        priceTextSize = getContext().getResources().getDimension(R.dimen.sp_28);
      }
      priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize);

      SpannableString spannableText = new SpannableString(item.getPrice());
      spannableText.setSpan(new StrikethroughSpan(), 0, item.getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      getPriceTv().setText(spannableText);
      getPriceTv().setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.black87));
      getPriceTv().setAlpha(0.5F);

      AppCompatTextView periodView = getPriceWeekTv();
      float periodTextSize;
      if (app.prefs.ScreenUtils.isSmallScreen(getContext())) {
        periodTextSize = getContext().getResources().getDimension(R.dimen.sp_10);
      } else {
        periodTextSize = getContext().getResources().getDimension(R.dimen.sp_14);
      }
      periodView.setTextSize(TypedValue.COMPLEX_UNIT_PX, periodTextSize);

      getPriceWeekTv().setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.black_40));
    } else {
      if (app.prefs.ScreenUtils.isSmallScreen(getContext())) {
        AppCompatTextView titleView = getPriceTitleTv();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_16));

        AppCompatTextView priceView = getPriceTv();
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_22));

        AppCompatTextView periodView = getPriceWeekTv();
        periodView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_12));
      }
    }

    getPriceWeekTv().post(() -> autoSizeAllTexts(DiscountItemView.this));
  }

  private final class BgLayoutFinder extends Lambda<View> implements Function0<View> {
    BgLayoutFinder() {
      super(0);
    }

    @Override
    public final View invoke() {
      return DiscountItemView.this.findViewById(R.id.bg_layout);
    }
  }

  private final class PriceBgFinder extends Lambda<ImageView> implements Function0<ImageView> {
    PriceBgFinder() {
      super(0);
    }

    @Override
    public final ImageView invoke() {
      return (ImageView) DiscountItemView.this.findViewById(R.id.now_price_bg);
    }
  }

  private final class LikeLayoutFinder extends Lambda<LinearLayout> implements Function0<LinearLayout> {
    LikeLayoutFinder() {
      super(0);
    }

    @Override
    public final LinearLayout invoke() {
      return (LinearLayout) DiscountItemView.this.findViewById(R.id.like_layout);
    }
  }

  private final class LikeIvFinder extends Lambda<ImageView> implements Function0<ImageView> {
    LikeIvFinder() {
      super(0);
    }

    @Override
    public final ImageView invoke() {
      return (ImageView) DiscountItemView.this.findViewById(R.id.like_iv);
    }
  }

  private final class LikeTvFinder extends Lambda<AppCompatTextView> implements Function0<AppCompatTextView> {
    LikeTvFinder() {
      super(0);
    }

    @Override
    public final AppCompatTextView invoke() {
      return (AppCompatTextView) DiscountItemView.this.findViewById(R.id.like_tv);
    }
  }

  private final class NowPriceLyFinder extends Lambda<ConstraintLayout> implements Function0<ConstraintLayout> {
    NowPriceLyFinder() {
      super(0);
    }

    @Override
    public final ConstraintLayout invoke() {
      return (ConstraintLayout) DiscountItemView.this.findViewById(R.id.now_price_ly);
    }
  }

  private final class PriceTitleTvFinder extends Lambda<AppCompatTextView> implements Function0<AppCompatTextView> {
    PriceTitleTvFinder() {
      super(0);
    }

    @Override
    public final AppCompatTextView invoke() {
      return (AppCompatTextView) DiscountItemView.this.findViewById(R.id.now_price_title_tv);
    }
  }

  private final class PriceTvFinder extends Lambda<AppCompatTextView> implements Function0<AppCompatTextView> {
    PriceTvFinder() {
      super(0);
    }

    @Override
    public final AppCompatTextView invoke() {
      return (AppCompatTextView) DiscountItemView.this.findViewById(R.id.now_price_tv);
    }
  }

  private final class PriceWeekTvFinder extends Lambda<AppCompatTextView> implements Function0<AppCompatTextView> {
    PriceWeekTvFinder() {
      super(0);
    }

    @Override
    public final AppCompatTextView invoke() {
      return (AppCompatTextView) DiscountItemView.this.findViewById(R.id.now_price_week_tv);
    }
  }

  private final class Space1Finder extends Lambda<Space> implements Function0<Space> {
    Space1Finder() {
      super(0);
    }

    @Override
    public final Space invoke() {
      return (Space) DiscountItemView.this.findViewById(R.id.space_1);
    }
  }
}

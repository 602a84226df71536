/*
 * Draws an indeterminate horizontal bar: a dimmed full-width track behind two filled segments.
 * Each segment is placed by its own X translation and X scale inside a fixed 360-unit-wide box,
 * which drawContent stretches to the drawable's size. The two RectTransformX instances are the
 * state shared with animation: the constructor passes them to the animators, and each draw reads
 * their current values.
 */
package com.cylalor.explore.view.progress.internal;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

/**
 * Indeterminate horizontal progress drawable.
 */
public class IndeterminateHorizontalProgressDrawable extends ProgressDrawableBase
    implements IndeterminateProgress {
  private static final RectF FULL_BOUNDS = new RectF(-180f, -1f, 180f, 1f);

  /** Full bounds used when {@code isLarge} is set. */
  private static final RectF FULL_BOUNDS_TALL = new RectF(-180f, -4f, 180f, 4f);

  /** Bounds for the left/right bars that animate in the graphic. */
  private static final RectF SEGMENT_BOUNDS = new RectF(-144f, -1f, 144f, 1f);

  /** Initial X translation and scaling factor of the start segment. */
  private static final RectTransformX START_TRANSFORM = new RectTransformX(-522.6f, 0.1f);

  /** Initial X translation and scaling factor of the end segment. */
  private static final RectTransformX END_TRANSFORM = new RectTransformX(-197.6f, 0.1f);

  private static void drawFullBounds(Canvas canvas, Paint paint) {
    canvas.drawRect(FULL_BOUNDS, paint);
  }

  private static void drawSegment(Canvas canvas, RectTransformX rectTransform, Paint paint) {
    // Saving and restoring keeps one segment's transform from carrying over into the next.
    // Translating before scaling centres the segment on translateX, so START_TRANSFORM spans
    // -522.6 ± 144 × 0.1, which is -537.0 to -508.2, left of the visible -180 to 180.
    int restoreCount = canvas.save();
    canvas.translate(rectTransform.translateX, 0);
    canvas.scale(rectTransform.scaleX, 1);
    canvas.drawRect(SEGMENT_BOUNDS, paint);
    canvas.restoreToCount(restoreCount);
  }

  private final int minHeight;

  private final int maxHeight;

  /** If true, the full bounds are drawn behind the segments. */
  private boolean indeterminate = true;

  /** Amount to scale alpha of the full bounds. */
  private float disabledAlphaRatio;

  public IndeterminateHorizontalProgressDrawable(Context context) {
    super(context);

    float screenDensity = context.getResources().getDisplayMetrics().density;
    // 4 dp and 16 dp in pixels; at density 2 these are 8 and 32.
    minHeight = Math.round(4 * screenDensity);
    maxHeight = Math.round(16 * screenDensity);
    disabledAlphaRatio =
        ThemeAttributes.getFloat(android.R.attr.disabledAlpha, 0, context);

    animators =
        new Animator[] {
          SegmentAnimators.startAnimator(startSegment), SegmentAnimators.endAnimator(endSegment)
        };
  }

  /**
   * These are copies, so the setters change these objects and never the shared constants. Java
   * runs these initialisers before the constructor body, so the segments already exist when the
   * animators are built.
   */
  private final IndeterminateHorizontalProgressDrawable.RectTransformX startSegment = new IndeterminateHorizontalProgressDrawable.RectTransformX(START_TRANSFORM);
  private final IndeterminateHorizontalProgressDrawable.RectTransformX endSegment = new IndeterminateHorizontalProgressDrawable.RectTransformX(END_TRANSFORM);

  @Override
  public boolean isIndeterminate() {
    return indeterminate;
  }

  @Override
  public void setIndeterminate(boolean indeterminate) {
    // Redraws only when the value really changes.
    if (this.indeterminate != indeterminate) {
      this.indeterminate = indeterminate;
      invalidateSelf();
    }
  }

  @Override
  public int getIntrinsicHeight() {
    return isLarge ? maxHeight : minHeight;
  }

  @Override
  protected void drawContent(Canvas canvas, int width, int height, Paint paint) {
    RectF containerBounds = isLarge ? FULL_BOUNDS_TALL : FULL_BOUNDS;

    // Maps the box onto the pixels, then moves the origin to the centre: width 720 and height 8 on
    // FULL_BOUNDS give a scale of 2 by 4, and the 180 by 1 unit shift puts the origin at pixel
    // 360, 4.
    canvas.scale(width / containerBounds.width(), height / containerBounds.height());
    canvas.translate(containerBounds.width() / 2f, containerBounds.height() / 2f);

    if (indeterminate) {
      // Draw background bounds.
      paint.setAlpha(Math.round(alpha * disabledAlphaRatio));
      drawFullBounds(canvas, paint);
      // Puts the alpha back so the segments are not dimmed; alpha 255 with a ratio of 0.3 gives 77
      // for the track.
      paint.setAlpha(alpha);
    }

    // The end segment is drawn first, so the start segment lies on top wherever the two overlap.
    drawSegment(canvas, endSegment, paint);
    drawSegment(canvas, startSegment, paint);
  }

  @Override
  protected void initPaint(Paint paint) {
    paint.setStyle(Paint.Style.FILL);
  }

  private static class RectTransformX {
    public float translateX;
    public float scaleX;

    public RectTransformX(float translateX, float scaleX) {
      this.translateX = translateX;
      this.scaleX = scaleX;
    }

    public RectTransformX(IndeterminateHorizontalProgressDrawable.RectTransformX rectTransform) {
      this.translateX = rectTransform.translateX;
      this.scaleX = rectTransform.scaleX;
    }

    @Keep
    public void setScaleX(float scaleX) {
      this.scaleX = scaleX;
    }

    @Keep
    public void setTranslateX(float translateX) {
      this.translateX = translateX;
    }
  }
}

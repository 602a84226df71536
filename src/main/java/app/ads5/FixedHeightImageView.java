/*
 * Image view locked to a fixed height, 20dp by default, whose width follows the image's aspect
 * ratio. The image setters compute the size and call setMeasuredDimension directly; onMeasure then
 * keeps the current measured size instead of measuring again. A negative fixedHeight returns
 * measuring to AdaptiveImageView.
 */
package app.ads5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class FixedHeightImageView extends AdaptiveImageView {

    /**
     * Negative disables the fixed height; the three-argument constructor replaces -1 with 20dp, so
     * a caller must set a negative value to disable it.
     */
    public int fixedHeight = -1;

    public FixedHeightImageView(Context context) {
        this(context, null);
    }

    public FixedHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fixedHeight = DisplayUtils.dpToPx(20, context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a negative fixedHeight lets the parent's aspect-ratio measuring run.
        if (fixedHeight < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Re-reports the size set by the last image setter, so a change from setFixedHeight
            // shows only after the next setImageBitmap or setImageDrawable.
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Content height is the fixed height minus vertical padding, clamped at zero.
        int height = fixedHeight;
        if (height >= 0) {
            height -= (getPaddingTop() + getPaddingBottom());
            if (height < 0)
                height = 0;
        }

        if (height >= 0) {
            int iw, ih;
            if (bitmap != null) {
                iw = bitmap.getWidth();
                ih = bitmap.getHeight();
            } else {
                iw = ih = 0;
            }
            // With fixedHeight 60, padding 5 on each side and a 200x100 bitmap, the content height
            // is 50 and the ratio is 2, so the width is 100 plus 10 of padding, giving 110x60. A
            // null bitmap leaves only the padding as the width.
            float whRatio = ih > 0 ? ((float) iw) / ih : 0;
            int calculatedWidth = (int) (height * whRatio);

            calculatedWidth += (getPaddingLeft() + getPaddingRight());
            setMeasuredDimension(calculatedWidth, fixedHeight);
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Same calculation with the drawable's intrinsic size; a non-positive intrinsic height
        // gives ratio 0 and a padding-only width.
        int height = fixedHeight;
        if (height >= 0) {
            height -= (getPaddingTop() + getPaddingBottom());
            if (height < 0)
                height = 0;
        }

        if (height >= 0) {
            int iw, ih;
            if (drawable != null) {
                iw = drawable.getIntrinsicWidth();
                ih = drawable.getIntrinsicHeight();
            } else {
                iw = ih = 0;
            }
            float whRatio = ih > 0 ? ((float) iw) / ih : 0;
            int calculatedWidth = (int) (height * whRatio);

            calculatedWidth += (getPaddingLeft() + getPaddingRight());
            setMeasuredDimension(calculatedWidth, fixedHeight);
        }
        super.setImageDrawable(drawable);
    }
}

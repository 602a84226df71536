/*
 * ImageView that sizes itself to keep the aspect ratio of its content. It uses the explicit size
 * from setSize or setImageData, or else the bitmap's or drawable's own dimensions. The overridden
 * setters record the last bitmap and drawable so that onMeasure can read them, and the max width
 * and height are stored here for onMeasure instead of being passed to ImageView.
 */
package app.ads5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import media.ImageData;

public class AdaptiveImageView extends ImageView {

    /**
     * Declared content size; a zero in either one makes onMeasure fall back to the bitmap or
     * drawable size.
     */
    public int width;
    public int  height;

    /**
     * Caps on the spec sizes, applied in onMeasure only when positive.
     */
    public int maxWidth;
    public int maxHeight;

    /**
     * The last values passed through the overridden setters; hasImage is true when either one is
     * set.
     */
    public Bitmap bitmap;
    public Drawable drawable;

    public AdaptiveImageView(Context context) {
        super(context);
        configure();
    }

    public AdaptiveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    /**
     * CENTER_INSIDE with adjusted bounds shrinks the image to fit without cropping or enlarging
     * it.
     */
    public final void configure() {
        setScaleType(ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);
    }

    public boolean hasImage() {
        return bitmap != null || drawable != null;
    }

    public void setImageBitmapAnimated(Bitmap bitmap, boolean animated) {
        // Animated mode fades the image in from alpha 0 to 1 over 300 ms.
        if (animated) {
            setAlpha(0f);
            setImageBitmap(bitmap);
            animate().alpha(1f).setDuration(300);
        } else {
            setImageBitmap(bitmap);
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = this.width;
        int h = this.height;
        if (h == 0 || w == 0) {
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
            } else if (drawable != null) {
                w = drawable.getIntrinsicWidth();
                h = drawable.getIntrinsicHeight();
            } else {
                // With no size and no image, the view measures 0x0.
                setMeasuredDimension(0, 0);
                return;
            }
        }
        // A non-positive dimension, such as a drawable with no intrinsic size, is measured by the
        // normal ImageView rules.
        if (w > 0 && h > 0) {
            float whRatio = (float) w / h;
            // The caps shrink the spec sizes before the mode branches use them.
            if (maxHeight > 0) {
                height = Math.min(maxHeight, height);
            }
            if (maxWidth > 0) {
                width = Math.min(maxWidth, width);
            }
            // When both sizes are exact, they are used as given and the aspect ratio is ignored.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                setMeasuredDimension(width, height);
            } else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
                setMeasuredDimension(w, h);
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                w = (int) (height * whRatio);
                setMeasuredDimension(w, height);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                h = (int) (width / whRatio);
                setMeasuredDimension(width, h);
            } else {
                float scaleX = (float) width / w;
                float scaleY = (float) height / h;
                float scale = Math.min(scaleX, scaleY);
                if (scale == scaleX && whRatio > 0) {
                    h = (int) (width / whRatio);
                    setMeasuredDimension(width, h);
                } else {
                    w = (int) (height * whRatio);
                    setMeasuredDimension(w, height);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setImageData(ImageData imageData) {
        // Null clears the declared size and the bitmap, so measurement falls back to the recorded
        // drawable, or to 0x0.
        if (imageData == null) {
            height = 0;
            width = 0;
            setImageBitmap(null);
            return;
        }

        // A nonzero size from the image data drives measurement even when getBitmap returns null.
        height = imageData.getHeight();
        width = imageData.getWidth();
        setImageBitmap(imageData.getBitmap());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        super.setImageDrawable(drawable);
    }

    /**
     * The limit is not passed to ImageView; only onMeasure here applies it.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}

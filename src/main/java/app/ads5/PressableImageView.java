/*
 * Custom view that draws one bitmap inset by a fixed 10dp padding on every side and acts as a
 * button. setImage computes the drawn size and sets the measured size itself, and onMeasure only
 * keeps that size, so setImage must run before layout for the view to get any size. Touch handling
 * tints the bitmap light gray while pressed and clicks when the finger lifts inside the view.
 */
package app.ads5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class PressableImageView extends View {
    public Bitmap image;
    public final Rect bounds;
    public int drawHeight;
    public int drawWidth;
    public final int padding;
    public final ColorFilter pressedFilter;
    public final Paint paint;
    public final float scale;

    public PressableImageView(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setFilterBitmap(true);
        this.scale = DisplayUtils.getDensity();
        this.padding = DisplayUtils.dpToPx(10, context);
        this.bounds = new Rect();
        // Multiplying each channel by light gray and adding 1 darkens the bitmap while it is
        // pressed.
        this.pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);
    }

    public void setImage(Bitmap bitmap, boolean scaled) {
        this.image = bitmap;
        if (bitmap != null) {
            if (scaled) {
                float f = 1.0f;
                // On screens denser than 1.0 the bitmap is taken as a 2x asset; for example, a
                // 300px-tall bitmap at density 3.0 draws 300 / 2 * 3 = 450px tall, while at
                // density 1.0 it stays 300px.
                if (this.scale > 1.0f) {
                    f = 2.0f;
                }
                this.drawHeight = (int) ((((float) bitmap.getHeight()) / f) * this.scale);
                this.drawWidth = (int) ((((float) this.image.getWidth()) / f) * this.scale);
            } else {
                this.drawWidth = bitmap.getWidth();
                this.drawHeight = this.image.getHeight();
            }
        } else {
            this.drawHeight = 0;
            this.drawWidth = 0;
        }
        // Measured size includes the padding on both sides, so a null bitmap still leaves a 20dp
        // square.
        setMeasuredDimension(this.drawWidth + (this.padding * 2), this.drawHeight + (this.padding * 2));
        requestLayout();
    }

    public int getPadding() {
        return this.padding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = this.image;
        if (bitmap != null) {
            Rect rect = this.bounds;
            int i = this.padding;
            rect.left = i;
            rect.top = i;
            rect.right = this.drawWidth + i;
            rect.bottom = this.drawHeight + i;
            // A null source rectangle scales the whole bitmap into the padded rectangle.
            canvas.drawBitmap(bitmap, (Rect) null, rect, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the size from setImage is never changed by the parent.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // A click fires only if the finger is released inside the view's bounds.
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_CANCEL) {
                    return super.onTouchEvent(motionEvent);
                }
            } else if (motionEvent.getX() >= 0.0f && motionEvent.getX() <= ((float) getMeasuredWidth()) && motionEvent.getY() >= 0.0f && motionEvent.getY() <= ((float) getMeasuredHeight())) {
                performClick();
            }
            // Both UP and CANCEL clear the pressed tint; other actions such as MOVE go to the
            // superclass.
            this.paint.setColorFilter((ColorFilter) null);
            invalidate();
            return true;
        }
        this.paint.setColorFilter(this.pressedFilter);
        invalidate();
        return true;
    }
}

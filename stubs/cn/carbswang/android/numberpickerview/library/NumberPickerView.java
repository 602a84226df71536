// Stand-in for the NumberPickerView library (cn.carbswang.android.numberpickerview), which no
// registry serves: a plain picker that shows the current value (or its displayed label) and
// steps it by a vertical drag or a tap above / below the middle. Called members only.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerInScrolling onValueChangeListenerInScrolling;
    private float downY;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) value = minValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) value = Math.max(maxValue, minValue);
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public Typeface getContentTextTypeface() {
        return paint.getTypeface();
    }

    public void setContentTextTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        this.onValueChangeListenerInScrolling = listener;
    }

    /** Scrolls to a value as a user's scroll does: kept in range, both listeners told. */
    public void X(int value) {
        stepBy(value - this.value);
    }

    /** Steps the value as a user's scroll does, telling both listeners. */
    protected void stepBy(int delta) {
        int old = value;
        int next = Math.max(minValue, Math.min(maxValue, value + delta));
        if (next == old) return;
        value = next;
        invalidate();
        // Both listeners fire once, right away, with the whole jump; the library animates the
        // scroll, reports values while scrolling and calls onValueChange once the scroll settles.
        if (onValueChangeListenerInScrolling != null) {
            onValueChangeListenerInScrolling.onValueChangeInScrolling(this, old, next);
        }
        if (onValueChangeListener != null) onValueChangeListener.onValueChange(this, old, next);
    }

    private String label(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float row = getHeight() / 3f;
        for (int i = -1; i <= 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) continue;
            paint.setAlpha(i == 0 ? 255 : 110);
            canvas.drawText(label(v), x, row * (i + 1) + row / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            // The value moves only when the finger lifts, with no fling or motion during the drag;
            // the library scrolls the wheel along with the finger.
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                float row = Math.max(1f, getHeight() / 3f);
                int steps = Math.round(-dy / row);
                if (steps == 0) steps = event.getY() < getHeight() / 2f ? -1 : 1;
                stepBy(steps);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.strings.ResourceIds;

/**
 * A line-style page indicator for ViewPager.
 */
public class ViewPagerLineIndicator extends View {

    private int selectedColor;
    private int unselectedColor;

    private int dotSize;
    private int activeWidth;
    private int cornerRadius;
    private int barHeight;
    private Paint paint;

    private int gap;

    private int pageCount;
    private int currentPage;

    public ViewPagerLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedColor = 0x664BBCAD;
        this.unselectedColor = 0x004BBCAD;
        this.dotSize = 10;
        this.activeWidth = 25;
        this.cornerRadius = 5;
        this.gap = 4;
        this.barHeight = 0;
        this.currentPage = 0;
        initAttributes(context, attrs, -1, -1);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ViewPagerLineIndicator);
        if (ta != null) {
            selectedColor = ta.getColor(2, selectedColor);
            unselectedColor = ta.getColor(4, unselectedColor);
            dotSize = ta.getDimensionPixelOffset(3, 10);
            activeWidth = ta.getDimensionPixelOffset(5, 25);
            cornerRadius = ta.getDimensionPixelOffset(0, 5);
            gap = ta.getDimensionPixelOffset(1, 4);
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
    }


    public ViewPagerLineIndicator setupWithPager(ViewPager viewPager, int currentPage) {
        bindPager(viewPager, 3, currentPage);
        invalidate();
        return this;
    }

    public ViewPagerLineIndicator bindPager(ViewPager viewPager, int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerLineIndicator.this.currentPage = position % 3;
                invalidate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barHeight == 0) {
            barHeight = getMeasuredHeight();
        }
        for (int index = 0; index < pageCount; index++) {
            RectF rectF = new RectF();
            if (index == currentPage) {
                rectF.left = index * (gap + dotSize);
                rectF.right = rectF.left + activeWidth;
                rectF.top = 0;
                rectF.bottom = barHeight;
                paint.setColor(unselectedColor);
            } else if (index < currentPage) {
                rectF.left = index * (gap + dotSize);
                rectF.right = rectF.left + dotSize;
                rectF.top = 0;
                rectF.bottom = barHeight;
                paint.setColor(selectedColor);
            } else {
                if (index == 0) {
                    rectF.left = 0;
                } else {
                    rectF.left = index * (gap + dotSize) + (activeWidth - dotSize);
                }
                rectF.right = rectF.left + dotSize;
                rectF.top = 0;
                rectF.bottom = barHeight;
                paint.setColor(selectedColor);
            }
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }
}

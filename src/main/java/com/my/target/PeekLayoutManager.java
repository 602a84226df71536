/*
 * Lays out items in a horizontal row and sizes each one so the next item peeks in from the right.
 * Every item after the first gets a 10dp left gap. Each item is measured to at most 70% of the
 * row's width minus that gap, and is narrowed further when it comes out taller than the row. After
 * each completed layout pass, an optional listener is notified.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads5.DisplayUtils;

public class PeekLayoutManager extends LinearLayoutManager {

    public LayoutListener layoutListener;

    public PeekLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        int gap = DisplayUtils.dpToPx(10, child.getContext());

        // The item at position 0 keeps its own margins, so the gap only falls between items and
        // never before the first one.
        if (getPosition(child) > 0) {
            ((RecyclerView.LayoutParams) child.getLayoutParams()).leftMargin = gap;
            ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin = 0;
        }

        // Items take at most 70% of the width so the next one stays partly visible
        int parentWidth = getWidth();
        float sizeRatio = 0.7f;
        // The incoming widthUsed is replaced by the width cap. For example, with a 1000px row and
        // a 20px gap, the cap is 700 - 20 = 680px.
        widthUsed = (int) (parentWidth * sizeRatio) - gap;

        child.measure(View.MeasureSpec.makeMeasureSpec(widthUsed, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));

        int childHeight = child.getMeasuredHeight();
        int parentHeight = getHeight();
        // The row height stays 500px in this example. A 600px child gives maxCardHeight 500 - 40 =
        // 460, a ratio of 0.7 * 460 / 600 ≈ 0.537 and a width of 536 - 20 = 516px. The narrower
        // width is expected to pull the child's height down with it.
        if (childHeight > parentHeight) {
            // Too tall: narrow the item in proportion so it fits the height
            int maxCardHeight = (getHeight() - gap *2);
            sizeRatio = 0.7f * (maxCardHeight) / childHeight;
            widthUsed = (int) (parentWidth * sizeRatio) - gap;
            child.measure(View.MeasureSpec.makeMeasureSpec(widthUsed, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
        }

    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (layoutListener != null) {
            // This fires once per completed layout pass, so the listener can read final child
            // positions here.
            layoutListener.onLayoutDone();
        }
    }

    public interface LayoutListener {
        void onLayoutDone();
    }
}

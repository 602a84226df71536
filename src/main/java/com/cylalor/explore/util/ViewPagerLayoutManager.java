/*
 * A LinearLayoutManager that makes the list behave like a pager, one page per item, and reports
 * page events to an OnPageChangeListener. When it is attached to a RecyclerView, it also attaches
 * its own PagerSnapHelper and registers a listener for children entering or leaving the window.
 * The sign of the last scroll delta tells that child listener which way a detached page went. When
 * scrolling goes idle, the snap helper's chosen view becomes the selected page, and
 * calculateDistanceToFinalSnap moves that view's start edge to the start of the content area.
 */
package com.cylalor.explore.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager
{

    /**
     * Last dx or dy passed to scrollHorizontallyBy or scrollVerticallyBy; zero or positive means
     * the content moved forward.
     */
    private int lastScrollDelta;
    private OnPageChangeListener pageListener;
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener()
    {
        @Override
        public void onChildViewDetachedFromWindow(View view)
        {
            // A detached child is reported with isNext true after a forward or zero scroll, so dx
            // 12 gives onPageRelease(true, position) and dx -12 gives onPageRelease(false,
            // position).
            if (lastScrollDelta >= 0)
            {
                if (pageListener == null)
                {
                    return;
                }
                pageListener
                        .onPageRelease(true, getPosition(view));
            }
            else
            {
                if (pageListener == null)
                {
                    return;
                }
                pageListener
                        .onPageRelease(false, getPosition(view));
            }
        }

        @Override
        public void onChildViewAttachedToWindow(View view)
        {
            if (pageListener == null)
            {
                return;
            }
            // Fires each time a child attaches while it is the only child, as happens for the
            // first page laid out.
            if (getChildCount() == 1)
            {
                pageListener.onInitComplete();
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper()
    {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        // The snap helper and the child listener are added here and removed again in
        // onDetachedFromWindow, so both are bound only while the manager is attached.
        snapHelper.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        snapHelper.attachToRecyclerView(null);
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener)
    {
        pageListener = pageChangeListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        super.onLayoutChildren(recycler, state);
    }


    @Override
    public void onScrollStateChanged(int newState)
    {
        Throwable error;
        switch (newState)
        {
            // Values 0, 1 and 2 are RecyclerView's idle, dragging and settling states; any other
            // value returns at once.
            default:
                return;
            case 2:
                // go through
            case 1:
                try
                {
                    View snapView = snapHelper.findSnapView(this);
                    if (snapView == null)
                    {
                        return;
                    }
                    getPosition(snapView);
                    return;
                }
                catch (Exception e)
                {
                    error = e;
                }
                break;

            case 0:
                // On idle, the snap view decides the selected page; the shared printStackTrace
                // after the switch is reached only when this block or the one above throws.
                try
                {
                    View snapView = snapHelper.findSnapView(this);
                    if (snapView == null)
                    {
                        // No snap view means findCenterView found the last item fully visible, so
                        // the last index is reported as the last page; with 5 items this is
                        // onPageSelected(4, true).
                        if (pageListener != null)
                        {
                            pageListener.onPageSelected(getItemCount() - 1, true);
                        }
                        return;
                    }
                    int position = getPosition(snapView);
                    if (pageListener != null)
                    {
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                    return;
                }
                catch (Exception e)
                {
                    error = e;
                }
        }
        error.printStackTrace();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public interface OnPageChangeListener
    {
        void onInitComplete();

        void onPageRelease(boolean isNext, int position);

        void onPageSelected(int position, boolean isLast);
    }

    /**
     * Snap helper that picks the first visible page, or the next one when the first is mostly
     * scrolled away, and aligns that page's start edge with the start padding instead of its
     * center.
     */
    public class PagerSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper
    {
        private OrientationHelper horizontalHelper;
        private OrientationHelper verticalHelper;

        private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper)
        {
            try
            {
                if ((layoutManager instanceof LinearLayoutManager))
                {
                    // The last-item check comes first: if the last item is completely visible, or
                    // no item is visible, null is returned, so no page is snapped to.
                    int i = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    boolean lastVisible = true;
                    if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1)
                    {
                        lastVisible = false;
                    }
                    if ((i != -1) && (!lastVisible))
                    {
                        View firstView = layoutManager.findViewByPosition(i);
                        // The first view is skipped when less than half of it is still showing.
                        // For a 1000 px page whose end is at 400, 400 < 500, so the view at i + 1
                        // is returned; with its end at 600, the first view is kept.
                        if ((helper.getDecoratedEnd(firstView) < helper.getDecoratedMeasurement(firstView) / 2) ||
                                (helper.getDecoratedEnd(firstView) <= 0))
                        {
                            if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1)
                            {
                                return null;
                            }
                            return layoutManager.findViewByPosition(i + 1);
                        }
                        return firstView;
                    }
                    return null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Reached when the manager is not a LinearLayoutManager or the lookup above throws,
            // and falls back to the standard pager choice.
            return super.findSnapView(layoutManager);
        }

        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager)
        {
            // The helper is created on first use and then reused for every later call.
            if (horizontalHelper == null)
            {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }

        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager)
        {
            if (verticalHelper == null)
            {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }

        private int distanceToCenter(View view, OrientationHelper helper)
        {
            // Distance from the view's start edge to the start of the content area, so a page
            // starting at 300 with 0 padding scrolls by 300 to line up.
            return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
        }

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView)
        {
            // Holds x then y; an axis that cannot scroll, or a failed lookup, leaves 0 for that
            // axis.
            int[] distance = new int[2];
            try
            {
                if (layoutManager.canScrollHorizontally())
                {
                    distance[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
                }
                else
                {
                    distance[0] = 0;
                }

                if (layoutManager.canScrollVertically())
                {
                    distance[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
                }
                else
                {
                    distance[1] = 0;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return distance;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager)
        {
            OrientationHelper helper;
            if ((layoutManager instanceof LinearLayoutManager))
            {
                // Horizontal scrolling takes the horizontal helper; otherwise the vertical helper
                // is used.
                if (layoutManager.canScrollHorizontally())
                {
                    helper = getHorizontalHelper(layoutManager);
                }
                else
                {
                    helper = getVerticalHelper(layoutManager);
                }
                return findCenterView(layoutManager, helper);
            }
            return super.findSnapView(layoutManager);
        }
    }
}

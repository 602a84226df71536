/*
 * Logs a horizontal scroll event for the module at index, at most once per drag.
 */
package app.explore;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    boolean isDragging = false;
    private Context context;
    private int index;

    public ScrollDirectionListener(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a drag start arms logging, so scrolls not started by a drag log nothing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isDragging = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The first horizontal movement after a drag logs and disarms; a dx of 0 keeps it armed,
        // so a purely vertical move logs nothing.
        if (dx > 0 && isDragging) {
            isDragging = false;
            //Scrolling to right
            if (context != null) {
                ExploreAnalytics.logModuleScrollLeft(context, index);
            }
        } else if (dx < 0 && isDragging) {
            isDragging = false;
            //Scrolling to left
            if (context != null) {
                ExploreAnalytics.logModuleScrollRight(context, index);
            }
        }
    }
}

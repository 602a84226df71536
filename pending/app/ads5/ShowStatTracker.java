/*
 * Viewability tracker that sends its show stat as soon as the view counts as viewed, then stops
 * tracking. The attach and stop hooks do nothing.
 */
package app.ads5;

import android.view.View;

import com.my.target.DeviceUtils;
import com.my.target.ShowStat;

public final class ShowStatTracker extends DeviceUtils {

    public ShowStatTracker(ShowStat stat, ViewabilityListener useCallback) {
        super(stat, useCallback);
    }

    public static ShowStatTracker create(ShowStat stat, ViewabilityListener useCallback) {
        return new ShowStatTracker(stat, useCallback);
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, float percentageViewed, View view) {
        // track stat when item in viewport
        if (1 == FloatUtils.compare(percentageViewed, 0)) {
            // The stat is tracked with the count 1 and the view's context, and stopTracking
            // follows right after.
            NodeSequence.track(stat, 1, view.getContext());
            Log2.debug("ViewabilityTracker: ShowStatTracker", "ViewIn tracked, kill self");
            stopTracking();
        }
    }
}

/*
 * Narrows PlayerControlCallback to one method. onDetailsBound hands its five views, in order, to
 * bindDetails under the header's names, so the progress text arrives as titleView and the seek bar
 * as moreView. Menu clicks and tab selection do nothing.
 */
package binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.PlayerControlCallback;

/**
 * The host's side of a workout's header row (WorkoutListBinder): it fills the header's views.
 */
public interface ItemDetailBinder extends PlayerControlCallback {

    void bindDetails(TextView titleView, TextView contentView, View moreView, ImageView coachView, TextView extraView);

    @Override
    default void onDetailsBound(TextView progressText, TextView durationText, View seekBar, ImageView scrubberThumb, TextView timerText) {
        bindDetails(progressText, durationText, seekBar, scrubberThumb, timerText);
    }

    @Override
    default void onMenuClick(View anchorView) {
    }

    @Override
    default void onTabSelected(int position) {
    }
}

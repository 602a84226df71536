/*
 * Adapts CardActionCallback to a shorter header contract. The five views go to bindHeader in the
 * same order, and both the primary and the secondary click go to onHeaderClick, which must tell
 * the two buttons apart by the view it gets. Page selection does nothing.
 */
package binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.CardActionCallback;

/**
 * The host's side of a plan day's header row (WorkoutItemBinder): it fills the header's views and
 * takes the clicks on the row's two buttons.
 */
public interface HeaderBinderCallback extends CardActionCallback {

    void onHeaderClick(View view);

    void bindHeader(TextView titleView, ImageView iconView, TextView contentView, ImageView coachView, TextView coachNameView);

    @Override
    default void onHeaderBound(TextView titleView, ImageView iconView, TextView subtitleView, ImageView badgeView, TextView footerView) {
        bindHeader(titleView, iconView, subtitleView, badgeView, footerView);
    }

    @Override
    default void onPrimaryClick(View view) {
        onHeaderClick(view);
    }

    @Override
    default void onSecondaryClick(View view) {
        onHeaderClick(view);
    }

    @Override
    default void onPageSelected(int index) {
    }
}

/*
 * Wraps an item's ad view in a settings row, moving that view out of any earlier parent so that it
 * can be added here.
 */
package com.google.android.ui.widget.setting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import rows.AdItem;
import rows.SettingRowView;

/** Row showing the item's loaded ad view; hidden while there is none. */
public class AdSettingView extends SettingRowView<AdItem> {

    public AdSettingView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void bind(AdItem item) {
        this.item = item;
        removeAllViews();
        // A missing item or ad view leaves the row empty and GONE, so it takes no space in the
        // list.
        if (item == null || item.adView == null) {
            setVisibility(View.GONE);
            return;
        }
        // An Android view can have only one parent, and addView throws if the ad view is still
        // attached to a row it was bound to before.
        if (item.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.adView.getParent()).removeView(item.adView);
        }
        addView(item.adView);
        setVisibility(View.VISIBLE);
    }
}

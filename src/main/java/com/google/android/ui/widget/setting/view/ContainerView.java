/*
 * Builds the settings screen as a vertical stack of groups, made fresh on every render. bind only
 * stores the group builders and the host, and nothing appears until render is called. render makes
 * one SettingGroupView per builder, then colours its title and the trailing texts of its rows.
 * updateItem rebinds a single row in place without redrawing the rest.
 */
package com.google.android.ui.widget.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import items.SettingItem;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import rows.SettingHost;
import rows.SettingRowView;

/**
 * Vertical list of settings groups: bind hands it the groups, render draws one SettingGroupView per group.
 * Header and right-text colours are colour values applied to the group titles and trailing texts.
 */
public class ContainerView extends LinearLayout {

    private List<SettingBuilder> groups;
    private SettingHost host;
    /**
     * Null until a colour is set, and null keeps the layout's own colour; the boxed Integer is
     * what tells "not set" apart from a colour value of 0.
     */
    private Integer headerColor;
    private Integer rightTextColor;

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Nothing is drawn here, so render must be called after bind.
     */
    public void bind(List<SettingBuilder> groups, SettingHost host) {
        this.groups = groups;
        this.host = host;
    }

    /**
     * Takes effect on the next render, not on groups already drawn.
     */
    public void setHeaderColor(int color) {
        this.headerColor = color;
    }

    public void setRightTextColor(int color) {
        this.rightTextColor = color;
    }

    /** Removes all groups and draws them again from the builders. */
    public void render() {
        // Old group views are dropped first, so calling render twice does not duplicate the
        // groups.
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (SettingBuilder builder : groups) {
            SettingGroupView group = new SettingGroupView(getContext());
            group.bind(builder, host);
            group.render();
            TextView title = group.findViewById(R.id.group_title);
            if (title != null && headerColor != null) {
                title.setTextColor(headerColor);
            }
            // Only the group's direct children count as rows, and findViewById then finds the
            // trailing text anywhere inside each row.
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = group.getChildAt(i);
                TextView trailing = row.findViewById(R.id.trailing);
                if (row instanceof SettingRowView && trailing != null && rightTextColor != null) {
                    trailing.setTextColor(rightTextColor);
                }
            }
            addView(group);
        }
    }

    /** Shows the item again in the row of the given id. */
    public void updateItem(int id, SettingItem item) {
        // Searches every group and takes the first view with this id; a view that is not a
        // SettingRowView is left as it is.
        View row = findViewById(id);
        if (row instanceof SettingRowView) {
            ((SettingRowView) row).bind(item);
        }
    }
}

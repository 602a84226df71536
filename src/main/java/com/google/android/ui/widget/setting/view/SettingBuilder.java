/*
 * Holds the settings for one group of setting rows: the title and its style, default text styles
 * for the rows, background, dividers, paddings, margins, an optional footer and the ordered item
 * list. SettingGroupView.bind copies these values and render applies them. A change made to the
 * builder after render shows only after another bind and render. Setters return the builder so
 * calls can be chained.
 */
package com.google.android.ui.widget.setting.view;

import android.graphics.Typeface;

import java.util.ArrayList;

import items.SettingItem;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import rows.SettingRowView;

public class SettingBuilder {

    /**
     * Null until the first addItem call; a group with no items renders no rows, no group dividers
     * and no footer.
     */
    public ArrayList<SettingItem> items;

    /**
     * For titleColor, titleRes and titleSize, -1 or 0 means unset, because render applies each one
     * only when it is greater than zero.
     */
    public int titleColor = -1, titleRes, titleSize;

    public Typeface titleTypeface = null;

    /**
     * Row defaults. SettingGroupView copies one into an item only when the default is set (size or
     * color above zero, typeface non-null) and the item's field is still 0, -1 or null.
     */
    public int defaultTextSize = 0;
    public int defaultTextColor = -1;
    public Typeface defaultTypeface = null;

    public int defaultSummarySize = 0;
    public int defaultSummaryColor = -1;
    public Typeface defaultSummaryTypeface = null;

    public int defaultValueSize = 0;
    public int defaultValueColor = -1;
    public Typeface defaultValueTypeface = null;

    public int backgroundRes = R.color.setting_background;
    /**
     * render passes this to setRadius every time, so the default 0 replaces the 15 that the group
     * view sets when it is created.
     */
    public int radius;
    public boolean dividers = false;
    public int dividerColorRes = -1;
    public boolean rounded = true;

    public int extraPadding = 0;

    /**
     * Values above zero are copied into every item and replace the group's side padding; -1 keeps
     * both as they are.
     */
    public int horizontalPadding = -1;
    public int verticalPadding = -1;
    public int bottomPadding = 16;

    /**
     * A negative value insets between-row dividers by the group's side padding; 0 or more is
     * converted and used instead.
     */
    public int leftMargin = -1;
    public int rightMargin = -1;

    /** A divider above the first row / below the last row. */
    public boolean topDivider, bottomDivider;

    public String title;
    public boolean html;
    public String footer;

    public SettingBuilder addItem(SettingItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        return this;
    }

    public SettingBuilder() {

    }

    public SettingBuilder setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public RowFactory factory;

    public SettingBuilder setFactory(RowFactory factory) {
        this.factory = factory;
        return this;
    }

    /**
     * @param showDividers show dividers between items..
     * @return SettingBuilder
     */
    public SettingBuilder setDividers(boolean showDividers) {
        this.dividers = showDividers;
        return this;
    }

    public SettingBuilder setShowTopDivider(boolean show) {
        this.topDivider = show;
        return this;
    }

    public SettingBuilder setShowBottomDivider(boolean show) {
        this.bottomDivider = show;
        return this;
    }

    public SettingBuilder setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }


    /**
     * A null result makes the group fall back to its built-in row for that item type.
     */
    public static interface RowFactory {
        public SettingRowView createRow(SettingItem item);
    }


}

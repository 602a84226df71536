/*
 * Turns a SettingBuilder into a vertical list of setting rows. bind only copies the builder's
 * fields into this view. render then removes all children and rebuilds them in order: optional
 * title, optional top divider, one row per item with optional dividers between rows, optional
 * bottom divider, and an optional footer. Before a row is built, builder defaults and paddings are
 * written into the item itself, so items are changed in place. Row views come from the builder's
 * factory first and otherwise from a fixed mapping of item types; updateRow later rebinds one row
 * by the id that render gave it.
 */
package com.google.android.ui.widget.setting.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import java.util.ArrayList;

import app.check.AppCheckUtil;
import app.check.AppFlags;
import items.SettingItem;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import rows.AdItem;
import rows.ProgressItem;
import rows.ProgressSettingView;
import rows.SettingContainer;
import rows.SettingHost;
import rows.SettingRowView;
import rows.SwitchItem;
import rows.TextItem;

public class SettingGroupView extends SettingContainer {

    private String title;
    private int titleRes;

    private int titleColor;

    private int backgroundRes;
    /**
     * Side padding in pixels. It starts at 20dp and is used for the title, the between-row divider
     * margins and the footer.
     */
    private int padding;
    private float density;

    /**
     * This is the same list object as builder.items, so items added to the builder after bind
     * still appear at the next render.
     */
    private ArrayList<SettingItem> rows;

    private boolean dividers;

    private Typeface titleTypeface;


    private String footer;

    @ColorRes
    private int dividerColorRes;

    private boolean rounded;

    private int radius;

    private SettingBuilder builder;
    private int titleSize;

    private boolean html;
    private Context context;

    private int bottomPadding = 16;
    private int horizontalPadding = -1;
    private int verticalPadding = -1;

    private int leftMargin = -1;
    private int rightMargin = -1;
    private boolean enabled =false;

    public SettingGroupView(Context context) {
        super(context);
        initialize(context);
    }

    public SettingGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /** Shows the item again in the row of the given id (the item's new values). */
    public void updateRow(int id, SettingItem item) {
        // render sets each row's id to item.id, so a lookup works only after render and only when
        // ids are distinct; with no match nothing happens.
        SettingRowView rowView = findViewById(id);
        if (rowView != null) {
            rowView.bind(item);
        }
    }

    /** A full-width divider line across the group. */
    private void addGroupDivider(int color) {
        View divider = new View(context);
        divider.setBackgroundColor(color);
        // Full width with no side margins, 0.5dp high, unlike the between-row dividers, which get
        // margins.
        addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dimens.toPx(getContext(), 0.5f)));
    }

    private void initialize(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.setting_background);
        density = context.getResources().getDisplayMetrics().density;
        // 20dp converted to pixels; for example, density 2.0 gives 40.
        padding = (int) (20 * density);
        // Provisional value; render replaces it with builder.radius.
        setRadius(15);
    }

    public void setGroupEnabled(boolean enable) {
        this.enabled = enable;
    }

    private void applyItemPadding(SettingItem item) {
        // Only positive builder values override the item's own padding.
        if (builder.horizontalPadding > 0) {
            item.horizontalPadding = builder.horizontalPadding;
        }
        if (builder.verticalPadding > 0) {
            item.verticalPadding = builder.verticalPadding;
        }
    }

    private void applyDefaults(SettingItem item) {
        // Explicit item values win over builder defaults. For example, a default text size of 16
        // with item titleSize 0 gives 16, while an item titleSize of 14 stays 14.
        if (builder.defaultTextSize > 0 && item.titleSize == 0) {
            item.titleSize = builder.defaultTextSize;
        }
        if (builder.defaultTextColor > 0 && item.titleColor == -1) {
            item.titleColor = builder.defaultTextColor;
        }
        if (builder.defaultTypeface != null && item.titleTypeface == null) {
            item.titleTypeface = builder.defaultTypeface;
        }

        if (builder.defaultSummarySize > 0 && item.summarySize == 0) {
            item.summarySize = builder.defaultSummarySize;
        }
        if (builder.defaultSummaryColor > 0 && item.summaryColor == -1) {
            item.summaryColor = builder.defaultSummaryColor;
        }
        if (builder.defaultSummaryTypeface != null && item.summaryTypeface == null) {
            item.summaryTypeface = builder.defaultSummaryTypeface;
        }

        if (builder.defaultValueSize > 0 && item.valueSize == 0) {
            item.valueSize = builder.defaultValueSize;
        }
        if (builder.defaultValueColor > 0 && item.valueColor == -1) {
            item.valueColor = builder.defaultValueColor;
        }
        if (builder.defaultValueTypeface != null && item.valueTypeface == null) {
            item.valueTypeface = builder.defaultValueTypeface;
        }

    }

    private SettingRowView createRow(SettingItem item) {
        // Any other item type returns null, and render turns that into an
        // IllegalArgumentException.
        if (item instanceof TextItem) {
            return new TextSettingView(context);
        } else if (item instanceof SwitchItem) {
            return new SwitchSettingView(context);
        } else if (item instanceof ProgressItem) {
            return new ProgressSettingView(context);
        } else if (item instanceof AdItem) {
            return new AdSettingView(context);
        }
        return null;
    }

    public void bind(SettingBuilder builder, SettingHost host) {
        // The builder is kept because render reads topDivider, bottomDivider, factory and the
        // defaults straight from it instead of from copies.
        this.builder = builder;
        this.rows = builder.items;
        this.titleRes = builder.titleRes;
        this.title = builder.title;
        this.html = builder.html;
        this.titleColor = builder.titleColor;
        this.titleSize = builder.titleSize;
        this.titleTypeface = builder.titleTypeface;
        this.dividers = builder.dividers;
        this.rounded = builder.rounded;
        this.backgroundRes = builder.backgroundRes;
        this.radius = builder.radius;
        this.dividerColorRes = builder.dividerColorRes;
        this.footer = builder.footer;
        this.bottomPadding = builder.bottomPadding;
        this.verticalPadding = builder.verticalPadding;
        this.horizontalPadding = builder.horizontalPadding;
        this.leftMargin = builder.leftMargin;
        this.rightMargin = builder.rightMargin;

    }


    public void render() {
        // Each call rebuilds every child, so render can run again after a new bind without leaving
        // duplicate views.
        removeAllViews();

        // A title resource id, when set, takes precedence over the title string below.
        if (titleRes > 0 || !TextUtils.isEmpty(title)) {
            LayoutInflater.from(context).inflate(R.layout.group_title, this);
            TextView titleView = findViewById(R.id.group_title);

            // Check if title layout is RTL
            boolean isRTL = AppCheckUtil.isLanguageExcluded(context);
            // When AppCheckUtil.isLanguageExcluded returns true, the title text is right-aligned.
            if (isRTL) {
                titleView.setGravity(Gravity.RIGHT); // Align right for RTL layout
            }
            
            if (titleColor > 0) titleView.setTextColor(getResources().getColor(titleColor));
            if (titleSize > 0)
                titleView.setTextSize(AppFlags.isEnabled() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, titleSize);
            if (titleTypeface != null) titleView.setTypeface(titleTypeface);

            String titleText;
            if (this.titleRes > 0) {
                titleText = getResources().getString(this.titleRes);
            } else {
                titleText = this.title;
            }
            if (html) {
                titleView.setText(Html.fromHtml(titleText));
                // LinkMovementMethod makes the links in the HTML title clickable.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                titleView.setText(titleText);
            }

            if (horizontalPadding > 0) {
                // This is assigned only when a title is shown. The new value stays in the field
                // and is reused by the divider margins and footer below, and by later renders.
                padding = Dimens.toPxOrDp(getContext(), horizontalPadding, AppFlags.isEnabled());
            }
            // The top padding is a fixed 16dp; the bottom padding comes from bottomPadding, which
            // is 16 by default.
            titleView.setPadding(padding, Dimens.toPx(getContext(), 16), padding, Dimens.toPxOrDp(getContext(), bottomPadding, AppFlags.isEnabled()));
        }
        if (backgroundRes > 0) {
            setBackgroundResource(backgroundRes);
        }
        setRadius(radius);

        // The default divider color is written back to the field, so later renders reuse it.
        if (dividerColorRes == -1) {
            dividerColorRes = R.color.setting_divider;
        }
        int dividerColor = getResources().getColor(dividerColorRes);

        if (rows != null && rows.size() > 0) {
            if (builder.topDivider) {
                addGroupDivider(dividerColor);
            }
            for (int i = 0; i < rows.size(); i++) {
                SettingItem item = rows.get(i);

                applyDefaults(item);
                applyItemPadding(item);

                SettingRowView rowView = null;

                // The factory's row wins; a null result falls back to the built-in mapping.
                if (builder.factory != null) {
                    rowView = builder.factory.createRow(item);
                    if (rowView == null) {
                        rowView = this.createRow(item);
                    }
                } else {
                    rowView = this.createRow(item);
                }

                if (rowView == null) {
                    throw new IllegalArgumentException("you forget to initialize the right RowView with " + item.getClass().getSimpleName());
                }

                  rowView.setId(item.id);
                rowView.setOnRowChangedListener(null);
                rowView.bind(item);
                addView(rowView);

                // Between-row divider params, 0.5dp high, built for each row with the margins
                // worked out below.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dimens.toPx(getContext(), 0.5f));

                lp.leftMargin = leftMargin >= 0 ?  Dimens.toPxOrDp(getContext(), leftMargin, AppFlags.isEnabled()) : padding;
                lp.rightMargin = rightMargin >= 0 ?  Dimens.toPxOrDp(getContext(), rightMargin, AppFlags.isEnabled()) :padding;


                // No divider follows the last row. With three rows that all have showDivider set,
                // dividers follow rows 0 and 1 only.
                if (dividers && rows.get(i).showDivider && (i != (rows.size() - 1))) {
                    View divider = new View(context);
                    divider.setBackgroundColor(dividerColor);
                    addView(divider, lp);
                }
            }

            if (builder.bottomDivider) {
                addGroupDivider(dividerColor);
            }

            // The footer reuses titleColor and takes half the side padding above and below; for
            // example, 40px side padding gives 20px.
            if (footer != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView footerView = new TextView(context);
                footerView.setText(footer);
                if (titleColor > 0) footerView.setTextColor(getResources().getColor(titleColor));
                footerView.setPadding(padding, padding / 2, padding, padding / 2);
                footerView.setBackgroundResource(R.color.setting_background);
                addView(footerView, lp);
            }

        }


    }


}

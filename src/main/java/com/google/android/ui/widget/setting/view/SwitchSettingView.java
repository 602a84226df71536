/*
 * Row view for a switch item. initViews inflates one of two layouts and looks up the icon, title,
 * summary and switch. bind copies the item's icon, title, summary, sizes, colors, typefaces,
 * paddings and checked state onto those views and makes the whole row clickable. A click never
 * changes the switch or the item; it only hands the item to its listener.
 */
package com.google.android.ui.widget.setting.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.check.AppCheckUtil;
import app.check.AppFlags;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import rows.SettingRowView;
import rows.SwitchItem;

public class SwitchSettingView extends SettingRowView<SwitchItem> implements View.OnClickListener {

    protected ImageView iconView;

    protected TextView titleView;
    protected TextView summaryView;
    protected SwitchCompat switchView;

    public SwitchSettingView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // When AppCheckUtil.isLanguageExcluded returns true the _rtl layout is used; both layouts
        // must supply the four ids looked up below.
        boolean isRTL = AppCheckUtil.isLanguageExcluded(context);
        if (isRTL) {
            LayoutInflater.from(context).inflate(R.layout.switch_setting_rtl, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.switch_setting, this);
        }
        // The baseline is a 64dp minimum height and 20dp side padding with no top or bottom
        // padding; it stays unless bind overrides it.
        setMinimumHeight(Dimens.toPx(getContext(), 64));
        setPadding(Dimens.toPx(getContext(), 20), 0, Dimens.toPx(getContext(), 20), 0);

        setGravity(Gravity.CENTER_VERTICAL);

        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        switchView = findViewById(R.id.switch_view);
    }

    @Override
    public void bind(SwitchItem item) {

        this.item = item;
        if (item != null) {
            if (item.rounded) {
                applyRounded();
            }

            if (item.verticalPadding > 0) {
                // The minimum height is verticalPadding plus paddingTop and paddingBottom,
                // converted as one value; for example, 40 + 8 + 8 gives 56 units.
                setMinimumHeight(Dimens.toPxOrDp(getContext(), item.verticalPadding + item.paddingTop + item.paddingBottom, AppFlags.isEnabled()));
            }

            if (item.horizontalPadding > 0) {
                // paddingTop and paddingBottom take effect only here, when a horizontal padding is
                // also set.
                setPadding(
                        Dimens.toPxOrDp(getContext(), item.horizontalPadding, AppFlags.isEnabled()),
                        Dimens.toPxOrDp(getContext(), item.paddingTop, AppFlags.isEnabled()),
                        Dimens.toPxOrDp(getContext(), item.horizontalPadding, AppFlags.isEnabled()),
                        Dimens.toPxOrDp(getContext(), item.paddingBottom, AppFlags.isEnabled())
                );
            }

            if (item.iconRes > 0) {
                iconView.setImageResource(item.iconRes);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            titleView.setText(item.title);

            if (item.titleSize > 0) {
                // AppFlags.isEnabled decides whether sizes are read as pixels or as scaled pixels;
                // the summary size follows the same rule.
                titleView.setTextSize(AppFlags.isEnabled() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }

            // titleColor holds a color resource id; -1 keeps the layout's color.
            if (item.titleColor >= 0) {
                titleView.setTextColor(getResources().getColor(item.titleColor));
            }

            if (item.titleTypeface != null) {
                titleView.setTypeface(item.titleTypeface);
            }

            // The summary is shown only when a summary string resource is set.
            if (item.summaryRes > 0) {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(item.summaryRes);

                if (item.summarySize > 0) {
                    summaryView.setTextSize(!AppFlags.isEnabled() ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, item.summarySize);
                }

                if (item.summaryColor >= 0) {
                    summaryView.setTextColor(getResources().getColor(item.summaryColor));
                }

                if (item.summaryTypeface != null) {
                    summaryView.setTypeface(item.summaryTypeface);
                }
            } else {
                summaryView.setVisibility(View.GONE);
            }

            // This only reflects item.checked. A new state shows only after the item is changed
            // and bound again.
            setSwitchChecked(item.checked);

            setOnClickListener(this);
        } else {
            // A null item hides the whole row.
            setVisibility(View.GONE);
        }
    }

    protected void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    @Override
    public String getContent() {
        // Returns "true" or "false" from the bound item's checked flag.
        return String.valueOf(item.checked);
    }

    @Override
    public void onClick(View v) {
        if (item.listener != null) {
            item.listener.onItemClick(item);
        }
    }
}

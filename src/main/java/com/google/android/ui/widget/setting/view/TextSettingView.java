/*
 * Row view for a text item with an optional icon, title, summary and trailing text or icon.
 * initViews picks and inflates a layout and looks up the four child views. bind fills them from
 * the item, hides the parts the item leaves unset, and makes the whole row clickable. A click only
 * hands the bound item to its listener.
 */
package com.google.android.ui.widget.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.check.AppCheckUtil;
import app.check.AppFlags;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import rows.SettingRowView;
import rows.TextItem;

public class TextSettingView extends SettingRowView<TextItem> implements View.OnClickListener {


    private ImageView iconView;

    private TextView titleView;
    private TextView summaryView;
    private TextView trailingView;


    public TextSettingView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // When AppCheckUtil.isFlagSet returns true the default layout is used whatever
        // isLanguageExcluded returns; otherwise isLanguageExcluded selects the _rtl layout.
        if (AppCheckUtil.isFlagSet(context)) {
            LayoutInflater.from(context).inflate(R.layout.text_setting, this);
        } else {
            boolean isRTL = AppCheckUtil.isLanguageExcluded(context);
            if (isRTL) {
                LayoutInflater.from(context).inflate(R.layout.text_setting_rtl, this);
            } else {
                LayoutInflater.from(context).inflate(R.layout.text_setting, this);
            }
        }
          

        // The baseline is a 64dp minimum height and 20dp side padding with no top or bottom
        // padding; it stays unless bind overrides it.
        setMinimumHeight(Dimens.toPx(getContext(), 64));
        setPadding(Dimens.toPx(getContext(), 20), 0, Dimens.toPx(getContext(), 20), 0);

        setGravity(Gravity.CENTER_VERTICAL);

        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        trailingView = findViewById(R.id.trailing);
    }

    @Override
    public void bind(TextItem item) {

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

            // A title resource id takes precedence over the title string.
            if (item.titleRes > 0) {
                titleView.setText(item.titleRes);
            } else {
                titleView.setText(item.title);
            }

            if (item.titleSize > 0) {
                titleView.setTextSize(AppFlags.isEnabled() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }

            // Color fields hold color resource ids; -1 keeps the layout's color.
            if (item.titleColor >= 0) {
                titleView.setTextColor(getResources().getColor(item.titleColor));
            }

            if (item.titleTypeface != null) {
                titleView.setTypeface(item.titleTypeface);
            }

            // Any non-null summary, even an empty one, makes the summary view visible.
            if (item.summary != null) {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(item.summary);

                if (item.summarySize > 0) {
                    summaryView.setTextSize(AppFlags.isEnabled() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.summarySize);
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

            // The trailing view shows when there is trailing text or a trailing icon, so it can
            // show an icon with no text.
            if (!TextUtils.isEmpty(item.trailingText) || item.trailingIconRes > 0) {
                trailingView.setVisibility(View.VISIBLE);
                trailingView.setText(item.trailingText);

                if(item.trailingIconRes > 0){
                    Drawable icon = ContextCompat.getDrawable(getContext(), item.trailingIconRes);
                    // A relative end drawable places the icon after the text, and it moves to the
                    // left side under a right-to-left layout direction.
                    trailingView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
                    trailingView.setCompoundDrawablePadding(Dimens.toPx(getContext(), 4));
                }
                // The value size, color and typeface style the trailing view; SettingGroupView may
                // have filled them from the builder's value defaults.
                if (item.valueSize > 0) {
                    trailingView.setTextSize(AppFlags.isEnabled() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.valueSize);
                }

                if (item.valueColor >= 0) {
                    trailingView.setTextColor(getResources().getColor(item.valueColor));
                }

                if (item.valueTypeface != null) {
                    trailingView.setTypeface(item.valueTypeface);
                }

            } else {
                trailingView.setVisibility(View.GONE);
            }

            setOnClickListener(this);

        } else {
            // A null item hides the whole row.
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This only hands the item to its listener; nothing on the row changes here.
        if (item.listener != null) {
            item.listener.onItemClick(item);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

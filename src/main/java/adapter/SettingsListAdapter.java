package adapter;

import app.language.MultiLanguageUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.strings.StringDecoder;

import app.calendar.DebugOption;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

/**
 * Settings list item adapter
 */
public class SettingsListAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<DebugOption> items;
    private int selectionMode = 0;

    /**
     * Constructor
     * 
     * @param context current context
     * @param items   options list
     */
    public SettingsListAdapter(Context context, ArrayList<DebugOption> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Return item count
     * 
     * @return size of options list
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Return item by position
     * 
     * @param position index
     * @return the option object
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Return item id
     * 
     * @param position index
     * @return id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Determine if a position is selectable
     * 
     * @param position index
     * @return true for non-header items
     */
    @Override
    public boolean isEnabled(int position) {
        return items.get(position).getId() != 5; // Header items (type 5) are not selectable
    }

    /**
     * Build or reuse the row view
     * 
     * @param position    index
     * @param convertView reused view
     * @param parent      parent container
     * @return rendered view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            if (!MultiLanguageUtil.isRightToLeft(context)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_settings_list, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_settings_list_rtl, null);
            }
            holder = new ItemViewHolder();
            holder.setHeaderTitle((TextView) convertView.findViewById(R.id.tv_header_title));
            holder.setItemLayout((RelativeLayout) convertView.findViewById(R.id.layout_ity));
            holder.setSubtitleText((TextView) convertView.findViewById(R.id.tv_subtitle_text));
            holder.setSwitchLayout((RelativeLayout) convertView.findViewById(R.id.layout_switch_bg));
            holder.setSwitchView((SwitchCompat) convertView.findViewById(R.id.switch_view));
            holder.setDescriptionText((TextView) convertView.findViewById(R.id.tv_description_text));
            holder.setArrowIcon((ImageView) convertView.findViewById(R.id.img_arrow_right));
            holder.setLinearContainer((LinearLayout) convertView.findViewById(R.id.ll_container));
            holder.setIconView((ImageView) convertView.findViewById(R.id.iv_icon));
            holder.setNameText((TextView) convertView.findViewById(R.id.tv_name));
            holder.setValueText((TextView) convertView.findViewById(R.id.tv_value));
            holder.setCheckIcon((ImageView) convertView.findViewById(R.id.iv_check));
            holder.setHintText((TextView) convertView.findViewById(R.id.tv_hint));
            holder.setTagIcon((ImageView) convertView.findViewById(R.id.iv_tag));
            holder.setFooterLayout((RelativeLayout) convertView.findViewById(R.id.layout_footer));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        DebugOption item = items.get(position);
        // Hint visibility

        if (item.isEnabled()) {
            holder.getHintText().setVisibility(View.VISIBLE);
        } else {
            holder.getHintText().setVisibility(View.GONE);
        }

        if (item.getId() == 5) {
            // 5: header row
            holder.getHeaderTitle().setVisibility(View.VISIBLE);
            holder.getItemLayout().setVisibility(View.GONE);
            holder.getLinearContainer().setVisibility(View.GONE);
            holder.getFooterLayout().setVisibility(View.GONE);

            holder.getHeaderTitle().setText(item.getTitle());
        } else if (item.getId() == 6) {
            // 6: row with icon, name and value
            holder.getHeaderTitle().setVisibility(View.GONE);
            holder.getItemLayout().setVisibility(View.GONE);
            holder.getLinearContainer().setVisibility(View.VISIBLE);
            holder.getFooterLayout().setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getKey())) {
                holder.getIconView().setVisibility(View.VISIBLE);
                holder.getIconView().setImageResource(R.drawable.ic_setting_hour);
                holder.getCheckIcon().setVisibility(View.VISIBLE);

                holder.getValueText().setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.getIconView().setImageResource(R.drawable.ic_setting_time);
                holder.getCheckIcon().setVisibility(View.GONE);

                holder.getValueText().setTextColor(context.getResources().getColor(R.color.white_80));
            }

            // Name, title, and subtitle settings
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.getNameText().setText(item.getTitle());
            } else {
                holder.getNameText().setText(context.getString(R.string.weightloss_reminder));
            }

            if (!TextUtils.isEmpty(item.getSubtitle())) {
                holder.getValueText().setText(item.getSubtitle());
            } else {
                if (TextUtils.isEmpty(item.getKey())) {
                    holder.getValueText().setText(context.getString(R.string.weightloss_workout_time));
                }
            }

            // Icon by selection mode
            if (selectionMode == 0) {
                holder.getCheckIcon().setImageResource(R.drawable.ic_weightloss_step_list);
            } else if (selectionMode == 1) {
                holder.getCheckIcon().setImageResource(R.drawable.ic_weightloss_step_calendar);
            }
        } else if (item.getId() == 8) {

            holder.getHeaderTitle().setVisibility(View.GONE);
            holder.getItemLayout().setVisibility(View.GONE);
            holder.getLinearContainer().setVisibility(View.GONE);
            holder.getFooterLayout().setVisibility(View.VISIBLE);

        } else {
            // Other layouts

            holder.getHeaderTitle().setVisibility(View.GONE);
            holder.getItemLayout().setVisibility(View.VISIBLE);
            holder.getLinearContainer().setVisibility(View.GONE);
            holder.getTagIcon().setVisibility(View.GONE);
            holder.getFooterLayout().setVisibility(View.GONE);

            holder.getSwitchView().setVisibility(View.GONE);
            holder.getSubtitleText().setText(item.getTitle());
            switch (item.getId()) {
                case 0:
                    holder.getSwitchLayout().setVisibility(View.GONE);
                    break;
                case 2:
                    holder.getSwitchLayout().setVisibility(View.VISIBLE);
                    holder.getSwitchView().setVisibility(View.VISIBLE);
                    LogUtils.INSTANCE.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + item.isChecked());
                    ViewParent parent2 = holder.getSwitchLayout();
                    ((ViewGroup) parent2).removeView(holder.getSwitchView());
                    holder.getSwitchView().setChecked(item.isChecked());
                    ((ViewGroup) parent2).addView(holder.getSwitchView());
                    holder.getDescriptionText().setVisibility(View.GONE);
                    break;
                case 7:
                    holder.getTagIcon().setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (!item.getSubtitle().equals("")) {
            holder.getDescriptionText().setVisibility(View.VISIBLE);
            holder.getDescriptionText().setText(item.getSubtitle());
        } else {
            holder.getDescriptionText().setVisibility(View.GONE);
        }

        // Arrow icon visibility
        if (item.getCount() != 0) {
            holder.getArrowIcon().setVisibility(View.VISIBLE);
            holder.getArrowIcon().setImageResource(item.getCount());
        } else {
            holder.getArrowIcon().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Refresh adapter
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class ItemViewHolder {
        private TextView headerTitle;
        private RelativeLayout itemLayout;
        private TextView subtitleText;
        private RelativeLayout switchLayout;
        private SwitchCompat switchView;
        private TextView descriptionText;
        private ImageView arrowIcon;
        private LinearLayout linearContainer;
        private ImageView iconView;
        private TextView nameText;
        private TextView valueText;
        private ImageView tagIcon;
        private TextView hintText;
        private ImageView checkIcon;
        private RelativeLayout footerLayout;

        /**
         * Constructor
         */
        ItemViewHolder() {
        }

        /**
         * Footer layout getter
         */
        RelativeLayout getFooterLayout() {
            return footerLayout;
        }

        /**
         * Footer layout setter
         */
        void setFooterLayout(RelativeLayout footerLayout) {
            this.footerLayout = footerLayout;
        }

        /**
         * Header title getter
         */
        TextView getHeaderTitle() {
            return headerTitle;
        }

        /**
         * Title setter
         */
        void setHeaderTitle(TextView headerTitle) {
            this.headerTitle = headerTitle;
        }

        /**
         * Item layout getter
         */
        RelativeLayout getItemLayout() {
            return itemLayout;
        }

        /**
         * Item layout setter
         */
        void setItemLayout(RelativeLayout itemLayout) {
            this.itemLayout = itemLayout;
        }

        /**
         * Subtitle text getter
         */
        TextView getSubtitleText() {
            return subtitleText;
        }

        /**
         * Subtitle text setter
         */
        void setSubtitleText(TextView subtitleText) {
            this.subtitleText = subtitleText;
        }

        /**
         * Switch layout getter
         */
        RelativeLayout getSwitchLayout() {
            return switchLayout;
        }

        /**
         * Switch layout setter
         */
        void setSwitchLayout(RelativeLayout switchLayout) {
            this.switchLayout = switchLayout;
        }

        /**
         * Switch widget getter
         */
        SwitchCompat getSwitchView() {
            return switchView;
        }

        /**
         * Switch widget setter
         */
        void setSwitchView(SwitchCompat switchView) {
            this.switchView = switchView;
        }

        /**
         * Description text getter
         */
        TextView getDescriptionText() {
            return descriptionText;
        }

        /**
         * Description text setter
         */
        void setDescriptionText(TextView descriptionText) {
            this.descriptionText = descriptionText;
        }

        /**
         * Arrow icon getter
         */
        ImageView getArrowIcon() {
            return arrowIcon;
        }

        /**
         * Arrow icon setter
         */
        void setArrowIcon(ImageView arrowIcon) {
            this.arrowIcon = arrowIcon;
        }

        /**
         * Container getter
         */
        LinearLayout getLinearContainer() {
            return linearContainer;
        }

        /**
         * Container setter
         */
        void setLinearContainer(LinearLayout linearContainer) {
            this.linearContainer = linearContainer;
        }

        /**
         * Icon view getter
         */
        ImageView getIconView() {
            return iconView;
        }

        /**
         * Icon view setter
         */
        void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }

        /**
         * Name text getter
         */
        TextView getNameText() {
            return nameText;
        }

        /**
         * Name text setter
         */
        void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        /**
         * Value text getter
         */
        TextView getValueText() {
            return valueText;
        }

        /**
         * Value text setter
         */
        void setValueText(TextView valueText) {
            this.valueText = valueText;
        }

        /**
         * Tag icon getter
         */
        ImageView getTagIcon() {
            return tagIcon;
        }

        /**
         * Tag icon setter
         */
        void setTagIcon(ImageView tagIcon) {
            this.tagIcon = tagIcon;
        }

        /**
         * Hint text getter
         */
        TextView getHintText() {
            return hintText;
        }

        /**
         * Hint text setter
         */
        void setHintText(TextView hintText) {
            this.hintText = hintText;
        }

        /**
         * Check icon getter
         */
        ImageView getCheckIcon() {
            return checkIcon;
        }

        /**
         * Check icon setter
         */
        void setCheckIcon(ImageView checkIcon) {
            this.checkIcon = checkIcon;
        }
    }
}

/*
 * A mutable bag of row settings: only id is required, and everything else is a public field set
 * after construction.
 */
package items;

import android.graphics.Typeface;

/**
 * One row of a settings group: what SettingGroupView and its row views read. Sizes and paddings
 * of 0 or less and colors of -1 mean "not set"; the group fills them from its builder.
 */
public class SettingItem {

    /** Called when the row is clicked. */
    public interface OnItemClickListener {
        void onItemClick(SettingItem item);
    }

    /**
     * Tells rows apart, for example in the click listener, which receives the whole item.
     */
    public int id;

    public int iconRes;
    public String title;
    public int titleRes;

    public int titleSize = 0;
    public int titleColor = -1;
    public Typeface titleTypeface;

    public int summarySize = 0;
    public int summaryColor = -1;
    public Typeface summaryTypeface;

    public int valueSize = 0;
    public int valueColor = -1;
    public Typeface valueTypeface;

    public int horizontalPadding;
    public int verticalPadding;
    public int paddingTop;
    public int paddingBottom;

    public boolean rounded;
    /**
     * Rows show a divider unless this is turned off.
     */
    public boolean showDivider = true;

    public OnItemClickListener listener;

    public SettingItem(int id) {
        this.id = id;
    }
}

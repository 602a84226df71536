/*
 * Extends TextItem with setters that return this, so they chain, and an enabled flag that starts
 * true.
 */
package settingitems;

import rows.TextItem;

/** A text row that runs an action when clicked; its value shows as the summary. */
public class ActionSettingItem extends TextItem {

    public boolean enabled = true;

    public ActionSettingItem(int id) {
        super(id);
    }

    public ActionSettingItem setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ActionSettingItem setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public ActionSettingItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ActionSettingItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * The listener field belongs to the parent item, and setting it again replaces the earlier
     * listener.
     */
    public ActionSettingItem setOnClick(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * getValue, setValue and setSummary all use the summary field, so a value set here replaces
     * the summary shown, and the other way round.
     */
    public String getValue() {
        return summary;
    }

    public void setValue(String value) {
        this.summary = value;
    }
}

/*
 * Holds a switch row's state; checked starts false and summaryRes 0 until set.
 */
package rows;

import items.SettingItem;

/** Row with a switch showing checked (SwitchSettingView). */
public class SwitchItem extends SettingItem {

    public int summaryRes;
    public boolean checked;

    public SwitchItem(int id) {
        super(id);
    }
}

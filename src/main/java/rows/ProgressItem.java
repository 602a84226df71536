/*
 * Holds a progress row's values; max starts at 100, so by default progress reads as a percent.
 */
package rows;

import items.SettingItem;

/** Row with a progress bar at progress of max (ProgressSettingView). */
public class ProgressItem extends SettingItem {

    public int progress;
    public int max = 100;

    public ProgressItem(int id) {
        super(id);
    }
}

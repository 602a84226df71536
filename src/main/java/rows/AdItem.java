/*
 * Carries the ad view the row hosts; the field stays null until it is set.
 */
package rows;

import android.view.View;

import items.SettingItem;

/** Row that hosts an ad view, when one has been loaded (AdSettingView). */
public class AdItem extends SettingItem {

    public View adView;

    public AdItem(int id) {
        super(id);
    }
}

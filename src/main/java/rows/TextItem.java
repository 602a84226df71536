/*
 * Holds a text row's values; the strings start null and trailingIconRes starts at 0 until they are
 * set.
 */
package rows;

import items.SettingItem;

/** Row with a summary text and a trailing text or icon (TextSettingView). */
public class TextItem extends SettingItem {

    public String summary;
    public String trailingText;
    public int trailingIconRes;

    public TextItem(int id) {
        super(id);
    }
}

/*
 * Holds one grid choice in public mutable fields. The selection flag is the only field with
 * accessors, so an adapter can toggle it in place.
 */
package model;

/** One choice of the custom-workout intensity grid: its level id, label, icon, and whether it is picked. */
public class IntensityItem {
    public int type;
    public String title;
    public int iconRes;
    public boolean selected;

    public IntensityItem(int type, String title, int iconRes, boolean selected) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

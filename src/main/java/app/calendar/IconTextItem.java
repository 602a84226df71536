/*
 * A mutable holder whose public fields callers may set directly; isSelected and setSelected touch
 * the same selected field as direct access.
 */
package app.calendar;

/**
 * One choice of the custom-workout type grid: its type id, label and icon, whether it is a
 * premium choice, and whether it is the picked one.
 */
public class IconTextItem {
    public int type;
    public String title;
    public int iconRes;
    public boolean vip;
    public boolean selected;

    public IconTextItem(int type, String title, int iconRes, boolean vip, boolean selected) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.vip = vip;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Keeping a single pick is up to the caller, which must clear the previous item; nothing here
     * enforces it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

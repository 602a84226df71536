/*
 * A plain holder with public mutable fields and no logic; nothing keeps only one row selected, so
 * callers flip selected themselves.
 */
package app.calendar;

/** One row of a single-choice list: its label, icon, and whether it is the picked one. */
public class LabelItem {
    public String title;
    public int iconRes;
    public boolean selected;

    public LabelItem(String title, int iconRes, boolean selected) {
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
    }
}

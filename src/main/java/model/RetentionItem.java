/*
 * Describes one row immutably: every field is final and set once in the constructor. The ten
 * constructor arguments are positional, in field order. Swapping two int arguments, such as the
 * background and the lock icon, still compiles but shows the wrong images.
 */
package model;

/** One feature row of the retention page: what the user keeps only with the subscription. */
public class RetentionItem {
    public final String title;
    public final int backgroundRes;
    public final String desc;
    public final String subDesc;
    public final int lockIconRes;
    public final int proBackgroundRes;
    public final int color;
    public final CharSequence tip;
    /** Extra start padding of the tip, in pixels. */
    public final int tipOffset;
    /** The row of the user's own plans. */
    public final boolean isPlan;

    public RetentionItem(String title, int backgroundRes, String desc, String subDesc, int lockIconRes,
                         int proBackgroundRes, int color, CharSequence tip, int tipOffset, boolean isPlan) {
        this.title = title;
        this.backgroundRes = backgroundRes;
        this.desc = desc;
        this.subDesc = subDesc;
        this.lockIconRes = lockIconRes;
        this.proBackgroundRes = proBackgroundRes;
        this.color = color;
        this.tip = tip;
        this.tipOffset = tipOffset;
        this.isPlan = isPlan;
    }
}

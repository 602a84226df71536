/*
 * A plain mutable holder; SubTipView flips likeStatus on it in place.
 */
package fe;

/** One tip article shown by the explore page's tips modules; likeStatus 1 means liked. */
public class TipsInfo {
    public int id;
    public String title;
    public String excerpt;
    public String imageUrl;
    public int likeStatus;
}

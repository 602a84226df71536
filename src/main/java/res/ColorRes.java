/*
 * Gives the explore search screen's colour resources fixed names; each constant is a resource id,
 * resolved to a colour through Resources.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Colours of the explore search screen. */
public final class ColorRes {
    public static final int search_text = R.color.dis_search_text;
    public static final int search_hint_text = R.color.dis_search_hint_text;
    public static final int search_highlight = R.color.dis_search_highlight;
    public static final int status_bar = R.color.dis_search_status_bar;

    private ColorRes() {
    }
}

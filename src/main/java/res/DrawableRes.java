/*
 * Names the explore search screen's drawables, plus the default cover for explore tips.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Drawables of the explore search screen. */
public final class DrawableRes {
    public static final int search_cursor = R.drawable.dis_search_cursor;
    public static final int search_icon = R.drawable.dis_search_icon;

    public static final int explore_tips_cover_default = R.drawable.explore_tips_cover_default;

    private DrawableRes() {
    }
}

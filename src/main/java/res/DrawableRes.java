package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Drawables of the explore search screen. */
public final class DrawableRes {
    public static final int search_cursor = R.drawable.dis_search_cursor;
    public static final int search_icon = R.drawable.dis_search_icon;

    private DrawableRes() {
    }
}

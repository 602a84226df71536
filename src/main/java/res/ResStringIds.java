package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Strings of the explore search screen. */
public final class ResStringIds {
    public static final int search_hint = R.string.dis_search_hint;

    private ResStringIds() {
    }
}

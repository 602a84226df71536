/*
 * Keeps string resource ids as int constants; search_hint takes the dis_search_hint resource under
 * a shorter name.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Strings of the explore search screen. */
public final class ResStringIds {
    public static final int search_hint = R.string.dis_search_hint;

    public static final int explore_label_tips = R.string.explore_label_tips;

    private ResStringIds() {
    }
}

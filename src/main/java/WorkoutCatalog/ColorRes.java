/*
 * Re-exports one colour id, the search group content colour, from the app's R class.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Colours of the explore search tags. */
public final class ColorRes {
    public static final int groupContent = R.color.dis_search_group_content;

    private ColorRes() {
    }
}

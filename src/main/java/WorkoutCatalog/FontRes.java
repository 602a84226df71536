/*
 * Re-exports the drawable ids of the "more" link arrow, with a separate one for right-to-left
 * layouts.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Arrows beside the explore page's "more" links. */
public final class FontRes {
    public static final int moreLink = R.drawable.explore_more_link;
    public static final int moreLinkRtl = R.drawable.explore_more_link_rtl;

    private FontRes() {
    }
}

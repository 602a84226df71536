/*
 * Collects the dimension resource ids used by the explore page's cards, covers, list items and
 * search tags. They are copied from the app's R class so module code reads them from one place.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Dimensions of the explore page's views. */
public final class DimenRes {
    public static final int cover_shadow_elevation = R.dimen.cover_shadow_elevation;
    public static final int cardSize = R.dimen.cardSize;
    public static final int cardSpacing = R.dimen.cardSpacing;
    public static final int textMarginBottom = R.dimen.textMarginBottom;
    public static final int coverMarginBottomNoSublist = R.dimen.explore_cover_margin_bottom_no_sublist;
    public static final int ITEM_HEIGHT = R.dimen.explore_page_item_height;
    public static final int groupPaddingLeft = R.dimen.dis_search_group_padding_left;
    public static final int flowItemHeight = R.dimen.dis_search_flow_item_height;
    public static final int flowTextSize = R.dimen.dis_search_flow_text_size;

    /**
     * Private so the class is never instantiated; it only carries constants.
     */
    private DimenRes() {
    }
}

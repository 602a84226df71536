/*
 * Re-exports the layout resource ids of the explore page modules from the app's R class. Most
 * modules come in pairs: a left-to-right layout and an _rtl or _alt variant. Modules that show
 * several entries also pair a container layout with a per-entry item layout. A caller therefore
 * picks one container and one item layout according to the layout direction.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts of the explore page's modules. */
public final class LayoutRes {
    /**
     * My-training module: the container layout and its per-row item layout, each with an RTL twin.
     */
    public static final int explore_module_my_training = R.layout.explore_module_my_training;
    public static final int explore_module_my_training_rtl = R.layout.explore_module_my_training_rtl;
    public static final int explore_my_training_item = R.layout.explore_my_training_item;
    public static final int explore_my_training_item_rtl = R.layout.explore_my_training_item_rtl;

    /**
     * Self-spread module in both directions; the ads card has a single layout with no variant.
     */
    public static final int explore_module_selfspread = R.layout.explore_module_selfspread;
    public static final int explore_module_selfspread_rtl = R.layout.explore_module_selfspread_rtl;
    public static final int explore_module_ads_card = R.layout.explore_module_ads_card;

    /**
     * Horizontal sub-list module: container and item layouts, each paired with its RTL file.
     */
    public static final int moduleHorizontalList = R.layout.explore_module_hlist_sublist;
    public static final int moduleHorizontalListRtl = R.layout.explore_module_hlist_sublist_rtl;
    public static final int itemHorizontalList = R.layout.explore_hlist_sublist_item;
    public static final int itemHorizontalListRtl = R.layout.explore_hlist_sublist_item_rtl;

    /**
     * Paged list module: the container and the list-item layouts with their mirrored files, plus
     * page_item, the layout of one page, which has only one form.
     */
    public static final int list_page = R.layout.explore_module_page_list;
    public static final int list_page_alt = R.layout.explore_module_page_list_rtl;
    public static final int list_item = R.layout.explore_page_list_item;
    public static final int list_item_alt = R.layout.explore_page_list_item_rtl;
    public static final int page_item = R.layout.explore_page_list_page;

    /**
     * Simple card module, plain and RTL.
     */
    public static final int explore_module_simple_card = R.layout.explore_module_simple_card;
    public static final int explore_module_simple_card_rtl = R.layout.explore_module_simple_card_rtl;

    /**
     * Big card module in three forms, with the text on top, in the centre or at the bottom. Each
     * form has an _alt partner.
     */
    public static final int bigCardLayout = R.layout.explore_module_big_card_top;
    public static final int bigCardLayoutAlt = R.layout.explore_module_big_card_top_alt;
    public static final int explore_module_big_card_center = R.layout.explore_module_big_card_center;
    public static final int explore_module_big_card_center_alt = R.layout.explore_module_big_card_center_alt;
    public static final int explore_module_big_card_bottom = R.layout.explore_module_big_card_bottom;
    public static final int explore_module_big_card_bottom_alt = R.layout.explore_module_big_card_bottom_alt;
    /**
     * Item list module: container and row layouts with their RTL files.
     */
    public static final int explore_module_item_list = R.layout.explore_module_item_list;
    public static final int explore_module_item_list_rtl = R.layout.explore_module_item_list_rtl;
    public static final int explore_item_list_item = R.layout.explore_item_list_item;
    public static final int explore_item_list_item_rtl = R.layout.explore_item_list_item_rtl;
    /**
     * Grid card module: the _en constants hold the _rtl layouts, for the container and the item
     * alike.
     */
    public static final int item_grid_card_list_module = R.layout.explore_module_grid_card;
    public static final int item_grid_card_list_module_en = R.layout.explore_module_grid_card_rtl;
    public static final int item_grid_card_list_module_item = R.layout.explore_grid_card_item;
    public static final int item_grid_card_list_module_item_en = R.layout.explore_grid_card_item_rtl;
    /**
     * Double card module: container and card item layouts, each with its RTL file.
     */
    public static final int doubleCardLayout = R.layout.explore_module_double_card;
    public static final int doubleCardLayoutAlt = R.layout.explore_module_double_card_rtl;
    public static final int doubleCardItemLayout = R.layout.explore_double_card_item;
    public static final int doubleCardItemLayoutAlt = R.layout.explore_double_card_item_rtl;
    /**
     * Selectable horizontal list: container and item layouts in both directions.
     */
    public static final int explore_module_select_hlist = R.layout.explore_module_select_hlist;
    public static final int explore_module_select_hlist_rtl = R.layout.explore_module_select_hlist_rtl;
    public static final int explore_item_select_hlist = R.layout.explore_item_select_hlist;
    public static final int explore_item_select_hlist_rtl = R.layout.explore_item_select_hlist_rtl;
    /**
     * Horizontal list module: container and item layouts with their RTL files.
     */
    public static final int horizontalListLayout = R.layout.explore_module_horizontal_list;
    public static final int horizontalListLayoutAlt = R.layout.explore_module_horizontal_list_rtl;
    public static final int horizontalItemLayout = R.layout.explore_horizontal_list_item;
    public static final int horizontalItemLayoutAlt = R.layout.explore_horizontal_list_item_rtl;

    /**
     * Private so the class is never instantiated; it only carries constants.
     */
    private LayoutRes() {
    }
}

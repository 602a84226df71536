/*
 * Re-exports view ids from the app's R class that the explore module layouts contain, so module
 * code finds its views through findViewById with one set of names. The ids are grouped by the
 * module layouts that hold them. Generic names such as cover or title stand beside prefixed ones
 * such as iv_cover, and each constant points at its own id.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** View ids inside the explore page's module layouts. */
public final class ModuleResIds {
    /**
     * Paged list views: the inner recycler, the icon, name and content texts, a spacer, the tag
     * and the anchor text.
     */
    public static final int list_recycler = R.id.explore_page_recycler;
    public static final int icon_image = R.id.explore_page_icon;
    public static final int name_text = R.id.explore_page_name;
    public static final int content_text = R.id.explore_page_content;
    public static final int spacer = R.id.explore_page_spacer;
    public static final int explore_tag = R.id.explore_tag;
    public static final int anchor_text = R.id.explore_page_anchor;

    /**
     * Training card views: the card background, its icon, and the name and exercise-count texts.
     */
    public static final int cardbg = R.id.explore_training_cardbg;
    public static final int card_icon = R.id.explore_training_card_icon;
    public static final int explore_name_tv = R.id.explore_name_tv;
    public static final int explore_exercise_tv = R.id.explore_exercise_tv;

    /**
     * Self-spread module header and body container, and the container the ads card fills.
     */
    public static final int explore_selfspread_head = R.id.explore_selfspread_head;
    public static final int explore_selfspread_rl = R.id.explore_selfspread_rl;
    public static final int explore_ads_ll = R.id.explore_ads_ll;

    /**
     * Horizontal sub-list views: the cover, the name, and containers for the description, nodes
     * and links. moreLink here is a view id, unlike the drawable FontRes.moreLink of the same
     * name.
     */
    public static final int coverImage = R.id.explore_sublist_cover;
    public static final int itemName = R.id.explore_sublist_name;
    public static final int descriptionContainer = R.id.explore_sublist_description;
    public static final int nodesContainer = R.id.explore_sublist_nodes;
    public static final int linksContainer = R.id.explore_sublist_links;
    public static final int moreLink = R.id.explore_sublist_more;

    /**
     * Simple card cover, name and icon views.
     */
    public static final int simple_card_cover = R.id.simple_card_cover;
    public static final int simple_card_name = R.id.simple_card_name;
    public static final int icon_iv = R.id.icon_iv;

    /**
     * Unprefixed ids used by card layouts, such as cover, title, icon and button texts; the iv_
     * and tv_ forms are separate ids from the plain ones.
     */
    public static final int cover = R.id.cover;
    public static final int title = R.id.title;
    public static final int shortContent = R.id.shortContent;
    public static final int icon = R.id.icon;
    public static final int iv_cover = R.id.iv_cover;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_short_content = R.id.tv_short_content;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_button_bg = R.id.iv_button_bg;
    public static final int tv_button_text = R.id.tv_button_text;
    public static final int explore_recycler = R.id.explore_recycler;
    public static final int name_tv = R.id.name_tv;
    public static final int recyclerView = R.id.recyclerView;
    public static final int cardView = R.id.cardView;
    public static final int outerName = R.id.outerName;
    public static final int outerDes = R.id.outerDes;
    public static final int outerTextLayout = R.id.outerTextLayout;
    public static final int topTextLayout = R.id.topTextLayout;
    public static final int topName = R.id.topName;
    public static final int topDes = R.id.topDes;
    public static final int cardCover = R.id.cardCover;
    public static final int cardName = R.id.cardName;
    /**
     * Card and progress views of the selectable list: the card container, the name, the progress
     * bar and its text, the selected mark and the list.
     */
    public static final int explore_cardview = R.id.explore_cardview;
    public static final int explore_name = R.id.explore_name;
    public static final int explore_progress = R.id.explore_progress;
    public static final int explore_progress_text = R.id.explore_progress_text;
    public static final int explore_selected_iv = R.id.explore_selected_iv;
    public static final int explore_list = R.id.explore_list;
    /**
     * Big card views: an icon card and name texts placed outside, inside, in the centre or on top,
     * with short-content texts for the centre and top forms.
     */
    public static final int explore_iconcard = R.id.explore_iconcard;
    public static final int explore_name_tv_out = R.id.explore_name_tv_out;
    public static final int explore_smallIcon = R.id.explore_smallIcon;
    public static final int explore_name_tv_in = R.id.explore_name_tv_in;
    public static final int explore_text_ll_center = R.id.explore_text_ll_center;
    public static final int explore_name_tv_center = R.id.explore_name_tv_center;
    public static final int explore_shortcontent_tv_center = R.id.explore_shortcontent_tv_center;
    public static final int explore_text_ll_top = R.id.explore_text_ll_top;
    public static final int explore_name_tv_top = R.id.explore_name_tv_top;
    public static final int explore_shortcontent_tv_top = R.id.explore_shortcontent_tv_top;

    /**
     * Private so the class is never instantiated; it only carries constants.
     */
    private ModuleResIds() {
    }
}

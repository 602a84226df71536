/*
 * Copies view id values from the app's R class into named constants for the explore screens. Each
 * constant holds the same int as its R.id field, and the private constructor keeps the class from
 * being created.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** View ids that the explore screens look up. */
public final class IdRes {
    public static final int progress_bar = R.id.progress_bar;
    public static final int close_button = R.id.close_button;
    public static final int web_view = R.id.web_view;
    /**
     * From here to tag_layout, every id except title comes from a dis_search_ resource under a
     * shorter name, so a search for a view by its resource name has to cover this mapping too.
     */
    public static final int back_button = R.id.dis_search_back;
    public static final int search_view = R.id.dis_search_view;
    public static final int workout_group_list = R.id.dis_search_group_list;
    public static final int search_result_list = R.id.dis_search_result_list;
    public static final int empty_text = R.id.dis_search_empty;
    public static final int search_action = R.id.dis_search_action;
    public static final int title = R.id.title;
    public static final int tag_layout = R.id.dis_search_tag_layout;

    /**
     * The explore and tips ids below keep their resource names unchanged.
     */
    public static final int explore_iv = R.id.explore_iv;
    public static final int explore_tv_title = R.id.explore_tv_title;
    public static final int explore_tv_excerpt = R.id.explore_tv_excerpt;
    public static final int explore_tv_look_more = R.id.explore_tv_look_more;
    public static final int explore_tips_ll = R.id.explore_tips_ll;
    public static final int explore_recycler = R.id.explore_recycler;
    public static final int sub_list_container = R.id.sub_list_container;
    public static final int sub_list_title = R.id.sub_list_title;
    public static final int sub_list_des = R.id.sub_list_des;
    public static final int tips_cover = R.id.tips_cover;
    public static final int tips_title = R.id.tips_title;
    public static final int tips_excerpt = R.id.tips_excerpt;
    public static final int tips_like_button = R.id.tips_like_button;

    private IdRes() {
    }
}

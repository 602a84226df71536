/*
 * Holds the layout resource ids of the explore screens as int constants copied from R.layout, and
 * the private constructor keeps the class from being created.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts that the explore screens inflate. */
public final class LayoutRes {
    public static final int activity_detail_web = R.layout.activity_detail_web;
    public static final int activity_dis_search = R.layout.activity_dis_search;
    public static final int item_workout_group = R.layout.dis_search_item_workout_group;
    public static final int item_search_result = R.layout.dis_search_item_result;

    /**
     * Each tips layout comes as a pair with an _rtl twin; the constants only name both, so the
     * code that inflates them chooses which of the pair to use.
     */
    public static final int explore_module_tips = R.layout.explore_module_tips;
    public static final int explore_module_tips_rtl = R.layout.explore_module_tips_rtl;
    public static final int explore_module_tips_list = R.layout.explore_module_tips_list;
    public static final int explore_module_tips_list_rtl = R.layout.explore_module_tips_list_rtl;
    public static final int explore_item_tips = R.layout.explore_item_tips;
    public static final int explore_item_tips_rtl = R.layout.explore_item_tips_rtl;
    public static final int explore_item_tips_sublist = R.layout.explore_item_tips_sublist;
    public static final int explore_item_tips_sublist_rtl = R.layout.explore_item_tips_sublist_rtl;

    private LayoutRes() {
    }
}

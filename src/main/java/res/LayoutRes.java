package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts that the explore screens inflate. */
public final class LayoutRes {
    public static final int activity_detail_web = R.layout.activity_detail_web;
    public static final int activity_dis_search = R.layout.activity_dis_search;
    public static final int item_workout_group = R.layout.dis_search_item_workout_group;
    public static final int item_search_result = R.layout.dis_search_item_result;

    private LayoutRes() {
    }
}

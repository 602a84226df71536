package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** View ids that the explore screens look up. */
public final class IdRes {
    public static final int progress_bar = R.id.progress_bar;
    public static final int close_button = R.id.close_button;
    public static final int web_view = R.id.web_view;
    public static final int back_button = R.id.dis_search_back;
    public static final int search_view = R.id.dis_search_view;
    public static final int workout_group_list = R.id.dis_search_group_list;
    public static final int search_result_list = R.id.dis_search_result_list;
    public static final int empty_text = R.id.dis_search_empty;
    public static final int search_action = R.id.dis_search_action;
    public static final int title = R.id.title;
    public static final int tag_layout = R.id.dis_search_tag_layout;

    private IdRes() {
    }
}

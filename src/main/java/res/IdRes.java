package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** View ids that the explore screens look up. */
public final class IdRes {
    public static final int progress_bar = R.id.progress_bar;
    public static final int close_button = R.id.close_button;
    public static final int web_view = R.id.web_view;

    private IdRes() {
    }
}

package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts that the explore screens inflate. */
public final class LayoutRes {
    public static final int activity_detail_web = R.layout.activity_detail_web;

    private LayoutRes() {
    }
}

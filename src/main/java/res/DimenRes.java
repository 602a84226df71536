/*
 * Names the explore search screen's two text-size dimension resources; each constant is a resource
 * id resolved through Resources.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Dimensions of the explore search screen. */
public final class DimenRes {
    public static final int search_text_size = R.dimen.dis_search_text_size;
    public static final int search_text_size_fr = R.dimen.dis_search_text_size_fr;

    private DimenRes() {
    }
}

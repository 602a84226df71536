/*
 * Re-exports the two search tag background drawable ids, one for the flow item and one for its
 * text, from the app's R class.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Backgrounds of the explore search tags. */
public final class DrawableRes {
    public static final int flowItemBackground = R.drawable.dis_search_flow_item;
    public static final int flowTextBackground = R.drawable.dis_search_flow_text;

    private DrawableRes() {
    }
}

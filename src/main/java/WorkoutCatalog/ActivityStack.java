/*
 * Exposes the self-spread module's default title string id from the app's R class as a constant.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Strings of the explore page's self-spread module. */
public final class ActivityStack {
    public static final int selfspread_default_title = R.string.explore_selfspread_default_title;

    private ActivityStack() {
    }
}

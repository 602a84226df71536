/*
 * Re-exports two string ids from the app's R class, the "more" text and the exercises label, as
 * constants.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Strings of the explore page's training cards. */
public final class Strings {
    public static final int txt_more = R.string.explore_txt_more;
    public static final int exercises = R.string.explore_exercises;

    private Strings() {
    }
}

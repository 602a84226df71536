/*
 * Re-exports drawable ids for the explore training cards from the app's R class: a background and
 * an icon for the "more" card, and the same pair for the training card.
 */
package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Drawables of the explore page's training cards. */
public final class Drawables {
    public static final int more_card_bg = R.drawable.explore_more_card_bg;
    public static final int more_card_icon = R.drawable.explore_more_card_icon;
    public static final int training_card_bg = R.drawable.explore_training_card_bg;
    public static final int training_card_icon = R.drawable.explore_training_card_icon;

    private Drawables() {
    }
}

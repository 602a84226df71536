package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts of the explore page's modules. */
public final class LayoutRes {
    public static final int explore_module_simple_card = R.layout.explore_module_simple_card;
    public static final int explore_module_simple_card_rtl = R.layout.explore_module_simple_card_rtl;

    private LayoutRes() {
    }
}

package WorkoutCatalog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** View ids inside the explore page's module layouts. */
public final class ModuleResIds {
    public static final int simple_card_cover = R.id.simple_card_cover;
    public static final int simple_card_name = R.id.simple_card_name;
    public static final int icon_iv = R.id.icon_iv;

    private ModuleResIds() {
    }
}

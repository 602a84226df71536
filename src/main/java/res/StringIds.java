package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Texts of the workout screens. */
public final class StringIds {
    public static final int swipe_default_text = R.string.swipe_default_text;
}

/*
 * Exposes one dimension resource id as a static constant, assigned once when the class is loaded.
 */
package app.fenvaren;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class DimenIds {

    public static final int dimenResId;

    static {
        dimenResId = R.dimen.size_four_dp;
    }
}

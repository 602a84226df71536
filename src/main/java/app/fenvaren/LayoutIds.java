/*
 * Holds three layout resource ids as static constants, assigned once in a static initializer when
 * the class is loaded.
 */
package app.fenvaren;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class LayoutIds {
    public static final int layoutFirst, layoutSecond, layoutThird;

    static {
        layoutFirst = R.layout.fm_nlstv;
        layoutSecond = R.layout.bw_meufl;
        layoutThird = R.layout.jt_tkbu;
    }
}

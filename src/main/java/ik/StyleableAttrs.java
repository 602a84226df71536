/*
 * Re-exports the two styleable arrays so that code outside the R class's package reads them by a
 * short name.
 */
package ik;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * Styleable attribute sets of the ring and ripple views, read with obtainStyledAttributes by index.
 */
public final class StyleableAttrs {
    /**
     * The same array object as in R, not a copy; the indices to read come from the matching
     * R.styleable constants.
     */
    public static final int[] ProgressRing = R.styleable.ProgressRing;
    public static final int[] WaterRippleView = R.styleable.WaterRippleView;

    private StyleableAttrs() {
    }
}

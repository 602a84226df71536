/*
 * Gathers the generated R.styleable arrays of several custom views into one holder of public
 * constants, so other packages read them under these names.
 */
package app.strings;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * Styleable attribute sets of the custom views, read with obtainStyledAttributes by index.
 */
public final class ResourceIds {
    /**
     * Each array lists attribute ids in the order the generated R.styleable index constants
     * assume, so obtainStyledAttributes results must be read with those indices.
     */
    public static final int[] ViewPagerLineIndicator = R.styleable.ViewPagerLineIndicator;
    public static final int[] cropImageViewAttrs = R.styleable.CropImageView;
    public static final int[] couponCountDownViewAttrs = R.styleable.CouponCountDownView;
    public static final int[] dashedLineViewAttrs = R.styleable.DashedLineView;
    public static final int[] levelViewAttrs = R.styleable.LevelView;
    public static final int[] debugNumSetViewAttrs = R.styleable.DebugNumSetView;
    public static final int[] myTabViewAttrs = R.styleable.MyTabView;
    public static final int[] AutoShrinkTextView = R.styleable.AutoShrinkTextView;

    private ResourceIds() {
    }
}

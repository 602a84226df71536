/*
 * Re-exports the BtnProgressLayout styleable array and its attribute indexes, so code in this
 * package can read the button's XML attributes.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Attributes of the progress button (BtnProgressLayout). */
public final class BtnProgressAttrs {
    /**
     * Pass styleable to obtainStyledAttributes; each other field is an index into the TypedArray
     * it returns.
     */
    public static final int[] styleable = R.styleable.BtnProgressLayout;
    public static final int autoProgress = R.styleable.BtnProgressLayout_autoProgress;
    public static final int maxProgress = R.styleable.BtnProgressLayout_maxProgress;
    public static final int loadedStartColor = R.styleable.BtnProgressLayout_loadedStartColor;
    public static final int loadedEndColor = R.styleable.BtnProgressLayout_loadedEndColor;
    public static final int backgroundColor = R.styleable.BtnProgressLayout_backgroundColor;
    public static final int cornerRadius = R.styleable.BtnProgressLayout_cornerRadius;
}

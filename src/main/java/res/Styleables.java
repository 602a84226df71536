/*
 * The array lists the SwipeView attributes, and each index constant gives one attribute's slot in
 * that array, the way obtainStyledAttributes results are read.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Attributes of the workout views. */
public final class Styleables {
    public static final int[] SwipeView = R.styleable.SwipeView;
    public static final int SwipeView_textSize = R.styleable.SwipeView_android_textSize;
    public static final int SwipeView_textColor = R.styleable.SwipeView_android_textColor;
    public static final int SwipeView_text = R.styleable.SwipeView_android_text;
}

package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Art of the workout screens. */
public final class DrawableIds {
    public static final int swipe_animation = R.drawable.swipe_animation;
}

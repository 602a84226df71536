package app.res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The art a 2D exercise player lays over its frames. */
public final class AdType {
    public static final int watermark = R.drawable.action_watermark;
}

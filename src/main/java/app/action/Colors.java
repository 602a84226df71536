package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Colours of the 3D workout screens. */
public final class Colors {
    public static final int restHighlight = R.color.rest_3d_highlight;
    public static final int restBottomLandscape = R.color.rest_3d_bottom_landscape;
    public static final int tvNextPortrait = R.color.rest_3d_next_portrait;
    public static final int restTvNextPortrait = R.color.rest_3d_next_portrait;
    public static final int actionNamePortrait = R.color.rest_3d_action_name_portrait;
    public static final int actionCountPortrait = R.color.rest_3d_action_count_portrait;
}

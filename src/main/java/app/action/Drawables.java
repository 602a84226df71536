package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Drawables of the 3D workout screens. */
public final class Drawables {
    public static final int progressLandscape = R.drawable.rest_3d_progress_landscape;
    public static final int progressPortrait = R.drawable.rest_3d_progress_portrait;
    public static final int restBackground = R.drawable.rest_3d_background;
    public static final int titleIcon = R.drawable.rest_3d_title_icon;
    public static final int titleIconLandscape = R.drawable.rest_3d_title_icon_landscape;
}

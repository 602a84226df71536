/*
 * Static aliases for the colour resource ids of the 3D workout screens. Each value is a resource
 * id, not a colour, and must be resolved through Resources. Several names hold the same id, so
 * changing one colour resource changes every alias of it.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Colours of the 3D workout screens. */
public final class Colors {
    public static final int restHighlight = R.color.rest_3d_highlight;
    public static final int restBottomLandscape = R.color.rest_3d_bottom_landscape;
    public static final int tvNextPortrait = R.color.rest_3d_next_portrait;
    /**
     * This id is also held by tvNextPortrait and iconTintSecondary.
     */
    public static final int restTvNextPortrait = R.color.rest_3d_next_portrait;
    public static final int actionNamePortrait = R.color.rest_3d_action_name_portrait;
    public static final int actionCountPortrait = R.color.rest_3d_action_count_portrait;
    public static final int actionCover = R.color.action_3d_cover;
    public static final int actionName = R.color.action_3d_text_primary;
    public static final int helpLandscape = R.color.action_3d_help_landscape;
    public static final int helpPortrait = R.color.action_3d_help_portrait;
    /**
     * tintLandscape and backgroundPortrait share restHighlight's colour; tintPortrait, iconTint
     * and textPrimary share actionName's.
     */
    public static final int tintLandscape = R.color.rest_3d_highlight;
    public static final int tintPortrait = R.color.action_3d_text_primary;
    /**
     * This id is also held by restBottomLandscape.
     */
    public static final int backgroundLandscape = R.color.rest_3d_bottom_landscape;
    public static final int backgroundPortrait = R.color.rest_3d_highlight;
    public static final int countDownBackground = R.color.action_3d_count_down_background;
    public static final int countDownStart = R.color.action_3d_count_down_start;
    public static final int countDownEnd = R.color.action_3d_count_down_end;
    /**
     * The progress colour reuses countDownStart's resource.
     */
    public static final int countDownProgress = R.color.action_3d_count_down_start;
    public static final int iconTint = R.color.action_3d_text_primary;
    public static final int iconTintSecondary = R.color.rest_3d_next_portrait;
    public static final int textPrimary = R.color.action_3d_text_primary;
}

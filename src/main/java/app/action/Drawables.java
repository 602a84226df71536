/*
 * Drawable resource ids for the 3D workout screens. Many come as two names holding one id, such as
 * likeNormal and icLike, so either name can be used and both follow the same resource.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Drawables of the 3D workout screens. */
public final class Drawables {
    public static final int progressLandscape = R.drawable.rest_3d_progress_landscape;
    public static final int progressPortrait = R.drawable.rest_3d_progress_portrait;
    public static final int restBackground = R.drawable.rest_3d_background;
    public static final int titleIcon = R.drawable.rest_3d_title_icon;
    public static final int titleIconLandscape = R.drawable.rest_3d_title_icon_landscape;
    /**
     * actionInfo, icInfo, icHintEnd and icHintInline all hold the same info drawable.
     */
    public static final int actionInfo = R.drawable.action_3d_info;
    public static final int icInfo = R.drawable.action_3d_info;
    /**
     * Like and dislike each have a normal and a selected drawable, and each of those has two
     * names.
     */
    public static final int likeNormal = R.drawable.action_3d_like;
    public static final int icLike = R.drawable.action_3d_like;
    public static final int likeSelected = R.drawable.action_3d_like_selected;
    public static final int icLikeSelected = R.drawable.action_3d_like_selected;
    public static final int dislikeNormal = R.drawable.action_3d_dislike;
    public static final int icDislike = R.drawable.action_3d_dislike;
    public static final int dislikeSelected = R.drawable.action_3d_dislike_selected;
    public static final int icDislikeSelected = R.drawable.action_3d_dislike_selected;
    /**
     * The orientation icons likewise pair a short name with an ic-prefixed name for each id.
     */
    public static final int orientationLandscape = R.drawable.action_3d_orientation_landscape;
    public static final int icOrientationLandscape = R.drawable.action_3d_orientation_landscape;
    public static final int orientationPortrait = R.drawable.action_3d_orientation_portrait;
    public static final int icOrientationPortrait = R.drawable.action_3d_orientation_portrait;
    /**
     * These icons go with the pausedLabel and playingLabel texts in StringIds.
     */
    public static final int pausedLabelIcon = R.drawable.action_3d_paused;
    public static final int playingLabelIcon = R.drawable.action_3d_playing;
    public static final int previous = R.drawable.action_3d_previous;
    public static final int skip = R.drawable.action_3d_skip;
    public static final int icHintEnd = R.drawable.action_3d_info;
    public static final int icHintInline = R.drawable.action_3d_info;
}

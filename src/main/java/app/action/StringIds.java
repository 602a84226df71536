/*
 * String resource ids of the 3D workout screens, resolved with getString; the paused and playing
 * labels go with the matching icons in Drawables.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Texts of the 3D workout screens. */
public final class StringIds {
    public static final int voiceName = R.string.voice_test;
    public static final int durationTitle = R.string.common_time;
    public static final int repeatTitle = R.string.custom_list_reps;
    public static final int previewTitle = R.string.preview_tab;
    public static final int videoTitle = R.string.title_video;
    public static final int pausedLabel = R.string.action_3d_paused;
    public static final int playingLabel = R.string.action_3d_playing;
    public static final int hint = R.string.action_3d_hint;
}

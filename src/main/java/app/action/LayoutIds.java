/*
 * Layout resource ids for the 3D workout's activities, fragments and preview pages, to be inflated
 * or set as content.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts of the 3D workout screens (pause, exit, settings). */
public final class LayoutIds {
    public static final int activityPause3d = R.layout.activity_pause_3d;
    public static final int activityExit3d = R.layout.activity_exit_3d;
    public static final int settingLayout = R.layout.activity_setting_3d;
    public static final int videoPage = R.layout.page_preview_video;
    public static final int previewPage = R.layout.page_preview_action;
    /**
     * fragmentLayout holds the exercise activity's layout.
     */
    public static final int fragmentLayout = R.layout.activity_exercise;
    public static final int detailLayout = R.layout.layout_preview_detail;
    public static final int fragmentRest = R.layout.fragment_rest_3d;
    public static final int restContent = R.layout.layout_rest_content_3d;
    public static final int fragmentAction = R.layout.fragment_action_3d;
    public static final int fragmentDislikeReason = R.layout.fragment_dislike_reason_3d;
    /**
     * fragmentFeedback inflates the ready layout.
     */
    public static final int fragmentFeedback = R.layout.fragment_ready_3d;
}

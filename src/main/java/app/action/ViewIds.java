package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Views of the 3D workout screens (pause, exit, settings). */
public final class ViewIds {
    public static final int restartTv = R.id.restart_tv;
    public static final int quitTv = R.id.quit_tv;
    public static final int resumeTv = R.id.resume_tv;
    public static final int backIv = R.id.back_iv;
    public static final int feedBackTv = R.id.feedback_tv;
    public static final int rootLy = R.id.root_ly;
    public static final int pauseTv = R.id.pause_tv;
    public static final int tipTv = R.id.tip_tv;
    public static final int exitCancel = R.id.exit_cancel;
    public static final int exitConfirm = R.id.exit_confirm;
    public static final int exitResume = R.id.exit_resume;
    public static final int titleView = R.id.tv_title;
    public static final int rootLayout = R.id.ly_root;
    public static final int musicIcon = R.id.iv_music;
    public static final int backButton = R.id.tv_done;
    public static final int voiceSeekBar = R.id.seekbar_voice;
    public static final int voiceSwitch = R.id.switch_voice;
    public static final int switch_counting_voice = R.id.switch_counting_voice;
    public static final int soundSeekBar = R.id.seekbar_sound;
    public static final int soundSwitch = R.id.switch_sound;
    public static final int voiceIcon1 = R.id.iv_voice_1;
    public static final int voiceIcon2 = R.id.iv_voice_2;
    public static final int soundIcon1 = R.id.iv_sound_1;
    public static final int soundIcon2 = R.id.iv_sound_2;
    public static final int actionPlayView = R.id.preview_action_play;
    public static final int loadingContainer = R.id.loading_container;
    public static final int repeatButton = R.id.primary_button;
    public static final int cancelButton = R.id.info_subtitle_text;
    public static final int startButton = R.id.info_title_text;
    public static final int detailText = R.id.detail_text;
    public static final int overlayMask = R.id.overlay;
    public static final int watchAgainButton = R.id.watch_button;
    public static final int infoLayout = R.id.info_layout;
    public static final int repeatTitleTv = R.id.tv_repeat_title;
    public static final int repeatTv = R.id.tv_repeat;
    public static final int detailView = R.id.detail_view;
    public static final int contentView = R.id.content_view;
    public static final int viewPager = R.id.preview_pager;
    public static final int tabLayout = R.id.preview_tabs;
    public static final int countText = R.id.rest_count_text;
    public static final int restPanel = R.id.rest_panel;
    public static final int restProgress = R.id.rest_progress;
    public static final int adPlaceHolder = R.id.ad_place_holder;
    public static final int restClose = R.id.rest_close;
    public static final int topGuideline = R.id.top_guideline;
    public static final int tvNext = R.id.tv_next;
    public static final int restTvNext = R.id.rest_tv_next;
    public static final int restTvActionName = R.id.rest_tv_action_name;
    public static final int restTvActionCount = R.id.rest_tv_action_count;
    public static final int restLyBottom = R.id.rest_ly_bottom;
}

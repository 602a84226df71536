package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Views of the 3D workout screens (pause, exit). */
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
}

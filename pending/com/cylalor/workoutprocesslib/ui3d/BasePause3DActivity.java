/*
 * Shows a pause screen that another activity opens for a result and that closes with a code
 * telling the caller what to do next. Launcher.start opens it with startActivityForResult;
 * initContent sets up the window, binds the views in initViews and then makes this activity their
 * click listener in setListeners, in that order because the listeners are set on fields that
 * initViews assigns. onClick maps restart, quit and resume to result codes 1000, 1001 and 1002,
 * while back and feedback go to overridable hooks. On rotation the pause title is resized and the
 * constraints are re-applied from the layout.
 */
package com.cylalor.workoutprocesslib.ui3d;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

import statusbar.StatusBarUtil;

import util.WindowUtils;

import wh.g_2;
import wh.k_2;

public class BasePause3DActivity extends BaseLayoutActivity implements View.OnClickListener {
    /**
     * Single entry point for callers; the marker argument of its constructor is ignored.
     */
    public static final Launcher LAUNCHER = new Launcher(null);
    /**
     * Bound by initViews and left protected so subclasses can reach them; they are null until
     * initContent has run.
     */
    protected TextView restartTv;
    protected TextView quitTv;
    protected TextView resumeTv;
    protected TextView feedBackTv;
    protected ImageView backIv;
    protected ConstraintLayout rootLy;
    protected TextView pauseTv;

    public static final class Launcher {

        private Launcher() {
        }

        public Launcher(g_2 marker) {
            this();
        }

        /**
         * activityresultCode is the request code the caller gets back in onActivityResult,
         * together with 1000, 1001 or 1002 from the finishWith methods.
         */
        public final void start(Activity activity, int activityresultCode) {
            k_2.f(activity, "activity");
            activity.startActivityForResult(new Intent(activity, BasePause3DActivity.class), activityresultCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pause_3d;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        WindowUtils.setWindowFlag(this, true);
        WindowUtils.setupWindow(this);
        StatusBarUtil.applyStatusBar(this);
        this.initViews();
        this.setListeners();
    }

    public final void initViews() {
        View viewById7 = this.findViewById(R.id.tv_restart);
        k_2.b(viewById7, "findViewById(R.id.tv_restart)");
        this.restartTv = (TextView) viewById7;
        View viewById6 = this.findViewById(R.id.tv_quit);
        k_2.b(viewById6, "findViewById(R.id.tv_quit)");
        this.quitTv = (TextView) viewById6;
        View viewById5 = this.findViewById(R.id.tv_resume);
        k_2.b(viewById5, "findViewById(R.id.tv_resume)");
        this.resumeTv = (TextView) viewById5;
        View viewById4 = this.findViewById(R.id.iv_back);
        k_2.b(viewById4, "findViewById(R.id.iv_back)");
        this.backIv = (ImageView) viewById4;
        View viewById3 = this.findViewById(R.id.tv_feedback);
        k_2.b(viewById3, "findViewById(R.id.tv_feedback)");
        this.feedBackTv = (TextView) viewById3;
        View viewById2 = this.findViewById(R.id.ly_root);
        k_2.b(viewById2, "findViewById(R.id.ly_root)");
        this.rootLy = (ConstraintLayout) viewById2;
        View viewById = this.findViewById(R.id.tv_pause);
        k_2.b(viewById, "findViewById(R.id.tv_pause)");
        this.pauseTv = (TextView) viewById;
    }

    /**
     * Finishes without calling setResult, so unless a result was set earlier the caller receives
     * Activity.RESULT_CANCELED rather than one of the three codes.
     */
    public void finishPage() {
        this.finish();
    }

    /**
     * Empty hook for the feedback button; subclasses may override it, and the page stays open.
     */
    public void onFeedback() {
    }

    /**
     * 1001 means quit, 1000 restart and 1002 resume; the calling activity must compare against
     * these same literal values.
     */
    public void finishWithQuit() {
        this.setResult(1001);
        this.finish();
    }

    public void finishWithRestart() {
        this.setResult(1000);
        this.finish();
    }

    public void finishWithResume() {
        this.setResult(1002);
        this.finish();
    }

    public final void setListeners() {
        TextView restartTv = this.restartTv;
        if (restartTv == null) {
            k_2.q("restartTv");
        }
        restartTv.setOnClickListener(this);
        TextView quitTv = this.quitTv;
        if (quitTv == null) {
            k_2.q("quitTv");
        }
        quitTv.setOnClickListener(this);
        TextView resumeTv = this.resumeTv;
        if (resumeTv == null) {
            k_2.q("resumeTv");
        }
        resumeTv.setOnClickListener(this);
        ImageView backIv = this.backIv;
        if (backIv == null) {
            k_2.q("backIv");
        }
        backIv.setOnClickListener(this);
        TextView feedBackTv = this.feedBackTv;
        if (feedBackTv == null) {
            k_2.q("feedBackTv");
        }
        feedBackTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // A null view is ignored, as is any id other than the five bound in setListeners.
        if (view == null) {
            return;
        }
        int n = view.getId();
        if (n == R.id.tv_restart) {
            this.finishWithRestart();
        } else if (n == R.id.tv_quit) {
            this.finishWithQuit();
        } else if (n == R.id.tv_resume) {
            this.finishWithResume();
        } else if (n == R.id.iv_back) {
            this.finishPage();
        } else if (n == R.id.tv_feedback) {
            this.onFeedback();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        k_2.f(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        TextView pauseTv;
        float textSize;
        // Landscape gets a 40sp pause title and any other orientation 30sp; sp units also follow
        // the user's font scale.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pauseTv = this.pauseTv;
            if (pauseTv == null) {
                k_2.q("pauseTv");
            }
            textSize = 40.0F;
        } else {
            pauseTv = this.pauseTv;
            if (pauseTv == null) {
                k_2.q("pauseTv");
            }
            textSize = 30.0F;
        }
        pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Cloning from the layout id re-reads the constraints from the layout resource under the
        // new configuration, and applyTo replaces those on rootLy, so the arrangement follows the
        // current orientation while the same view objects are kept.
        ConstraintSet set = new ConstraintSet();
        set.clone(this, this.getLayoutId());
        ConstraintLayout rootLy = this.rootLy;
        if (rootLy == null) {
            k_2.q("rootLy");
        }
        set.applyTo(rootLy);
    }
}

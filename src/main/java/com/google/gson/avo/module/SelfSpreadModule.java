/*
 * Shows a header and a container only while the container holds child views, checking again every
 * second until it does. onCreateView sets the margins, fills in a default header title and runs
 * the first check. checkShowSelfSpread shows both views when the container has children. Otherwise
 * it hides them and posts a delayed message whose handler calls it again. onStart and onUpdateView
 * restart the check, onStop and onRecycledView cancel the pending message, and onDistory clears
 * the handler's queue.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.ActivityStack;
import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;

import app.config.ExtraConfig;

import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.TraceLogger;
import app.explore.ViewUtils;

import event.EventParser;

import vo.ModuleVoBase;

import color.StyleManager;
import color.TextStyle;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class SelfSpreadModule extends ExploreModuleBase<SelfSpreadModule.SelfSpreadModuleVo> {
    /**
     * Message code for the poll; handleMessage acts only on this what value.
     */
    private static final int HANDLER_UPDATEADS = 1;
    public static final int TYPE = 5;
    private SelfSpreadModuleVo baseVo;
    private TextView head;
    private RelativeLayout explore_selfspread_rl;

    /**
     * A Handler built with no looper argument uses the looper of the thread that constructs the
     * module, so every check runs on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UPDATEADS) {
                SelfSpreadModule.this.checkShowSelfSpread();
            }
        }
    };

    public static class SelfSpreadModuleVo extends ModuleVoBase<ExtraConfig> {
        private int marginBottom = 0;
        private TextStyle moduleName;
        private ExtraConfig.ExtraOptions selfSpreadNativeConfigListener;
        public int moduleId;

        public int getModuleType() {
            return TYPE;
        }

        public boolean init(int moduleId, JSONObject config, EventParser eventParser, ExtraConfig passData) {
            // A null passData returns false before moduleId or marginBottom are set.
            if (passData == null) {
                return false;
            }
            this.moduleId = moduleId;
            this.marginBottom = ViewUtils.getMarginBottom(config);
            passData.getExtraOptions();
            return false;
        }
    }

    public SelfSpreadModule(Activity context) {
        super(context);
    }

    public void initData(SelfSpreadModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    public View onCreateView(ViewGroup container) {
        int layoutId;
        // Returns null until initData has supplied a Vo, or when there is no activity.
        if (this.baseVo == null || this.mActivity == null) {
            return null;
        }
        ExploreAnalytics.logModuleShow(this.mActivity, this.baseVo.moduleId);
        // Logs one content impression at position 0 with -1 as event id and param, since this
        // module has no click event.
        ExploreAnalytics.logContentShow(this.mActivity, this.baseVo.moduleId, 0, -1L, -1L);
        if (LanguageHelper.getInstance().checkFlag(this.mActivity)) {
            layoutId = LayoutRes.explore_module_selfspread_rtl;
        } else {
            layoutId = LayoutRes.explore_module_selfspread;
        }
        LinearLayout main_view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        this.head = (TextView) main_view.findViewById(ModuleResIds.explore_selfspread_head);
        this.explore_selfspread_rl = (RelativeLayout) main_view.findViewById(ModuleResIds.explore_selfspread_rl);
        // The body style's left margin goes on the start side: rightMargin in right-to-left,
        // leftMargin otherwise. The Vo's marginBottom goes below.
        ViewGroup.MarginLayoutParams pp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int moduleContentMarginLeft = StyleManager.getBodyStyle().marginLeft;
        if (LanguageHelper.getInstance().checkFlag(this.mActivity)) {
            pp1.rightMargin = DimensionUtils.toPx(this.mActivity, moduleContentMarginLeft);
        } else {
            pp1.leftMargin = DimensionUtils.toPx(this.mActivity, moduleContentMarginLeft);
        }
        pp1.bottomMargin = DimensionUtils.toPx(this.mActivity, this.baseVo.marginBottom);
        this.explore_selfspread_rl.setLayoutParams(pp1);
        // Falls back to the default title both when no name style exists and when its text is
        // empty. This writes into the Vo, so later views built from it keep the title.
        if (this.baseVo.moduleName == null) {
            this.baseVo.moduleName = new TextStyle(this.mActivity.getString(ActivityStack.selfspread_default_title));
        }
        if (TextUtils.isEmpty(this.baseVo.moduleName.text)) {
            this.baseVo.moduleName.text = this.mActivity.getString(ActivityStack.selfspread_default_title);
        }
        // Runs only after head and explore_selfspread_rl are assigned. Before onCreateView both
        // are null and checkShowSelfSpread does nothing.
        checkShowSelfSpread();
        return main_view;
    }

    private void checkShowSelfSpread() {
        TraceLogger.log("checkShowAds");
        if (this.mHandler != null) {
            // Removing any pending poll first means calls from onStart, onUpdateView and the
            // handler never leave more than one poll queued.
            this.mHandler.removeMessages(HANDLER_UPDATEADS);
        }
        // Without both views nothing is shown or hidden and no poll is scheduled, which ends the
        // loop.
        if (this.head != null && this.explore_selfspread_rl != null) {
            if (this.explore_selfspread_rl.getChildCount() > 0) {
                TraceLogger.log("checkShowAds:Visible");
                this.head.setVisibility(View.VISIBLE);
                this.explore_selfspread_rl.setVisibility(View.VISIBLE);
                return;
            }
            TraceLogger.log("checkShowAds:Gone");
            this.head.setVisibility(View.GONE);
            this.explore_selfspread_rl.setVisibility(View.GONE);
            // nothing to show yet, check again in a second
            if (this.mHandler != null) {
                // The HANDLER_UPDATEADS message comes back to handleMessage, which calls this method
                // again, forming a 1000 ms poll loop.
                this.mHandler.sendEmptyMessageDelayed(HANDLER_UPDATEADS, 1000);
            }
        }
    }

    public void onRecycledView() {
        TraceLogger.log("onRecycledView");
        super.onRecycledView();
        // Cancels only the pending poll; onStart or onUpdateView starts it again.
        if (this.mHandler != null) {
            this.mHandler.removeMessages(HANDLER_UPDATEADS);
        }
    }

    public void onDistory() {
        TraceLogger.log("onDistory");
        super.onDistory();
        if (this.mHandler != null) {
            // A null token removes every message and callback queued on this handler.
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onStart() {
        super.onStart();
        checkShowSelfSpread();
    }

    public void onStop() {
        super.onStop();
        // Stops polling while stopped; onStart runs a fresh check.
        if (this.mHandler != null) {
            this.mHandler.removeMessages(HANDLER_UPDATEADS);
        }
    }

    public void onUpdateView() {
        TraceLogger.log("onUpdateView");
        super.onUpdateView();
        checkShowSelfSpread();
    }

    public int getModuleType() {
        return TYPE;
    }
}

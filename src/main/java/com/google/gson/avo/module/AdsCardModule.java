/*
 * Shows an ad card in the explore list. The value object takes a bottom margin, a corner gradient
 * and the ad container from the JSON plus a ContainerConfig, and initData copies them into the
 * module. onCreateView then inflates the card. The ad container stays hidden until something adds
 * child views to it: checkShowAds polls once a second through Handler messages until children
 * appear, then shows it. onStart and onUpdateView rerun the check, while onStop, onRecycledView
 * and onDistory cancel pending polls so no check runs on a stopped or discarded view.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.ModuleResIds;

import WorkoutCatalog.LayoutRes;

import event.EventParser;

import app.config.ContainerConfig;

import color.BaseStyle;

import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.ViewUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import vo.ModuleVoBase;

public final class AdsCardModule extends ExploreModuleBase<AdsCardModule.AdsCardModuleVo> {
    public static final int TYPE = 4;

    private int moduleId;

    private LinearLayout explore_ads_ll;
    private ContainerConfig adsCardNative;
    /**
     * Bottom margin in dp, turned into pixels when the view is created; it stays 0 if initData
     * never gets a value object.
     */
    private int marginBottom = 0;
    /**
     * Gradient colour values; when null, onCreateView applies no corner radius.
     */
    private int[] elementGradientValue;

    /**
     * Message code for the polling check; the handler ignores messages with any other what value.
     */
    private static final int HANDLER_UPDATEADS = 1;

    /**
     * Bound to the looper of the thread that builds the module; each HANDLER_UPDATEADS message
     * calls checkShowAds, which may post the next one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UPDATEADS) {
                checkShowAds();
            }
        }
    };

    public AdsCardModule(Activity activity) {
        super(activity);
    }
    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(AdsCardModuleVo baseVo) {
        // A null value object leaves the fields as they were, so a fresh module keeps a zero
        // margin, no gradient and no ad container.
        if(baseVo != null){
            this.marginBottom = baseVo.marginBottom;
            this.adsCardNative = baseVo.adsCardNative;
            this.moduleId = baseVo.moduleId;
            this.elementGradientValue = baseVo.elementGradientValue;
        }
    }

    /**
     * Clearing queued messages first keeps at most one poll pending, even when onStart,
     * onUpdateView and the handler call this close together. Example: the container is empty at
     * creation and an ad view is added 2.5 s later; it is hidden at the 0, 1 and 2 s checks and
     * shown at the 3 s check, after which polling stops.
     */
    private void checkShowAds() {

        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_UPDATEADS);
        }
        // Before onCreateView has run there is no container, so nothing is shown and no poll is
        // scheduled.
        if (explore_ads_ll != null) {
            if (explore_ads_ll.getChildCount() > 0) {
                explore_ads_ll.setVisibility(View.VISIBLE);
            } else {
                explore_ads_ll.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_UPDATEADS, 1000);
                }
            }

        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {

        if(mActivity == null){
            return null;
        }

        ExploreAnalytics.logModuleShow(mActivity,moduleId);
        // The card has no click event, so the content show is logged with -1 for both the event id
        // and the parameter.
        ExploreAnalytics.logContentShow(mActivity,moduleId,0,-1,-1);


        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.explore_module_ads_card,parent,false);
        explore_ads_ll = view.findViewById(ModuleResIds.explore_ads_ll);

        // The cast requires the container to sit inside a LinearLayout parent; the margin is
        // changed in place on its existing params.
        LinearLayout.LayoutParams matchLayoutParams = (LinearLayout.LayoutParams)explore_ads_ll.getLayoutParams();
        matchLayoutParams.bottomMargin = DimensionUtils.dpToPx(mActivity,marginBottom);

        if(this.elementGradientValue != null){
            ViewUtils.setCornerRadius(explore_ads_ll,this.elementGradientValue,0);
        }

        if (this.adsCardNative != null) {
            final ContainerConfig adData = this.adsCardNative;
            adData.getCallback();
        }
        // Runs the first visibility check at once, which starts the one-second poll if the
        // container is still empty.
        checkShowAds();
        return view;
    }

    @Override
    public void onUpdateView() {
        super.onUpdateView();
        checkShowAds();

    }

    @Override
    public void onStart() {
        super.onStart();
        checkShowAds();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_UPDATEADS);
        }
    }

    @Override
    public void onRecycledView() {
        super.onRecycledView();
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_UPDATEADS);
        }
    }

    @Override
    public void onDistory() {
        super.onDistory();
        if (mHandler != null) {
            // Passing null drops every message and callback queued on this handler, not only the
            // polling code.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public static class AdsCardModuleVo extends ModuleVoBase<ContainerConfig> {

        private int moduleId = 0;
        private int marginBottom = 0;
        private ContainerConfig adsCardNative;
        private int[] elementGradientValue;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject jsonObj, EventParser jsonParser, ContainerConfig extraData) {
            if(extraData == null){return false;}
            this.moduleId = moduleId;
            this.marginBottom = ViewUtils.getMarginBottom(jsonObj);
            try {
                if(jsonObj.has("style")){
                    JSONObject styleObj = jsonObj.getJSONObject("style");
                    if(styleObj.has("bggradientcolor")){
                        this.elementGradientValue = BaseStyle.parseGradientColors(styleObj.getString("bggradientcolor"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.adsCardNative = extraData;
            this.adsCardNative.getCallback();
            return true;
        }
    }
}

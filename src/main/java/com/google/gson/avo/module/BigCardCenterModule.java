/*
 * Builds a large tappable card with a cover, an optional icon, a title and short text; the binding
 * matches the bottom-button card but has no button. ModuleVo.init turns the module JSON into style
 * objects and refuses data with neither a usable cover nor a usable icon. initData keeps that
 * value object, and onCreateView inflates one of two layouts, binds the styles and logs show
 * analytics. A debounced tap logs click analytics and triggers the parsed click event.
 * onCreateView returns null until initData has supplied a value object.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.ModuleResIds;
import WorkoutCatalog.LayoutRes;

import event.ClickEvent;
import event.EventParser;

import color.CoverStyle;
import color.IconStyle;
import color.StyleManager;
import color.TextStyle;

import app.explore.DebouncedClickListener;
import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ViewUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ui.view.CoverView;
import com.google.android.ui.view.IconView;

import org.json.JSONException;
import org.json.JSONObject;

import vo.ModuleVoBase;

public final class BigCardCenterModule extends ExploreModuleBase<BigCardCenterModule.ModuleVo> {

    public static final int TYPE = 11;
    /**
     * Null until initData runs; every rendering step below reads from it.
     */
    private ModuleVo baseVo;
    public BigCardCenterModule(Activity activity) {
        super(activity);
    }
    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {

        // A missing parent, activity or value object gives no view at all.
        if(parent == null || this.mActivity == null || this.baseVo == null){
            return null;
        }

        ExploreAnalytics.logModuleShow(mActivity,this.baseVo.moduleId);
        // Cards with no click event report -1 as the event id and parameter in the show log.
        ExploreAnalytics.logContentShow(mActivity,
                                                    this.baseVo.moduleId,
                                                    0,
                                                    this.baseVo.event == null?-1:this.baseVo.event.getId(),
                                                    this.baseVo.event == null?-1:this.baseVo.event.getParam());

        int resId = LayoutRes.explore_module_big_card_center;
        // The alternate layout is chosen when LanguageHelper's flag check passes for this
        // activity; it must have the same view ids as the default layout.
        if(LanguageHelper.getInstance().checkFlag(mActivity)) {
            resId = LayoutRes.explore_module_big_card_center_alt;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(resId,parent,false);

        CoverView coverView = view.findViewById(ModuleResIds.iv_cover);
        TextView title = view.findViewById(ModuleResIds.tv_title);
        TextView shortcontent = view.findViewById(ModuleResIds.tv_short_content);
        IconView iconView = view.findViewById(ModuleResIds.iv_icon);

        // The cover height comes from cardHeight, which is -1 unless the style gives one, and the
        // bottom margin goes on the cover too.
        ViewUtils.applyLayoutParams(mActivity,coverView,this.baseVo.cardHeight,false,this.baseVo.marginBottom);

        ViewUtils.bindTextMargins(view,this.baseVo.modName, this.baseVo.modContent);

        // Data lacking a "name" entry is not rejected by init, so the title may be absent.
        if (this.baseVo.title != null) {
            this.baseVo.title.apply(title);
        }
        // Short text is visible only when its style applies content; otherwise it takes no space.
        if(this.baseVo.shortcontent != null && this.baseVo.shortcontent.apply(shortcontent)){
            shortcontent.setVisibility(View.VISIBLE);
        }else{
            shortcontent.setVisibility(View.GONE);
        }

        // With bgwithicon set, a non-empty cover image hides the icon. Otherwise an icon that has
        // both an image and gradient colours is shown, and its gradient paints the cover. Because
        // init refuses data meeting neither condition, accepted data always lands in one branch.
        if(this.baseVo.isBgWithIcon){
            if (this.baseVo.coverStyle != null && !TextUtils.isEmpty(this.baseVo.coverStyle.imageData)) {
                this.baseVo.coverStyle.apply(coverView);
                iconView.setVisibility(View.GONE);
            } else if (this.baseVo.iconStyle != null && !TextUtils.isEmpty(this.baseVo.iconStyle.imageData) && this.baseVo.iconStyle.gradientColors != null) {
                if (this.baseVo.coverStyle != null) {
                    this.baseVo.coverStyle.apply(coverView);
                }
                iconView.setShowShadow(this.baseVo.iconStyle.shadowEnabled);
                iconView.setImage(this.baseVo.iconStyle.imageData);
                iconView.setMaxRadius(this.baseVo.iconStyle.maxRadius);
                // The dp radius is used only when the icon is not drawn at the maximum radius.
                if (!this.baseVo.iconStyle.maxRadius) {
                    iconView.setRadius(DimensionUtils.dpToPx(this.mActivity, this.baseVo.iconStyle.radius));
                }
                // The colour int has no alpha byte set, so in ARGB it is fully transparent and the
                // cover gradient shows behind the icon.
                iconView.setBackgroundColor(0xffffff);
                coverView.setGradient(this.baseVo.iconStyle.gradientColors);
                iconView.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (this.baseVo.coverStyle != null) {
                this.baseVo.coverStyle.apply(coverView);
            }
            //icon
            if(this.baseVo.iconStyle != null && this.baseVo.iconStyle.apply(iconView)){
                iconView.setVisibility(View.VISIBLE);
            }else{
                iconView.setVisibility(View.GONE);
            }
        }

        // The debounced listener ignores taps while no click event was parsed.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (baseVo!= null && baseVo.event != null) {
                    ExploreAnalytics.logModuleClick(mActivity,baseVo.moduleId);
                    ExploreAnalytics.logContentClick(mActivity,
                                                                baseVo.moduleId,
                                                                0,
                                                                baseVo.event.getId(),
                                                                baseVo.event.getParam());
                    // The event gets the module id and content index 0 before it is triggered,
                    // matching the logged click.
                    baseVo.event.attach(baseVo.moduleId,0);
                    baseVo.event.trigger();
                }
            }
        });

        return view;
    }
    public static class ModuleVo extends ModuleVoBase {
        public TextStyle title;
        public TextStyle shortcontent;
        public TextStyle modName;
        public TextStyle modContent;
        public IconStyle iconStyle;
        public CoverStyle coverStyle;
        public ClickEvent event;
        public int moduleId;

        /**
         * -1 means the JSON style gave no cardheight.
         */
        public int cardHeight = -1;
        public int marginBottom = 0;
        /**
         * Enabled only by bgwithicon equal to 1, and it switches both the acceptance rule and the
         * rendering path.
         */
        boolean isBgWithIcon = false;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject jsonObj, EventParser jsonParser, Object extraData) {
            if(jsonObj == null){return false;}
            this.moduleId = moduleId;
            try {
                this.marginBottom = ViewUtils.getMarginBottom(jsonObj);

                if(jsonObj.has("style")){
                    JSONObject style = jsonObj.getJSONObject("style");
                    if(style.has("cardheight")){
                        this.cardHeight = style.optInt("cardheight",this.cardHeight);
                    }
                }
                if(jsonObj.has("bgwithicon")){
                    // optInt reads a non-numeric value as 0, so the mode stays off unless the
                    // value is 1.
                    this.isBgWithIcon = jsonObj.optInt("bgwithicon", 0) == 1;
                }

                // getJSONObject throws when data is missing, which sends control to the catch
                // block and a false result.
                JSONObject data = jsonObj.getJSONObject("data");
                if(data.has("name")) {
                    this.title = StyleManager.createNameStyle(data.getJSONObject("name"));
                }
                if(data.has("modname")) {
                    this.modName = StyleManager.createModNameStyle(data.getJSONObject("modname"));
                }
                if(data.has("modcontent")) {
                    this.modContent = StyleManager.createModContentStyle(data.getJSONObject("modcontent"));
                }
                if(data.has("shortcontent")){
                    this.shortcontent = StyleManager.createShortContentStyle(data.getJSONObject("shortcontent"));
                }
                if (data.has("coverimage")) {
                    this.coverStyle = StyleManager.createCoverStyle(data.getJSONObject("coverimage"));
                }
                if(data.has("icon")) {
                    this.iconStyle = StyleManager.createIconStyle(data.getJSONObject("icon"));
                }
                // In icon mode, data is refused only when the cover image is empty and the icon
                // also lacks an image or gradient colours.
                if(this.isBgWithIcon){
                    if ((this.coverStyle == null || TextUtils.isEmpty(this.coverStyle.imageData)) && (this.iconStyle == null || TextUtils.isEmpty(this.iconStyle.imageData) || this.iconStyle.gradientColors == null)) {
                        return false;
                    }
                }else {
                    // In plain mode a cover with content is mandatory and the icon is optional.
                    if (this.coverStyle == null || !this.coverStyle.hasContent()) {
                        return false;
                    }
                }
                // No click event is parsed for refused data; without the key the event stays null
                // and taps do nothing.
                if(jsonObj.has("clickevent")){
                    event = jsonParser.parse(jsonObj.getJSONObject("clickevent"));
                }
                return true;
            } catch (JSONException e) {
                // Printed only; the method then returns false.
                e.printStackTrace();
            }
            return false;
        }
    }
}

/*
 * Builds one large card for the explore screen. The nested vo parses a module's JSON into text,
 * cover and icon styles and an optional click event, and rejects data that lacks a usable cover or
 * icon. The module then inflates a layout and binds those styles to it. initData must hand over
 * the vo before onCreateView, which returns null until then. Showing the card always logs
 * analytics, and clicking it logs them only when a click event exists, keyed by moduleId with
 * position 0.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;

import event.ClickEvent;
import event.EventParser;

import vo.ModuleVoBase;

import app.explore.DebouncedClickListener;
import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ViewUtils;

import color.CoverStyle;
import color.IconStyle;
import color.StyleManager;
import color.TextStyle;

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

public final class BigCardTopModule extends ExploreModuleBase<BigCardTopModule.BigCardTopModuleVo> {

    /**
     * Module vo
     */
    public static class BigCardTopModuleVo extends ModuleVoBase {

        public int moduleId;
        /**
         * Null when the JSON has no clickevent; the click listener then does nothing, and show
         * analytics report -1 for its id and param.
         */
        public ClickEvent event;
        /**
         * Stays -1 unless style.cardheight holds a number; it is passed as-is to
         * ViewUtils.applyLayoutParams together with the cover view.
         */
        public int cardHeight = -1;
        public int marginBottom = 0;
        public TextStyle modName;
        public TextStyle modContent;
        public TextStyle title;
        public TextStyle shortcontent;
        public CoverStyle coverStyle;//背景图
        public IconStyle iconStyle;
        /**
         * Set only when bgwithicon equals 1; it changes both which data init demands and how
         * onCreateView binds the cover and the icon.
         */
        boolean isBgWithIcon = false;//是否背景带图标


        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject moduleObj, EventParser parser, Object param) {
            if(moduleObj == null){
                return false;
            }
            this.moduleId = moduleId;
            try {
                marginBottom = ViewUtils.getMarginBottom(moduleObj);
                if(moduleObj.has("style")){
                    JSONObject styleObj = moduleObj.getJSONObject("style");
                    if(styleObj.has("cardheight")){
                        // optInt falls back to the current -1, so a cardheight that is not a
                        // number leaves the default in place.
                        cardHeight = styleObj.optInt("cardheight", cardHeight);
                    }
                }
                if (moduleObj.has("bgwithicon")) {
                    // Any value other than 1, including a non-numeric one, leaves the flag false.
                    isBgWithIcon = moduleObj.optInt("bgwithicon", 0) == 1;
                }
                // Unlike the other keys, data is required: getJSONObject throws when it is absent,
                // and the catch below turns that into a false result.
                JSONObject dataObj = moduleObj.getJSONObject("data");
                if(dataObj.has("modname")){
                    modName = StyleManager.createModNameStyle(dataObj.getJSONObject("modname"));
                }
                if(dataObj.has("modcontent")){
                    modContent = StyleManager.createModContentStyle(dataObj.getJSONObject("modcontent"));
                }
                if(dataObj.has("name")){
                    title = StyleManager.createNameStyle(dataObj.getJSONObject("name"));
                }
                if(dataObj.has("shortcontent")){
                    shortcontent = StyleManager.createShortContentStyle(dataObj.getJSONObject("shortcontent"));
                }
                if(dataObj.has("icon")){
                    iconStyle = StyleManager.createIconStyle(dataObj.getJSONObject("icon"));
                }
                if(dataObj.has("coverimage")){
                    coverStyle = StyleManager.createCoverStyle(dataObj.getJSONObject("coverimage"));
                }
                // With the icon flag, init needs either a cover with image data or an icon with
                // image data and gradient colors; the empty branches accept just those cases, so
                // onCreateView can rely on one of them holding.
                if(isBgWithIcon){
                    if (coverStyle != null && !TextUtils.isEmpty(coverStyle.imageData)) {

                    } else if (iconStyle != null && !TextUtils.isEmpty(iconStyle.imageData) && iconStyle.gradientColors != null) {

                    } else {
                        return false;
                    }
                } else {
                    // Without the flag, a cover with content is the only required part, and a
                    // missing icon is allowed.
                    if(coverStyle == null || !coverStyle.hasContent())
                        return false;
                }
                if(moduleObj.has("clickevent")){
                    // The event is parsed only after validation, so a rejected vo never calls the
                    // parser.
                    event = parser.parse(moduleObj.getJSONObject("clickevent"));
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    public static final int TYPE = 1;

    /**
     * Set by initData and read by onCreateView and again by the click listener at click time, so
     * replacing it after the view exists changes what a click triggers.
     */
    private BigCardTopModuleVo baseVo;

    public BigCardTopModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(BigCardTopModuleVo module) {
        this.baseVo = module;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if(parent == null || mActivity == null || baseVo == null)
            return null;
        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
        // Content show is logged for position 0, with -1 for id and param when the vo has no click
        // event.
        ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, 0, baseVo.event == null ? -1 : baseVo.event.getId(), baseVo.event == null ? -1 : baseVo.event.getParam());
        int big_card_layout = LayoutRes.bigCardLayout;
        // When LanguageHelper's flag is set for this activity the alternate layout is inflated; it
        // must hold the same view ids looked up below.
        if (LanguageHelper.getInstance().checkFlag(mActivity)) {
            big_card_layout = LayoutRes.bigCardLayoutAlt;
        }
        View moduleView = LayoutInflater.from(parent.getContext()).inflate(big_card_layout, parent, false);
        CoverView cv = (CoverView) moduleView.findViewById(ModuleResIds.cover);
        TextView tvName = (TextView) moduleView.findViewById(ModuleResIds.title);
        TextView tvShort = (TextView) moduleView.findViewById(ModuleResIds.shortContent);
        IconView iconView = (IconView) moduleView.findViewById(ModuleResIds.icon);
        // Height and bottom margin go to the cover view, with cardHeight possibly still at its -1
        // default.
        ViewUtils.applyLayoutParams(mActivity, cv, baseVo.cardHeight, false, baseVo.marginBottom);
        ViewUtils.bindTextMargins(moduleView, baseVo.modName, baseVo.modContent);
        // The title is applied only when a vo has "name" data.
        if (baseVo.title != null) {
            baseVo.title.apply(tvName);
        }
        // The short text is shown only when its style exists and apply reports success; otherwise
        // it is collapsed with GONE.
        if(baseVo.shortcontent != null && baseVo.shortcontent.apply(tvShort)){
            tvShort.setVisibility(View.VISIBLE);
        } else {
            tvShort.setVisibility(View.GONE);
        }
        if (baseVo.isBgWithIcon) {//背景带图标
            // A cover image takes precedence: it fills the card and the icon is hidden even if
            // icon data exists.
            if (baseVo.coverStyle != null && !TextUtils.isEmpty(baseVo.coverStyle.imageData)) {
                baseVo.coverStyle.apply(cv);
                iconView.setVisibility(View.GONE);
            } else if (baseVo.iconStyle != null && !TextUtils.isEmpty(baseVo.iconStyle.imageData) && baseVo.iconStyle.gradientColors != null) {
                // The cover is optional here; when present it is applied before its view also
                // receives the icon's gradient colors.
                if (baseVo.coverStyle != null) {
                    baseVo.coverStyle.apply(cv);
                }
                iconView.setShowShadow(baseVo.iconStyle.shadowEnabled);
                iconView.setImage(baseVo.iconStyle.imageData);
                iconView.setMaxRadius(baseVo.iconStyle.maxRadius);
                // An explicit radius is used only when maxRadius is off, converted from dp to
                // pixels.
                if (!baseVo.iconStyle.maxRadius) {
                    iconView.setRadius(DimensionUtils.dpToPx(mActivity, baseVo.iconStyle.radius));
                }
                iconView.setBackgroundColor(0xffffff);
                cv.setGradient(baseVo.iconStyle.gradientColors);
                iconView.setVisibility(View.VISIBLE);
            }
        } else {//背景无图标，背景图、图标都显示
            // Without the flag the cover and the icon are bound independently, and the icon stays
            // visible only when its apply succeeds.
            if (baseVo.coverStyle != null) {
                baseVo.coverStyle.apply(cv);
            }
            if (baseVo.iconStyle != null && baseVo.iconStyle.apply(iconView)) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        moduleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Both values are read when the click happens, so a vo without an event leaves the
                // card clickable but inert.
                if (baseVo != null && baseVo.event != null) {
                    ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                    ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, 0, baseVo.event.getId(), baseVo.event.getParam());
                    // attach stamps the event with the module id and position 0 before trigger
                    // runs it.
                    baseVo.event.attach(baseVo.moduleId, 0);
                    baseVo.event.trigger();
                }
            }
        });
        return moduleView;
    }

}

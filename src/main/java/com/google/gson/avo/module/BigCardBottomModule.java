/*
 * Builds a large tappable card with a cover image, an optional icon, a title, short text and a
 * bottom button. BigCardBottomModuleVo.init reads the module JSON into style objects and rejects
 * data that has no usable cover or icon. initData stores that value object, and onCreateView binds
 * it to an inflated layout and logs show events. A tap goes through a debounced listener that logs
 * click analytics, passes the module id to the click event and triggers it. The value object must
 * be set before onCreateView, which otherwise returns null.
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

public final class BigCardBottomModule extends ExploreModuleBase<BigCardBottomModule.BigCardBottomModuleVo> {
    public static final int TYPE = 10;
    /**
     * Set by initData; while it is null, onCreateView returns no view.
     */
    private BigCardBottomModuleVo baseVo;
    public BigCardBottomModule(Activity activity) {
        super(activity);
    }
    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(BigCardBottomModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Any missing piece yields a null view rather than a partly built card.
        if(parent == null || this.mActivity == null || this.baseVo == null){
            return null;
        }
        ExploreAnalytics.logModuleShow(mActivity,this.baseVo.moduleId);
        // Without a click event, the content show is logged with -1 for both the event id and the
        // parameter.
        ExploreAnalytics.logContentShow(mActivity,
                                                    this.baseVo.moduleId,
                                                    0,
                                                    this.baseVo.event == null?-1:this.baseVo.event.getId(),
                                                    this.baseVo.event == null?-1:this.baseVo.event.getParam());
        int resId = LayoutRes.explore_module_big_card_bottom;
        // Uses the alternate layout when LanguageHelper's flag check is true for this activity;
        // both layouts must contain every view id looked up below.
        if(LanguageHelper.getInstance().checkFlag(mActivity)) {
            resId = LayoutRes.explore_module_big_card_bottom_alt;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(resId,parent,false);

        CoverView coverView = view.findViewById(ModuleResIds.iv_cover);
        TextView title = view.findViewById(ModuleResIds.tv_title);
        TextView shortcontent = view.findViewById(ModuleResIds.tv_short_content);
        TextView buttonText = view.findViewById(ModuleResIds.tv_button_text);
        IconView iconView = view.findViewById(ModuleResIds.iv_icon);
        IconView buttonBg = view.findViewById(ModuleResIds.iv_button_bg);


        // Sizes the cover from cardHeight, which stays -1 when the style has no cardheight, and
        // applies the bottom margin.
        ViewUtils.applyLayoutParams(mActivity,coverView,this.baseVo.cardHeight,false,this.baseVo.marginBottom);

        ViewUtils.bindTextMargins(view,this.baseVo.modName, this.baseVo.modContent);

        // init does not reject data without a "name" key, so title may be null here.
        if (this.baseVo.title != null) {
            this.baseVo.title.apply(title);
        }

        // The short text is shown only when a style exists and its apply call reports content;
        // otherwise it is removed from the layout.
        if(this.baseVo.shortcontent != null && this.baseVo.shortcontent.apply(shortcontent)){
            shortcontent.setVisibility(View.VISIBLE);
        }else{
            shortcontent.setVisibility(View.GONE);
        }

        // In background-with-icon mode a cover image wins and the icon is hidden. Failing that, an
        // icon with an image and gradient is drawn, and the icon's gradient becomes the cover
        // background. init rejects data that fits neither case, so an accepted value object always
        // takes one of the two branches. Example: with bgwithicon 1, no coverimage, and an icon
        // with an image and gradient colours, the second branch runs.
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
                // A fixed radius, converted from dp, is applied only when the icon is not set to
                // the maximum radius.
                if (!this.baseVo.iconStyle.maxRadius) {
                    iconView.setRadius(DimensionUtils.dpToPx(this.mActivity, this.baseVo.iconStyle.radius));
                }
                // 0xffffff has a zero alpha byte in Android's ARGB packing, so the icon background
                // is transparent over the gradient.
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

        // Without a button background the slot is made INVISIBLE, which keeps its space, and the
        // button text is left in its layout state; the text can show only on top of a drawn
        // background.
        if(this.baseVo.buttonBg != null && this.baseVo.buttonBg.apply(buttonBg)){
            buttonBg.setVisibility(View.VISIBLE);
            if (this.baseVo.buttonText != null && this.baseVo.buttonText.apply(buttonText)) {
                buttonText.setVisibility(View.VISIBLE);
            }else{
                buttonText.setVisibility(View.GONE);
            }
        }else{
            buttonBg.setVisibility(View.INVISIBLE);
        }

        // A tap with no click event does nothing and logs nothing.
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
                    // attach gets the module id and index 0 before trigger, the same values logged
                    // above.
                    baseVo.event.attach(baseVo.moduleId,0);
                    baseVo.event.trigger();
                }
            }
        });

        return view;
    }
    public static class BigCardBottomModuleVo extends ModuleVoBase {
        public TextStyle title;
        public TextStyle shortcontent;
        public TextStyle modName;
        public TextStyle modContent;
        public IconStyle iconStyle;
        public IconStyle buttonBg;
        public TextStyle buttonText;
        public CoverStyle coverStyle;
        public ClickEvent event;
        public int moduleId = 0;

        /**
         * Stays -1 when the style block has no cardheight value.
         */
        public int cardHeight = -1;
        public int marginBottom = 0;
        /**
         * True only when bgwithicon equals 1; it selects both the validation rule in init and the
         * rendering branch in onCreateView.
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
                        // optInt falls back to the current -1 when the value cannot be read as a
                        // number.
                        this.cardHeight = style.optInt("cardheight",this.cardHeight);
                    }
                }
                if(jsonObj.has("bgwithicon")){
                    // A value that cannot be read as a number counts as 0, so only 1 turns the
                    // mode on.
                    this.isBgWithIcon = jsonObj.optInt("bgwithicon", 0) == 1;
                }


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

                if(data.has("icon")) {
                    this.iconStyle = StyleManager.createIconStyle(data.getJSONObject("icon"));
                }

                if(data.has("buttonbg")) {
                    this.buttonBg = new IconStyle(data.getJSONObject("buttonbg"));
                    // Button text is read only when the button background has content, so text
                    // without a background is dropped.
                    if(this.buttonBg.hasContent() && data.has("buttontext")){
                        this.buttonText = StyleManager.createTextStyle(data.getJSONObject("buttontext"));
                    }
                }
                if (data.has("coverimage")) {
                    this.coverStyle = StyleManager.createCoverStyle(data.getJSONObject("coverimage"));
                }
                if(this.isBgWithIcon){
                    // Background-with-icon mode needs either a cover image, or an icon with both
                    // an image and gradient colours.
                    if ((this.coverStyle == null || TextUtils.isEmpty(this.coverStyle.imageData)) && (this.iconStyle == null || TextUtils.isEmpty(this.iconStyle.imageData) || this.iconStyle.gradientColors == null)) {
                        return false;
                    }
                }else {
                    // Outside that mode a cover with content is required and the icon stays
                    // optional.
                    if (this.coverStyle == null || !this.coverStyle.hasContent()) {
                        return false;
                    }
                }

                // The click event is optional and is parsed only for data that passed the checks
                // above.
                if(jsonObj.has("clickevent")){
                    this.event = jsonParser.parse(jsonObj.getJSONObject("clickevent"));
                }
                return true;

            } catch (JSONException e) {
                // Any JSON failure falls through to the false return below.
                e.printStackTrace();
            }
            return false;
        }
    }
}

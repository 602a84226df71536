/*
 * Shows one tappable card with a cover, an optional name and icon, and optional header texts,
 * sized from the config. SimpleCardModuleVo.init reads the style and data JSON and accepts the
 * module only when the cover has content. initData stores the Vo, and onCreateView builds, styles
 * and wires the card, returning null without a container, activity or Vo. A tap on the card logs
 * the click and fires the optional click event at position 0.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;

import event.ClickEvent;
import event.EventParser;

import app.explore.DebouncedClickListener;
import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ViewUtils;

import vo.ModuleVoBase;

import color.CoverStyle;
import color.IconStyle;
import color.StyleManager;
import color.TextStyle;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ui.view.CoverView;
import com.google.android.ui.view.IconView;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleCardModule extends ExploreModuleBase<SimpleCardModule.SimpleCardModuleVo> {
    public static final int TYPE = 14;
    private SimpleCardModuleVo baseVo;

    public static class SimpleCardModuleVo extends ModuleVoBase {
        /**
         * Default card height, replaced by style.cardheight when present. It is passed to
         * ViewUtils.applyLayoutParams together with the cover view.
         */
        public int cardHeight = 88;
        public CoverStyle coverStyle;
        public ClickEvent event;
        public IconStyle iconStyle;
        /**
         * Default icon size, replaced by icon.size when present. It is converted with
         * DimensionUtils.toPx when the icon is sized.
         */
        public int iconSize = 24;
        public int marginBottom = 0;
        public TextStyle modContent;
        public TextStyle modName;
        public int moduleId;
        public TextStyle name;

        public int getModuleType() {
            return TYPE;
        }

        /**
         * Returns true only when a cover style with content was parsed. For example, data with a
         * name and an icon but no coverimage returns false. A missing data object, or a present
         * key whose value is not an object, throws JSONException and returns false.
         */
        public boolean init(int moduleId, JSONObject config, EventParser parser, Object passData) {
            if (config == null) {
                return false;
            }
            this.moduleId = moduleId;
            try {
                this.marginBottom = ViewUtils.getMarginBottom(config);
                if (config.has("style")) {
                    JSONObject style = config.getJSONObject("style");
                    if (style.has("cardheight")) {
                        // optInt falls back to the current value, 88 by default, when cardheight
                        // is not a number.
                        this.cardHeight = style.optInt("cardheight", this.cardHeight);
                    }
                }
                JSONObject data = config.getJSONObject("data");
                if (data.has("modname")) {
                    this.modName = StyleManager.createModNameStyle(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    this.modContent = StyleManager.createModContentStyle(data.getJSONObject("modcontent"));
                }
                if (data.has("name")) {
                    this.name = StyleManager.createNameStyle(data.getJSONObject("name"));
                }
                if (data.has("icon")) {
                    JSONObject iconObj = data.getJSONObject("icon");
                    this.iconStyle = StyleManager.createIconStyle(iconObj);
                    this.iconSize = iconObj.optInt("size", this.iconSize);
                }
                if (data.has("coverimage")) {
                    this.coverStyle = StyleManager.createCoverStyle(data.getJSONObject("coverimage"));
                }
                // clickevent is optional and read from the config root, not from data. Without it
                // the card still shows, but taps do nothing.
                if (this.coverStyle != null && this.coverStyle.hasContent()) {
                    if (!config.has("clickevent")) {
                        return true;
                    }
                    this.event = parser.parse(config.getJSONObject("clickevent"));
                    return true;
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Static accessor the posted Runnable and the click listener use to read the Vo current when
     * they run.
     */
    static SimpleCardModuleVo getBaseVo(SimpleCardModule module) {
        return module.baseVo;
    }

    public void initData(SimpleCardModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    public SimpleCardModule(Activity context) {
        super(context);
    }

    public int getModuleType() {
        return TYPE;
    }

    public View onCreateView(ViewGroup container) {
        int layoutId;
        if (container == null || this.mActivity == null || this.baseVo == null) {
            return null;
        }
        ExploreAnalytics.logModuleShow(this.mActivity, this.baseVo.moduleId);
        Activity activity = this.mActivity;
        int moduleId = this.baseVo.moduleId;
        // An id and a param of -1 mark an impression with no click event.
        long id = this.baseVo.event == null ? -1L : this.baseVo.event.getId();
        long param;
        if (this.baseVo.event != null) {
            param = this.baseVo.event.getParam();
        } else {
            param = -1L;
        }
        ExploreAnalytics.logContentShow(activity, moduleId, 0, id, param);
        if (LanguageHelper.getInstance().checkFlag(this.mActivity)) {
            layoutId = LayoutRes.explore_module_simple_card_rtl;
        } else {
            layoutId = LayoutRes.explore_module_simple_card;
        }
        View main_view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        final CoverView coverView = (CoverView) main_view.findViewById(ModuleResIds.simple_card_cover);
        TextView name = (TextView) main_view.findViewById(ModuleResIds.simple_card_name);
        final IconView icon_iv = (IconView) main_view.findViewById(ModuleResIds.icon_iv);
        ViewUtils.applyLayoutParams(this.mActivity, coverView, this.baseVo.cardHeight, false, this.baseVo.marginBottom);
        ViewUtils.bindTextMargins(main_view, this.baseVo.modName, this.baseVo.modContent);
        // A null name style or a false return from apply hides the name with GONE.
        if (this.baseVo.name == null || !this.baseVo.name.apply(name)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
        }
        // The icon is hidden in the same way. When shown, it gets a transparent background and a
        // deferred square size.
        if (this.baseVo.iconStyle == null || !this.baseVo.iconStyle.apply(icon_iv)) {
            icon_iv.setVisibility(View.GONE);
        } else {
            icon_iv.setVisibility(View.VISIBLE);
            icon_iv.setBackgroundColor(Color.TRANSPARENT);
            // The Runnable runs later from the view's message queue and reads iconSize through
            // getBaseVo at that moment. For example, a size of 24 becomes
            // DimensionUtils.toPx(activity, 24) for both width and height. Any exception is
            // printed, not thrown.
            icon_iv.post(new Runnable() {
                public void run() {
                    try {
                        if (icon_iv != null && SimpleCardModule.getBaseVo(SimpleCardModule.this) != null) {
                            ViewGroup.LayoutParams lp = icon_iv.getLayoutParams();
                            if (lp != null) {
                                int size = DimensionUtils.toPx(SimpleCardModule.this.mActivity, SimpleCardModule.getBaseVo(SimpleCardModule.this).iconSize);
                                lp.width = size;
                                lp.height = size;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (this.baseVo.coverStyle != null) {
            this.baseVo.coverStyle.apply(coverView);
        }
        // The whole inflated view is the click target. The Vo is read at tap time, and nothing
        // happens when the Vo or its event is null.
        main_view.setOnClickListener(new DebouncedClickListener() {

            public void onNoDoubleClick(View v) {
                if (!(SimpleCardModule.getBaseVo(SimpleCardModule.this) == null || SimpleCardModule.getBaseVo(SimpleCardModule.this).event == null)) {
                    ExploreAnalytics.logModuleClick(SimpleCardModule.this.mActivity, SimpleCardModule.getBaseVo(SimpleCardModule.this).moduleId);
                    ExploreAnalytics.logContentClick(SimpleCardModule.this.mActivity, SimpleCardModule.getBaseVo(SimpleCardModule.this).moduleId, 0, SimpleCardModule.getBaseVo(SimpleCardModule.this).event.getId(), SimpleCardModule.getBaseVo(SimpleCardModule.this).event.getParam());
                    // Position is always 0 because the module shows a single card.
                    SimpleCardModule.getBaseVo(SimpleCardModule.this).event.attach(SimpleCardModule.getBaseVo(SimpleCardModule.this).moduleId, 0);
                    SimpleCardModule.getBaseVo(SimpleCardModule.this).event.trigger();
                }
            }
        });
        return main_view;
    }
}

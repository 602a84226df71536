/*
 * Builds a single tip card for the explore page from a TipsModuleVo. TipsModuleVo.init takes the
 * tip and its action listener from a TipsDataSource and reads optional name, content and more-link
 * styles from the module JSON. initData stores that Vo, and onCreateView then inflates the card,
 * logs exposure, binds text, margins and image, and wires both click targets back to the listener.
 * onCreateView returns null unless a Vo with a listener was set and an activity exists, so
 * initData must run first.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.TipsDataSource;

import color.StyleManager;
import color.TextStyle;

import com.google.gson.avo.module.ExploreModuleBase;

import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ViewUtils;

import vo.ModuleVoBase;
import fe.TipsInfo;

import org.json.JSONException;
import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.ResStringIds;

import event.EventParser;

/**
 * tip模版
 */
public final class TipsCardModule extends ExploreModuleBase<TipsCardModule.TipsModuleVo> {
    /**
     * The module and its Vo both return this value from getModuleType, so the two report the same
     * type.
     */
    public static final int TYPE = 2;

    public TipsCardModule(Activity activity) {
        super(activity);
    }

    /**
     * Set by initData and null until then, which makes onCreateView return null.
     */
    private TipsModuleVo baseVo;

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(TipsModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (baseVo != null && baseVo.tipsActionListener != null && mActivity != null) {
            // 卡片曝光
            ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
            // item曝光
            ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, 0, -1, -1);

            // The RTL layout is used when LanguageHelper's flag is set for the activity; both
            // layouts must contain every id looked up below.
            int layoutId = LayoutRes.explore_module_tips;
            if (LanguageHelper.getInstance().checkFlag(mActivity)) {
                layoutId = LayoutRes.explore_module_tips_rtl;
            }
            View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            ImageView explore_iv = inflate.findViewById(IdRes.explore_iv);
            TextView explore_tv_title = inflate.findViewById(IdRes.explore_tv_title);
            TextView explore_tv_excerpt = inflate.findViewById(IdRes.explore_tv_excerpt);
            TextView explore_tv_look_more = inflate.findViewById(IdRes.explore_tv_look_more);
            LinearLayout explore_tips_ll = inflate.findViewById(IdRes.explore_tips_ll);
            // Both side margins use the shared body style's marginLeft, converted from dp to px.
            int margin = DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft);
            // 设置bottom间隔
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置marginTop间隔
            linearParams.topMargin = DimensionUtils.dpToPx(mActivity, 20);
            linearParams.leftMargin = margin;
            linearParams.rightMargin = margin;
            // marginBottom comes from ViewUtils.getMarginBottom on the module JSON during init;
            // the Vo starts it at 0.
            linearParams.bottomMargin = DimensionUtils.dpToPx(mActivity, baseVo.marginBottom);
            explore_tips_ll.setLayoutParams(linearParams);

            // 设置标题和正文
            StyleManager.createNameStyle(baseVo.mTipsInfo.title).apply(explore_tv_title);
            // The excerpt is hidden when it is null or when the style's apply reports false. Apply
            // runs only for a non-null excerpt, so setting the text and choosing visibility happen
            // in one check.
            if (baseVo.mTipsInfo.excerpt == null || !StyleManager.createShortContentStyle(baseVo.mTipsInfo.excerpt).apply(explore_tv_excerpt)) {
                explore_tv_excerpt.setVisibility(View.GONE);
            } else {
                explore_tv_excerpt.setVisibility(View.VISIBLE);
            }
            // A missing module name gets a TextStyle with the default tips label, and the next
            // check also fills an empty text. Both write into the Vo, so later onCreateView calls
            // keep the default.
            if (baseVo.moduleName == null) {
                baseVo.moduleName = new TextStyle(mActivity.getString(ResStringIds.explore_label_tips));
            }
            if (TextUtils.isEmpty(baseVo.moduleName.text)) {
                baseVo.moduleName.text = mActivity.getString(ResStringIds.explore_label_tips);
            }
            ViewUtils.bindTextMargins(inflate, baseVo.moduleName, baseVo.moduleContent);
            // 设置more文本
            if (baseVo.moreLink == null || !baseVo.moreLink.apply(explore_tv_look_more)) {
                // Reached when the JSON had no morelink block or when its style's apply returned
                // false.
                explore_tv_look_more.setVisibility(View.GONE);
            } else {
                explore_tv_look_more.setVisibility(View.VISIBLE);
            }
            if (baseVo != null && baseVo.tipsActionListener != null) {
                // The listener loads the picture into the card's image view itself.
                baseVo.tipsActionListener.loadImage(explore_iv);
            }
            // 查看更多
            explore_tv_look_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseVo != null && baseVo.tipsActionListener != null) {
                        // 点击"see more"按钮
                        ExploreAnalytics.logMoreClick(mActivity, baseVo.moduleId);
                        // The click is logged before the listener is told.
                        baseVo.tipsActionListener.onMoreClick();
                    }
                }
            });
            // 点击item事件
            explore_tips_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseVo != null && baseVo.tipsActionListener != null) {
                        // 点击整个item
                        ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                        // The card's image view is handed to the listener along with the item
                        // click.
                        baseVo.tipsActionListener.onItemClick(explore_iv);
                    }
                }
            });
            return inflate;
        }
        return null;
    }


    /**
     * Holds one tip, its action listener and the parsed styles. init fills the fields and the
     * outer module reads them directly.
     */
    public static class TipsModuleVo extends ModuleVoBase<TipsDataSource> {
        private TipsInfo mTipsInfo;
        private TipsDataSource.TipsActionListener tipsActionListener;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        public int moduleId;
        private TextStyle moduleName;
        private TextStyle moduleContent;
        private TextStyle moreLink;
        public int marginBottom = 0;

        @Override
        public boolean init(int moduleId, JSONObject json, EventParser clickEventFactory,
                            TipsDataSource tipsDataSource) {
            // Returns false when there is no data source, no tip or (below) no listener. The
            // listener field is assigned before that last check, so it keeps its value after a
            // false return.
            if (tipsDataSource == null || tipsDataSource.getTipsInfo() == null) {
                return false;
            }
            tipsActionListener = tipsDataSource.getActionListener();
            if (tipsActionListener == null) {
                return false;
            }
            this.moduleId = moduleId;
            mTipsInfo = tipsDataSource.getTipsInfo();
            marginBottom = ViewUtils.getMarginBottom(json);
            // Each style block is optional. A missing data object, or a key whose value is not an
            // object, throws JSONException, which is only printed. init still returns true, and
            // any style not yet parsed stays null: the name then falls back to the default label
            // and the more link is hidden.
            try {
                JSONObject data = json.getJSONObject("data");
                if (data.has("modname")) {
                    moduleName = StyleManager.createModNameStyle(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    moduleContent = StyleManager.createModContentStyle(data.getJSONObject("modcontent"));
                }
                if (data.has("morelink")) {
                    moreLink = StyleManager.createTextStyle(data.getJSONObject("morelink"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}

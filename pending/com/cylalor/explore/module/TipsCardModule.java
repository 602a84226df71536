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

import ce.ExploreHelper;
import ce.ModuleText;

import de.DimenUtil;
import de.ExploreTracker;
import de.GradientUtils;
import de.LocaleHelper;

import fe.BaseModuleVo;
import fe.TipsInfo;

import org.json.JSONException;
import org.json.JSONObject;

import wd.IdRes;
import wd.LayoutRes;
import wd.ResStringIds;

import xd.ClickEventFactory;

/**
 * tip模版
 */
public final class TipsCardModule extends ExploreModuleBase<TipsCardModule.TipsModuleVo> {
    /**
     * Module type id that this module and its value object both return from getModuleType.
     */
    public static final int TYPE = 2;

    public TipsCardModule(Activity activity) {
        super(activity);
    }

    /**
     * Set by initData. While null, onCreateView returns no view.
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

    /**
     * Builds the card only when the value object, its action listener and the activity are all
     * present. Otherwise it returns null.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        // Exposure is tracked each time a view is created, so recreating the card reports another
        // show. The single item is reported at position 0.
        if (baseVo != null && baseVo.tipsActionListener != null && mActivity != null) {
            // 卡片曝光
            ExploreTracker.moduleShow(mActivity, baseVo.moduleId);
            // item曝光
            ExploreTracker.itemShow(mActivity, baseVo.moduleId, 0, -1, -1);

            int layoutId = LayoutRes.explore_module_tips;
            // RTL locales use a mirrored layout. Both layouts must define the same view ids,
            // because the lookups below do not depend on which layout was inflated.
            if (LocaleHelper.getInstance().isRtl(mActivity)) {
                layoutId = LayoutRes.explore_module_tips_rtl;
            }
            View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            ImageView explore_iv = inflate.findViewById(IdRes.explore_iv);
            TextView explore_tv_title = inflate.findViewById(IdRes.explore_tv_title);
            TextView explore_tv_excerpt = inflate.findViewById(IdRes.explore_tv_excerpt);
            TextView explore_tv_look_more = inflate.findViewById(IdRes.explore_tv_look_more);
            LinearLayout explore_tips_ll = inflate.findViewById(IdRes.explore_tips_ll);
            // The horizontal margin comes from the shared config in dp. Top margin is fixed at 20
            // dp and bottom margin comes from the module JSON.
            int margin = DimenUtil.dpToPx(mActivity, ExploreHelper.getConfig().horizontalMargin);
            // 设置bottom间隔
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置marginTop间隔
            linearParams.topMargin = DimenUtil.dpToPx(mActivity, 20);
            linearParams.leftMargin = margin;
            linearParams.rightMargin = margin;
            linearParams.bottomMargin = DimenUtil.dpToPx(mActivity, baseVo.marginBottom);
            explore_tips_ll.setLayoutParams(linearParams);

            // 设置标题和正文
            ExploreHelper.createTitleText(baseVo.mTipsInfo.title).applyTo(explore_tv_title);
            // The excerpt is hidden when it is null or when applyTo reports that nothing was
            // applied.
            if (baseVo.mTipsInfo.excerpt == null || !ExploreHelper.createContentText(baseVo.mTipsInfo.excerpt).applyTo(explore_tv_excerpt)) {
                explore_tv_excerpt.setVisibility(View.GONE);
            } else {
                explore_tv_excerpt.setVisibility(View.VISIBLE);
            }
            // A missing module name, or one with empty text, falls back to the default tips label.
            // This writes into the value object, so later views reuse the filled-in name.
            if (baseVo.moduleName == null) {
                baseVo.moduleName = new ModuleText(mActivity.getString(ResStringIds.explore_label_tips));
            }
            if (TextUtils.isEmpty(baseVo.moduleName.text)) {
                baseVo.moduleName.text = mActivity.getString(ResStringIds.explore_label_tips);
            }
            GradientUtils.bindModuleTitle(inflate, baseVo.moduleName, baseVo.moduleContent);
            // 设置more文本
            if (baseVo.moreLink == null || !baseVo.moreLink.applyTo(explore_tv_look_more)) {
                explore_tv_look_more.setVisibility(View.GONE);
            } else {
                explore_tv_look_more.setVisibility(View.VISIBLE);
            }
            // The image is loaded by the data source's listener, not by this module.
            if (baseVo != null && baseVo.tipsActionListener != null) {
                baseVo.tipsActionListener.loadImage(explore_iv);
            }
            // 查看更多
            explore_tv_look_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseVo != null && baseVo.tipsActionListener != null) {
                        // 点击"see more"按钮
                        ExploreTracker.moreClick(mActivity, baseVo.moduleId);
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
                        ExploreTracker.moduleClick(mActivity, baseVo.moduleId);
                        baseVo.tipsActionListener.onItemClick(explore_iv);
                    }
                }
            });
            return inflate;
        }
        return null;
    }


    public static class TipsModuleVo extends BaseModuleVo<TipsDataSource> {
        private TipsInfo mTipsInfo;
        private TipsDataSource.TipsActionListener tipsActionListener;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        public int moduleId;
        private ModuleText moduleName;
        private ModuleText moduleContent;
        private ModuleText moreLink;
        public int marginBottom = 0;

        /**
         * Returns false, which rejects the module, when there is no data source, no tips info or
         * no action listener. Missing JSON sections do not reject it.
         */
        @Override
        public boolean init(int moduleId, JSONObject json, ClickEventFactory clickEventFactory,
                            TipsDataSource tipsDataSource) {
            if (tipsDataSource == null || tipsDataSource.getTipsInfo() == null) {
                return false;
            }
            tipsActionListener = tipsDataSource.getActionListener();
            if (tipsActionListener == null) {
                return false;
            }
            this.moduleId = moduleId;
            mTipsInfo = tipsDataSource.getTipsInfo();
            // Read before the try block, so the bottom margin is kept even when "data" is absent.
            marginBottom = GradientUtils.getMarginBottom(json);
            // modname, modcontent and morelink are each optional. If "data" is missing or
            // malformed, the error is only printed, the remaining fields stay null and init still
            // returns true.
            try {
                JSONObject data = json.getJSONObject("data");
                if (data.has("modname")) {
                    moduleName = ExploreHelper.parseModuleName(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    moduleContent = ExploreHelper.parseModuleContent(data.getJSONObject("modcontent"));
                }
                if (data.has("morelink")) {
                    moreLink = ExploreHelper.parseMoreLink(data.getJSONObject("morelink"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}

/*
 * Shows a list of tips for the explore page as a RecyclerView inside the module view.
 * TipsListModuleVo.init copies the tip list, the sub-list size, title and description, and the
 * action listener from a TipsListDataSource, plus optional name and content styles from the JSON.
 * initData stores the Vo, and onCreateView builds the recycler with a TipsListAdapter over the
 * list. The adapter shows the leading tips as single rows and folds the last subListSize tips into
 * one final row of SubTipView entries, so for a non-negative subListSize each tip appears once.
 * Clicks and like changes in either form go back to the Vo's listener, and clicks and exposures
 * are logged.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.TipsListDataSource;

import color.StyleManager;
import color.TextStyle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.avo.module.ExploreModuleBase;
import com.cylalor.likebutton.LikeButton;

import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ViewUtils;

import ee.SubTipView;

import vo.ModuleVoBase;
import fe.TipsInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import event.EventParser;

public class TipsListModule extends
                ExploreModuleBase<TipsListModule.TipsListModuleVo> {
    /**
     * The module and its Vo both return this value from getModuleType.
     */
    public static final int TYPE = 16;

    public TipsListModule(Activity activity) {
        super(activity);
    }

    /**
     * mAdapter and explore_recycler are replaced on every onCreateView call.
     */
    private TipsListAdapter mAdapter;
    private RecyclerView explore_recycler;
    private TipsListModuleVo baseVo;

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(TipsListModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Returns null when initData was not given a Vo or no activity is set.
        if (baseVo != null && mActivity != null) {
            int layoutId = LayoutRes.explore_module_tips_list;
            if (LanguageHelper.getInstance().checkFlag(mActivity)) {
                layoutId = LayoutRes.explore_module_tips_list_rtl;
            }
            View inflate =
                            LayoutInflater.from(parent.getContext())
                                            .inflate(layoutId, parent, false);

            // Header texts come from the optional modname and modcontent styles; either may be
            // null if the JSON lacked it.
            ViewUtils.bindTextMargins(inflate, baseVo.moduleName, baseVo.moduleContent);
            ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
            explore_recycler = inflate.findViewById(IdRes.explore_recycler);
            // Turned off so the recycler does not run its own nested scrolling inside a scrolling
            // parent.
            explore_recycler.setNestedScrollingEnabled(false);
            explore_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
            // The adapter reads subListSize and the listener through baseVo, so baseVo must stay
            // set while the list is shown.
            mAdapter = new TipsListAdapter(mActivity, baseVo.mTipsInfoList);
            explore_recycler.setAdapter(mAdapter);


            if (baseVo != null && baseVo.mTipsInfoList != null) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Side margins are 4 dp narrower than the body margin before conversion to px. For
                // example, a marginLeft of 20 gives 16 dp on each side. No top margin is set here.
                int margin = DimensionUtils.dpToPx(mActivity,
                                StyleManager.getBodyStyle().marginLeft - 4);
                linearParams.leftMargin = margin;
                linearParams.rightMargin = margin;
                linearParams.bottomMargin = DimensionUtils.dpToPx(mActivity, baseVo.marginBottom);
                explore_recycler.setLayoutParams(linearParams);
            }
            return inflate;
        }
        return null;
    }


    /**
     * Data for the list module; the adapter reads its fields directly.
     */
    public static class TipsListModuleVo extends ModuleVoBase<TipsListDataSource> {
        @Override
        public int getModuleType() {
            return TYPE;
        }

        private TipsListDataSource.TipsListActionListener tipsListActionListener;
        private List<TipsInfo> mTipsInfoList;
        public int moduleId;
        private TextStyle moduleName;
        private TextStyle moduleContent;
        public int marginBottom = 0;
        /**
         * Number of tips, counted from the end of the list, that go into the final sub-list row.
         * init overwrites it from the data source.
         */
        public int subListSize = 4;//默认为4个
        public String subListTitle;//列表子模板title
        public String subListDes;//列表子模板desc

        @Override
        public boolean init(int moduleId, JSONObject json,
                        EventParser clickEventFactory,
                        TipsListDataSource carouselDataSource) {
            // A missing or empty list fails init, so any Vo that passed init carries a non-empty
            // list.
            if (carouselDataSource == null || carouselDataSource.getTipsList() == null || carouselDataSource.getTipsList().size() == 0) {
                return false;
            }
            tipsListActionListener = carouselDataSource.getActionListener();
            if (tipsListActionListener == null) {
                return false;
            }
            this.moduleId = moduleId;
            mTipsInfoList = carouselDataSource.getTipsList();
            subListSize = carouselDataSource.getSubListSize();
            subListTitle = carouselDataSource.getSubListTitle();
            subListDes = carouselDataSource.getSubListDes();
            marginBottom = ViewUtils.getMarginBottom(json);
            // A missing data object, or a modname or modcontent value that is not an object,
            // throws JSONException, which is only printed. init still returns true, and the styles
            // not yet parsed stay null.
            try {
                JSONObject data = json.getJSONObject("data");
                if (data.has("modname")) {
                    moduleName = StyleManager.createModNameStyle(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    moduleContent = StyleManager.createModContentStyle(data.getJSONObject("modcontent"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Inner class that reads the outer module's baseVo and mActivity.
     */
    class TipsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type of the last row, the sub-list; every other row uses the default type from
         * super.
         */
        private static final int TYPE_TIPS_LIST = 2;
        private Activity activity;
        private List<TipsInfo> tipsInfoList;

        public TipsListAdapter(Activity activity, List<TipsInfo> tipsInfoList) {
            this.activity = activity;
            this.tipsInfoList = tipsInfoList;
        }

        @Override
        public int getItemCount() {
            // The row count is the tips shown before the sub-list plus one sub-list row. With 6
            // tips and subListSize 4 this gives 6 - 4 + 1 = 3 rows: tips 0 and 1, then a sub-list
            // of tips 2 to 5. With 3 tips and size 4 there is only the sub-list row.
            if (tipsInfoList.size() <= baseVo.subListSize) {
                return 1;
            } else {
                return tipsInfoList.size() - baseVo.subListSize + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the sub-list row, even when it holds no tips because
            // subListSize is 0.
            if (position == getItemCount() - 1) {
                return TYPE_TIPS_LIST;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the position, so each cast below matches the holder made
            // in onCreateViewHolder for that type.
            int type = getItemViewType(position);
            if (type == TYPE_TIPS_LIST) {
                TipsListHolder h = (TipsListHolder) holder;
                StyleManager.createNameStyle(baseVo.subListTitle).apply(h.subListTitleTv);
                StyleManager.createShortContentStyle(baseVo.subListDes).apply(h.subListdesTv);
                // 将subList渲染到排列的item下面
                for (int j = h.container.getChildCount() - 1; j >= 0; j--) {
                    // The scan runs from the end, so removing a child does not shift the indices
                    // still to be checked. Only SubTipView children are removed, and the holder's
                    // own views stay.
                    if (h.container.getChildAt(j) instanceof SubTipView) {
                        h.container.removeViewAt(j);
                    }
                }
                for (int i = 0; i < baseVo.subListSize; i++) {
                    // Walks the last subListSize tips starting from the end. Each is inserted at
                    // child index 2, which pushes earlier inserts down, so the tips end up in list
                    // order after the container's first two children. With 6 tips and size 4, the
                    // inserts 5, 4, 3, 2 end up as 2, 3, 4, 5.
                    int subListPos = tipsInfoList.size() - i - 1;
                    // Negative only when the list is shorter than subListSize. Those slots are
                    // skipped, so 3 tips with size 4 still show all three, as tips 0, 1, 2.
                    if (subListPos >= 0) {
                        final TipsInfo subListIndex = tipsInfoList.get(subListPos);
                        SubTipView item = new SubTipView(activity);
                        // Sub-tip views from an earlier bind are removed above, so each bind shows
                        // one set.
                        h.container.addView(item, 2);
                        item.setData(subListIndex);
                        item.setOnSubTipClickListener(new SubTipView.SubTipClickListener() {
                            @Override
                            public void onClick(int tipId) {
                                // Logs a module click and a content click with the tip id, then
                                // forwards the id.
                                if (baseVo.tipsListActionListener != null) {
                                    // 点击整个item
                                    ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                                    // item点击
                                    ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, tipId, -1, -1);
                                    baseVo.tipsListActionListener.onClick(tipId);
                                }
                            }

                            @Override
                            public void onLiked(int tipId, int isLiked) {
                                if (baseVo.tipsListActionListener != null) {
                                    // Like changes from a sub-tip are forwarded with SubTipView's
                                    // own isLiked value and are not logged.
                                    baseVo.tipsListActionListener.onLiked(tipId, isLiked);
                                }
                            }
                        });
                        // item的曝光
                        ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, subListIndex.id, -1, -1);
                    }
                }

            } else {
                TipsItemHolder h = (TipsItemHolder) holder;
                // Positions before the last row map straight to list indices, which stay below
                // size - subListSize.
                final TipsInfo info = tipsInfoList.get(position);
                StyleManager.createNameStyle(info.title).apply(h.tvTitle);
                // Visibility is set in both branches because holders are reused for other tips.
                if (TextUtils.isEmpty(info.excerpt)) {
                    h.tvExcerpt.setVisibility(View.GONE);
                } else {
                    h.tvExcerpt.setVisibility(View.VISIBLE);
                    StyleManager.createShortContentStyle(info.excerpt).apply(h.tvExcerpt);
                }
                // The second argument is false when binding and true after a click below.
                h.likeButton.setLiked(info.likeStatus == 1, false);
                h.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles likeStatus on the shared TipsInfo, so a later rebind shows the
                        // new state. The listener gets 2 for an unlike and 1 for a like, and any
                        // status other than 1 counts as not liked.
                        if (info.likeStatus == 1) {
                            info.likeStatus = 0;
                            if (baseVo.tipsListActionListener != null) {
                                baseVo.tipsListActionListener.onLiked(info.id, 2);
                            }
                        } else {
                            info.likeStatus = 1;
                            if (baseVo.tipsListActionListener != null) {
                                baseVo.tipsListActionListener.onLiked(info.id, 1);
                            }
                        }
                        h.likeButton.setLiked(info.likeStatus == 1, true);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseVo.tipsListActionListener != null) {
                            // 点击整个item
                            ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                            // item点击
                            ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, info.id, -1, -1);
                            baseVo.tipsListActionListener.onClick(info.id);
                        }
                    }
                });
                // Glide loads only for a non-empty URL. It caches the fetched data on disk, shows
                // the default cover until the image arrives, and center-crops it into the view.
                if (!TextUtils.isEmpty(info.imageUrl)) {
                    Glide.with(activity).load(info.imageUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .placeholder(DrawableRes.explore_tips_cover_default).centerCrop().into(h.ivCover);
                }
                // item的曝光
                ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, info.id, -1, -1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type has an LTR and an RTL layout, chosen by the same LanguageHelper flag
            // the module uses.
            if (viewType == TYPE_TIPS_LIST) {
                int layoutId = LayoutRes.explore_item_tips_sublist;
                if (LanguageHelper.getInstance().checkFlag(mActivity)) {
                    layoutId = LayoutRes.explore_item_tips_sublist_rtl;
                }
                return new TipsListHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            } else {
                int layoutId = LayoutRes.explore_item_tips;
                if (LanguageHelper.getInstance().checkFlag(mActivity)) {
                    layoutId = LayoutRes.explore_item_tips_rtl;
                }
                return new TipsItemHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
        }


        /**
         * Holds the sub-list row: the container that receives the SubTipViews, plus its title and
         * description text views.
         */
        class TipsListHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            TextView subListTitleTv;
            TextView subListdesTv;

            public TipsListHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(IdRes.sub_list_container);
                subListTitleTv = itemView.findViewById(IdRes.sub_list_title);
                subListdesTv = itemView.findViewById(IdRes.sub_list_des);
            }
        }

        /**
         * Holds one single-tip row; its views are looked up once here and reused on every bind.
         */
        class TipsItemHolder extends RecyclerView.ViewHolder {
            ImageView ivCover;
            TextView tvTitle;
            TextView tvExcerpt;
            LikeButton likeButton;

            public TipsItemHolder(View itemView) {
                super(itemView);
                ivCover = itemView.findViewById(IdRes.tips_cover);
                tvTitle = itemView.findViewById(IdRes.tips_title);
                tvExcerpt = itemView.findViewById(IdRes.tips_excerpt);
                likeButton = itemView.findViewById(IdRes.tips_like_button);
            }
        }
    }
}

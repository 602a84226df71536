/*
 * Shows a module as a two-column grid of cards. The vo turns each entry of the childs array into a
 * name style, a cover and an optional click event. The module inflates a layout whose RecyclerView
 * gets a 2-span GridLayoutManager and an inner adapter over that list. initData must run before
 * onCreateView. The RecyclerView's height is computed from the item count rather than measured,
 * and the adapter logs analytics for each bound card and each click, keyed by the module id and
 * the card's position.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.DimenRes;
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
import color.StyleManager;
import color.TextStyle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ui.view.CoverView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DoubleCardListModule extends ExploreModuleBase<DoubleCardListModule.ModuleVo> {

    public static class ModuleVo extends ModuleVoBase {

        public int moduleId;
        /**
         * Holds only the children whose cover has content, in JSON order; positions in analytics
         * and events are indexes into this list.
         */
        public List<ItemVo> listItemVos = new ArrayList<>();
        public int marginBottom = 0;
        public TextStyle moduleName;
        public TextStyle moduleContent;

        public static class ItemVo {
            public TextStyle name;
            public CoverStyle item_bg;

            public ClickEvent event;
        }

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject moduleObj, EventParser parser, Object param) {
            // A null parser is rejected up front because each child may need it for its click
            // event.
            if (moduleObj == null || parser == null) {
                return false;
            }
            this.moduleId = moduleId;
            try {
                {
                    marginBottom = ViewUtils.getMarginBottom(moduleObj);
                }

                {
                    // 数据
                    JSONObject dataObj = moduleObj.getJSONObject("data");
                    {
                        //modName
                        if (dataObj.has("modname")) {
                            moduleName = StyleManager.createModNameStyle(dataObj.getJSONObject("modname"));
                        }
                        //modContent
                        if (dataObj.has("modcontent")) {
                            moduleContent = StyleManager.createModContentStyle(dataObj.getJSONObject("modcontent"));
                        }
                        //childs
                        if (dataObj.has("childs")) {
                            JSONArray jsonArray = ViewUtils.getDataArray(dataObj, "childs");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject child_module = jsonArray.getJSONObject(i);
                                if (null != child_module) {
                                    // A child lacking data, name or coverimage makes getJSONObject
                                    // throw, which fails the whole vo rather than skipping that
                                    // child.
                                    JSONObject child_dataObj = child_module.getJSONObject("data");
                                    if (null != child_dataObj) {
                                        ItemVo itemVo = new ItemVo();
                                        itemVo.name = StyleManager.createNameStyle(child_dataObj.getJSONObject("name"));
                                        itemVo.item_bg = StyleManager.createCoverStyle(child_dataObj.getJSONObject("coverimage"));
                                        // A child whose cover has no content is dropped and does
                                        // not count toward positions.
                                        if(itemVo.item_bg.hasContent()){
                                            if(child_module.has("clickevent")){
                                                itemVo.event = parser.parse(child_module.getJSONObject("clickevent"));
                                            }
                                            listItemVos.add(itemVo);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A missing childs key rejects the module, while an empty childs array
                            // is accepted with an empty list.
                            return false;
                        }
                    }
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static final int TYPE = 12;

    private RecyclerView explore_recycler;

    private DoubleCardListAdapter doubleCardListAdapter;

    private ModuleVo baseVo;

    public DoubleCardListModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ModuleVo module) {
        baseVo = module;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Returns null until initData has supplied a vo with a list.
        if (baseVo == null || mActivity == null || baseVo.listItemVos == null)
            return null;
        int double_card_layout = LayoutRes.doubleCardLayout;
        if (LanguageHelper.getInstance().checkFlag(mActivity)) {
            double_card_layout = LayoutRes.doubleCardLayoutAlt;
        }
        View moduleView = LayoutInflater.from(parent.getContext()).inflate(double_card_layout, parent, false);
        ViewUtils.bindTextMargins(moduleView, baseVo.moduleName, baseVo.moduleContent);
        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
        explore_recycler = (RecyclerView) moduleView.findViewById(ModuleResIds.recyclerView);
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // its parent.
        explore_recycler.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        explore_recycler.setLayoutManager(layoutManager);
        // The adapter keeps the vo's own list, so card order and analytics positions follow that
        // list.
        doubleCardListAdapter = new DoubleCardListAdapter(mActivity, baseVo.listItemVos);
        explore_recycler.setAdapter(doubleCardListAdapter);

        if (baseVo != null && baseVo.listItemVos != null) {
            int clubCoverSize = (int) mActivity.getResources().getDimension(DimenRes.cardSize);
            int spacing = (int) mActivity.getResources().getDimension(DimenRes.cardSpacing);
            // Rows are size / 2 plus size % 2, and each row is clubCoverSize plus spacing on both
            // sides; for example, 5 cards with size 100 and spacing 8 give 3 rows and a height of
            // 3 * 116 = 348 pixels.
            int height = ((baseVo.listItemVos.size() / 2) + (baseVo.listItemVos.size() % 2)) * (clubCoverSize + spacing * 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Both side margins are the body style's left margin in pixels minus spacing.
            params.leftMargin = DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft) - spacing;
            params.rightMargin = DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft) - spacing;
            // marginBottom is treated as dp and converted to pixels here.
            params.bottomMargin = DimensionUtils.dpToPx(mActivity, baseVo.marginBottom);
            explore_recycler.setLayoutParams(params);
        }

        return moduleView;
    }

    class DoubleCardListAdapter extends RecyclerView.Adapter<DoubleCardListAdapter.DoubleCardListHolder> {

        private List<ModuleVo.ItemVo> list;
        private Activity activity;

        public DoubleCardListAdapter(@NonNull Activity activity, List<ModuleVo.ItemVo> lists) {
            this.list = lists;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DoubleCardListAdapter.DoubleCardListHolder holder, final int position) {
            if (activity == null) {
                return;
            }
            // item_bg is never null here, since init called hasContent on it before keeping the
            // item.
            final ModuleVo.ItemVo itemVo = list.get(position);
            if (itemVo == null) {
                return;
            }
            itemVo.name.apply(holder.name_tv);
            itemVo.item_bg.apply(holder.explore_cardview);
            // Content show is logged every time a card is bound, so rebinding a card logs it
            // again.
            ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, position, itemVo.event == null ? -1 : itemVo.event.getId(), itemVo.event == null ? -1 :itemVo.event.getParam());
            // Each bind sets a fresh listener that captures this item and position, replacing any
            // listener from an earlier bind of the recycled holder.
            holder.explore_cardview.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (itemVo.event != null) {
                        ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                        ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, position,  itemVo.event.getId(), itemVo.event.getParam());
                        // attach stamps the event with the module id and this position before
                        // trigger runs it.
                        itemVo.event.attach(baseVo.moduleId, position);
                        itemVo.event.trigger();
                    }
                }
            });
        }

        @NonNull
        @Override
        public DoubleCardListAdapter.DoubleCardListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        	// Cards use the alternate item layout under the same LanguageHelper flag that picks
        	// the module layout.
        	int double_card_item_layout = LayoutRes.doubleCardItemLayout;
            if (LanguageHelper.getInstance().checkFlag(mActivity)) {
            	double_card_item_layout = LayoutRes.doubleCardItemLayoutAlt;
            }
            return new DoubleCardListAdapter.DoubleCardListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(double_card_item_layout, viewGroup, false));
        }

        class DoubleCardListHolder extends RecyclerView.ViewHolder {

            CoverView explore_cardview;
            TextView name_tv;

            public DoubleCardListHolder(View itemView) {
                super(itemView);
                // Both item layouts must contain the cardCover and cardName ids cast here.
                explore_cardview = (CoverView) itemView.findViewById(ModuleResIds.cardCover);
                name_tv = (TextView) itemView.findViewById(ModuleResIds.cardName);

            }
        }

    }
}

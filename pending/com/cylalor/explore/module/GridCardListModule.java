/*
 * Shows a titled grid of cover cards in one to three columns inside an explore feed. ModuleVo.init
 * parses the module JSON, style keys and child items into a ModuleVo, which initData stores for
 * onCreateView to use. onCreateView inflates the module layout, choosing a right-to-left variant
 * when needed, and records a module impression. It then sets up a nested RecyclerView with a grid
 * layout, spacing decoration, side margins and the inner adapter. The adapter shares baseVo with
 * the module for text placement, card height and tracking ids, binds each item's text and cover,
 * and sends the item's click event when tapped.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.CoverStyle;
import ce.ExploreHelper;
import ce.ModuleText;

import com.cylalor.explore.view.CoverView;

import de.DimenUtil;
import de.ExploreTracker;
import de.GradientUtils;
import de.GridItemDecoration;
import de.LocaleHelper;
import de.NoDoubleClickListener;

import fe.BaseModuleVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.IdRes;
import wd.LayoutRes;

import xd.ClickEvent;
import xd.ClickEventFactory;

// 小卡片列表 模块 ----- 可配置1~3列小卡片
public class GridCardListModule extends ExploreModuleBase<GridCardListModule.ModuleVo> {

    /**
     * Same value as TYPE_GRIDCARD_LIST_MODULE in ExploreModuleBase.
     */
    public static final int TYPE = 15;
    private RecyclerView explore_recycler;

    private ModuleVo baseVo;
    private GridCardListAdapter gridCardListAdapter;

    public GridCardListModule(Activity mActivity) {
        super(mActivity);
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
        // Without data or an activity this returns null, and the base then builds a hidden
        // placeholder holder, so initData must be called before the view is requested.
        if (baseVo != null && mActivity != null && baseVo.listItemVos != null) {
            int layout = LayoutRes.explore_module_gridcard;
            if (LocaleHelper.getInstance().isRtl(mActivity)) {
                layout = LayoutRes.explore_module_gridcard_rtl;
            }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false);

            //module title && content
            GradientUtils.setModuleText(v, baseVo.moduleName, baseVo.moduleContent);
            // The base caches the holder, so this impression is recorded once per module instance
            // rather than on every scroll into view.
            ExploreTracker.trackModuleShow(mActivity, baseVo.moduleId);

            // list
            explore_recycler = v.findViewById(IdRes.explore_recycler);
            // Disabling nested scrolling keeps the inner grid from scrolling on its own inside the
            // outer feed list.
            explore_recycler.setNestedScrollingEnabled(false);

            // columnCount is 2 unless init read a valid colnum, so the grid always has between one
            // and three columns.
            explore_recycler.setLayoutManager(new GridLayoutManager(mActivity, baseVo.columnCount));
            gridCardListAdapter = new GridCardListAdapter(mActivity, baseVo.listItemVos);
            explore_recycler.setAdapter(gridCardListAdapter);

            // A missing or non-positive configured value falls back to 8dp; for example, a style
            // without marginright leaves itemMarginRight at 0, which becomes dp2px of 8.
            int itemMarginRigth = 0;
            if (baseVo.itemMarginRight > 0) {
                itemMarginRigth = DimenUtil.dp2px(mActivity, baseVo.itemMarginRight);
            } else {
                itemMarginRigth = DimenUtil.dp2px(mActivity, 8.0F);
            }

            // Row spacing uses the same fallback rule with 10dp as the default.
            int itemtMarginBottom = 0;
            if (baseVo.itemMarginBottom > 0) {
                itemtMarginBottom = DimenUtil.dp2px(mActivity, baseVo.itemMarginBottom);
            } else {
                itemtMarginBottom = DimenUtil.dp2px(mActivity, 10.0F);
            }

            // The decoration receives the column count together with the pixel gaps.
            explore_recycler.addItemDecoration(new GridItemDecoration(baseVo.columnCount, itemMarginRigth, itemtMarginBottom));

            // margin
            if (baseVo != null && baseVo.listItemVos != null) {
                // Side margins come from the shared ExploreHelper sideMargin, and the bottom
                // margin comes from this module's own config.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DimenUtil.dp2px(mActivity, (float) ExploreHelper.getInstance().sideMargin);
                layoutParams.rightMargin = DimenUtil.dp2px(mActivity, (float) ExploreHelper.getInstance().sideMargin);
                layoutParams.bottomMargin = DimenUtil.dp2px(mActivity, baseVo.marginBottom);
                explore_recycler.setLayoutParams(layoutParams);
            }
            return v;
        }
        return null;
    }

    public static class ModuleVo extends BaseModuleVo {

        public ModuleText moduleName;
        public ModuleText moduleContent;
        public List<ItemVo> listItemVos = new ArrayList<>();
        public int marginBottom = 0;
        public int cardHeight = 0;
        public int columnCount = 2;
        public int itemMarginRight;
        public int itemMarginBottom;
        /**
         * The adapter compares this value with 4 only, so any other value places the text outside
         * the cover.
         */
        public int textInCoverImage = 1; // 1在外面 4放到cover中
        public int moduleId;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject jsonObject, ClickEventFactory factory, Object extra) {
            // Both the JSON and the event factory are required; without either of them, init
            // reports failure.
            if (jsonObject != null && factory != null) {
                this.moduleId = moduleId;
                try {
                    marginBottom = GradientUtils.getMarginBottom(jsonObject);
                    if (jsonObject.has("style")) {
                        JSONObject styleObj = jsonObject.getJSONObject("style");
                        if (styleObj.has("cardheight")) {
                            // Passing the current value as the fallback keeps 0 when cardheight is
                            // not numeric, and a card height of 0 leaves the item layout's own
                            // height untouched.
                            cardHeight = styleObj.optInt("cardheight", cardHeight);
                        }
                        if (styleObj.has("marginright")) {
                            // The fallback of 8 applies only when the key exists but is not
                            // numeric; an absent key leaves 0, and onCreateView maps that 0 to
                            // 8dp.
                            itemMarginRight = styleObj.optInt("marginright", 8);
                        }
                        if (styleObj.has("rowmargin")) {
                            itemMarginBottom = styleObj.optInt("rowmargin", 10);
                        }
                    }
                    if (jsonObject.has("colnum")) {
                        // Out-of-range values reset to 2, so colnum 0 or 5 both give 2, while a
                        // non-numeric colnum takes the fallback of 1 and stays 1.
                        columnCount = jsonObject.optInt("colnum", 1);
                        if (columnCount < 1 || columnCount > 3) {
                            columnCount = 2;
                        }
                    }
                    if (jsonObject.has("submodname_position")) {
                        textInCoverImage = jsonObject.optInt("submodname_position", 1);
                    }
                    // getJSONObject throws when data is missing, and the catch below then makes
                    // init return false.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (dataObj.has("modname")) {
                        moduleName = ExploreHelper.parseText(dataObj.getJSONObject("modname"));
                    }

                    if (dataObj.has("modcontent")) {
                        moduleContent = ExploreHelper.parseContent(dataObj.getJSONObject("modcontent"));
                    }

                    // A module without childs fails even when its title and content have already
                    // been parsed.
                    if (dataObj.has("childs")) {
                        JSONArray childs = GradientUtils.getArray(dataObj, "childs");
                        for (int i = 0; i < childs.length(); i++) {
                            JSONObject itemObj = childs.getJSONObject(i);
                            if (itemObj != null) {
                                // Each child must carry name, shortcontent and coverimage objects;
                                // if one is missing, the JSONException aborts the whole module
                                // with false, and items added before it stay in listItemVos.
                                JSONObject itemData = itemObj.getJSONObject("data");
                                if (itemData != null) {
                                    ItemVo item = new ItemVo();
                                    item.name = ExploreHelper.parseName(itemData.getJSONObject("name"));
                                    item.des = ExploreHelper.parseDes(itemData.getJSONObject("shortcontent"));
                                    item.item_bg = ExploreHelper.parseCoverStyle(itemData.getJSONObject("coverimage"));
                                    // Items with an invalid cover are dropped, so adapter
                                    // positions and tracking positions count only the kept items.
                                    if (item.item_bg.isValid()) {
                                        // The click event is optional; without one, the adapter
                                        // tracks the impression with ids of -1 and ignores taps.
                                        if (itemObj.has("clickevent")) {
                                            item.event = factory.create(itemObj.getJSONObject("clickevent"));
                                        }
                                        listItemVos.add(item);
                                    }
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                    // Success does not depend on the item count, so a module whose covers are all
                    // invalid still returns true with an empty grid.
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }

        public static class ItemVo {
            public ModuleText name;
            public ModuleText des;
            public CoverStyle item_bg;
            public ClickEvent event;
        }
    }


    /**
     * Declared as an inner class so that binding can read the enclosing module's baseVo and
     * mActivity.
     */
    class GridCardListAdapter extends RecyclerView.Adapter<GridCardListAdapter.GridCardListHolder> {

        private List<ModuleVo.ItemVo> list;

        private Activity activity;

        public GridCardListAdapter(Activity activity, List<ModuleVo.ItemVo> list) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(GridCardListHolder gridCardListHolder, final int position) {
            if (activity == null) {
                return;
            }
            final ModuleVo.ItemVo itemVo = list.get(position);
            if (itemVo == null) {
                return;
            }

            // Exactly one of the two text layouts is visible, and only that layout's text views
            // are bound.
            if (baseVo.textInCoverImage == 4) {
                gridCardListHolder.topTextLayout.setVisibility(View.VISIBLE);
                gridCardListHolder.outerTextLayout.setVisibility(View.GONE);
                itemVo.name.bindTo(gridCardListHolder.topNameTv);
                itemVo.des.bindTo(gridCardListHolder.topDesTv);
            } else {
                gridCardListHolder.topTextLayout.setVisibility(View.GONE);
                gridCardListHolder.outerTextLayout.setVisibility(View.VISIBLE);
                itemVo.name.bindTo(gridCardListHolder.outerNameTv);
                itemVo.des.bindTo(gridCardListHolder.outerDesTv);
            }

            itemVo.item_bg.applyTo(gridCardListHolder.cardView);

            // The cast requires the cover view's parent in the item layout to be a LinearLayout;
            // the height is converted from dp to pixels.
            if (baseVo.cardHeight > 0) {
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) gridCardListHolder.cardView.getLayoutParams();
                imageParams.height = DimenUtil.dp2px(mActivity, baseVo.cardHeight);
                gridCardListHolder.cardView.setLayoutParams(imageParams);
            }

            // This runs on every bind, so a recycled position that scrolls back into view is
            // tracked again.
            ExploreTracker.trackItemShow(
                    mActivity,
                    baseVo.moduleId,
                    position,
                    itemVo.event == null ? -1L : itemVo.event.getId(),
                    itemVo.event == null ? -1L : itemVo.event.getValue());

            // The listener is replaced on each bind and captures this item and position, so a
            // recycled holder never fires the previous item's event.
            gridCardListHolder.cardView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Module and item clicks are tracked only for items that have an event.
                    if (itemVo.event != null) {
                        ExploreTracker.trackModuleClick(mActivity, baseVo.moduleId);
                        ExploreTracker.trackItemClick(mActivity, baseVo.moduleId, position,
                                itemVo.event.getId(), itemVo.event.getValue());
                        // The click is recorded with its module id and position before the event
                        // is sent.
                        itemVo.event.record(baseVo.moduleId, position);
                        itemVo.event.send();
                    }
                }
            });

        }

        @Override
        public GridCardListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item uses the right-to-left layout under the same locale check as the module
            // layout.
            int layout = LayoutRes.explore_item_gridcard;
            if (LocaleHelper.getInstance().isRtl(mActivity)) {
                layout = LayoutRes.explore_item_gridcard_rtl;
            }
            return new GridCardListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false));
        }

        class GridCardListHolder extends RecyclerView.ViewHolder {

            CoverView cardView;
            TextView outerNameTv;
            TextView outerDesTv;
            LinearLayout outerTextLayout;
            LinearLayout topTextLayout;
            TextView topNameTv;
            TextView topDesTv;

            /**
             * The views are looked up once per holder and reused across binds.
             */
            public GridCardListHolder(View itemView) {
                super(itemView);
                cardView = (CoverView) itemView.findViewById(IdRes.cover_view);
                outerNameTv = itemView.findViewById(IdRes.outer_name);
                outerDesTv = itemView.findViewById(IdRes.outer_des);
                outerTextLayout = itemView.findViewById(IdRes.outer_text_layout);
                topTextLayout = itemView.findViewById(IdRes.top_text_layout);
                topNameTv = itemView.findViewById(IdRes.top_name);
                topDesTv = itemView.findViewById(IdRes.top_des);
            }
        }
    }

}

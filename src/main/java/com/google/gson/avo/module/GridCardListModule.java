/*
 * Shows a grid of cover-image cards on the explore screen. ModuleVo.init parses the module's JSON
 * into styles, spacing, a column count and item entries. initData must then store that value
 * object before getViewHolder triggers onCreateView, which builds a RecyclerView grid backed by
 * GridCardListAdapter. The inner adapter reads the outer baseVo on every bind, so the module's
 * data must stay set while the grid is shown. Each card places its text on or below the cover,
 * logs show and click analytics, and fires its parsed click event.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;

import event.ClickEvent;
import event.EventParser;

import color.CoverStyle;
import color.StyleManager;
import color.TextStyle;

import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.SpacingItemDecoration;
import app.explore.LanguageHelper;
import app.explore.DebouncedClickListener;
import app.explore.ViewUtils;

import vo.ModuleVoBase;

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

public class GridCardListModule extends ExploreModuleBase<GridCardListModule.ModuleVo> {
    public final static int TYPE = TYPE_GRIDCARD_LIST_MODULE;

    /**
     * Read by both onCreateView and the non-static adapter, so it must be set through initData
     * before the view is created.
     */
    private ModuleVo baseVo;
    private GridCardListAdapter gridCardListAdapter;
    private RecyclerView explore_recycler;

    @Override
    public int getModuleType() {
        return TYPE;
    }

    public GridCardListModule(Activity activity) {
        super(activity);
    }

    @Override
    public void initData(ModuleVo vo) {
        this.baseVo = vo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Returning null makes the base class supply a hidden placeholder, so a module without
        // data or activity takes no space.
        if(baseVo == null || mActivity == null || baseVo.listItemVos == null){
            return null;
        }

        int layoutId = LayoutRes.item_grid_card_list_module;
        // When checkFlag returns true, the alternate layout is inflated; the item layout in
        // onCreateViewHolder makes the same choice.
        if(LanguageHelper.getInstance().checkFlag(mActivity)){
            layoutId = LayoutRes.item_grid_card_list_module_en;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewUtils.bindTextMargins(view, baseVo.moduleName, baseVo.moduleContent);
        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);

        explore_recycler = view.findViewById(ModuleResIds.recyclerView);
        // Nested scrolling is switched off so the grid scrolls with the surrounding list instead
        // of on its own.
        explore_recycler.setNestedScrollingEnabled(false);
        explore_recycler.setLayoutManager(new GridLayoutManager(mActivity, baseVo.columnCount));
        // The adapter gets the same list object as baseVo.listItemVos; the shown code makes no
        // copy.
        gridCardListAdapter = new GridCardListAdapter(mActivity, baseVo.listItemVos);
        explore_recycler.setAdapter(gridCardListAdapter);

        // Defaults are 8 dp between columns and 10 dp between rows. A configured value replaces a
        // default only when it is positive, so itemMarginRight 12 becomes dpToPx(12) while 0 keeps
        // 8 dp.
        int marginRight = DimensionUtils.dpToPx(mActivity, 8.0F);
        int marginBottom = DimensionUtils.dpToPx(mActivity, 10.0F);
        if(baseVo.itemMarginRight > 0) {
            marginRight = DimensionUtils.dpToPx(mActivity, baseVo.itemMarginRight);
        }
        if(baseVo.itemMarginBottom > 0) {
            marginBottom = DimensionUtils.dpToPx(mActivity, baseVo.itemMarginBottom);
        }
        explore_recycler.addItemDecoration(new SpacingItemDecoration(baseVo.columnCount, marginRight, marginBottom));

        if(baseVo != null && baseVo.listItemVos != null) {
            // The grid is inset on both sides by the body style's left margin. Its bottom margin
            // comes from the module's marginBottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float bodyMargin = StyleManager.getBodyStyle().marginLeft;
            params.leftMargin = DimensionUtils.dpToPx(mActivity,bodyMargin);
            params.rightMargin = DimensionUtils.dpToPx(mActivity,bodyMargin);
            params.bottomMargin = DimensionUtils.dpToPx(mActivity, baseVo.marginBottom);
            explore_recycler.setLayoutParams(params);
        }

        return view;
    }


    public static class ModuleVo extends ModuleVoBase {
        //data
        public int moduleId;
        public TextStyle moduleName;
        public TextStyle moduleContent;
        /**
         * Filled by init in JSON order, minus items skipped for lacking a cover image; the adapter
         * shows exactly these entries.
         */
        public List<GridCardListModule.ModuleVo.ItemVo> listItemVos = new ArrayList<>();

        public int marginBottom = 0;
        public int cardHeight = 0;
        public int itemMarginRight = 0;
        public int itemMarginBottom = 0;
        /**
         * Always 1 to 3 after init, which clamps bad values back to 2. It sets both the
         * GridLayoutManager span count and the spacing decoration.
         */
        public int columnCount = 2;
        /**
         * Only the value 4 puts the text over the cover; every other value shows it below.
         */
        public int textInCoverImage = 1;

        public static class ItemVo {
            public TextStyle name;
            public TextStyle des;
            public CoverStyle item_bg;
            public ClickEvent event;
        }

        @Override
        public boolean init(int moduleType, JSONObject jsonObj, EventParser eventParser, Object extAction) {
            // moduleId is set from moduleType, so analytics report the module's type number as its
            // id.
            if (jsonObj == null || eventParser == null) {
                return false;
            }
            moduleId = moduleType;
            try {
                marginBottom = ViewUtils.getMarginBottom(jsonObj);

                if(jsonObj.has("style")){
                    JSONObject jsonStyle = jsonObj.getJSONObject("style");
                    if(jsonStyle.has("cardheight")){
                        cardHeight = jsonStyle.optInt("cardheight", cardHeight);
                    }
                    if(jsonStyle.has("marginright")){
                        // The fallback 8 applies only when the key exists but holds no integer;
                        // without the key the field stays 0 and onCreateView uses its 8 dp
                        // default.
                        itemMarginRight = jsonStyle.optInt("marginright", 8);
                    }
                    if(jsonStyle.has("rowmargin")){
                        itemMarginBottom = jsonStyle.optInt("rowmargin", 10);
                    }
                }

                if(jsonObj.has("colnum")){
                    // A non-numeric colnum gives 1, which is kept. Out-of-range values reset to 2,
                    // so colnum 5 becomes 2 while colnum 3 stays 3.
                    columnCount = jsonObj.optInt("colnum", 1);
                    if(columnCount < 1 || columnCount > 3){
                        columnCount = 2;
                    }
                }

                if(jsonObj.has("submodname_position")){
                    textInCoverImage = jsonObj.optInt("submodname_position", 1);
                }

                // getJSONObject throws when "data" is absent, so the catch below returns false.
                JSONObject jsonData = jsonObj.getJSONObject("data");
                if(jsonData.has("modname")){
                    moduleName = StyleManager.createModNameStyle(jsonData.getJSONObject("modname"));
                }
                if(jsonData.has("modcontent")){
                    moduleContent = StyleManager.createModContentStyle(jsonData.getJSONObject("modcontent"));
                }

                // Without "childs" the module is rejected even if its styles parsed.
                if(!jsonData.has("childs")){
                    return false;
                }
                JSONArray myArray = ViewUtils.getDataArray(jsonData, "childs");
                for (int i = 0; i < myArray.length(); i++) {
                    JSONObject jsonItemObj = myArray.getJSONObject(i);
                    if(jsonItemObj == null){
                        continue;
                    }
                    // org.json's getJSONObject throws rather than returning null. A child missing
                    // "data", "name", "shortcontent" or "coverimage" therefore ends init with
                    // false, and any items added before it stay in listItemVos.
                    JSONObject jsonItemData = jsonItemObj.getJSONObject("data");
                    if(jsonItemData == null){
                        continue;
                    }

                    GridCardListModule.ModuleVo.ItemVo vo = new GridCardListModule.ModuleVo.ItemVo();

                    vo.name = StyleManager.createNameStyle(jsonItemData.getJSONObject("name"));
                    vo.des = StyleManager.createShortContentStyle(jsonItemData.getJSONObject("shortcontent"));
                    vo.item_bg = StyleManager.createCoverStyle(jsonItemData.getJSONObject("coverimage"));
                    // An item whose cover has no content is dropped, because the card is drawn
                    // around that image.
                    if(!vo.item_bg.hasContent()){
                        //no img bg, ignore the item
                        continue;
                    }
                    // clickevent is optional; a null event makes clicks do nothing and makes the
                    // show log send -1 for id and param.
                    if(jsonItemObj.has("clickevent")){
                        vo.event = eventParser.parse(jsonItemObj.getJSONObject("clickevent"));
                    }

                    listItemVos.add(vo);
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public int getModuleType() {
            return TYPE;
        }
    }

    class GridCardListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<GridCardListAdapter.GridCardListHolder> {
        private List<ModuleVo.ItemVo> list;
        private Activity activity;

        public GridCardListAdapter(@NonNull Activity activity, List<ModuleVo.ItemVo> list) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GridCardListAdapter.GridCardListHolder holder, final int position) {
            // This checks the adapter's own activity; dpToPx and analytics below use the outer
            // module's mActivity.
            if (activity == null) {
                return;
            }
            final ModuleVo.ItemVo itemVo = list.get(position);
            if(itemVo == null){
                return;
            }

            // The two text layouts are toggled together so exactly one is visible. This matters
            // because recycled holders may carry the other mode's state.
            if(baseVo.textInCoverImage == 4) {
                //文字显示在cover图上
                holder.topTextLayout.setVisibility(View.VISIBLE);
                holder.outerTextLayout.setVisibility(View.GONE);
                itemVo.name.apply(holder.topNameTv);
                itemVo.des.apply(holder.topDesTv);
            }else{
                //文字显示在cover图下面
                holder.topTextLayout.setVisibility(View.GONE);
                holder.outerTextLayout.setVisibility(View.VISIBLE);
                itemVo.name.apply(holder.outerNameTv);
                itemVo.des.apply(holder.outerDesTv);
            }

            itemVo.item_bg.apply(holder.cardView);
            if(baseVo.cardHeight > 0){
                // The cast requires the cover's parent in the item layout to be a LinearLayout;
                // the height overrides the layout's own value only when cardHeight is positive.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                params.height = DimensionUtils.dpToPx(mActivity, baseVo.cardHeight);
                holder.cardView.setLayoutParams(params);
            }

            // Logged on every bind, so scrolling a card off and back logs it again.
            ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, position,
                    itemVo.event == null ? -1L : itemVo.event.getId(),
                    itemVo.event == null ? -1L : itemVo.event.getParam()
            );

            // position is captured at bind time and used for attach and the click logs. The
            // listener is replaced on each rebind.
            holder.cardView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemVo.event != null) {
                        ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                        ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, position, itemVo.event.getId(), itemVo.event.getParam());
                        // attach runs before trigger so the event carries the module id and item
                        // position when it fires.
                        itemVo.event.attach(baseVo.moduleId, position);
                        itemVo.event.trigger();
                    }
                }
            });

        }

        @NonNull
        @Override
        public GridCardListAdapter.GridCardListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type i is ignored because every item uses the same layout; only checkFlag
            // chooses the variant.
            int itemLayoutId = LayoutRes.item_grid_card_list_module_item;
            if(LanguageHelper.getInstance().checkFlag(mActivity)){
                itemLayoutId = LayoutRes.item_grid_card_list_module_item_en;
            }

            return new GridCardListAdapter.GridCardListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false));
        }

        /**
         * Holds both the over-cover and below-cover text views, so binding can switch modes
         * without inflating again.
         */
        class GridCardListHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            CoverView cardView;
            TextView outerNameTv;
            TextView outerDesTv;
            LinearLayout outerTextLayout;
            LinearLayout topTextLayout;
            TextView topNameTv;
            TextView topDesTv;


            public GridCardListHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(ModuleResIds.cardView);
                outerNameTv = itemView.findViewById(ModuleResIds.outerName);
                outerDesTv = itemView.findViewById(ModuleResIds.outerDes);

                outerTextLayout = itemView.findViewById(ModuleResIds.outerTextLayout);

                topTextLayout = itemView.findViewById(ModuleResIds.topTextLayout);
                topNameTv = itemView.findViewById(ModuleResIds.topName);
                topDesTv = itemView.findViewById(ModuleResIds.topDes);

            }
        }
    }


}

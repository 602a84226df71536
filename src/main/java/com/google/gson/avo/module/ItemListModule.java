/*
 * Builds an explore-screen module that shows a vertical list of tappable rows, each with a styled
 * name and an optional icon. ItemListModuleVo.init parses the module JSON into ItemVo entries, and
 * initData stores that value object. onCreateView then inflates the module layout, choosing
 * left-to-right or right-to-left variants, and hands the entries to ItemListAdapter inside a
 * RecyclerView. The adapter binds each row and logs a content-show event per bind. On a debounced
 * tap it logs the click, attaches the module id and row position to the row's ClickEvent, and
 * triggers it.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;

import event.ClickEvent;
import event.EventParser;

import color.IconStyle;
import color.StyleManager;
import color.TextStyle;

import app.explore.DebouncedClickListener;
import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ViewUtils;

import vo.ModuleVoBase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ui.view.IconView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListModule extends ExploreModuleBase<ItemListModule.ItemListModuleVo>{
    /**
     * Module type id returned by both getModuleType methods, so the module and its value object
     * report the same type.
     */
    public static final int TYPE = 13;
    /**
     * Set by initData and read by onCreateView and the adapter, so initData has to run before
     * onCreateView builds anything.
     */
    private ItemListModuleVo baseVo;
    private RecyclerView explore_recycler;
    private ItemListAdapter itemListAdapter;

    public ItemListModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ItemListModuleVo moduleVo) {
        baseVo = moduleVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // No view is built, and null is returned, when no value object was set, the activity is
        // missing, or the item list was set to null; past this check one module-show event is
        // logged per call.
        if(baseVo == null || mActivity == null || baseVo.listItemVos == null){
            return null;
        }
        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);

        int layoutid = LayoutRes.explore_module_item_list;
        // When the language helper's flag is set, the right-to-left layout is used; the same check
        // picks the row layout in onCreateViewHolder and the side that gets the body margin below.
        if(LanguageHelper.getInstance().checkFlag(mActivity)){
            layoutid=LayoutRes.explore_module_item_list_rtl;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        ViewUtils.bindTextMargins(view, baseVo.moduleName, baseVo.moduleContent);
        explore_recycler = view.findViewById(ModuleResIds.explore_recycler);

        // Nested scrolling is turned off so the list does not take part in its parent's nested
        // scroll handling.
        explore_recycler.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The body style's marginLeft, passed through dpToPx, goes on the right in right-to-left
        // mode and on the left otherwise, so the indent mirrors the reading direction.
        if(LanguageHelper.getInstance().checkFlag(mActivity)){
            layoutParams.rightMargin = DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft);
        }else {
            layoutParams.leftMargin = DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft);
        }
        // marginBottom is parsed from the module JSON in init and is 0 when the value object was
        // never initialised.
        layoutParams.bottomMargin = DimensionUtils.dpToPx(mActivity, baseVo.marginBottom);
        explore_recycler.setLayoutParams(layoutParams);
        explore_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps a reference to listItemVos rather than a copy.
        itemListAdapter = new ItemListAdapter(mActivity, baseVo.listItemVos);
        explore_recycler.setAdapter(itemListAdapter);

        return view;
    }

    class ItemListAdapter extends RecyclerView.Adapter<ItemListModule.ItemListAdapter.ItemListHolder> {

        private List<ItemListModuleVo.ItemVo> list;
        private Activity activity;

        public ItemListAdapter(@NonNull Activity activity, List<ItemListModuleVo.ItemVo> list) {
            super();

            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemListHolder holder, int position) {
            if (activity == null) {
                return;
            }

            final ItemListModuleVo.ItemVo itemVo = list.get(position);

            if (itemVo == null) {
                return;
            }
            // name is applied without a null check; init reads it with getJSONObject, so a child
            // without a "name" object makes init fail instead of adding an item.
            itemVo.name.apply(holder.name_tv);

            // The icon view is shown only when an icon was parsed and applying it reports success;
            // otherwise it is set to GONE so it takes no space in the row.
            if (itemVo.icon!=null && itemVo.icon.apply(holder.icon_iv)) {
                holder.icon_iv.setVisibility(View.VISIBLE);
            } else {
                holder.icon_iv.setVisibility(View.GONE);
            }

            // Logged on every bind, so a row scrolled back into view is logged again; -1 is logged
            // for both id and param when the row has no click event.
            ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, position, itemVo.event == null ? -1 : itemVo.event.getId(),
                    itemVo.event == null ? -1 : itemVo.event.getParam());

            // A new listener is set on each bind so it captures this row's item and position; taps
            // on rows without an event do nothing, and attach runs before trigger so the event
            // carries this module id and row position when it fires.
            holder.rootView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemVo.event != null) {
                        ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                        ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, position, itemVo.event.getId(), itemVo.event.getParam());
                        itemVo.event.attach(baseVo.moduleId, position);
                        itemVo.event.trigger();
                    }
                }
            });
        }

        @NonNull
        @Override
        public ItemListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Same language-flag check as the module layout, choosing the right-to-left row layout
            // when set.
            int layoutid = LayoutRes.explore_item_list_item;
            if (LanguageHelper.getInstance().checkFlag(mActivity)) {
                layoutid = LayoutRes.explore_item_list_item_rtl;
            }
            return new ItemListHolder(LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false));
        }

        /**
         * Looks up the row's root, icon and name views once per holder so binding only sets their
         * content.
         */
        class ItemListHolder extends RecyclerView.ViewHolder {

            View rootView;
            IconView icon_iv;
            TextView name_tv;

            public ItemListHolder(View view) {
                super(view);
                this.rootView = view;
                icon_iv = (IconView) view.findViewById(ModuleResIds.icon_iv);
                name_tv = (TextView) view.findViewById(ModuleResIds.name_tv);
            }
        }
    }

    public static class ItemListModuleVo extends ModuleVoBase {
        public List<ItemListModuleVo.ItemVo> listItemVos = new ArrayList<>();
        public int moduleId;
        public TextStyle moduleName;
        public TextStyle moduleContent;
        public int marginBottom = 0;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int id, JSONObject jsonobj, EventParser eventParser, Object object) {
            if (jsonobj == null || eventParser == null) {
                return false;
            }
            moduleId = id;
            try {
                marginBottom = ViewUtils.getMarginBottom(jsonobj);
                JSONObject dataObj = jsonobj.getJSONObject("data");
                // The module name and content styles are optional and stay null when their keys
                // are absent.
                if (dataObj.has("modname")) {
                    moduleName = StyleManager.createModNameStyle(dataObj.getJSONObject("modname"));
                }
                if (dataObj.has("modcontent")) {
                    moduleContent = StyleManager.createModContentStyle(dataObj.getJSONObject("modcontent"));
                }
                if (dataObj.has("childs")) {
                    JSONArray childArray = ViewUtils.getDataArray(dataObj, "childs");
                    for (int i = 0; i < childArray.length(); ++i) {
                        JSONObject obj = childArray.getJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        JSONObject data = obj.getJSONObject("data");
                        if (data == null) {
                            continue;
                        }
                        ItemListModuleVo.ItemVo itemVo = new ItemListModuleVo.ItemVo();
                        itemVo.name = StyleManager.createNameStyle(data.getJSONObject("name"));
                        if (data.has("icon")) {
                            itemVo.icon = StyleManager.createIconStyle(data.getJSONObject("icon"));
                        }
                        // The click event is read from the child object itself, not from its
                        // "data" object, and stays null when absent.
                        if (obj.has("clickevent")) {
                            itemVo.event = eventParser.parse(obj.getJSONObject("clickevent"));
                        }
                        listItemVos.add(itemVo);
                    }
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * icon and event stay null when the JSON lacks them; name is assigned for every item init
         * adds.
         */
        public static class ItemVo {
            public IconStyle icon;
            public TextStyle name;
            public ClickEvent event;
        }
    }
}

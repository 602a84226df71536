/*
 * Builds a vertical list module for the explore feed from JSON. ItemListModuleVo.init reads an
 * optional title and content plus a required "childs" array into ItemVo entries. initData stores
 * that VO, and onCreateView inflates the layout (the RTL variant for right-to-left locales), sets
 * margins and attaches an ItemListAdapter over the VO's item list. The adapter binds each item's
 * name and icon, logs a show event on every bind, and on click logs the click and runs the item's
 * ClickEvent. initData must be called with a VO before onCreateView, or onCreateView returns null.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.ExploreHelper;
import ce.IconStyle;
import ce.ModuleText;

import com.cylalor.explore.view.IconView;

import de.DimenUtil;
import de.ExploreTracker;
import de.GradientUtils;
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

/**
 * Vertical list of named items with optional icons
 */
public final class ItemListModule extends ExploreModuleBase<ItemListModule.ItemListModuleVo> {
    /**
     * Module type id, returned both by the module and by its VO so the two report the same type.
     */
    public static final int TYPE = 13;
    private ItemListAdapter itemListAdapter;
    private RecyclerView explore_recycler;
    /**
     * Set by initData; onCreateView reads its content and the adapter reads moduleId from it for
     * every log call.
     */
    private ItemListModuleVo baseVo;

    public ItemListModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ItemListModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // No view is built without data; listItemVos starts as an empty list, so an empty but
        // parsed module still yields a view with no rows.
        if (baseVo == null || mActivity == null || baseVo.listItemVos == null) {
            return null;
        }

        // Logged once per view creation, not per bind.
        ExploreTracker.logModuleShow(mActivity, baseVo.moduleId);

        int layoutid = LayoutRes.explore_module_item_list;
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layoutid = LayoutRes.explore_module_item_list_rtl;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        GradientUtils.initModuleTitle(view, baseVo.moduleName, baseVo.moduleContent);

        explore_recycler = view.findViewById(IdRes.explore_recycler);
        // Turns off nested scrolling so this list does not scroll on its own inside the enclosing
        // scrolling parent.
        explore_recycler.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The card margin goes on the start side: the right edge in RTL, the left edge otherwise,
        // converted from dp.
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layoutParams.rightMargin = DimenUtil.dp2px(mActivity, ExploreHelper.getInstance().cardMargin);
        } else {
            layoutParams.leftMargin = DimenUtil.dp2px(mActivity, ExploreHelper.getInstance().cardMargin);
        }
        // marginBottom comes from init, which reads it from the module's outer JSON object.
        layoutParams.bottomMargin = DimenUtil.dp2px(mActivity, baseVo.marginBottom);
        explore_recycler.setLayoutParams(layoutParams);
        explore_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps the VO's own list rather than a copy.
        itemListAdapter = new ItemListAdapter(mActivity, baseVo.listItemVos);
        explore_recycler.setAdapter(itemListAdapter);


        return view;
    }

    public static class ItemListModuleVo extends BaseModuleVo {
        public ModuleText moduleName;
        public ModuleText moduleContent;
        /**
         * Filled by init in JSON order, minus skipped entries; an item's index here is the
         * position used in show and click logs.
         */
        public List<ItemVo> listItemVos = new ArrayList<>();
        public int moduleId;

        public int marginBottom = 0;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject dataObject, ClickEventFactory clickEventFactory, Object object) {
            // Both the JSON and the factory are required; nothing is parsed when either is null.
            if (dataObject == null) {
                return false;
            }
            if (clickEventFactory == null) {
                return false;
            }

            this.moduleId = moduleId;

            try {
                // The margin is read from the outer object, while the title, content and items
                // come from its nested "data" object.
                marginBottom = GradientUtils.getMarginBottom(dataObject);
                // A missing "data" key throws JSONException, which the catch below turns into a
                // false result.
                JSONObject dataJson = dataObject.getJSONObject("data");

                // Title and content are optional and stay null when their keys are absent.
                if (dataJson.has("modname")) {
                    JSONObject jsonObject = dataJson.getJSONObject("modname");
                    moduleName = ExploreHelper.parseModuleName(jsonObject);
                }
                if (dataJson.has("modcontent")) {
                    JSONObject jsonObject = dataJson.getJSONObject("modcontent");
                    moduleContent = ExploreHelper.parseModuleContent(jsonObject);
                }
                // Without "childs" the module is rejected, even though the title and content
                // fields above may already be set.
                if (!dataJson.has("childs")) {
                    return false;
                }
                JSONArray listArray = GradientUtils.getJsonArray(dataJson, "childs");
                int length = listArray.length();
                for (int i = 0; i < length; i++) {
                    // org.json's getJSONObject throws instead of returning null, so a non-object
                    // entry or a child without "data" aborts the whole parse through the catch.
                    JSONObject itemJson = listArray.getJSONObject(i);
                    if (itemJson == null) {
                        continue;
                    }
                    JSONObject itemdata = itemJson.getJSONObject("data");
                    if (itemdata == null) {
                        continue;
                    }
                    ItemVo itemVo = new ItemVo();
                    // "name" is required for every child; a missing one throws and rejects the
                    // module, while "icon" and "clickevent" are optional.
                    itemVo.name = ExploreHelper.parseItemName(itemdata.getJSONObject("name"));

                    if (itemdata.has("icon")) {
                        itemVo.icon = ExploreHelper.parseIcon(itemdata.getJSONObject("icon"));
                    }

                    // The click event is read from the child object itself, not from its nested
                    // "data".
                    if (itemJson.has("clickevent")) {
                        itemVo.event = clickEventFactory.create(itemJson.getJSONObject("clickevent"));
                    }

                    listItemVos.add(itemVo);
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * name is set for every parsed item; icon and event stay null when their JSON keys were
         * absent.
         */
        public static class ItemVo {
            public ModuleText name;
            public IconStyle icon;
            public ClickEvent event;
        }
    }

    class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemListHolder> {
        private List<ItemListModuleVo.ItemVo> list;
        private Activity activity;

        public ItemListAdapter(Activity activity, List<ItemListModuleVo.ItemVo> list) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemListHolder holder, final int position) {
            if (activity == null) {
                return;
            }

            final ItemListModuleVo.ItemVo itemVo = list.get(position);
            if (itemVo == null) {
                return;
            }

            itemVo.name.bindText(holder.name_tv);
            // The icon shows only when one exists and bindIcon returns true; setting GONE
            // otherwise also hides an icon left over on a recycled holder.
            if (itemVo.icon != null && itemVo.icon.bindIcon(holder.icon_iv)) {
                holder.icon_iv.setVisibility(View.VISIBLE);
            } else {
                holder.icon_iv.setVisibility(View.GONE);
            }

            // This runs on every bind, so a row scrolled back into view is logged again; -1 stands
            // in for both ids when the item has no event.
            ExploreTracker.logItemShow(mActivity, baseVo.moduleId, position,
                    itemVo.event == null ? -1 : itemVo.event.getEventId(),
                    itemVo.event == null ? -1 : itemVo.event.getTargetId());
            // A new listener replaces the one from the holder's previous bind; a row without an
            // event ignores clicks and logs nothing.
            holder.rootView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (itemVo.event != null) {
                        ExploreTracker.logModuleClick(mActivity, baseVo.moduleId);
                        ExploreTracker.logItemClick(mActivity, baseVo.moduleId, position,
                                itemVo.event.getEventId(),
                                itemVo.event.getTargetId());
                        // The event is tagged with this module's id and the row position before it
                        // runs.
                        itemVo.event.setSource(baseVo.moduleId, position);
                        itemVo.event.execute();
                    }
                }
            });
        }

        @NonNull
        @Override
        public ItemListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use their own RTL layout, chosen the same way as the module layout.
            int layoutid = LayoutRes.explore_item_list_item;
            if (LocaleHelper.getInstance().isRtl(mActivity)) {
                layoutid = LayoutRes.explore_item_list_item_rtl;
            }
            return new ItemListHolder(LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false));
        }


        class ItemListHolder extends RecyclerView.ViewHolder {

            View rootView;

            IconView icon_iv;
            TextView name_tv;

            public ItemListHolder(@NonNull View itemView) {
                super(itemView);
                this.rootView = itemView;
                icon_iv = itemView.findViewById(IdRes.icon_iv);
                name_tv = itemView.findViewById(IdRes.name_tv);

            }
        }
    }

}

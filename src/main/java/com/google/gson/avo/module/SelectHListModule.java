/*
 * Shows a horizontally scrolling row of selectable cards, each with a name, a progress bar,
 * optional progress text, an optional cover and a check mark, and keeps at most one card selected
 * after a tap. SelectHListModuleVo.init turns the JSON config into ItemVo entries. initData stores
 * that Vo, and onCreateView inflates the layout, builds the adapter over the Vo's item list and
 * scrolls to the first selected card. The adapter binds each ItemVo. On a tap it rewrites
 * isSelected across the module's Vo list, redraws, then logs the click and fires the item's click
 * event. initData must run before onCreateView, which returns null without a Vo.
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
import app.explore.ScrollDirectionListener;
import app.explore.ViewUtils;

import vo.ModuleVoBase;

import color.CoverStyle;
import color.StyleManager;
import color.TextStyle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ui.view.CoverView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectHListModule extends ExploreModuleBase<SelectHListModule.SelectHListModuleVo> {
    /**
     * Module type id returned by both the module's and the Vo's getModuleType.
     */
    public static final int TYPE = 8;
    /**
     * Set by initData and read by onCreateView. The adapter's bind and click code reads it through
     * getBaseVo, so they see whatever Vo is current at that moment.
     */
    private SelectHListModuleVo baseVo;
    /**
     * Both this and the adapter stay null until onCreateView runs, so updateDate does nothing
     * before then.
     */
    private RecyclerView explore_recycler;
    private SelectHListAdapter selectHListAdapter;

    /**
     * Binds ItemVo entries into card views. It keeps the list reference it is given, not a copy,
     * and update rewrites that same list object.
     */
    class SelectHListAdapter extends RecyclerView.Adapter<SelectHListAdapter.SelectHViewHolder> {
        private Activity activity;
        private List<SelectHListModuleVo.ItemVo> list;

        class SelectHViewHolder extends RecyclerView.ViewHolder {
            CoverView explore_cardview;
            TextView explore_name;
            ProgressBar explore_progress;
            TextView explore_progress_text;
            ImageView explore_selected_iv;

            /**
             * Looks up the five child views once per holder, so binding does not repeat
             * findViewById.
             */
            public SelectHViewHolder(View itemView) {
                super(itemView);
                this.explore_cardview = (CoverView) itemView.findViewById(ModuleResIds.explore_cardview);
                this.explore_progress = (ProgressBar) itemView.findViewById(ModuleResIds.explore_progress);
                this.explore_progress_text = (TextView) itemView.findViewById(ModuleResIds.explore_progress_text);
                this.explore_name = (TextView) itemView.findViewById(ModuleResIds.explore_name);
                this.explore_selected_iv = (ImageView) itemView.findViewById(ModuleResIds.explore_selected_iv);
            }
        }

        public SelectHListAdapter(@NonNull Activity activity, List<SelectHListModuleVo.ItemVo> list) {
            this.list = list;
            this.activity = activity;
        }

        public int getItemCount() {
            return this.list.size();
        }

        public void onBindViewHolder(@NonNull SelectHViewHolder holder, final int position) {
            // Binding stops early when there is no activity or the entry at this position is null.
            if (this.activity == null) {
                return;
            }
            final SelectHListModuleVo.ItemVo itemVo = this.list.get(position);
            if (itemVo == null) {
                return;
            }
            // Logs an impression with the item's event id and param, or -1 for each when the item
            // has no click event.
            ExploreAnalytics.logContentShow(SelectHListModule.this.mActivity, SelectHListModule.this.getBaseVo(SelectHListModule.this).moduleId, position, itemVo.event == null ? -1L : itemVo.event.getId(), itemVo.event != null ? itemVo.event.getParam() : -1L);
            itemVo.name.apply(holder.explore_name);
            holder.explore_progress.setProgress(itemVo.progress);
            // A null style or a false return from apply both hide the label. INVISIBLE, unlike
            // GONE, keeps the space the text would take in the layout.
            if (itemVo.progressString == null || !itemVo.progressString.apply(holder.explore_progress_text)) {
                holder.explore_progress_text.setVisibility(View.INVISIBLE);
            } else {
                holder.explore_progress_text.setVisibility(View.VISIBLE);
            }
            // coverStyle is set only when "coverimage" is present, so it may be null here.
            if (itemVo.coverStyle != null) {
                itemVo.coverStyle.apply(holder.explore_cardview);
            }
            // Only SELECT_ON shows the check mark; SELECT_OFF and SELECT_NONE both hide it with
            // GONE.
            if (itemVo.isSelected == SelectHListModuleVo.ItemVo.SELECT_ON) {
                holder.explore_selected_iv.setVisibility(View.VISIBLE);
            } else {
                holder.explore_selected_iv.setVisibility(View.GONE);
            }
            // position and itemVo are captured for this bind, so each rebind installs a fresh
            // listener for the item now in the holder.
            holder.explore_cardview.setOnClickListener(new DebouncedClickListener() {

                public void onNoDoubleClick(View v) {
                    // Only an OFF item changes the selection. Tapping an ON or a NONE item leaves
                    // every state as it is but still fires its event. Example: states [ON, OFF,
                    // NONE] with a tap on index 1 become [OFF, ON, NONE].
                    if (itemVo.isSelected == SelectHListModuleVo.ItemVo.SELECT_OFF) {
                        if (!(SelectHListModule.this.getBaseVo(SelectHListModule.this) == null || SelectHListModule.this.getBaseVo(SelectHListModule.this).listItemVos == null)) {
                            // The loop variable shadows the tapped itemVo; the tapped item is set
                            // only after the loop. The loop walks the module Vo's list, which
                            // onCreateView also handed to this adapter.
                            for (SelectHListModuleVo.ItemVo itemVo : SelectHListModule.this.getBaseVo(SelectHListModule.this).listItemVos) {
                                // Clearing every current selection first keeps at most one
                                // item selected.
                                if (itemVo != null && itemVo.isSelected == SelectHListModuleVo.ItemVo.SELECT_ON) {
                                    itemVo.isSelected = SelectHListModuleVo.ItemVo.SELECT_OFF;
                                }
                            }
                        }
                        itemVo.isSelected = SelectHListModuleVo.ItemVo.SELECT_ON;
                        // Redraws every card, so both the cleared and the newly selected check
                        // marks update.
                        SelectHListAdapter.this.notifyDataSetChanged();
                    }
                    // Analytics and the event run for any tapped item that has an event, whether
                    // or not its selection changed.
                    if (itemVo.event != null) {
                        ExploreAnalytics.logModuleClick(SelectHListModule.this.mActivity, SelectHListModule.this.getBaseVo(SelectHListModule.this).moduleId);
                        ExploreAnalytics.logContentClick(SelectHListModule.this.mActivity, SelectHListModule.this.getBaseVo(SelectHListModule.this).moduleId, position, itemVo.event.getId(), itemVo.event.getParam());
                        // attach tags the event with the module id and this position before
                        // trigger runs it.
                        itemVo.event.attach(SelectHListModule.this.getBaseVo(SelectHListModule.this).moduleId, position);
                        itemVo.event.trigger();
                    }
                }
            });
        }

        @NonNull
        public SelectHViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId;
            // checkFlag picks the right-to-left item layout; the same check chooses the module
            // layout and the margin side in onCreateView.
            if (LanguageHelper.getInstance().checkFlag(SelectHListModule.this.mActivity)) {
                layoutId = LayoutRes.explore_item_select_hlist_rtl;
            } else {
                layoutId = LayoutRes.explore_item_select_hlist;
            }
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new SelectHViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        /**
         * Clears the adapter's list, copies in the given entries and redraws all items.
         */
        public void update(@NonNull List<SelectHListModuleVo.ItemVo> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Parsed config for one module: optional header texts, a bottom margin and the card list.
     */
    public static class SelectHListModuleVo extends ModuleVoBase {
        public TextStyle moduleContent;
        public int moduleId;
        public TextStyle moduleName;
        public int marginBottom = 0;

        public static class ItemVo {
            /**
             * NONE marks an item that a tap never selects, since the click handler acts only on
             * OFF.
             */
            public static final int SELECT_NONE = 0;
            public static final int SELECT_OFF = 2;
            public static final int SELECT_ON = 1;
            public CoverStyle coverStyle;
            public ClickEvent event;
            public int isSelected;
            public TextStyle name;
            public int progress;
            public TextStyle progressString;
        }

        /**
         * init appends the parsed items here in JSON order.
         */
        public List<ItemVo> listItemVos = new ArrayList<>();

        public int getModuleType() {
            return TYPE;
        }

        /**
         * Returns false when config or parser is null, when data lacks childs, or on any
         * JSONException. getJSONObject throws on a missing key, so each child needs data and each
         * data needs name. Items parsed before a failure stay in listItemVos.
         */
        public boolean init(int moduleId, JSONObject config, EventParser eventParser, Object passData) {
            if (config == null || eventParser == null) {
                return false;
            }
            this.moduleId = moduleId;
            try {
                this.marginBottom = ViewUtils.getMarginBottom(config);
                JSONObject data = config.getJSONObject("data");
                if (data.has("modname")) {
                    this.moduleName = StyleManager.createModNameStyle(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    this.moduleContent = StyleManager.createModContentStyle(data.getJSONObject("modcontent"));
                }
                if (!data.has("childs")) {
                    return false;
                }
                JSONArray modArray = ViewUtils.getDataArray(data, "childs");
                for (int i = 0; i < modArray.length(); i++) {
                    JSONObject item = modArray.getJSONObject(i);
                    if (item != null) {
                        // Reuses the data variable for each child's own data object; the
                        // module-level data is not read again after this point.
                        data = item.getJSONObject("data");
                        if (data != null) {
                            ItemVo itemVo = new ItemVo();
                            itemVo.name = StyleManager.createNameStyle(data.getJSONObject("name"));
                            if (data.has("progressstring")) {
                                itemVo.progressString = StyleManager.createTextStyle(data.getJSONObject("progressstring"));
                            }
                            itemVo.progress = ViewUtils.getDataInt(data, "progress");
                            // Three states: no "selected" key gives NONE, true gives ON, false
                            // gives OFF.
                            if (data.has("selected")) {
                                if (ViewUtils.getDataBoolean(data, "selected")) {
                                    itemVo.isSelected = ItemVo.SELECT_ON;
                                } else {
                                    itemVo.isSelected = ItemVo.SELECT_OFF;
                                }
                            } else {
                                itemVo.isSelected = ItemVo.SELECT_NONE;
                            }
                            if (data.has("coverimage")) {
                                itemVo.coverStyle = StyleManager.createCoverStyle(data.getJSONObject("coverimage"));
                            }
                            // clickevent is read from the child object itself, not from its data
                            // object.
                            if (item.has("clickevent")) {
                                itemVo.event = eventParser.parse(item.getJSONObject("clickevent"));
                            }
                            this.listItemVos.add(itemVo);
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

    public SelectHListModule(Activity context) {
        super(context);
    }

    /**
     * Must be called before onCreateView. It replaces the Vo but leaves an existing adapter and
     * its list untouched.
     */
    public void initData(SelectHListModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    /**
     * Does nothing until onCreateView has made the adapter and recycler, or when the new Vo or its
     * list is null.
     */
    public void updateDate(SelectHListModuleVo baseVo) {
        if (this.selectHListAdapter != null && baseVo != null) {
            List<SelectHListModuleVo.ItemVo> listItemVos = baseVo.listItemVos;
            if (listItemVos != null && this.explore_recycler != null) {
                this.selectHListAdapter.update(listItemVos);
            }
        }
    }

    public View onCreateView(ViewGroup container) {
        int layoutId;
        if (this.baseVo == null || this.mActivity == null || this.baseVo.listItemVos == null) {
            return null;
        }
        // Logs a module impression each time the view is created.
        ExploreAnalytics.logModuleShow(this.mActivity, this.baseVo.moduleId);

        if (LanguageHelper.getInstance().checkFlag(this.mActivity)) {
            layoutId = LayoutRes.explore_module_select_hlist_rtl;
        } else {
            layoutId = LayoutRes.explore_module_select_hlist;
        }
        View main_view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        ViewUtils.bindTextMargins(main_view, this.baseVo.moduleName, this.baseVo.moduleContent);
        this.explore_recycler = (RecyclerView) main_view.findViewById(ModuleResIds.explore_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.explore_recycler.setLayoutManager(linearLayoutManager);
        // Turning nested scrolling off keeps this horizontal list out of an enclosing scroll
        // container's nested-scroll handling.
        this.explore_recycler.setNestedScrollingEnabled(false);
        this.selectHListAdapter = new SelectHListAdapter(this.mActivity, this.baseVo.listItemVos);
        this.explore_recycler.setAdapter(this.selectHListAdapter);
        // The body style's left margin goes on the start side: rightMargin in right-to-left,
        // leftMargin otherwise, converted by DimensionUtils.toPx. The Vo's marginBottom goes
        // below.
        ViewGroup.MarginLayoutParams pp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int moduleContentMarginLeft = StyleManager.getBodyStyle().marginLeft;
        if (LanguageHelper.getInstance().checkFlag(this.mActivity)) {
            pp1.rightMargin = DimensionUtils.toPx(this.mActivity, moduleContentMarginLeft);
        } else {
            pp1.leftMargin = DimensionUtils.toPx(this.mActivity, moduleContentMarginLeft);
        }
        pp1.bottomMargin = DimensionUtils.toPx(this.mActivity, this.baseVo.marginBottom);
        this.explore_recycler.setLayoutParams(pp1);
        // bring the first selected item into view
        for (int i = 0; i < this.baseVo.listItemVos.size(); i++) {
            // Items are not null-checked here, unlike in the click handler.
            if (this.baseVo.listItemVos.get(i).isSelected == SelectHListModuleVo.ItemVo.SELECT_ON) {
                // break keeps the first ON item. For example, states [OFF, ON, ON] scroll to index
                // 1.
                this.explore_recycler.scrollToPosition(i);
                break;
            }
        }

        explore_recycler.addOnScrollListener(new ScrollDirectionListener(mActivity, baseVo.moduleId));
        return main_view;
    }

    public int getModuleType() {
        return TYPE;
    }

    /**
     * Static accessor the adapter and listeners use to read the module's current baseVo at call
     * time.
     */
    static SelectHListModuleVo getBaseVo(SelectHListModule module) {
        return module.baseVo;
    }
}

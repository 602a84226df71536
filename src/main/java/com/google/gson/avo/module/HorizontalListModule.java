/*
 * Builds a horizontally scrolling grid of cover cards from a JSON module description and records
 * show and click analytics for it. ModuleVo.init parses the JSON into layout settings in dp and a
 * list of ItemVo entries, and initData hands that object to the module. onCreateView then converts
 * the sizes to pixels, sets up a RecyclerView with a horizontal GridLayoutManager whose spans are
 * rows, and attaches HorizontalListAdapter and GridSpacingItemDecoration. The adapter reads the
 * module's converted size fields and baseVo for every bind, so initData must run before
 * onCreateView, and onCreateView before any binding.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.DimenRes;
import WorkoutCatalog.ModuleResIds;
import WorkoutCatalog.LayoutRes;

import event.ClickEvent;
import event.EventParser;

import color.CoverStyle;
import color.IconStyle;
import color.StyleManager;
import color.TextStyle;

import app.explore.DimensionUtils;
import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.ScrollDirectionListener;
import app.explore.ViewUtils;

import vo.ModuleVoBase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ui.view.CoverView;
import com.google.android.ui.view.IconView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module of type TYPE whose view is a RecyclerView of cards laid out in baseVo.rownum rows that
 * scroll sideways.
 */
public final class HorizontalListModule extends ExploreModuleBase<HorizontalListModule.ModuleVo> {
    /**
     * Returned by both getModuleType implementations, so the module and its ModuleVo report the
     * same type.
     */
    public static final int TYPE = 9;

    /**
     * Set each time onCreateView builds a list; it stays null until then.
     */
    private HorizontalListAdapter horizontalListAdapter;

    /**
     * Default card sizes in dp, used when the JSON "style" object leaves a key out; initSize
     * converts them to pixels.
     */
    private static final int COVERIMAGE_HEIGHT_DEFAULT = 95;
    private static final int COVERIMAGE_WIDTH_DEFAULT = 130;
    private static final int COVERIMAGE_RIGHTMARGIN_DEFAULT = 8; // dp
    private static final int COVERIMAGE_LEFTMARGIN_DEFAULT = 0; // dp

    /**
     * Pixel copies of the baseVo card sizes, filled by initSize and read by the adapter on every
     * bind.
     */
    private int coverImageHeight;
    private int coverImageWidth;
    private int coverImageMarginLeft;
    private int coverImageMarginRight;
    /**
     * Pixel width of one grid cell: cover width plus its left and right margins.
     */
    private int itemWidth;

    /**
     * Parsed module data; null until initData runs, and onCreateView returns no view while it is
     * null.
     */
    private ModuleVo baseVo;

    public HorizontalListModule(Activity activity){
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    /**
     * Converts the dp sizes in baseVo to pixels and writes them back into baseVo, so after this
     * runs those fields hold pixels, not dp. Example with the defaults at density 2: width 130 dp
     * becomes 260, right margin 8 dp becomes 16, left 0 stays 0, so itemWidth is 260 + 0 + 16 =
     * 276. Nothing changes if there is no activity.
     */
    private void initSize(){
        if(mActivity == null){
            return;
        }
        baseVo.coverImageHeight =
                DimensionUtils.dpToPx(mActivity, baseVo.coverImageHeight);
        baseVo.coverImageWidth =
                DimensionUtils.dpToPx(mActivity, baseVo.coverImageWidth);
        baseVo.coverImageMarginLeft =
                DimensionUtils.dpToPx(mActivity, baseVo.coverImageMarginLeft);
        baseVo.coverImageMarginRight =
                DimensionUtils.dpToPx(mActivity, baseVo.coverImageMarginRight);
        // adjust item width according to image size and margin
        itemWidth =
                baseVo.coverImageWidth +
                        baseVo.coverImageMarginLeft +
                        baseVo.coverImageMarginRight;
        // initialize these parameter
        coverImageHeight = baseVo.coverImageHeight;
        coverImageWidth = baseVo.coverImageWidth;
        coverImageMarginLeft = baseVo.coverImageMarginLeft;
        coverImageMarginRight = baseVo.coverImageMarginRight;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The alternate layout is picked when LanguageHelper's flag is set for the activity; the
        // item layout in onCreateViewHolder makes the same choice.
        int layoutId = LayoutRes.horizontalListLayout;
        LanguageHelper lHelper = LanguageHelper.getInstance();
        if (lHelper.checkFlag(mActivity)) {
            layoutId = LayoutRes.horizontalListLayoutAlt;
        }
        // The view is inflated before the data check below, so a missing baseVo, item list or
        // activity still inflates it but returns null to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if(baseVo == null || ModuleVo.getItemList(baseVo) == null || mActivity == null){
            return null;
        }
        // The module-show event is logged once per created view, before any item is bound.
        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
        ViewUtils.bindTextMargins(view, ModuleVo.getModuleNameStyle(baseVo), ModuleVo.getModuleContentStyle(baseVo));
        // Must run before the adapter is created, because the adapter reads the pixel sizes this
        // sets.
        initSize();
        RecyclerView recyclerView = view.findViewById(ModuleResIds.explore_list);
        recyclerView.setNestedScrollingEnabled(false);
        // With HORIZONTAL orientation each span of the grid is a row, so items fill column by
        // column: with rownum 2, positions 0 and 1 make the first column and 2 and 3 the second.
        LinearLayoutManager linearLayoutManager =
                new GridLayoutManager(mActivity, baseVo.rownum);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the ModuleVo's own item list, not a copy, so the adapter's update also
        // changes baseVo's list.
        recyclerView.setAdapter(horizontalListAdapter = new HorizontalListAdapter(mActivity, ModuleVo.getItemList(baseVo)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // marginBottom is read from the JSON in dp and converted here; the RecyclerView spans the
        // full width and wraps its height.
        layoutParams.bottomMargin = DimensionUtils.dpToPx(mActivity, baseVo.marginBottom);
        recyclerView.setLayoutParams(layoutParams);
        // The scroll listener gets the module id so scroll events can be tied to this module.
        recyclerView.addOnScrollListener(new ScrollDirectionListener(mActivity, baseVo.moduleId));
        // Row spacing and left margin are converted to pixels here; the left margin comes from the
        // shared body style, not from this module's JSON.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                baseVo.rownum,
                DimensionUtils.dpToPx(mActivity, baseVo.rowMargin),
                DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft)
        ));

        return view;
    }

    /**
     * Binds ItemVo entries to card views, using the outer module's pixel sizes,
     * baseVo.textInCoverImage and mActivity.
     */
    class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.HorizontalListViewHolder> {
        private List<ModuleVo.ItemVo> list;
        private Activity activity;

        public HorizontalListAdapter(@NonNull Activity activity, List<ModuleVo.ItemVo> list) {
            this.list = list;
            this.activity = activity;
        }

        /**
         * Holds every text variant a card can show; binding makes the one matching
         * textInCoverImage visible and hides the rest.
         */
        class HorizontalListViewHolder extends RecyclerView.ViewHolder {
            CoverView explore_iconcard;
            TextView explore_name_tv_out;
            IconView explore_smallIcon;
            TextView explore_name_tv_in;
            LinearLayout explore_text_ll_center;
            TextView explore_name_tv_center;
            LinearLayout explore_text_ll_top;
            TextView explore_name_tv_top;
            TextView explore_shortcontent_tv_center;
            TextView explore_shortcontent_tv_top;


            public HorizontalListViewHolder(View itemView) {
                super(itemView);
                explore_iconcard = itemView.findViewById(ModuleResIds.explore_iconcard);
                explore_name_tv_out = itemView.findViewById(ModuleResIds.explore_name_tv_out);
                explore_smallIcon = itemView.findViewById(ModuleResIds.explore_smallIcon);
                explore_name_tv_in = itemView.findViewById(ModuleResIds.explore_name_tv_in);
                explore_text_ll_center = itemView.findViewById(ModuleResIds.explore_text_ll_center);
                explore_name_tv_center = itemView.findViewById(ModuleResIds.explore_name_tv_center);
                explore_shortcontent_tv_center = itemView.findViewById(ModuleResIds.explore_shortcontent_tv_center);
                explore_text_ll_top = itemView.findViewById(ModuleResIds.explore_text_ll_top);
                explore_name_tv_top = itemView.findViewById(ModuleResIds.explore_name_tv_top);
                explore_shortcontent_tv_top = itemView.findViewById(ModuleResIds.explore_shortcontent_tv_top);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull HorizontalListViewHolder holder, int position) {
            if(activity == null){
                return;
            }
            // adapt RecyclerView item size
            // width and height
            try {
                // Values 4, 3 and 2 choose the top, center and in-cover text views; any other
                // value, including the default 1, shows the name below the cover.
                if (baseVo != null) {
                    if(baseVo.textInCoverImage == 4) { // show on top
                        holder.explore_name_tv_in.setVisibility(View.GONE);
                        holder.explore_name_tv_out.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.GONE);
                        holder.explore_text_ll_top.setVisibility(View.VISIBLE);
                    } else if (baseVo.textInCoverImage == 3) { // show in center
                        holder.explore_name_tv_in.setVisibility(View.GONE);
                        holder.explore_name_tv_out.setVisibility(View.GONE);
                        holder.explore_text_ll_top.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.VISIBLE);
                    } else if (baseVo.textInCoverImage == 2) { // show in bottom
                        holder.explore_name_tv_out.setVisibility(View.GONE);
                        holder.explore_name_tv_top.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.GONE);
                        holder.explore_name_tv_in.setVisibility(View.VISIBLE);
                    } else { // show out bottom
                        holder.explore_name_tv_in.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.GONE);
                        holder.explore_text_ll_top.setVisibility(View.GONE);
                        holder.explore_name_tv_out.setVisibility(View.VISIBLE);
                    }
                }
                // The cover gets the pixel width and height from initSize; left and right margins
                // add up to the itemWidth used for the whole cell.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                coverImageWidth,
                                coverImageHeight
                        );
                layoutParams.leftMargin = coverImageMarginLeft;
                layoutParams.rightMargin = coverImageMarginRight;
                // Text placed inside the cover (2) or centered on it (3) adds a bottom margin
                // taken from a dimension resource.
                if (baseVo != null && (baseVo.textInCoverImage == 2 || baseVo.textInCoverImage == 3)) {
                    if (mActivity != null) {
                        layoutParams.bottomMargin = (int)mActivity.getResources().getDimension(DimenRes.textMarginBottom);
                    }
                }
                holder.explore_iconcard.setLayoutParams(layoutParams);
                holder.itemView.setLayoutParams(
                        new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }catch (Exception e){
                e.printStackTrace();
            }
            // A null entry is left with only the sizing and visibility from above applied.
            final ModuleVo.ItemVo itemVo = list.get(position);
            if(itemVo == null){
                return;
            }
            // log show
            int moduleId = HorizontalListModule.this.baseVo.moduleId;
            {
                // Items without a click event are logged with -1 for both the event id and its
                // parameter.
                long eventId = -1;
                long extra = -1;
                if(itemVo.clickEvent != null){
                    eventId = itemVo.clickEvent.getId();
                    extra = itemVo.clickEvent.getParam();
                }
                ExploreAnalytics.logContentShow(mActivity, moduleId, position, eventId, extra);
            }
            // set smallIcon
            if (itemVo.iconStyle != null && itemVo.iconStyle.apply(holder.explore_smallIcon)) {
                holder.explore_smallIcon.setBackgroundColor(Color.TRANSPARENT);
                holder.explore_smallIcon.setVisibility(View.VISIBLE);
            } else {
                holder.explore_smallIcon.setVisibility(View.GONE);
            }
            // set title
            if (itemVo.nameStyle != null) {
                if (baseVo.textInCoverImage == 4) { //show on top
                    itemVo.nameStyle.apply(holder.explore_name_tv_top);
                    if (itemVo.shortContentStyle != null && itemVo.shortContentStyle.apply(holder.explore_shortcontent_tv_top)) {
                        holder.explore_shortcontent_tv_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.explore_shortcontent_tv_top.setVisibility(View.GONE);
                    }
                } else if (baseVo.textInCoverImage == 3) { //show in center
                    itemVo.nameStyle.apply(holder.explore_name_tv_center);
                    if (itemVo.shortContentStyle != null && itemVo.shortContentStyle.apply(holder.explore_shortcontent_tv_center)) {
                        holder.explore_shortcontent_tv_center.setVisibility(View.VISIBLE);
                    } else {
                        holder.explore_shortcontent_tv_center.setVisibility(View.GONE);
                    }
                } else if (baseVo.textInCoverImage == 2) { //show in bottom
                    itemVo.nameStyle.apply(holder.explore_name_tv_in);
                } else { //show out bottom
                    itemVo.nameStyle.apply(holder.explore_name_tv_out);
                }
            }
            // set cover
            if (itemVo.coverStyle != null){
                itemVo.coverStyle.apply(holder.explore_iconcard);
            }
            // set click listener
            holder.explore_iconcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemVo!=null && itemVo.clickEvent != null){
                        if (mActivity != null) {
                            // Both click events are logged first, then the event is given the
                            // module id and position before it fires.
                            ExploreAnalytics.logModuleClick(mActivity, baseVo.moduleId);
                            ExploreAnalytics.logContentClick(mActivity, baseVo.moduleId, position,
                                    itemVo.clickEvent.getId(), itemVo.clickEvent.getParam());
                            itemVo.clickEvent.attach(baseVo.moduleId,position);
                            itemVo.clickEvent.trigger();
                        }
                    }
                }
            });
        }

        @Override
        @NonNull
        public HorizontalListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the same LanguageHelper flag as onCreateView, so the list and its items use
            // matching layout variants.
            int layoutId = LayoutRes.horizontalItemLayout;
            LanguageHelper lHelper = LanguageHelper.getInstance();
            if (lHelper.checkFlag(HorizontalListModule.this.mActivity)) {
                layoutId = LayoutRes.horizontalItemLayoutAlt;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new HorizontalListViewHolder(view);
        }

        /**
         * Replaces the contents in place and redraws every item; because the list is shared with
         * baseVo, it changes there too. The argument must not be this same list, since clearing
         * first would empty both.
         */
        public void update(@NonNull List<ModuleVo.ItemVo> list) {
            this.list.clear();
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adds offsets between the rows of the horizontal grid and a left inset before its first
     * column.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of rows (spans), spacing between rows in pixels, and inset before the first
         * column in pixels.
         */
        private int spanCount;
        private int spacing;
        private int leftMargin;

        public GridSpacingItemDecoration(int spanCount, int spacing, int leftMargin) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.leftMargin = leftMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                int position = parent.getChildAdapterPosition(view); //get position of current view
                int spanIndex = position % spanCount; //find the span (row) the item is in
                //items below the first row get the row spacing on top
                if (spanIndex >0){
                    outRect.top = spacing;
                }
                //items of the first column get the left margin
                if (position < spanCount){
                    outRect.left = leftMargin;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * Module settings parsed from JSON. Size fields start as dp from the defaults or the JSON and
     * hold pixels once initSize has run.
     */
    public static class ModuleVo extends ModuleVoBase {
        private List<ItemVo> itemList = new ArrayList<>();
        private TextStyle moduleNameStyle;
        private TextStyle moduleContentStyle;
        public int coverImageHeight = COVERIMAGE_HEIGHT_DEFAULT;
        public int coverImageWidth = COVERIMAGE_WIDTH_DEFAULT;
        public int coverImageMarginRight = COVERIMAGE_RIGHTMARGIN_DEFAULT;
        public int coverImageMarginLeft = COVERIMAGE_LEFTMARGIN_DEFAULT;
        /**
         * Row count for the grid; init keeps it at 1 or more, since it is used as the span count
         * and as a divisor in the item decoration.
         */
        public int rownum = 1;
        public int rowMargin = 0;
        public int marginBottom = 0;
        /**
         * Chooses which text views the adapter shows; see onBindViewHolder for how each value
         * maps.
         */
        public int textInCoverImage = 1; //1 means out bottom, 2 means inside, 3 means center, 4 means on top
        public int moduleId;

        /**
         * Returns the live list, not a copy; the raw List type lets callers pass it where a List
         * of ItemVo is expected.
         */
        static List getItemList(ModuleVo vo) {
            return vo.itemList;
        }

        static TextStyle getModuleNameStyle(ModuleVo vo) {
            return vo.moduleNameStyle;
        }

        static TextStyle getModuleContentStyle(ModuleVo vo) {
            return vo.moduleContentStyle;
        }

        /**
         * One card: name, optional short content, cover, optional small icon and optional click
         * event, filled by init.
         */
        static class ItemVo {
            public TextStyle nameStyle;
            public CoverStyle coverStyle;
            public IconStyle iconStyle;
            public ClickEvent clickEvent;
            public TextStyle shortContentStyle;
        }


        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject obj, EventParser eventParser, Object o) {
            try {
                this.moduleId = moduleId;
                JSONObject dataObj = obj.getJSONObject("data");
                if (dataObj.has("modname")) {
                    moduleNameStyle = StyleManager.createModNameStyle(dataObj.getJSONObject("modname"));
                }
                if (dataObj.has("modcontent")) {
                    moduleContentStyle = StyleManager.createModContentStyle(dataObj.getJSONObject("modcontent"));
                }
                // Layout keys are read before "childs" is checked, so a module with no items still
                // has its layout settings set when init returns false.
                marginBottom = ViewUtils.getMarginBottom(obj);
                if(obj.has("rownum")){
                    // A zero or negative row count is reset to 1, e.g. "rownum": 0 gives a single
                    // row.
                    rownum = obj.optInt("rownum", 1);
                    if(rownum<=0){
                        rownum = 1;
                    }
                }
                if(obj.has("rowmargin")){
                    rowMargin = obj.optInt("rowmargin", 0);
                }
                if(obj.has("submodname_position")){
                    textInCoverImage = obj.optInt("submodname_position", 1);
                }
                // The "style" values are in dp; a key that is present but not an int falls back to
                // its default.
                if (obj.has("style")) {
                    JSONObject style = obj.getJSONObject("style");
                    if (style.has("itemheight")) {
                        coverImageHeight = style.optInt("itemheight", COVERIMAGE_HEIGHT_DEFAULT);
                    }
                    if (style.has("itemwidth")) {
                        coverImageWidth = style.optInt("itemwidth", COVERIMAGE_WIDTH_DEFAULT);
                    }
                    if (style.has("marginleft")) {
                        coverImageMarginLeft = style.optInt("marginleft", COVERIMAGE_LEFTMARGIN_DEFAULT);
                    }
                    if (style.has("marginright")) {
                        coverImageMarginRight = style.optInt("marginright", COVERIMAGE_RIGHTMARGIN_DEFAULT);
                    }
                }
                if (!dataObj.has("childs")) {
                    return false;
                }
                // Each entry must have a "data" object; its "clickevent" sits beside "data" in the
                // entry, not inside it.
                JSONArray childArray = dataObj.getJSONObject("childs").getJSONArray("datavalue");
                for (int i = 0; i < childArray.length(); ++i) {
                    JSONObject childObj = childArray.getJSONObject(i);
                    if (childObj == null) {
                        continue;
                    }
                    JSONObject child = childObj.getJSONObject("data");
                    if (child == null) {
                        continue;
                    }
                    ItemVo vo = new ItemVo();
                    vo.nameStyle = StyleManager.createNameStyle(child.getJSONObject("name"));
                    if (child.has("shortcontent")) {
                        vo.shortContentStyle = StyleManager.createShortContentStyle(child.getJSONObject("shortcontent"));
                    }
                    // Every item gets a cover style, unlike the short content and small icon,
                    // which are optional.
                    vo.coverStyle = StyleManager.createCoverStyle(child.getJSONObject("icon"));
                    if (child.has("smallicon")) {
                        vo.iconStyle = StyleManager.createIconStyle(child.getJSONObject("smallicon"));
                    }
                    if (childObj.has("clickevent")) {
                        // The event parser turns the click JSON into the ClickEvent that the
                        // adapter later attaches and triggers.
                        vo.clickEvent = eventParser.parse(childObj.getJSONObject("clickevent"));
                    }

                    itemList.add(vo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }
}

/*
 * Builds a module view that lays out cover cards in a RecyclerView grid, using data parsed from
 * JSON into a ModuleVo. ModuleVo.init fills the item list and reads the sizes, row count, row
 * spacing and text position. initData hands that Vo to the module. onCreateView then converts the
 * sizes to pixels, sets up a GridLayoutManager with rownum spans, the adapter and
 * GridSpacingItemDecoration. HorizontalListAdapter reads the module's pixel size fields and baseVo
 * while binding, so initData and onCreateView must run before any item is bound. Showing and
 * clicking the module or an item is reported through ExploreTracker.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import ce.CoverStyle;
import ce.ExploreHelper;
import ce.IconStyle;
import ce.ModuleText;

import com.cylalor.explore.view.CoverView;
import com.cylalor.explore.view.IconView;

import de.DimenUtil;
import de.ExploreTracker;
import de.GradientUtils;
import de.LocaleHelper;
import de.RecyclerClickListener;

import fe.BaseModuleVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.DimenRes;
import wd.IdRes;
import wd.LayoutRes;

import xd.ClickEvent;
import xd.ClickEventFactory;

public final class HorizontalListModule extends ExploreModuleBase<HorizontalListModule.ModuleVo> {

    /**
     * Created anew on each onCreateView. It holds baseVo.itemList itself, not a copy.
     */
    private HorizontalListAdapter horizontalListAdapter;

    /**
     * Module type id. Both the module's and the ModuleVo's getModuleType return it.
     */
    public static final int TYPE = 9;

    /**
     * Set only by initData. It is null until then, and onCreateView returns null while it is null.
     */
    private ModuleVo baseVo;

    /**
     * Pixel copies of the ModuleVo sizes, filled by initSize. The adapter builds each card's
     * layout params from them.
     */
    private int coverImageWidth;
    private int coverImageHeight;
    private int coverImageMarginRight;
    /**
     * Full slot width of one item: cover width plus left and right margins, all in pixels. It is
     * applied to every item's root view.
     */
    private int itemWidth;
    private int coverImageMarginLeft;

    /**
     * Defaults in dp, used when the JSON style block lacks a key. They are converted to pixels
     * later by initSize.
     */
    private static final int COVERIMAGE_HEIGHT_DEFAULT = 95;

    private static final int COVERIMAGE_WIDTH_DEFAULT = 130;

    private static final int COVERIMAGE_LEFTMARGIN_DEFAULT = 0;

    private static final int COVERIMAGE_RIGHTMARGIN_DEFAULT = 8;

    public HorizontalListModule(Activity mActivity) {
        super(mActivity);

    }

    /**
     * Converts the four cover sizes on baseVo from dp to pixels in place, then copies them into
     * this module's fields. With the defaults, itemWidth is the sum of the converted 130, 0 and 8.
     * Without an Activity nothing is converted and the fields stay zero.
     */
    private void initSize() {
        if (mActivity == null) {
            return;
        }
        // These assignments overwrite the Vo's dp values with pixel values, so the Vo holds pixels
        // after this call.
        baseVo.coverImageHeight = DimenUtil.dp2px(mActivity, baseVo.coverImageHeight);
        baseVo.coverImageWidth = DimenUtil.dp2px(mActivity, baseVo.coverImageWidth);
        baseVo.coverImageMarginLeft = DimenUtil.dp2px(mActivity, baseVo.coverImageMarginLeft);
        baseVo.coverImageMarginRight = DimenUtil.dp2px(mActivity, baseVo.coverImageMarginRight);

        itemWidth = baseVo.coverImageWidth + baseVo.coverImageMarginLeft + baseVo.coverImageMarginRight;


        this.coverImageWidth = baseVo.coverImageWidth;
        this.coverImageHeight = baseVo.coverImageHeight;
        this.coverImageMarginLeft = baseVo.coverImageMarginLeft;
        this.coverImageMarginRight = baseVo.coverImageMarginRight;
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ModuleVo moduleVo) {
        this.baseVo = moduleVo;
    }

    @Override
    public View onCreateView(ViewGroup moduleContent) {
        // Right-to-left locales get a mirrored module layout; the same choice is made for each
        // item view in onCreateViewHolder.
        int layoutId = LayoutRes.module_horizontal_list_item_layout;
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layoutId = LayoutRes.module_horizontal_list_item_layout_rtl;
        }
        View itemView = LayoutInflater.from(moduleContent.getContext()).inflate(layoutId, moduleContent, false);

        // The view is inflated first, but it is dropped when there is no Vo, no item list or no
        // Activity, and the caller gets null.
        if (baseVo == null || baseVo.itemList == null || mActivity == null) {
            return null;
        }
        // tracker
        ExploreTracker.trackModuleShow(mActivity, baseVo.moduleId);

        GradientUtils.bindModuleTitle(itemView, baseVo.moduleNameStyle, baseVo.moduleContentStyle);
        // Must run before the adapter binds anything, since onBindViewHolder sizes every card from
        // the fields filled here.
        initSize();
        // recyclerView
        RecyclerView recyclerView = itemView.findViewById(IdRes.explore_rv);
        recyclerView.setNestedScrollingEnabled(false);

        // 设置layoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, baseVo.rownum);
        // Called with OrientationHelper.HORIZONTAL; the span count given to the manager above is
        // rownum, which init keeps at 1 or more.
        gridLayoutManager.D2(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 设置adapt
        horizontalListAdapter = new HorizontalListAdapter(mActivity, baseVo.itemList);
        recyclerView.setAdapter(horizontalListAdapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The Vo's bottom margin is in dp and converted here. It replaces the RecyclerView's
        // layout params entirely, with full width and content height.
        layoutParams.bottomMargin = DimenUtil.dp2px(mActivity, baseVo.marginBottom);
        recyclerView.setLayoutParams(layoutParams);

        // recyclerView滚动事件
        recyclerView.addOnScrollListener(new RecyclerClickListener(mActivity, baseVo.moduleId));
        // Spacing between rows comes from rowMargin and the leading inset from the shared content
        // left margin, both converted from dp.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(baseVo.rownum, DimenUtil.dp2px(mActivity, baseVo.rowMargin), DimenUtil.dp2px(mActivity, ExploreHelper.getInstance().contentMarginLeft)));

        return itemView;
    }


    /**
     * Parsed configuration for one module. Sizes are in dp until initSize rewrites them in pixels.
     */
    public static class ModuleVo extends BaseModuleVo {


        /**
         * One card: its title, optional subtitle, cover image, optional small icon and optional
         * click action. Any field may stay null.
         */
        static class ItemVo {
            public ModuleText nameStyle;
            public ModuleText shortContentStyle;
            public CoverStyle coverStyle;
            public IconStyle iconStyle;
            public ClickEvent clickEvent;
        }


        private List<ItemVo> itemList = new ArrayList<>();
        public int moduleId;
        private ModuleText moduleNameStyle;
        private ModuleText moduleContentStyle;
        // coverImage大小
        public int coverImageHeight = COVERIMAGE_HEIGHT_DEFAULT;
        public int coverImageWidth = COVERIMAGE_WIDTH_DEFAULT;
        public int coverImageMarginLeft = COVERIMAGE_LEFTMARGIN_DEFAULT;
        public int coverImageMarginRight = COVERIMAGE_RIGHTMARGIN_DEFAULT;
        public int marginBottom = 0;

        /**
         * Chooses where the title sits. In onBindViewHolder, 2 puts it in the cover, 3 centres a
         * name and subtitle block, 4 uses a top block, and 1 or any other value puts it outside
         * the cover.
         */
        public int textInCoverImage = 1;

        // 行数
        public int rownum = 1;

        // 间距
        public int rowMargin = 0;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject dataJo, ClickEventFactory clickEventFactory, Object customExtra) {
            try {
                this.moduleId = moduleId;
                JSONObject jo = dataJo.getJSONObject("data");
                if (jo.has("modname")) {
                    moduleNameStyle = ExploreHelper.parseModuleName(jo.getJSONObject("modname"));
                }

                if (jo.has("modcontent")) {
                    moduleContentStyle = ExploreHelper.parseModuleContent(jo.getJSONObject("modcontent"));
                }

                marginBottom = GradientUtils.getMarginBottom(dataJo);

                if (dataJo.has("rownum")) {
                    // Zero or negative values become 1. The grid needs at least one span, and
                    // GridSpacingItemDecoration divides by this value.
                    rownum = dataJo.optInt("rownum", 1);
                    if (rownum <= 0) {
                        rownum = 1;
                    }
                }

                if (dataJo.has("rowmargin")) {
                    rowMargin = dataJo.optInt("rowmargin", 0);
                }

                // 如果下一层有 submodname_position 抓出来覆盖默认值
                if (dataJo.has("submodname_position")) {
                    textInCoverImage = dataJo.optInt("submodname_position", 1);
                }

                // 配置
                if (dataJo.has("style")) {
                    // Each style key overrides only its own default. A non-integer value falls
                    // back to that default through optInt.
                    JSONObject itemstyle = dataJo.getJSONObject("style");
                    if (itemstyle.has("itemheight")) {
                        coverImageHeight = itemstyle.optInt("itemheight", COVERIMAGE_HEIGHT_DEFAULT);
                    }

                    if (itemstyle.has("itemwidth")) {
                        coverImageWidth = itemstyle.optInt("itemwidth", COVERIMAGE_WIDTH_DEFAULT);

                    }
                    if (itemstyle.has("marginleft")) {
                        coverImageMarginLeft = itemstyle.optInt("marginleft", COVERIMAGE_LEFTMARGIN_DEFAULT);
                    }

                    if (itemstyle.has("marginright")) {
                        coverImageMarginRight = itemstyle.optInt("marginright", COVERIMAGE_RIGHTMARGIN_DEFAULT);
                    }
                }

                // Without "childs" the module is rejected, even though the styles above have
                // already been stored.
                if (!jo.has("childs")) {
                    return false;
                }

                // Each entry holds the card content under "data", and an optional "clickevent"
                // beside it; the click event is built by the supplied factory.
                JSONArray ja = jo.getJSONObject("childs").getJSONArray("datavalue");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject data = ja.getJSONObject(i);
                    if (data == null) {
                        continue;
                    }

                    JSONObject itemJO = data.getJSONObject("data");
                    if (itemJO == null) {
                        continue;
                    }

                    ModuleVo.ItemVo itemVo = new ItemVo();

                    itemVo.nameStyle = ExploreHelper.parseItemName(itemJO.getJSONObject("name"));
                    if (itemJO.has("shortcontent")) {
                        itemVo.shortContentStyle = ExploreHelper.parseItemShortContent(itemJO.getJSONObject("shortcontent"));
                    }
                    itemVo.coverStyle = ExploreHelper.parseCover(itemJO.getJSONObject("icon"));
                    if (itemJO.has("smallicon")) {
                        itemVo.iconStyle = ExploreHelper.parseIcon(itemJO.getJSONObject("smallicon"));
                    }

                    if (data.has("clickevent")) {
                        itemVo.clickEvent = clickEventFactory.create(data.getJSONObject("clickevent"));
                    }
                    itemList.add(itemVo);
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

        }
    }

    /**
     * Binds each ItemVo to a card. It sizes the card from the module's pixel fields and picks
     * which text views show according to textInCoverImage.
     */
    class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.HorizontalListViewHolder> {
        private List<ModuleVo.ItemVo> list;
        private Activity activity;

        public HorizontalListAdapter(Activity activity, List<ModuleVo.ItemVo> itemList) {
            this.list = itemList;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(HorizontalListAdapter.HorizontalListViewHolder holder, int position) {
            if (activity == null) {
                return;
            }

            // 默认coverImage宽高
            try {
                if (baseVo != null) {
                    // Each branch hides the other text slots and shows its own. Views are
                    // recycled, so visibility must be set on every bind, not only when it differs
                    // from the layout's default.
                    if (baseVo.textInCoverImage == 4) {
                        holder.explore_name_tv_in.setVisibility(View.GONE);
                        holder.explore_name_tv_out.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.GONE);
                        holder.explore_text_ll_top.setVisibility(View.VISIBLE);
                    } else if (baseVo.textInCoverImage == 3) {
                        holder.explore_name_tv_in.setVisibility(View.GONE);
                        holder.explore_name_tv_out.setVisibility(View.GONE);
                        holder.explore_text_ll_top.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.VISIBLE);
                    } else if (baseVo.textInCoverImage == 2) {
                        holder.explore_name_tv_out.setVisibility(View.GONE);
                        holder.explore_name_tv_top.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.GONE);
                        holder.explore_name_tv_in.setVisibility(View.VISIBLE);
                    } else {
                        holder.explore_name_tv_in.setVisibility(View.GONE);
                        holder.explore_text_ll_center.setVisibility(View.GONE);
                        holder.explore_text_ll_top.setVisibility(View.GONE);
                        holder.explore_name_tv_out.setVisibility(View.VISIBLE);
                    }
                }

                // 图片宽高
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverImageWidth, coverImageHeight);
                layoutParams.leftMargin = coverImageMarginLeft;
                layoutParams.rightMargin = coverImageMarginRight;

                // Modes 2 and 3 place text over the cover, so the cover gets a bottom margin from
                // the explore_name_tv_top_margin dimension.
                if (baseVo != null && (baseVo.textInCoverImage == 2 || baseVo.textInCoverImage == 3)) {
                    if (mActivity != null) {
                        layoutParams.bottomMargin = (int) mActivity.getResources().getDimension(DimenRes.explore_name_tv_top_margin);
                    }
                }

                holder.explore_iconcard.setLayoutParams(layoutParams);
                // Every item gets the same fixed width, itemWidth, so all slots line up whatever
                // the text length.
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
            }


            ModuleVo.ItemVo itemVo = list.get(position);
            if (itemVo == null) {
                return;
            }

            // tracker
            ExploreTracker.trackItemShow(mActivity, baseVo.moduleId, position, itemVo.clickEvent == null ? -1 : itemVo.clickEvent.getEventId(), itemVo.clickEvent == null ? -1 : itemVo.clickEvent.getEventValue());


            // smallIcon
            if (itemVo.iconStyle != null && itemVo.iconStyle.apply(holder.explore_smallIcon)) {
                holder.explore_smallIcon.setBackgroundColor(Color.TRANSPARENT);
                holder.explore_smallIcon.setVisibility(View.VISIBLE);
            } else {
                holder.explore_smallIcon.setVisibility(View.GONE);
            }

            // moduleNameStyle
            if (itemVo.nameStyle != null) {
                // The title goes into the same slot that the visibility block above made visible;
                // in modes 3 and 4 the subtitle shows only if present and applied.
                if (baseVo.textInCoverImage == 4) {
                    itemVo.nameStyle.apply(holder.explore_name_tv_top);
                    if (itemVo.shortContentStyle != null && itemVo.shortContentStyle.apply(holder.explore_shortcontent_tv_top)) {
                        holder.explore_shortcontent_tv_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.explore_shortcontent_tv_top.setVisibility(View.GONE);
                    }
                } else if (baseVo.textInCoverImage == 3) {
                    itemVo.nameStyle.apply(holder.explore_name_tv_center);
                    if (itemVo.shortContentStyle != null && itemVo.shortContentStyle.apply(holder.explore_shortcontent_tv_center)) {
                        holder.explore_shortcontent_tv_center.setVisibility(View.VISIBLE);
                    } else {
                        holder.explore_shortcontent_tv_center.setVisibility(View.GONE);
                    }
                } else if (baseVo.textInCoverImage == 2) {
                    itemVo.nameStyle.apply(holder.explore_name_tv_in);
                } else {
                    itemVo.nameStyle.apply(holder.explore_name_tv_out);
                }
            }

            // cover image
            if (itemVo.coverStyle != null) {
                itemVo.coverStyle.apply(holder.explore_iconcard);
            }


            // A new listener replaces the old one on each bind, so a recycled card always acts for
            // its current item and position.
            holder.explore_iconcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on items without a click event do nothing and are not tracked.
                    if (itemVo != null && itemVo.clickEvent != null && mActivity != null) {

                        ExploreTracker.trackModuleClick(mActivity, baseVo.moduleId);

                        ExploreTracker.trackItemClick(mActivity, baseVo.moduleId, position, itemVo.clickEvent.getEventId(), itemVo.clickEvent.getEventValue());
                        // The position is stored on the event before execute, so the action runs
                        // with this module id and index.
                        itemVo.clickEvent.setTrackPosition(baseVo.moduleId, position);
                        itemVo.clickEvent.execute();

                    }
                }
            });

        }

        @Override
        public HorizontalListAdapter.HorizontalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = LayoutRes.module_horizontal_list_itemview;
            if (LocaleHelper.getInstance().isRtl(mActivity)) {
                layoutId = LayoutRes.module_horizontal_list_itemview_rtl;
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new HorizontalListViewHolder(itemView);
        }

        /**
         * Replaces the contents of the list the adapter holds, which is the ModuleVo's itemList,
         * then redraws every item.
         */
        public void update(List<ModuleVo.ItemVo> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Holds the views of one card. Both item layouts are inflated into it, and a view id
         * missing from a layout leaves its field null.
         */
        class HorizontalListViewHolder extends RecyclerView.ViewHolder {

            CoverView explore_iconcard;

            TextView explore_name_tv_out;
            TextView explore_name_tv_center;
            TextView explore_shortcontent_tv_center;
            TextView explore_name_tv_top;
            TextView explore_shortcontent_tv_top;
            TextView explore_name_tv_in;
            IconView explore_smallIcon;
            LinearLayout explore_text_ll_center;
            LinearLayout explore_text_ll_top;

            public HorizontalListViewHolder(View itemView) {
                super(itemView);

                explore_iconcard = itemView.findViewById(IdRes.explore_iconcard);
                explore_name_tv_out = itemView.findViewById(IdRes.explore_name_tv_out);
                explore_smallIcon = itemView.findViewById(IdRes.explore_smallIcon);
                explore_name_tv_in = itemView.findViewById(IdRes.explore_name_tv_in);
                explore_text_ll_center = itemView.findViewById(IdRes.explore_text_ll_center);
                explore_name_tv_center = itemView.findViewById(IdRes.explore_name_tv_center);
                explore_shortcontent_tv_center = itemView.findViewById(IdRes.explore_shortcontent_tv_center);
                explore_text_ll_top = itemView.findViewById(IdRes.explore_text_ll_top);
                explore_name_tv_top = itemView.findViewById(IdRes.explore_name_tv_top);
                explore_shortcontent_tv_top = itemView.findViewById(IdRes.explore_shortcontent_tv_top);
            }
        }
    }

    /**
     * Adds row spacing and a leading inset to grid items. It decides from each item's index and
     * the span count.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private int leftMargin;

        public GridSpacingItemDecoration(int spanCount, int spacing, int leftMargin) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.leftMargin = leftMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            try {
                // The index is split by spanCount. For example, with spanCount 2, indices 0, 1, 2,
                // 3 give remainders 0, 1, 0, 1, so items 1 and 3 get a top offset of spacing, and
                // items 0 and 1 get the left inset.
                int position = parent.h0(view);
                int column = position % spanCount;
                // The first item of each group of spanCount gets no top offset, so spacing falls
                // only between rows.
                if (column > 0) {
                    outRect.top = spacing;
                }
                // left margin
                if (position < spanCount) {
                    outRect.left = leftMargin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

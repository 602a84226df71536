/*
 * Parses a JSON list configuration into pages of item rows and shows them as a horizontally paged
 * RecyclerView, one page per adapter position. ListModuleVo.init reads the JSON and groups the
 * items into pages of page_item rows, and initData copies the result into the module. onCreateView
 * then inflates the layout, sizes the RecyclerView to fit page_item rows and calls initViewPager,
 * which attaches a ViewPagerLayoutManager and a ListViewPageAdapter. Each page's items are logged
 * as shown at most once per module instance, tracked by sendedPageSet: page 0 is logged during
 * setup and other pages when they are selected. The adapter builds a row view for each item and
 * routes clicks to analytics and the item's ClickEvent.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.DimenRes;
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
import app.explore.ExploreCache;
import app.explore.LanguageHelper;
import app.explore.ScrollDirectionListener;
import app.explore.ViewUtils;

import vo.ModuleVoBase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ui.view.IconView;
import com.cylalor.explore.util.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageListModule extends ExploreModuleBase<PageListModule.ListModuleVo> {

    public static final int TYPE = 3;

    /**
     * Outer list holds pages and inner lists hold rows; the adapter receives this same list
     * reference.
     */
    private List<List<ListModuleVo.ListItemVo>> listItemVos;
    private RecyclerView recyclerView;
    private ListViewPageAdapter listViewPageAdapter;

    /**
     * iconSize and iconMarginLeft hold dp values from initData until initSize converts them to
     * pixels in place, so they mean dp before that call and pixels after it.
     */
    private int iconSize;
    /**
     * Vertical margin above and below each icon in pixels; one row is iconSize + 2 * iconMargin
     * tall.
     */
    private int iconMargin;
    private int iconMarginLeft;
    private float minitemHeight;
    /**
     * Rows per page, used both to split items in init and to size the RecyclerView height.
     */
    private int page_item;
    private static final int ICON_SIZE = 88;
    private static final int NAME_TEXT_SIZE = 18;
    private static final int PAGE_ITEM = 3;
    private static final int CONTENT_TEXT_SIZE = 14;
    private TextStyle moduleName;
    private TextStyle moduleContent;

    private int marginBottom = 0;
    private int itemMarginLeft = 0;
    /**
     * Width in pixels of every page except the last, and of every row, set in initViewPager.
     */
    private int itemWidth;
    /**
     * Page indexes whose content-show events were already logged, so scrolling back to a page logs
     * nothing.
     */
    private Set<Integer> sendedPageSet = new HashSet<>();
    private int moduleId;

    /**
     * Starts at 0 to match the upfront log of page 0, so a later selection of page 0 is ignored.
     */
    private int mThisPosition = 0;


    private void initSize() {
        if (mActivity == null) {
            return;
        }
        // Base margin is 8dp; it grows below when the icon is shorter than the minimum row height
        // so the row still reaches that height.
        iconMargin = DimensionUtils.dpToPx(mActivity, 8.0f);
        minitemHeight = mActivity.getResources().getDimension(DimenRes.ITEM_HEIGHT);
        iconSize = DimensionUtils.dpToPx(mActivity, iconSize);
        // Example at density 2: iconSize 88dp becomes 176px, the margin starts at 16px and
        // ITEM_HEIGHT is 200px; since 176 < 200 the margin becomes 16 + 12 = 28, giving a 232px
        // row.
        if (iconSize < minitemHeight) {
            iconMargin = (int) (iconMargin + (minitemHeight - iconSize) / 2.0f);
        }
        iconMarginLeft = DimensionUtils.dpToPx(mActivity, iconMarginLeft);
    }

    private void initViewPager() {
        if (mActivity == null || listItemVos == null) {
            return;
        }
        // Screen width minus 40dp; for a 1080px screen at density 2 this gives 1000px.
        int width = DimensionUtils.dpToPx(mActivity, 40.0f);
        itemWidth = DimensionUtils.getScreenWidth(mActivity) - width;
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(mActivity, OrientationHelper.HORIZONTAL,
                false);
        viewPagerLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The listener can report the current page again; repeated positions are skipped
                // before logging.
                if (mThisPosition == position) {
                    return;
                }
                mThisPosition = position;

                sendedPagePosition(mThisPosition);
            }

            @Override
            public void onInitComplete() {
            }
        });
        // Page 0 is logged directly here, before the layout manager is attached, instead of
        // waiting for a selection callback.
        sendedPagePosition(0);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        listViewPageAdapter = new ListViewPageAdapter(mActivity, listItemVos);
        recyclerView.setAdapter(listViewPageAdapter);
    }

    /**
     * 报告当前recyclerview中的第几个页面
     */
    private void sendedPagePosition(int currentPosition) {
        // Ignores positions outside the page list, and prints and swallows any exception so that
        // analytics never breaks scrolling.
        try {
            if (listItemVos == null) {
                return;
            }
            if (listItemVos.size() <= currentPosition) {
                return;
            }

            List<ListModuleVo.ListItemVo> array = this.listItemVos.get(currentPosition);
            if (array == null) {
                return;
            }

            if (sendedPageSet.contains(currentPosition)) {
                return;
            }
            for (ListModuleVo.ListItemVo listItemVo : array) {
                if (listItemVo == null) {
                    continue;
                }
                // Logs one content-show per non-null item with the page index as position, and -1
                // for id and param when the item has no click event.
                ExploreAnalytics.logContentShow(mActivity, this.moduleId, currentPosition,
                        listItemVo.event == null ? -1 : listItemVo.event.getId(),
                        listItemVo.event == null ? -1 : listItemVo.event.getParam());
            }
            // The page is marked only after all its items were logged, so an exception midway
            // leaves it unmarked.
            sendedPageSet.add(currentPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PageListModule(Activity activity) {

        super(activity);
    }


    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(ListModuleVo moduleVo) {
        // A null value object leaves all fields at their current values.
        if (moduleVo == null) {
            return;
        }
        this.listItemVos = moduleVo.listItemVos;
        this.moduleName = moduleVo.moduleName;
        this.moduleContent = moduleVo.moduleContent;
        this.page_item = moduleVo.page_item;
        this.iconSize = moduleVo.iconSize;
        this.iconMarginLeft = moduleVo.iconMarginLeft;
        this.marginBottom = moduleVo.marginBottom;
        this.moduleId = moduleVo.moduleId;
    }


    /**
     * initData must run first because initSize and the height computation read iconSize and
     * page_item from it; returns null when there is no activity.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        if (mActivity == null) {
            return null;
        }
        ExploreAnalytics.logModuleShow(mActivity, moduleId);

        int layout = LayoutRes.list_page;
        // Both layouts are expected to have a LinearLayout root, which the cast below needs.
        if (LanguageHelper.getInstance().checkFlag(mActivity)) {
            layout = LayoutRes.list_page_alt;
        }

        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewUtils.bindTextMargins(view, moduleName, moduleContent);
        recyclerView = view.findViewById(ModuleResIds.list_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        initSize();
        // The height fits page_item rows; with 3 rows of 232px the RecyclerView is 696px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (iconSize + iconMargin * 2) * (page_item)
        );
        // marginBottom is stored in dp and converted here.
        layoutParams.bottomMargin = DimensionUtils.dpToPx(mActivity, marginBottom);
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.addOnScrollListener(new ScrollDirectionListener(mActivity,this.moduleId));

        // itemMarginLeft must be set before the adapter is created because onBindViewHolder adds
        // it to the icon's start margin.
        this.itemMarginLeft = DimensionUtils.dpToPx(mActivity, StyleManager.getBodyStyle().marginLeft);
        initViewPager();
        return view;
    }

    /**
     * Fields start at their defaults (3 rows, 88dp icons, no margins) and init overrides them only
     * when the JSON has the matching keys.
     */
    public static class ListModuleVo extends ModuleVoBase {
        public int moduleId;
        public TextStyle moduleName;
        public TextStyle moduleContent;

        public int page_item = PAGE_ITEM;
        public int iconSize = ICON_SIZE;
        public int iconMarginLeft = 0;
        public int marginBottom = 0;
        public List<List<ListItemVo>> listItemVos = new ArrayList<>();


        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int id, JSONObject json, EventParser eventParser, Object extra) {
            // Returns false on missing input; true only when "data" and "childs" were parsed.
            if (json == null || eventParser == null) {
                return false;
            }

            moduleId = id;

            try {
                marginBottom = ViewUtils.getMarginBottom(json);
                if (json.has("rownum")) {
                    page_item = json.optInt("rownum", PAGE_ITEM);
                }
                // getJSONObject throws when "data" is missing; the outer catch then makes init
                // return false.
                JSONObject data = json.getJSONObject("data");
                if (data.has("modname")) {
                    moduleName = StyleManager.createModNameStyle(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    moduleContent = StyleManager.createModContentStyle(data.getJSONObject("modcontent"));
                }

                if (json.has("style")) {
                    JSONObject styleJson = json.getJSONObject("style");
                    if (styleJson.has("itemheight")) {
                        iconSize = styleJson.optInt("itemheight", ICON_SIZE);
                    }
                    if (styleJson.has("marginleft")) {
                        iconMarginLeft = styleJson.optInt("marginleft", 0);
                    }

                }


                List<ListItemVo> itemVos = null;
                // Without "childs" the module is rejected, even though the style fields above were
                // already set.
                if (!data.has("childs")) {
                    return false;
                }
                JSONObject childs = data.getJSONObject("childs");
                JSONArray array = childs.getJSONArray("datavalue");
                // Each entry has its own try, so a JSONException skips only that entry and the
                // rest still load.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject json1 = array.getJSONObject(i);
                        if (json1 == null) {
                            continue;
                        }
                        JSONObject data1 = json1.getJSONObject("data");
                        if (data1 == null) {
                            continue;
                        }
                        // A new page list is created lazily, once a usable entry arrives after the
                        // previous page was closed.
                        if (itemVos == null) {
                            itemVos = new ArrayList<>();
                        }
                        ListItemVo itemVo = new ListItemVo();
                        // "name" and "icon" are required: getJSONObject throws when either is
                        // absent and the entry is skipped. This is why the adapter can call them
                        // without null checks.
                        itemVo.name = StyleManager.createNameStyle(data1.getJSONObject("name"));
                        itemVo.icon = StyleManager.createIconStyle(data1.getJSONObject("icon"));
                        if (data1.has("shortcontent")) {
                            itemVo.shortContent = StyleManager.createShortContentStyle(data1.getJSONObject("shortcontent"));
                        }
                        if (data1.has("tag")) {
                            itemVo.tag = ExploreCache.findItemByKey(ViewUtils.getDataString(data1, "tag"));
                        }
                        if (json1.has("clickevent")) {
                            itemVo.event = eventParser.parse(json1.getJSONObject("clickevent"));
                        }
                        itemVos.add(itemVo);
                        // each page holds at most page_item rows
                        if (itemVos.size() >= page_item) {
                            listItemVos.add(itemVos);
                            itemVos = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The last, partly filled page is kept; 7 items with page_item 3 give pages of 3,
                // 3 and 1 rows.
                if (itemVos != null && itemVos.size() > 0) {
                    listItemVos.add(itemVos);
                }
                return true;
            } catch (JSONException e) {
                // Any failure returns false, but pages already added to listItemVos stay there.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static class ListItemVo {
            public ExploreCache.ExploreItem tag;
            public IconStyle icon;
            public TextStyle name;
            public TextStyle shortContent;
            public ClickEvent event;
        }
    }


    /**
     * Non-static inner class, so binding reads the outer module's sizes, itemWidth, moduleId and
     * mActivity directly.
     */
    public class ListViewPageAdapter extends RecyclerView.Adapter<ListViewPageAdapter.ListViewHould> {
        private Activity context;
        private List<List<ListModuleVo.ListItemVo>> listItemVoList;


        public ListViewPageAdapter(Activity context, List<List<ListModuleVo.ListItemVo>> listItemVos) {
            this.context = context;
            this.listItemVoList = listItemVos;
        }


        public class ListViewHould extends RecyclerView.ViewHolder {
            public LinearLayout view;

            public ListViewHould(View itemView) {
                super(itemView);
                view = (LinearLayout) itemView;
            }
        }

        /**
         * Shows the tag label when an item and a context exist, otherwise hides the tag view
         * completely.
         */
        private void selectTag(TextView tagText, ExploreCache.ExploreItem item) {
            if (item != null && context != null) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(item.getLabel(context));
            } else {
                tagText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return this.listItemVoList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ListViewHould holder, final int position) {
            // The last page fills the RecyclerView width, while earlier pages are itemWidth wide.
            if (position == this.listItemVoList.size() - 1) {
                holder.view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            } else {
                holder.view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
            }

            holder.view.setTag(position);
            // Holders are recycled, so rows left from the previous page must be removed before
            // adding this page's rows.
            holder.view.removeAllViews();

            for (final ListModuleVo.ListItemVo listItemVo : this.listItemVoList.get(position)) {
                int layout = LayoutRes.list_item;
                if (LanguageHelper.getInstance().checkFlag(mActivity)) {
                    layout = LayoutRes.list_item_alt;
                }

                context.getLayoutInflater();
                View view = LayoutInflater.from(context).inflate(layout, holder.view, false);
                final IconView iconImage = view.findViewById(ModuleResIds.icon_image);
                final TextView nameText = view.findViewById(ModuleResIds.name_text);
                final TextView contentText = view.findViewById(ModuleResIds.content_text);
                final View spacerView = view.findViewById(ModuleResIds.spacer);

                final TextView tagText = view.findViewById(ModuleResIds.explore_tag);

                // Rows on the last page are fixed at itemWidth and rows on other pages match their
                // itemWidth page, so every row ends up itemWidth wide.
                if (position == this.listItemVoList.size() - 1) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, iconSize + iconMargin * 2));
                } else {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconSize + iconMargin * 2));
                }
                // The icon is an iconSize square, centered vertically and pinned to the right edge
                // under the language flag or to the left edge otherwise, inset by both margins.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(iconSize, iconSize);
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                if (LanguageHelper.getInstance().checkFlag(context)) {
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.rightMargin = iconMarginLeft + itemMarginLeft;

                } else {
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.leftMargin = iconMarginLeft + itemMarginLeft;
                }
                iconImage.setLayoutParams(layoutParams);

                // The spacer's bottom anchors to anchor_text when the minimum row height exceeds
                // the icon, otherwise to the icon; a failed cast of its layout params is only
                // printed.
                try {
                    ConstraintLayout.LayoutParams spacerViewParam = (ConstraintLayout.LayoutParams) spacerView.getLayoutParams();
                    if (minitemHeight > iconSize) {
                        spacerViewParam.bottomToBottom = ModuleResIds.anchor_text;
                    } else {
                        spacerViewParam.bottomToBottom = ModuleResIds.icon_image;
                    }
                    spacerView.setLayoutParams(spacerViewParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listItemVo.name.apply(nameText);
                // The content line is shown only when a short-content style exists and apply
                // returns true.
                if (listItemVo.shortContent != null && listItemVo.shortContent.apply(contentText)) {
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.GONE);
                }
                selectTag(tagText, listItemVo.tag);

                listItemVo.icon.applyWithSize(iconImage, iconSize, iconSize);

                // Clicks without an event do nothing; the captured position is the page index, not
                // the row index.
                view.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listItemVo.event != null) {
                            // The tag is marked clicked and re-rendered at once, so its label can
                            // change before the event fires.
                            if (listItemVo.tag != null && mActivity != null) {
                                listItemVo.tag.markClicked(mActivity);
                                selectTag(tagText, listItemVo.tag);
                            }

                            ExploreAnalytics.logModuleClick(mActivity, moduleId);
                            ExploreAnalytics.logContentClick(mActivity, moduleId, position,
                                    listItemVo.event.getId(), listItemVo.event.getParam());

                            // The event is tagged with module id and page index before it is
                            // triggered.
                            listItemVo.event.attach(moduleId, position);
                            listItemVo.event.trigger();
                        }
                    }
                });
                holder.view.addView(view);
            }
        }

        @NonNull
        @Override
        public ListViewHould onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = context.getLayoutInflater();
            View view = LayoutInflater.from(context).inflate(LayoutRes.page_item, parent, false);
            return new ListViewHould(view);
        }

    }
}

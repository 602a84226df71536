/*
 * Renders a "page list" explore module: a horizontally paged list where each page stacks a fixed
 * number of rows, and each row has an icon, a name, optional short text and an optional tag.
 * ListModuleVo.init parses the style JSON and splits the items into pages of page_item rows.
 * initData copies that parsed state into the module. onCreateView then inflates the layout, sizes
 * the RecyclerView from the icon metrics and hands the pages to ListViewPageAdapter. Page-show
 * events are tracked once per page through sendedPageSet, and clicks are tracked and dispatched
 * from the adapter.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.ModuleText;
import ce.IconStyle;
import ce.ExploreHelper;

import com.cylalor.explore.util.ViewPagerLayoutManager;
import com.cylalor.explore.view.IconView;

import de.DimenUtil;
import de.ExploreTracker;
import de.LocaleHelper;
import de.NoDoubleClickListener;
import de.RecyclerClickListener;
import de.GradientUtils;
import de.TagParser;

import fe.BaseModuleVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.DimenRes;
import wd.IdRes;
import wd.LayoutRes;

import xd.ClickEvent;
import xd.ClickEventFactory;

public final class PageListModule extends ExploreModuleBase<PageListModule.ListModuleVo> {

    public static final int TYPE = 3;

    /**
     * Default rows per page, used when the style JSON has no "rownum".
     */
    private static final int PAGE_ITEM = 3;

    /**
     * Rows per page; it also multiplies the row height to get the RecyclerView height.
     */
    private int page_item = PAGE_ITEM;

    private RecyclerView recyclerView;
    private ModuleText moduleName, moduleContent;
    /**
     * Outer list is pages, inner list is the rows shown on one page.
     */
    private List<List<ListModuleVo.ListItemVo>> listItemVos;
    private ListViewPageAdapter listViewPageAdapter;
    /**
     * Bottom margin in dp; it is converted to pixels only in onCreateView.
     */
    private int marginBottom = 0;
    private static final int ICON_SIZE = 88;

    //icon 的大小
    private int iconSize;
    //icon 的上下margin
    private int iconMargin;
    //icon与左边的margin
    private int iconMarginLeft;
    //每个item与左边的margin
    private int itemMarginLeft = 0;
    //item 的最小高度
    private float minitemHeight;

    private static final int NAME_TEXT_SIZE = 18;
    private static final int CONTENT_TEXT_SIZE = 14;

    //每个item的宽度。
    private int itemWidth;

    /**
     * Page indexes whose rows have already produced page-show events, so scrolling back to a page
     * does not track it again.
     */
    private Set<Integer> sendedPageSet = new HashSet<>();

    private int moduleId;

    /**
     * Last page reported as selected; it starts at 0 because page 0 is tracked directly in
     * initViewPager.
     */
    private int mThisPosition = 0;

    public PageListModule(Activity activity) {
        super(activity);
    }

    /**
     * Overwrites iconSize and iconMarginLeft, which initData stored in dp, with pixel values, so
     * initData must have supplied dp values before each call. Short icons are centred in the
     * minimum row height by enlarging the vertical margin. For example, at density 2 with an 88dp
     * icon and a 200px minimum: iconMargin = 16, iconSize = 176, and since 176 < 200, iconMargin
     * becomes 16 + 12 = 28.
     */
    private void initSize() {
        if (mActivity == null) {
            return;
        }
        iconMargin = DimenUtil.dpToPx(mActivity, 8);
        minitemHeight = mActivity.getResources().getDimension(DimenRes.min_item_height);
        iconSize = DimenUtil.dpToPx(mActivity, iconSize);
        if (iconSize < minitemHeight) {
            iconMargin = (int) (iconMargin + (minitemHeight - iconSize) / 2);
        }
        iconMarginLeft = DimenUtil.dpToPx(mActivity, iconMarginLeft);
    }

    /**
     * Needs recyclerView and the pixel sizes from initSize, which is why onCreateView calls this
     * last.
     */
    private void initViewPager() {
        if (mActivity == null) {
            return;
        }
        if (listItemVos == null) {
            return;
        }

        //与右边的间距。
        int margin = DimenUtil.dpToPx(mActivity, 40);
        // Every page except the last is 40dp narrower than the screen (see onBindViewHolder).
        itemWidth = DimenUtil.getScreenWidth(mActivity) - margin;

        ViewPagerLayoutManager linearLayoutManager = new ViewPagerLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Repeated reports for the current page are ignored; sendedPagePosition also
                // filters pages it has seen before.
                if (position == mThisPosition) {
                    return;
                }
                mThisPosition = position;

                sendedPagePosition(mThisPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }
        });

        // Page 0 is tracked here directly because the listener only reacts to a change away from
        // mThisPosition, whose initial value is 0.
        sendedPagePosition(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        listViewPageAdapter = new ListViewPageAdapter(mActivity, listItemVos);
        recyclerView.setAdapter(listViewPageAdapter);
    }

    /**
     * Sends one page-show event per non-null row of the given page, passing -1 for id and type
     * when a row has no click event. Out-of-range or null pages and already-tracked pages are
     * skipped, and any exception is printed instead of thrown.
     */
    private void sendedPagePosition(int position) {
        try {
            if (listItemVos == null) {
                return;
            }
            if (listItemVos.size() <= position) {
                return;
            }

            List<ListModuleVo.ListItemVo> listItemVoList = listItemVos.get(position);
            if (listItemVoList == null) {
                return;
            }

            if (sendedPageSet.contains(position)) {
                return;
            }

            for (ListModuleVo.ListItemVo vo : listItemVoList) {
                if (vo == null) {
                    continue;
                }
                ExploreTracker.trackPageShow(mActivity, moduleId, position, vo.event == null ? -1 : vo.event.getId(), vo.event == null ? -1 : vo.event.getType());
            }

            // Marked only after the loop, so a page whose loop throws can be tracked again on a
            // later selection.
            sendedPageSet.add(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    /**
     * A null argument leaves every previous value in place.
     */
    @Override
    public void initData(ListModuleVo moduleVo) {
        if (moduleVo == null) {
            return;
        }
        listItemVos = moduleVo.listItemVos;
        moduleName = moduleVo.moduleName;
        moduleContent = moduleVo.moduleContent;
        page_item = moduleVo.page_item;
        iconSize = moduleVo.iconSize;
        iconMarginLeft = moduleVo.iconMarginLeft;
        marginBottom = moduleVo.marginBottom;
        moduleId = moduleVo.moduleId;
    }

    @Override
    public View onCreateView(ViewGroup viewGroup) {
        if (mActivity == null) {
            return null;
        }
        // Module-show is tracked on every view creation, unlike page-show.
        ExploreTracker.trackModuleShow(mActivity, moduleId);

        int layoutIdRes = LayoutRes.page_list_module;
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layoutIdRes = LayoutRes.page_list_module_rtl;
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater
            .from(viewGroup.getContext()).inflate(layoutIdRes, viewGroup, false);

        GradientUtils.bindModuleTitle(linearLayout, moduleName, moduleContent);

        recyclerView = linearLayout.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        initSize();

        //设置高度
        int height = (iconSize + 2 * iconMargin) * page_item;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.bottomMargin = DimenUtil.dpToPx(mActivity, marginBottom);
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.addOnScrollListener(new RecyclerClickListener(mActivity, moduleId));

        // Global row inset, added to iconMarginLeft when the icon is placed.
        itemMarginLeft = DimenUtil.dpToPx(mActivity, ExploreHelper.getInstance().itemMarginLeft);

        initViewPager();
        return linearLayout;
    }

    /**
     * Parsed module data; the field defaults apply when the JSON omits the matching key.
     */
    public static class ListModuleVo extends BaseModuleVo {

        public ModuleText moduleName, moduleContent;
        public int page_item = PAGE_ITEM;
        public int iconSize = ICON_SIZE;
        public int iconMarginLeft = 0;
        public int marginBottom = 0;
        public List<List<ListItemVo>> listItemVos = new ArrayList<>();

        public int moduleId;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleType, JSONObject styleData, ClickEventFactory clickEventFactory, Object extras) {
            if (styleData == null) {
                return false;
            }
            if (clickEventFactory == null) {
                return false;
            }
            moduleId = moduleType;
            try {
                marginBottom = GradientUtils.getMargin(styleData);

                // Read before the items are walked, because the page split below depends on it.
                if (styleData.has("rownum")) {
                    page_item = styleData.optInt("rownum", PAGE_ITEM);
                }

                JSONObject data = styleData.getJSONObject("data");
                if (data.has("modname")) {
                    moduleName = ExploreHelper.parseModName(data.getJSONObject("modname"));
                }

                if (data.has("modcontent")) {
                    moduleContent = ExploreHelper.parseModContent(data.getJSONObject("modcontent"));
                }

                if (styleData.has("style")) {
                    JSONObject styleObject = styleData.getJSONObject("style");
                    if (styleObject.has("itemheight")) {
                        iconSize = styleObject.optInt("itemheight", ICON_SIZE);
                    }
                    if (styleObject.has("marginleft")) {
                        iconMarginLeft = styleObject.optInt("marginleft", 0);
                    }
                }
                if (!data.has("childs")) {
                    return false;
                }

                JSONObject childsObj = data.getJSONObject("childs");
                JSONArray dataValueArray = childsObj.getJSONArray("datavalue");

                // Rows of the page being filled; it is null between pages, so a new list is
                // started only when an item is actually added.
                List<ListItemVo> listItemVoList = null;
                for (int i = 0; i < dataValueArray.length(); i++) {
                    try {
                        JSONObject singleObject = dataValueArray.getJSONObject(i);
                        if (singleObject == null) {
                            continue;
                        }
                        // getJSONObject throws when the key is missing, so an item without "data",
                        // "name" or "icon" is dropped by the inner catch and the rest still parse.
                        JSONObject dataObject = singleObject.getJSONObject("data");
                        if (dataObject == null) {
                            continue;
                        }

                        if (listItemVoList == null) {
                            listItemVoList = new ArrayList<>();
                        }

                        ListItemVo listItemVo = new ListItemVo();
                        listItemVo.name = ExploreHelper.parseName(dataObject.getJSONObject("name"));
                        listItemVo.icon = ExploreHelper.parseIcon(dataObject.getJSONObject("icon"));
                        if (dataObject.has("shortcontent")) {
                            listItemVo.shortContent = ExploreHelper.parseShortContent(dataObject.getJSONObject("shortcontent"));
                        }
                        if (dataObject.has("tag")) {
                            String tagText = GradientUtils.getTagJson(dataObject, "tag");
                            listItemVo.tag = TagParser.parse(tagText);
                        }

                        if (singleObject.has("clickevent")) {
                            listItemVo.event = clickEventFactory.parse(singleObject.getJSONObject("clickevent"));
                        }

                        listItemVoList.add(listItemVo);
                        // Closes the page once it holds page_item rows. For example, 7 items with
                        // rownum 3 give pages of 3, 3 and 1. A page_item of 1 or less puts each
                        // item on its own page.
                        if (listItemVoList.size() >= page_item) {
                            listItemVos.add(listItemVoList);
                            listItemVoList = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Keeps the final partial page, but never an empty one.
                if (listItemVoList != null) {
                    if (listItemVoList.size() > 0) {
                        listItemVos.add(listItemVoList);
                    }
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public static class ListItemVo {
            public ModuleText name, shortContent;
            public IconStyle icon;
            public ClickEvent event;
            public TagParser.Tag tag;
        }
    }

    /**
     * Binds one page per adapter position, building its row views afresh on each bind.
     */
    public class ListViewPageAdapter extends RecyclerView.Adapter<ListViewPageAdapter.ListViewHould> {

        private List<List<ListModuleVo.ListItemVo>> listItemVoList;
        private Activity context;

        public ListViewPageAdapter(Activity context, List<List<ListModuleVo.ListItemVo>> listItemVoList) {
            this.context = context;
            this.listItemVoList = listItemVoList;
        }

        @Override
        public ListViewHould onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            context.getLayoutInflater();
            // The page root must be a LinearLayout, because ListViewHould casts it.
            view = LayoutInflater.from(context).inflate(LayoutRes.page_list_page, viewGroup, false);
            return new ListViewHould(view);
        }

        @Override
        public void onBindViewHolder(ListViewHould listViewHould, final int position) {
            // The last page fills the RecyclerView while every other page is itemWidth wide. Its
            // rows are still given itemWidth below, so they match the rows of the other pages.
            if (position == listItemVoList.size() - 1) {
                listViewHould.view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            } else {
                listViewHould.view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
            }
            listViewHould.view.setTag(position);
            // Recycled holders still contain the rows of their previous page, so those rows are
            // cleared before new ones are added.
            listViewHould.view.removeAllViews();
            List<ListModuleVo.ListItemVo> listItemVoList1 = listItemVoList.get(position);

            for (final ListModuleVo.ListItemVo listItemVo : listItemVoList1) {
                int layoutIttemId = LayoutRes.page_list_item;
                if (LocaleHelper.getInstance().isRtl(mActivity)) {
                    layoutIttemId = LayoutRes.page_list_item_rtl;
                }
                View itemView = context.getLayoutInflater().from(context).inflate(layoutIttemId, listViewHould.view, false);
                IconView imageView = (IconView) itemView.findViewById(IdRes.item_icon);
                TextView name = (TextView) itemView.findViewById(IdRes.item_name);
                TextView content = (TextView) itemView.findViewById(IdRes.item_content);
                View explore_tag_view = itemView.findViewById(IdRes.item_tag_layout);
                final TextView explore_tag = (TextView) itemView.findViewById(IdRes.item_tag);

                if (position == listItemVoList.size() - 1) {
                    // Rows on the last page get an explicit itemWidth, while rows on other pages
                    // match their page width. Every row has the same height: iconSize + 2 *
                    // iconMargin.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, iconSize + 2 * iconMargin));
                } else {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconSize + 2 * iconMargin));
                }

                ConstraintLayout.LayoutParams imageLayoutParams = new ConstraintLayout.LayoutParams(iconSize, iconSize);
                imageLayoutParams.l = ConstraintLayout.LayoutParams.PARENT_ID;
                imageLayoutParams.i = ConstraintLayout.LayoutParams.PARENT_ID;

                // The icon is placed against the right edge in RTL and against the left edge
                // otherwise, inset by iconMarginLeft + itemMarginLeft.
                if (LocaleHelper.getInstance().isRtl(context)) {
                    imageLayoutParams.h = ConstraintLayout.LayoutParams.PARENT_ID;
                    //设置右边距。
                    imageLayoutParams.rightMargin = iconMarginLeft + itemMarginLeft;
                } else {
                    imageLayoutParams.e = ConstraintLayout.LayoutParams.PARENT_ID;
                    //设置左边距。
                    imageLayoutParams.leftMargin = iconMarginLeft + itemMarginLeft;
                }
                imageView.setLayoutParams(imageLayoutParams);

                try {
                    // When the icon is shorter than the minimum row height, the tag is attached to
                    // the item_bottom_anchor view instead of the icon. Any failure, such as a
                    // different LayoutParams type, is printed and the row still binds.
                    ConstraintLayout.LayoutParams paramsview = (ConstraintLayout.LayoutParams) explore_tag_view.getLayoutParams();
                    int id = IdRes.item_icon;
                    if (minitemHeight > iconSize) {
                        id = IdRes.item_bottom_anchor;
                    } else {
                        id = IdRes.item_icon;
                    }
                    paramsview.l = id;
                    explore_tag_view.setLayoutParams(paramsview);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listItemVo.name.bind(name);
                // Short content is shown only when it exists and its bind call returns true;
                // otherwise it takes no space.
                if (listItemVo.shortContent != null && listItemVo.shortContent.bind(content)) {
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setVisibility(View.GONE);
                }

                selectTag(explore_tag, listItemVo.tag);
                // name and icon are not null-checked, because init only keeps items where both
                // parsed.
                listItemVo.icon.apply(imageView, iconSize, iconSize);

                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Rows without a click event ignore clicks, with no tracking and no tag
                        // change.
                        if (listItemVo.event == null) {
                            return;
                        }
                        if (listItemVo.tag != null && mActivity != null) {
                            listItemVo.tag.onClick(mActivity);
                            // 重置标签
                            selectTag(explore_tag, listItemVo.tag);
                        }
                        ExploreTracker.trackModuleClick(mActivity, moduleId);
                        // The position passed here is the page index, not the row index within the
                        // page.
                        ExploreTracker.trackItemClick(mActivity, moduleId, position,
                            listItemVo.event.getId(), listItemVo.event.getType());
                        listItemVo.event.record(moduleId, position);
                        listItemVo.event.send();
                    }
                });
                listViewHould.view.addView(itemView);
            }
        }

        /**
         * Hides the tag view when there is no tag or no context; otherwise it shows the tag's
         * text.
         */
        private void selectTag(TextView textView, TagParser.Tag tag) {
            if (tag == null || context == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(tag.getText(context));
            }
        }

        @Override
        public int getItemCount() {
            // The count of pages, not of rows.
            return listItemVoList.size();
        }

        public class ListViewHould extends RecyclerView.ViewHolder {
            public LinearLayout view;

            public ListViewHould(View itemView) {
                super(itemView);
                view = (LinearLayout) itemView;
            }
        }
    }

}

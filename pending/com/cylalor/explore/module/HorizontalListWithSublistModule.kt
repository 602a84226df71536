/*
 * Turns one module's JSON into a grid of cover cards and builds its views. ModuleVo.init reads the
 * module layout and style values and each child item into ItemVo records. For items whose
 * shownodes value is 1, it also reads their child nodes into NodeVo records. onCreateView then
 * inflates the layout, converts the stored sizes to pixels once, and attaches a GridLayoutManager,
 * the adapter and a spacing decoration. The adapter sizes each card, applies text and cover styles
 * with margins that depend on layout direction, fills the sublist with one SubNodeView per node,
 * and sends clicks to ClickEvent and ExploreTracker. Callers run init first, then initData, then
 * onCreateView.
 */
package com.cylalor.explore.module

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ce.CoverStyle
import ce.ExploreHelper
import ce.IconStyle
import ce.ModuleText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylalor.explore.view.CoverView

import de.DimenUtil
import de.ExploreTracker
import de.GradientUtils
import de.LocaleHelper
import de.RecyclerClickListener

import ee.SubNodeView

import fe.BaseModuleVo

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import wd.DimenRes
import wd.IdRes
import wd.LayoutRes
import wd.MoreLinkRes

import xd.ClickEvent
import xd.ClickEventFactory

/**
 * type=18
 * 水平滑动列表（带二级列表/全部列表）
 */
class HorizontalListWithSublistModule(activity: Activity) : ExploreModuleBase<HorizontalListWithSublistModule.ModuleVo>(activity) {

    /**
     * The vo set by initData; onCreateView reads it and builds nothing while it is null or has no
     * items.
     */
    private var baseVo: ModuleVo? = null
    /**
     * Holds the last vo whose sizes were converted to pixels, so the same object is not scaled a
     * second time.
     */
    private var sizedVo: ModuleVo? = null
    /**
     * Rewrites the cover size and the three cover margins of the vo from dp to px in place; the
     * adapter built afterwards reads these fields as pixels.
     */
    private fun initSize(vo: ModuleVo) {
        // The check is by identity: a second onCreateView on the same vo would otherwise scale
        // again, e.g. 100 dp at density 2 becoming 200 px and then 400.
        if (sizedVo === vo) return
        sizedVo = vo
        vo.coverImageHeight = DimenUtil.toPx(mActivity, vo.coverImageHeight)
        vo.coverImageWidth = DimenUtil.toPx(mActivity, vo.coverImageWidth)
        vo.coverImageMarginLeft = DimenUtil.toPx(mActivity, vo.coverImageMarginLeft)
        vo.coverImageMarginRight = DimenUtil.toPx(mActivity, vo.coverImageMarginRight)
        vo.coverImageMarginBottom = DimenUtil.toPx(mActivity, vo.coverImageMarginBottom)
    }

    override fun getModuleType(): Int {
        return TYPE
    }

    /**
     * Only stores the vo; nothing is converted or measured until onCreateView runs.
     */
    override fun initData(baseVo: ModuleVo?) {
        this.baseVo = baseVo
    }

    override fun onCreateView(group: ViewGroup?): View? {

        var layout: Int = LayoutRes.horizontalListLayout
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layout = LayoutRes.horizontalListLayoutRtl
        }
        // Returns null when there is no parent, no activity, or no items, so an empty module takes
        // no space; the layout is picked above but not used in that case.
        if (group == null || baseVo?.itemList.isNullOrEmpty() || mActivity == null) {
            return null
        }
        baseVo?.let {
            val view = LayoutInflater.from(group.context)
                    .inflate(layout, group, false)

            // The module-show event fires once each time a view is created, not once per item.
            ExploreTracker.trackModuleShow(mActivity, it.moduleId)
            GradientUtils.applyStyles(view, it.moduleNameStyle, it.moduleContentStyle)

            // initSize converts the stored dp values to px in place on the shared ModuleVo, once
            // per vo; it must run before the adapter is built, because the adapter's lazy fields
            // read these px values once.
            initSize(it)

            val recyclerView: RecyclerView = view.findViewById(IdRes.exploreRecyclerView)

            // The span count is the parsed rownum, which init keeps at 1 or more, so the modulo in
            // GridSpacingItemDecoration never divides by zero.
            val layoutManager: LinearLayoutManager = GridLayoutManager(mActivity, it.rownum)
            layoutManager.D2(RecyclerView.HORIZONTAL)
            recyclerView.layoutManager = layoutManager

            // The item layout follows the same right-to-left check as the module layout chosen
            // above.
            val itemLayout: Int = if (LocaleHelper.getInstance().isRtl(mActivity))
                LayoutRes.itemLayoutRtl else LayoutRes.itemLayout
            // The adapter gets the vo's own itemList, not a copy, and keeps the vo to read sizes
            // and the module id.
            val adapter = HorizontalListWithSublistAdapter(it, itemLayout, it.itemList)
            recyclerView.adapter = adapter

            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // marginBottom, rowMargin and horizontalGap are not handled by initSize, so they are
            // converted from dp here each time a view is built.
            layoutParams.bottomMargin = DimenUtil.toPx(mActivity, it.marginBottom)
            recyclerView.layoutParams = layoutParams
            recyclerView.addOnScrollListener(RecyclerClickListener(mActivity, it.moduleId))
            // rowMargin becomes the top offset of items that are not first in their span group,
            // and horizontalGap becomes the left offset of the first spanCount positions.
            recyclerView.addItemDecoration(GridSpacingItemDecoration(it.rownum, DimenUtil.toPx(mActivity, it.rowMargin), DimenUtil.toPx(mActivity, ExploreHelper.getConfig().horizontalGap)))
            return view
        }
        return null
    }


    /**
     * Binds ItemVo cards through BaseQuickAdapter; the sizes below are read from baseVo when first
     * used and then kept.
     */
    class HorizontalListWithSublistAdapter(val baseVo: ModuleVo, res: Int, items: MutableList<ItemVo>) : BaseQuickAdapter<ItemVo, BaseViewHolder>(res, items) {

        /**
         * A card is as wide as its cover plus both side margins; with the defaults that is 0 + 250
         * + 16 = 266 dp, in pixels after initSize.
         */
        private val itemWidth: Int by lazy {
            baseVo.coverImageWidth + baseVo.coverImageMarginLeft + baseVo.coverImageMarginRight
        }
        private val coverImageHeight: Int by lazy { baseVo.coverImageHeight }
        private val coverImageWidth: Int by lazy { baseVo.coverImageWidth }
        private val coverImageMarginLeft: Int by lazy { baseVo.coverImageMarginLeft }
        private val coverImageMarginRight: Int by lazy { baseVo.coverImageMarginRight }
        private val coverImageMarginBottom: Int by lazy { baseVo.coverImageMarginBottom }

        /**
         * Shared by the cover click and the more-link click; pos is the adapter position of the
         * card.
         */
        fun onBannerClick(clickEvent: ClickEvent?, pos: Int) {
            // An item without a click event sends no tracking at all, not even the module click.
            if (clickEvent == null) return
            ExploreTracker.trackModuleClick(mContext, baseVo.moduleId)
            ExploreTracker.trackItemClick(mContext, baseVo.moduleId, pos, clickEvent.getEventId(), clickEvent.getSubId())
            clickEvent.onClick(baseVo.moduleId, pos)
            clickEvent.track()
        }

        /**
         * Views are recycled, so every branch below sets visibility and rebuilds the sublist
         * rather than relying on earlier state.
         */
        override fun convert(helper: BaseViewHolder, item: ItemVo) {

            val coverView = helper.getView<CoverView>(IdRes.bannerView)
            val bannerNameTv = helper.getView<TextView>(IdRes.bannerNameTv)
            val bannerNameLL = helper.getView<LinearLayout>(IdRes.itemTextLl)
            val bannerContentTv = helper.getView<TextView>(IdRes.bannerShortContentTv)
            val llSubList = helper.getView<LinearLayout>(IdRes.subListContainer)
            val showAllView = helper.getView<FrameLayout>(IdRes.showAllView)
            val moreLinkTv = helper.getView<TextView>(IdRes.moreLinkTv)

            // A fresh params object is made on each bind, so the bottom margin changed below
            // affects only this card.
            val coverParams = LinearLayout.LayoutParams(coverImageWidth, coverImageHeight)
            coverParams.leftMargin = coverImageMarginLeft
            coverParams.rightMargin = coverImageMarginRight
            coverParams.bottomMargin = coverImageMarginBottom

            // Replaces the item root's params with the fixed card width, so every column is the
            // same width.
            helper.itemView.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 曝光
            ExploreTracker.trackItemShow(mContext, baseVo.moduleId, helper.layoutPosition, item.clickEvent?.getEventId() ?: -1, item.clickEvent?.getSubId() ?: -1)
            // Cards that do not show nodes take their bottom margin from a dimension resource
            // instead of coverImageMarginBottom.
            if (item.showSubList != 1) {
                coverParams.bottomMargin = mContext.resources.getDimension(DimenRes.itemBottomMargin).toInt()
            }
            coverView.layoutParams = coverParams
            item.nameStyle?.applyTo(bannerNameTv)
            // The name container's params are changed in place; a side whose margin is 0 or less
            // keeps the value it already had.
            val layoutParams = bannerNameLL.layoutParams as FrameLayout.LayoutParams
            var bannerMarginStart = 0
            var bannerMarginEnd = 0
            // In both branches the name style's start margin ends up on the leading edge: the
            // right side when right-to-left, the left side otherwise. Each side defaults to 15 dp
            // when there is no name style.
            if (LocaleHelper.getInstance().isRtl(mContext)) {
                bannerMarginStart = item.nameStyle?.startMargin ?: 15
                bannerMarginEnd = item.nameStyle?.endMargin ?: 15
                if (bannerMarginStart > 0) {
                    layoutParams.rightMargin = DimenUtil.toPx(mContext, bannerMarginStart)
                }
                if (bannerMarginEnd > 0) {
                    layoutParams.leftMargin = DimenUtil.toPx(mContext, bannerMarginEnd)
                }
            } else {
                // Here the two local names are swapped, so leftMargin still gets startMargin and
                // rightMargin gets endMargin.
                bannerMarginStart = item.nameStyle?.endMargin ?: 15
                bannerMarginEnd = item.nameStyle?.startMargin ?: 15
                if (bannerMarginEnd > 0) {
                    layoutParams.leftMargin = DimenUtil.toPx(mContext, bannerMarginEnd)
                }
                if (bannerMarginStart > 0) {
                    layoutParams.rightMargin = DimenUtil.toPx(mContext, bannerMarginStart)
                }
            }
            item.shortContentStyle?.applyTo(bannerContentTv)
            item.coverStyle?.applyTo(coverView)
            // The position is read inside the click handler, at click time, so it matches the card
            // even after items move.
            coverView.setOnClickListener { v -> onBannerClick(item.clickEvent, helper.layoutPosition) }

            // 一级列表
            if (item.nodeList.isNotEmpty()) {
                llSubList.visibility = View.GONE
                llSubList.visibility = View.VISIBLE
                showAllView.visibility = View.VISIBLE
                // Clears node views left from a recycled card; without this, nodes would pile up
                // on every bind.
                llSubList.removeAllViews()
                // The sublist's own params get the cover's side margins so the node rows line up
                // under the cover.
                val lp = llSubList.layoutParams as LinearLayout.LayoutParams
                lp.rightMargin = coverImageMarginRight
                lp.leftMargin = coverImageMarginLeft
                llSubList.layoutParams = lp
                // The same params object is set on both the sublist and the show-all view, so both
                // share these margins.
                showAllView.layoutParams = lp
                if (LocaleHelper.getInstance().isRtl(mContext)) {
                    // The more-link text uses a resource chosen by layout direction; with no
                    // moreLinkStyle, the text view is left unchanged.
                    item.moreLinkStyle?.applyText(moreLinkTv, MoreLinkRes.moreLinkRtl, "")
                } else {
                    item.moreLinkStyle?.applyText(moreLinkTv, MoreLinkRes.moreLinkLtr, "")
                }
                moreLinkTv.setOnClickListener { v -> onBannerClick(item.clickEvent, helper.layoutPosition) }
                // nodeList can only be filled when showSubList was 1 at parse time, so the sublist
                // appears only on those cards.
                item.nodeList.forEachIndexed { index, nodeVo ->
                    val ssView = SubNodeView(mContext)
                    ssView.bind(nodeVo.thumbnailStyle, nodeVo.nameStyle, nodeVo.shortContentStyle)
                    ssView.setIconSize(item.nodeIconSize)
                    ssView.setOnClickListener {
                        ExploreTracker.trackModuleClick(mContext, baseVo.moduleId)
                        // For nodes, the reported position is the node's index inside its card,
                        // not the adapter position; a node without a click event is tracked with
                        // id -1.
                        ExploreTracker.trackNodeClick(mContext, baseVo.moduleId, index, nodeVo.clickEvent?.getEventId() ?: -1)
                        nodeVo.clickEvent?.onClick(baseVo.moduleId, index)
                        nodeVo.clickEvent?.track()
                    }
                    llSubList.addView(ssView)
                }
            } else {
                // Cards with no nodes hide both the sublist and the show-all view, and clear any
                // nodes left from recycling.
                llSubList.removeAllViews()
                llSubList.visibility = View.GONE
                showAllView.visibility = View.GONE
            }
        }

    }

    /**
     * Parsed settings for one module; the size fields hold dp after init and px after initSize.
     */
    class ModuleVo : BaseModuleVo<Any?>() {
        var moduleId: Int = 0
        var moduleNameStyle: ModuleText? = null
        var moduleContentStyle: ModuleText? = null
        var marginBottom: Int = 0
        val itemList: MutableList<ItemVo> = mutableListOf()
        var textInCoverImage = 1
        var rownum: Int = 1
        var rowMargin: Int = 0 // 上下item的margin,竖直边距
        var coverImageHeight: Int = COVERIMAGE_HEIGHT_DEFAULT
        var coverImageWidth: Int = COVERIMAGE_WIDTH_DEFAULT
        var coverImageMarginLeft: Int = COVERIMAGE_LEFTMARGIN_DEFAULT
        var coverImageMarginRight: Int = COVERIMAGE_RIGHTMARGIN_DEFAULT
        /**
         * No JSON key sets this field, so it stays at the default of 20 unless changed in code.
         */
        var coverImageMarginBottom: Int = COVERIMAGE_BOTTOMMARGIN_DEFAULT

        override fun getModuleType(): Int {
            return TYPE
        }

        /**
         * Returns true only when the childs array parses without an exception. It returns false
         * for null data, a missing childs key or any JSON error, and fields and items assigned
         * before the error stay on the object.
         */
        override fun init(id: Int, data: JSONObject?, factory: ClickEventFactory?, extra: Any?): Boolean {
            if (data == null) {
                return false
            }
            try {
                this.moduleId = id
                // Names, content and childs come from the nested data object, while rownum,
                // rowmargin, submodname_position and style are read from the outer object.
                val jdata: JSONObject = data.getJSONObject("data")
                if (jdata.has("modname")) {
                    this.moduleNameStyle = ExploreHelper.parseModuleName(jdata.getJSONObject("modname"))
                }
                if (jdata.has("modcontent")) {
                    this.moduleContentStyle = ExploreHelper.parseModuleContent(jdata.getJSONObject("modcontent"))
                }
                this.marginBottom = GradientUtils.getMarginBottom(data)

                // 行数
                if (data.has("rownum")) {
                    // A value of 0 or less falls back to 1, because it is used as the grid span
                    // count and as a modulo divisor.
                    this.rownum = data.optInt("rownum", 1)
                    if (this.rownum <= 0) {
                        this.rownum = 1
                    }
                }
                // 上下size
                if (data.has("rowmargin")) {
                    rowMargin = data.optInt("rowmargin", 0)
                }

                if (data.has("submodname_position")) {
                    textInCoverImage = data.optInt("submodname_position", 1)
                }
                // style
                if (data.has("style")) {
                    // Only the keys present change a size; a missing key keeps its default from
                    // the companion, e.g. cardwidth absent leaves 250.
                    val style: JSONObject = data.getJSONObject("style")
                    // 封面高度
                    if (style.has("cardheight")) {
                        coverImageHeight = style.optInt("cardheight", COVERIMAGE_HEIGHT_DEFAULT)
                    }

                    // 封面宽度
                    if (style.has("cardwidth")) {
                        coverImageWidth = style.optInt("cardwidth", COVERIMAGE_WIDTH_DEFAULT)
                    }

                    // 左边margin
                    if (style.has("marginleft")) {
                        coverImageMarginLeft = style.optInt("marginleft", COVERIMAGE_LEFTMARGIN_DEFAULT)
                    }
                    // 右边margin
                    if (style.has("marginright")) {
                        coverImageMarginRight = style.optInt("marginright", COVERIMAGE_RIGHTMARGIN_DEFAULT)
                    }
                }

                // A module without childs counts as invalid even when all its styles parsed.
                if (!jdata.has("childs")) {
                    return false
                }

                // Items are added in array order, and that order is the order of the cards.
                val itemArr: JSONArray = jdata.getJSONObject("childs").getJSONArray("datavalue")
                val size = itemArr.length()
                for (i in 0 until size) {
                    val itemObj: JSONObject = itemArr.getJSONObject(i)
                    if (itemObj == null) continue
                    // getJSONObject throws when a key is missing, so one item without data or name
                    // aborts the whole init with false.
                    val idata: JSONObject = itemObj.getJSONObject("data")
                    if (idata == null) continue
                    val itemVo = ItemVo()
                    itemVo.nameStyle = ExploreHelper.parseName(idata.getJSONObject("name"))
                    // description
                    if (idata.has("shortcontent")) {
                        itemVo.shortContentStyle = ExploreHelper.parseShortContent(idata.getJSONObject("shortcontent"))
                    }
                    if (idata.has("coverimg")) {
                        itemVo.coverStyle = ExploreHelper.parseCover(idata.getJSONObject("coverimg"))
                    }
                    if (idata.has("smallicon")) {
                        itemVo.iconStyle = ExploreHelper.parseIcon(idata.getJSONObject("smallicon"))
                    }
                    if (idata.has("link")) {
                        itemVo.moreLinkStyle = ExploreHelper.parseLink(idata.getJSONObject("link"))
                    }
                    // clickevent
                    if (itemObj.has("clickevent")) {
                        // With a null factory the item has no click event, so its cover click does
                        // nothing.
                        itemVo.clickEvent = factory?.create(itemObj.getJSONObject("clickevent"))
                    }
                    // 是否展示
                    if (idata.has("shownodes")) {
                        // optInt gives 0 when datavalue is missing, so the nodes stay hidden
                        // unless the value is exactly 1.
                        itemVo.showSubList = idata.getJSONObject("shownodes").optInt("datavalue")
                    }

                    // style
                    if (itemObj.has("style")) {
                        val styleJson: JSONObject = itemObj.getJSONObject("style")
                        if (styleJson.has("cardheight")) {
                            // The item style's cardheight sets the node icon size, not the card
                            // height; without it the size stays 35.
                            itemVo.nodeIconSize = styleJson.optInt("cardheight", 35)
                        }
                    }

                    // 显示一级列表
                    if (itemVo.showSubList == 1 && idata.has("childs")) {
                        // Nodes are parsed only when they will be shown, so a card with shownodes
                        // not equal to 1 keeps an empty nodeList.
                        itemVo.nodeList.addAll(getNodeList(idata.getJSONObject("childs"), factory))
                    }
                    this.itemList.add(itemVo)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after a caught exception.
            return false
        }

        /**
         * Reads datavalue under the given object into nodes in array order; a missing datavalue,
         * data or name throws, and the caller's catch turns that into false.
         */
        @Throws(JSONException::class)
        private fun getNodeList(data: JSONObject?, factory: ClickEventFactory?): List<NodeVo> {
            val list: MutableList<NodeVo> = mutableListOf()
            if (data == null) return list
            val jsonArray = data.getJSONArray("datavalue")
            val size = jsonArray.length()
            for (it in 0 until size) {
                val nodeBaseVO = jsonArray.getJSONObject(it)
                if (nodeBaseVO == null) continue
                val nodeData = nodeBaseVO.getJSONObject("data")
                if (nodeData == null) continue
                val vo = NodeVo()
                vo.nameStyle = ExploreHelper.parseName(nodeData.getJSONObject("name"))
                if (nodeData.has("shortcontent")) {
                    vo.shortContentStyle = ExploreHelper.parseShortContent(nodeData.getJSONObject("shortcontent"))
                }
                if (nodeData.has("coverimg")) {
                    vo.thumbnailStyle = ExploreHelper.parseCover(nodeData.getJSONObject("coverimg"))
                }
                if (nodeBaseVO.has("clickevent")) {
                    vo.clickEvent = factory?.create(nodeBaseVO.getJSONObject("clickevent"))
                }
                list.add(vo)
            }
            return list
        }

        companion object {
            /**
             * Sizes in dp, used when the style object omits the matching key.
             */
            const val COVERIMAGE_HEIGHT_DEFAULT = 100
            const val COVERIMAGE_WIDTH_DEFAULT = 250
            const val COVERIMAGE_LEFTMARGIN_DEFAULT = 0
            const val COVERIMAGE_RIGHTMARGIN_DEFAULT = 16
            const val COVERIMAGE_BOTTOMMARGIN_DEFAULT = 20

        }
    }

    /**
     * One card: text and cover styles, an optional click event and the nodes shown under it.
     */
    class ItemVo {
        var moreLinkStyle: ModuleText? = null
        var nameStyle: ModuleText? = null
        var coverStyle: CoverStyle? = null
        var iconStyle: IconStyle? = null
        var shortContentStyle: ModuleText? = null
        var clickEvent: ClickEvent? = null
        /**
         * 1 means show the nodes; any other value shows the plain card with the resource bottom
         * margin.
         */
        var showSubList: Int = 0

        val nodeList: MutableList<NodeVo> = mutableListOf()
        /**
         * Passed to each SubNodeView on that card as its icon size.
         */
        var nodeIconSize: Int = 35
    }

    /**
     * One entry in a card's sublist, shown through SubNodeView.
     */
    class NodeVo {
        var nameStyle: ModuleText? = null
        var thumbnailStyle: CoverStyle? = null
        var shortContentStyle: ModuleText? = null
        var clickEvent: ClickEvent? = null
    }

    /**
     * Gives grid cells their offsets from the adapter position alone: a top gap inside each span
     * group and a leading gap for the first group.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val leftMargin: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            try {
                val position: Int = parent.h0(view); // item position
                // With spanCount 2, positions 1, 3 and 5 get the top gap, and positions 0, 2 and 4
                // get none.
                if (position % spanCount > 0) {
                    outRect.top = spacing
                }
                // Only positions 0 through spanCount - 1 get the left offset; with spanCount 2,
                // that is positions 0 and 1.
                if (position < spanCount) { // 左边缘
                    outRect.left = leftMargin
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * The module type number returned by both getModuleType methods.
         */
        const val TYPE = 18
    }
}

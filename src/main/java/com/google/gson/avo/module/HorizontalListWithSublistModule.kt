/*
 * Builds an explore module that shows a horizontally scrolling grid of cards, where each card can
 * carry a vertical list of nodes beneath its cover. ModuleVo.init parses the module JSON into
 * style fields and a list of ItemVo, each of which may hold NodeVo entries, and initData stores
 * that vo in baseVo. onCreateView inflates the module layout and converts the card size fields
 * from dp to pixels in place on the vo through initSize. It then attaches a horizontal
 * GridLayoutManager with rownum rows, the adapter and a spacing decoration. The adapter's convert
 * sizes each card, applies styles, logs a show event and rebuilds node views, and clicks on cards,
 * links and nodes log analytics before their click events fire.
 */
package com.google.gson.avo.module

import event.ClickEvent
import event.EventParser
import vo.ModuleVoBase
import WorkoutCatalog.DimenRes
import WorkoutCatalog.FontRes
import WorkoutCatalog.LayoutRes
import WorkoutCatalog.ModuleResIds
import app.explore.DimensionUtils
import app.explore.ExploreAnalytics
import app.explore.LanguageHelper
import app.explore.ScrollDirectionListener
import app.explore.ViewUtils
import ui.BillingHolder
import color.CoverStyle
import color.IconStyle
import color.StyleManager
import color.TextStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.ui.view.CoverView
import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.json.JSONObject

/**
 * 横滑list，list下面还有sublist
 */
class HorizontalListWithSublistModule(activity: Activity) :
    ExploreModuleBase<HorizontalListWithSublistModule.ModuleVo?>(activity) {
    /**
     * Holds the vo set by initData; onCreateView returns null while it is null or has no items.
     */
    private var baseVo: ModuleVo? = null
    /**
     * Identity of the last vo whose sizes were converted. Converting is not idempotent, because a
     * pixel value fed back into dpToPx is scaled again, so this guard keeps repeated onCreateView
     * calls from enlarging the cards.
     */
    private var sizedVo: ModuleVo? = null

    /**
     * Parsed model shared by the module and its adapter. The cover size and margin fields hold dp
     * after init and pixels after initSize.
     */
    class ModuleVo : ModuleVoBase<Any?>() {
        var moduleNameStyle: TextStyle? = null
        var moduleContentStyle: TextStyle? = null
        val itemList: MutableList<ItemVo> = ArrayList<ItemVo>()
        var moduleId: Int = 0
        var textInCoverImage: Int = 1
        /**
         * Card size and side margins start from the "style" object or the companion defaults, in
         * dp.
         */
        var coverImageHeight: Int = COVERIMAGE_HEIGHT_DEFAULT
        var coverImageWidth: Int = COVERIMAGE_WIDTH_DEFAULT
        var coverImageMarginLeft: Int = COVERIMAGE_LEFTMARGIN_DEFAULT
        var coverImageMarginRight: Int = COVERIMAGE_RIGHTMARGIN_DEFAULT
        /**
         * init never reads this field, so it keeps the default of 20 dp until initSize converts
         * it.
         */
        var coverImageMarginBottom: Int = COVERIMAGE_BOTTOMMARGIN_DEFAULT
        /**
         * Used as the GridLayoutManager span count, which is the number of rows in the horizontal
         * grid, and as the modulo divisor in GridSpacingItemDecoration.
         */
        var rownum: Int = 1
        /**
         * Vertical gap between grid rows, in dp. onCreateView converts it when building the
         * decoration and leaves this field in dp.
         */
        var rowMargin: Int = 0
        /**
         * Bottom margin of the RecyclerView, in dp. Unlike the cover fields it is converted at use
         * in onCreateView and never in place.
         */
        var marginBottom: Int = 0

        /**
         * Returns true only when "data" and "data.childs.datavalue" exist and every entry parses.
         * A missing required key makes a getJSONObject or getJSONArray call throw, and the catch
         * turns that into false. Items added before the failure stay in itemList.
         */
        public override fun init(
            moduleId: Int,
            jsonObject: JSONObject?,
            clickEventParser: EventParser?,
            extra: Any?
        ): Boolean {
            if (jsonObject == null) {
                return false
            }
            try {
                this.moduleId = moduleId

                //-------解析父节点样式-------
                val base: JSONObject = jsonObject.getJSONObject("data")
                // Both module styles are optional, and a missing key leaves the style null.
                if (base.has("modname")) {
                    moduleNameStyle = StyleManager.createModNameStyle(base.getJSONObject("modname"))
                }
                if (base.has("modcontent")) {
                    moduleContentStyle =
                        StyleManager.createModContentStyle(base.getJSONObject("modcontent"))
                }
                marginBottom = ViewUtils.getMarginBottom(jsonObject)
                // A rownum of 0 or less becomes 1, because GridLayoutManager requires a span count
                // of at least 1 and the decoration divides by it.
                if (jsonObject.has("rownum")) {
                    rownum = jsonObject.optInt("rownum", 1)
                    if (rownum <= 0) {
                        rownum = 1
                    }
                }
                if (jsonObject.has("rowmargin")) {
                    rowMargin = jsonObject.optInt("rowmargin", 0)
                }

                //默认文字在代码块内部
                if (jsonObject.has("submodname_position")) {
                    textInCoverImage = jsonObject.optInt("submodname_position", 1)
                }
                // These card style keys are read from the top-level object, not from "data". Each
                // absent key keeps its default, and the values stay in dp until initSize.
                if (jsonObject.has("style")) {
                    val style: JSONObject = jsonObject.getJSONObject("style")
                    if (style.has("cardheight")) {
                        coverImageHeight = style.optInt("cardheight", COVERIMAGE_HEIGHT_DEFAULT)
                    }
                    if (style.has("cardwidth")) {
                        coverImageWidth = style.optInt("cardwidth", COVERIMAGE_WIDTH_DEFAULT)
                    }
                    if (style.has("marginleft")) {
                        coverImageMarginLeft = style.optInt("marginleft", COVERIMAGE_LEFTMARGIN_DEFAULT)
                    }
                    if (style.has("marginright")) {
                        coverImageMarginRight = style.optInt("marginright", COVERIMAGE_RIGHTMARGIN_DEFAULT)
                    }
                }

                //-------解析子节点样式-------
                if (!base.has("childs")) {
                    // A module without "childs" is rejected even though its module-level styles
                    // have already been assigned above.
                    return false
                }
                val childs: JSONObject = base.getJSONObject("childs")
                val menuItemList: JSONArray = childs.getJSONArray("datavalue")
                // Each entry of childs.datavalue yields one ItemVo, in array order, which is also
                // adapter position order.
                for (i in 0..<menuItemList.length()) {
                    // An entry that is not a JSON object makes getJSONObject throw, which ends the
                    // whole parse through the catch below instead of skipping the entry.
                    val menuItem: JSONObject? = menuItemList.getJSONObject(i)
                    if (menuItem == null) {
                        continue
                    }
                    val menuItemData: JSONObject? = menuItem.getJSONObject("data")
                    if (menuItemData == null) {
                        continue
                    }
                    val itemVo: ItemVo = ItemVo()
                    // "name" is required on every entry, because getJSONObject throws when it is
                    // missing. The other item styles are optional.
                    itemVo.nameStyle = StyleManager.createNameStyle(menuItemData.getJSONObject("name"))
                    if (menuItemData.has("shortcontent")) {
                        itemVo.shortContentStyle =
                            StyleManager.createShortContentStyle(menuItemData.getJSONObject("shortcontent"))
                    }
                    if (menuItemData.has("coverimg")) {
                        itemVo.coverStyle = StyleManager.createCoverStyle(menuItemData.getJSONObject("coverimg"))
                    }
                    if (menuItemData.has("smallicon")) {
                        itemVo.iconStyle = StyleManager.createIconStyle(menuItemData.getJSONObject("smallicon"))
                    }
                    if (menuItemData.has("link")) {
                        itemVo.moreLinkStyle =
                            StyleManager.createTextStyle(menuItemData.getJSONObject("link"))
                    }
                    // The click event sits on the entry itself, not on its "data". With no parser
                    // or no "clickevent" the value stays null, and onBannerClick then does nothing
                    // for this card.
                    if (menuItem.has("clickevent")) {
                        itemVo.clickEvent = clickEventParser?.parse(menuItem.getJSONObject("clickevent"))
                    }
                    //是否显示sublist
                    if (menuItemData.has("shownodes")) {
                        // optInt returns 0 when "datavalue" is missing, so the sublist stays off.
                        itemVo.showSubList = menuItemData.getJSONObject("shownodes").optInt("datavalue")
                    }
                    if (menuItem.has("style")) {
                        val style: JSONObject = menuItem.getJSONObject("style")
                        if (style.has("cardheight")) {
                            // On an entry, "cardheight" sets the node icon size, not the card
                            // height that the module-level "style" controls. The default is 35.
                            itemVo.nodeIconSize = style.optInt("cardheight", 35)
                        }
                    }
                    // Nodes are parsed only when shownodes is exactly 1 and "childs" exists.
                    // Otherwise nodeList stays empty and convert hides the node and link
                    // containers.
                    if (itemVo.showSubList == 1 && menuItemData.has("childs")) {
                        //子节点
                        val nodeChild: JSONObject = menuItemData.getJSONObject("childs")
                        itemVo.nodeList.addAll(getNodeList(nodeChild, clickEventParser))
                    }
                    itemList.add(itemVo)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Parses the node entries in the same shape as items, and a null input gives an empty
         * list. A missing "datavalue", "data" or "name" throws, and init's catch handles it.
         */
        private fun getNodeList(nodeChild: JSONObject?, clickEventParser: EventParser?): MutableList<NodeVo> {
            val nodeList: MutableList<NodeVo> = ArrayList<NodeVo>()
            if (nodeChild != null) {
                val nodeChildList: JSONArray = nodeChild.getJSONArray("datavalue")
                var i: Int = 0
                val len: Int = nodeChildList.length()
                while (i < len) {
                    val menuItem: JSONObject? = nodeChildList.getJSONObject(i)
                    if (menuItem == null) {
                        i++
                        continue
                    }
                    val menuItemData: JSONObject? = menuItem.getJSONObject("data")
                    if (menuItemData == null) {
                        i++
                        continue
                    }
                    val nodeVo: NodeVo = NodeVo()
                    nodeVo.nameStyle = StyleManager.createNameStyle(menuItemData.getJSONObject("name"))
                    if (menuItemData.has("shortcontent")) {
                        nodeVo.shortContentStyle =
                            StyleManager.createShortContentStyle(menuItemData.getJSONObject("shortcontent"))
                    }
                    if (menuItemData.has("coverimg")) {
                        nodeVo.thumbnailStyle =
                            StyleManager.createCoverStyle(menuItemData.getJSONObject("coverimg"))
                    }
                    if (menuItem.has("clickevent")) {
                        nodeVo.clickEvent = clickEventParser?.parse(menuItem.getJSONObject("clickevent"))
                    }
                    nodeList.add(nodeVo)
                    i++
                }
            }
            return nodeList
        }

        /**
         * The vo and the module both report TYPE, so they match each other.
         */
        override fun getModuleType(): Int {
            return TYPE
        }

        /**
         * Defaults are in dp. For example, width 250 with left margin 0 and right margin 16 gives
         * a card slot of 266 dp.
         */
        companion object {
            const val COVERIMAGE_HEIGHT_DEFAULT: Int = 100
            const val COVERIMAGE_WIDTH_DEFAULT: Int = 250
            const val COVERIMAGE_LEFTMARGIN_DEFAULT: Int = 0
            const val COVERIMAGE_RIGHTMARGIN_DEFAULT: Int = 16
            const val COVERIMAGE_BOTTOMMARGIN_DEFAULT: Int = 20
        }
    }

    /**
     * One card in the horizontal grid.
     */
    class ItemVo {
        var nameStyle: TextStyle? = null
        var shortContentStyle: TextStyle? = null
        var coverStyle: CoverStyle? = null
        var iconStyle: IconStyle? = null
        var moreLinkStyle: TextStyle? = null
        var clickEvent: ClickEvent? = null
        /**
         * Only the value 1 enables node parsing; any other value gives the card the no-sublist
         * bottom margin in convert.
         */
        var showSubList: Int = 0
        val nodeList: MutableList<NodeVo> = ArrayList<NodeVo>()
        /**
         * Passed unchanged to BillingHolder.setIconSize, with no dp conversion in this file.
         */
        var nodeIconSize: Int = 35
    }

    class NodeVo {
        var nameStyle: TextStyle? = null
        var shortContentStyle: TextStyle? = null
        var thumbnailStyle: CoverStyle? = null
        var clickEvent: ClickEvent? = null
    }

    /**
     * The adapter's data is baseVo.itemList itself, so the list is not copied.
     */
    class HorizontalListWithSublistAdapter(
        val baseVo: ModuleVo,
        layoutResId: Int,
        data: MutableList<ItemVo>
    ) : BaseQuickAdapter<ItemVo, BaseViewHolder>(layoutResId, data) {
        /**
         * Width of each card slot: cover width plus both side margins, in pixels after initSize.
         * With the defaults that is 250 + 0 + 16 dp converted to pixels.
         */
        private val itemWidth by lazy {
            return@lazy baseVo.coverImageWidth + baseVo.coverImageMarginLeft + baseVo.coverImageMarginRight
        }
        /**
         * These lazy copies are read once, at first use, so they must come after initSize.
         * onCreateView ensures this by converting before it creates the adapter.
         */
        private val coverImageHeight by lazy {
            return@lazy baseVo.coverImageHeight
        }
        private val coverImageWidth by lazy {
            return@lazy baseVo.coverImageWidth
        }
        private val coverImageMarginLeft by lazy {
            return@lazy baseVo.coverImageMarginLeft
        }
        private val coverImageMarginRight by lazy {
            return@lazy baseVo.coverImageMarginRight
        }

        private val coverImageMarginBottom by lazy {
            return@lazy baseVo.coverImageMarginBottom
        }


        /**
         * No analytics are logged when the card has no click event. Otherwise the module click and
         * the content click with this position are logged, and the event is attached to the module
         * id and position before it fires.
         */
        private fun onBannerClick(clickEvent: ClickEvent?, position: Int) {
            if (clickEvent == null) {
                return
            }

            ExploreAnalytics.logModuleClick(this.mContext, baseVo.moduleId)
            ExploreAnalytics.logContentClick(
                this.mContext,
                baseVo.moduleId,
                position,
                clickEvent.getId(),
                clickEvent.getParam()
            )

            clickEvent.attach(baseVo.moduleId, position)
            clickEvent.trigger()
        }

        override fun convert(helper: BaseViewHolder, item: ItemVo) {
            var coverImageView: CoverView = helper.getView<CoverView>(ModuleResIds.coverImage)
            var moduleName: TextView = helper.getView<TextView>(ModuleResIds.itemName)
            var descriptionContainer: LinearLayout = helper.getView<LinearLayout>(ModuleResIds.descriptionContainer)
            var shortContent: TextView = helper.getView<TextView>(ModuleResIds.shortContent)
            val nodesContainer: LinearLayout = helper.getView<LinearLayout>(ModuleResIds.nodesContainer)
            val linksContainer: FrameLayout = helper.getView<FrameLayout>(ModuleResIds.linksContainer)
            val link: TextView = helper.getView<TextView>(ModuleResIds.moreLink)

            // Fresh params are built on each bind, so the no-sublist bottom margin set below for
            // one item cannot carry over to a recycled holder showing another item.
            val params =
                LinearLayout.LayoutParams(coverImageWidth, coverImageHeight)

            params.leftMargin = coverImageMarginLeft
            params.rightMargin = coverImageMarginRight
            params.bottomMargin = coverImageMarginBottom

            // The item view is exactly as wide as the cover plus its side margins, which keeps
            // every column the same width; the height wraps the cover and nodes.
            helper.itemView.setLayoutParams(
                ViewGroup.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            // Logged on every bind, so scrolling back to a card logs it again. An id and param of
            // -1 stand in when the card has no click event.
            ExploreAnalytics.logContentShow(
                this.mContext,
                baseVo.moduleId,
                helper.layoutPosition,
                (if (item.clickEvent != null) item.clickEvent!!.getId() else -1.toLong()),
                (if (item.clickEvent != null) item.clickEvent!!.getParam() else -1.toLong())
            )

            // Cards without a sublist take their bottom margin from a dimension resource instead
            // of coverImageMarginBottom.
            if(item.showSubList!=1){
                params.bottomMargin =this.mContext.resources.getDimension(DimenRes.coverMarginBottomNoSublist).toInt()
            }
            coverImageView.setLayoutParams(params)

            if (item.nameStyle != null) {
                item.nameStyle!!.apply(moduleName)
            }

            // The cast requires descriptionContainer to sit directly in a FrameLayout in both item
            // layouts.
            val linlayoutParam: FrameLayout.LayoutParams =
                descriptionContainer.getLayoutParams() as FrameLayout.LayoutParams

            // margins are mirrored when the flag is set; non-positive values keep the current margin
            if (LanguageHelper.getInstance().checkFlag(this.mContext)) {
                // Example: nameStyle marginLeft 10 and marginRight 0. When the flag is set,
                // rightMargin becomes dpToPx(10) and leftMargin is kept. Without the flag,
                // leftMargin becomes dpToPx(10). With no nameStyle, both sides use 15 dp.
                val paddingLeft =
                    if (item.nameStyle != null) item.nameStyle!!.marginLeft else 15
                val paddingRight =
                    if (item.nameStyle != null) item.nameStyle!!.marginRight else 15
                if (paddingLeft > 0) {
                    linlayoutParam.rightMargin = DimensionUtils.dpToPx(this.mContext, paddingLeft)
                }
                if (paddingRight > 0) {
                    linlayoutParam.leftMargin = DimensionUtils.dpToPx(this.mContext, paddingRight)
                }
            } else {
                // The local names are swapped here, so the net effect is that leftMargin follows
                // marginLeft and rightMargin follows marginRight.
                val paddingLeft =
                    if (item.nameStyle != null) item.nameStyle!!.marginRight else 15
                val paddingRight =
                    if (item.nameStyle != null) item.nameStyle!!.marginLeft else 15
                if (paddingRight > 0) {
                    linlayoutParam.leftMargin = DimensionUtils.dpToPx(this.mContext, paddingRight)
                }
                if (paddingLeft > 0) {
                    linlayoutParam.rightMargin = DimensionUtils.dpToPx(this.mContext, paddingLeft)
                }
            }

            if (item.shortContentStyle != null) {
                item.shortContentStyle!!.apply(shortContent)
            }

            if (item.coverStyle != null) {
                item.coverStyle!!.apply(coverImageView)
            }
            // The listener is replaced on each bind to capture the current item, and it reads
            // layoutPosition when clicked, not when bound.
            coverImageView.setOnClickListener({ back: View? ->
                onBannerClick(
                    item.clickEvent,
                    helper.layoutPosition
                )
            })

            // Node views are removed and rebuilt on every bind, because recycled holders would
            // otherwise keep nodes from an earlier item. When the list is empty the node views are
            // removed and both containers are hidden.
            if (item.nodeList.isNotEmpty()) {
                nodesContainer.setVisibility(View.GONE)
                nodesContainer.setVisibility(View.VISIBLE)
                // The "more" link container appears only when the card has nodes.
                linksContainer.setVisibility(View.VISIBLE)
                nodesContainer.removeAllViews()
                // Nodes line up under the cover because they reuse its side margins. The links
                // container receives the same params object, so the two containers share margins.
                val nodeLayoutParam: LinearLayout.LayoutParams =
                    nodesContainer.getLayoutParams() as LinearLayout.LayoutParams
                nodeLayoutParam.rightMargin = coverImageMarginRight
                nodeLayoutParam.leftMargin = coverImageMarginLeft
                nodesContainer.setLayoutParams(nodeLayoutParam)
                linksContainer.setLayoutParams(nodeLayoutParam)
                // When the flag is set, the Rtl font resource is used for the link text.
                if (LanguageHelper.getInstance().checkFlag(this.mContext)) {
                    if (item.moreLinkStyle != null) item.moreLinkStyle!!.applyFormatted(
                        link,
                        FontRes.moreLinkRtl,
                        ""
                    )
                } else {
                    if (item.moreLinkStyle != null) item.moreLinkStyle!!.applyFormatted(
                        link,
                        FontRes.moreLink,
                        ""
                    )
                }
                // The link fires the card's own click event, exactly like tapping the cover.
                link.setOnClickListener({ back: View? ->
                    onBannerClick(
                        item.clickEvent,
                        helper.layoutPosition
                    )
                })

                // withIndex supplies each node's index within this card's list, which is the
                // position reported for sublist clicks.
                for (nodeIdx in item.nodeList.iterator().withIndex()) {
                    val nodeItem: NodeVo = nodeIdx.value

                    // A new BillingHolder is created for every node on every bind, after
                    // removeAllViews has cleared the old ones.
                    val node: BillingHolder =
                        BillingHolder(this.mContext)
                    node.bindStyles(nodeItem.thumbnailStyle,nodeItem.nameStyle,nodeItem.shortContentStyle)
                    node.setIconSize(item.nodeIconSize)
                    // A node click logs the module click and the sublist click, using -1 when the
                    // node has no event. It then fires the event without attach, unlike
                    // onBannerClick.
                    node.setOnClickListener {
                        ExploreAnalytics.logModuleClick(this.mContext, baseVo.moduleId)
                        ExploreAnalytics.logContentSublistClick(
                            this.mContext, baseVo.moduleId,
                            nodeIdx.index,
                            nodeItem.clickEvent?.getId() ?: -1L
                        )
                        nodeItem.clickEvent?.trigger()
                    }
                    nodesContainer.addView(node)
                }
            } else {
                nodesContainer.removeAllViews()
                nodesContainer.setVisibility(View.GONE)
                linksContainer.setVisibility(View.GONE)
            }
        }

    }

    /**
     * Converts the cover size and margins from dp to pixels in place on the shared ModuleVo.
     * onCreateView calls it on every view creation; a vo that was already converted is skipped,
     * and the adapter's lazy fields read the already converted pixel values.
     */
    private fun initSize(vo: ModuleVo) {
        if (sizedVo === vo) return
        sizedVo = vo
        // Overwrites the dp values with pixels on the shared vo. The adapter and its lazy fields
        // read these pixel values.
        vo.coverImageHeight = DimensionUtils.dpToPx(
            this.mActivity, vo.coverImageHeight
        )
        vo.coverImageWidth = DimensionUtils.dpToPx(this.mActivity, vo.coverImageWidth)
        vo.coverImageMarginLeft = DimensionUtils.dpToPx(this.mActivity, vo.coverImageMarginLeft)
        vo.coverImageMarginRight = DimensionUtils.dpToPx(this.mActivity, vo.coverImageMarginRight)
        vo.coverImageMarginBottom = DimensionUtils.dpToPx(this.mActivity, vo.coverImageMarginBottom)
    }

    override fun getModuleType(): Int {
        return TYPE
    }

    /**
     * Stores the vo without resetting sizedVo. A different vo object fails the identity check in
     * initSize and is converted once on its next onCreateView.
     */
    override fun initData(baseVo: ModuleVo?) {
        this.baseVo = baseVo
    }

    override fun onCreateView(parent: ViewGroup?): View? {
        // When the flag is set, the Rtl module layout is used, and the item layout follows the
        // same rule below.
        var outResId: Int = LayoutRes.moduleHorizontalList
        if (LanguageHelper.getInstance().checkFlag(this.mActivity)) {
            outResId = LayoutRes.moduleHorizontalListRtl
        }
        // No view is produced without a parent, a vo, or at least one item.
        if (parent == null || this.baseVo == null || this.baseVo!!.itemList.isEmpty()) {
            return null
        }

        if (this.mActivity == null || this.baseVo == null) {
            return null
        }
        var convertView: View =
            LayoutInflater.from(parent.getContext()).inflate(outResId, parent, false)
        // The module show event is logged once per view creation.
        ExploreAnalytics.logModuleShow(this.mActivity, this.baseVo!!.moduleId)

        ViewUtils.bindTextMargins(
            convertView,
            this.baseVo!!.moduleNameStyle,
            this.baseVo!!.moduleContentStyle
        )
        // Must run before the adapter is built, because the adapter's lazy fields read the
        // converted pixel sizes.
        this.initSize(this.baseVo!!)
        val recyclerView: RecyclerView = convertView.findViewById<RecyclerView>(ModuleResIds.recyclerView)
        // In a horizontal grid the spans are rows, so items fill column by column. With rownum 2,
        // positions 0 and 1 form the first column, 2 and 3 the second, and so on.
        val layoutManager: GridLayoutManager =
            GridLayoutManager(this.mActivity, this.baseVo!!.rownum)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        recyclerView.setLayoutManager(layoutManager)

        var itemResId: Int = LayoutRes.itemHorizontalList
        if (LanguageHelper.getInstance()
                .checkFlag(this.mActivity)
        ) {
            itemResId = LayoutRes.itemHorizontalListRtl
        }
        recyclerView.setAdapter(
            HorizontalListWithSublistAdapter(
                baseVo = this.baseVo!!,
                layoutResId = itemResId,
                data = this.baseVo!!.itemList
            )
        )

        val recyclerViewLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The dp value is converted here, so baseVo.marginBottom stays in dp.
        recyclerViewLayoutParams.bottomMargin =
            DimensionUtils.dpToPx(this.mActivity, this.baseVo!!.marginBottom)
        recyclerView.setLayoutParams(recyclerViewLayoutParams)

        recyclerView.addOnScrollListener(
            ScrollDirectionListener(
            this.mActivity, this.baseVo!!.moduleId)
        )
        // The spacing between rows comes from rowMargin, and the leading gap before the first
        // column comes from the body style's left margin, both converted to pixels here.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                this.baseVo!!.rownum,
                DimensionUtils.dpToPx(this.mActivity, this.baseVo!!.rowMargin),
                DimensionUtils.dpToPx(this.mActivity, StyleManager.getBodyStyle().marginLeft)
            )
        )

        return convertView
    }

    /**
     * Adds vertical gaps between rows and a left inset before the first column of a horizontal
     * grid with spanCount rows.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val leftMargin: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * position % spanCount gives the row, and position < spanCount marks the first column.
         * Example with spanCount 2: position 3 is row 1 and gets top = spacing; position 1 is row
         * 1 of the first column and gets both offsets; position 2 gets neither.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            try {
                val position: Int = parent.getChildAdapterPosition(view)

                if ((position % spanCount) > 0) {
                    outRect.top = spacing
                }
                if (position < spanCount) {
                    outRect.left = leftMargin
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Returned by getModuleType on both the module and its vo.
         */
        const val TYPE: Int = 18
    }
}

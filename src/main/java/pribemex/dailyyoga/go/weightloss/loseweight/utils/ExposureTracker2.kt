package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.gson.avo.module.WorkoutData
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.views.MyNestedScrollView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class ExposureTracker2(private var context: Context) {
    companion object StringLiteral {
        @JvmField
        val eighthSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val fourthSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val secondSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val thirdSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val fifthSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val seventhSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val ninthSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val sixthSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val firstSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val tenthSectionKey: String = StringDecoder.decode("", "")
        @JvmField
        val nestedListKey: String = StringDecoder.decode("", "")
        @JvmField
        val extraKeyFirst: String = StringDecoder.decode("", "")
        @JvmField
        val extraKeySecond: String = StringDecoder.decode("", "")
        @JvmField
        val extraKeyThird: String = StringDecoder.decode("", "")
        @JvmField
        val extraKeyFourth: String = StringDecoder.decode("", "")
        @JvmField
        val extraKeyFifth: String = StringDecoder.decode("", "")
        @JvmField
        val activityKey: String = StringDecoder.decode("", "")
    }

    private var primarySource = ""
    private var disSource = StringDecoder.decode("", "")
    private var primaryRecycler: DataRecyclerView? = null
    private var exposurePaused = false
    private var active = false

    fun onPause() {
        exposurePaused = true
        active = false
        rootView?.viewTreeObserver?.removeOnScrollChangedListener {

        }
    }

    fun reset() {
        active = false
        reportedViews.clear()
    }

    fun onResume() {
        exposurePaused = false
        active = true
        reportAllRecyclers()
        reportPrimaryRecycler(primarySource)
    }

    fun init(
        coordinatorLayout: CoordinatorLayout?,
        recyclerView: DataRecyclerView?,
        disSource: String
    ) {
        this.disSource = disSource
        this.primarySource = StringDecoder.decode("", "")
        rootView = coordinatorLayout
        primaryRecycler = recyclerView
        coordinatorLayout?.viewTreeObserver?.addOnScrollChangedListener {
            reportPrimaryRecycler(primarySource)
        }
        addScrollListener(primarySource, primaryRecycler)
    }

    fun bindNestedScroll(
        scrollView: MyNestedScrollView?,
        firstGroup: ViewGroup?,
        secondGroup: ViewGroup?,
        thirdGroup: ViewGroup?,
        fourthGroup: ViewGroup?,
        fifthGroup: ViewGroup?,
        sixthGroup: ViewGroup?,
        seventhGroup: ViewGroup?,
        eighthGroup: ViewGroup?,
        ninthGroup: ViewGroup?,
        tenthGroup: ViewGroup?,
        nestedListGroup: ViewGroup?,
        activityGroup: ViewGroup?,
        titleGroup: ViewGroup?
    ) {
        this.disSource = StringDecoder.decode("", "")
        rootView = scrollView
        registerRecycler(firstSectionKey, firstGroup)
        registerRecycler(secondSectionKey, secondGroup)
        registerRecycler(fourthSectionKey, fourthGroup)
        registerRecycler(sixthSectionKey, sixthGroup)
        registerRecycler(eighthSectionKey, eighthGroup)
        registerRecycler(tenthSectionKey, tenthGroup)
        putRecycler(nestedListKey, nestedListGroup?.findViewById<DataRecyclerView>(R.id.listView))
        registerPager(thirdSectionKey, thirdGroup)
        registerPager(fifthSectionKey, fifthGroup)
        registerPager(seventhSectionKey, seventhGroup)
        registerPager(ninthSectionKey, ninthGroup)
        bindTitleViews(titleGroup, activityGroup)
        rootView?.viewTreeObserver?.addOnScrollChangedListener {
            reportAllRecyclers()
        }
        reportAllExposure()
    }

    fun bindNestedScrollAlt(
        scrollView: MyNestedScrollView?,
        firstGroup: ViewGroup?,
        secondGroup: ViewGroup?,
        thirdGroup: ViewGroup?,
        fourthGroup: ViewGroup?,
        sixthGroup: ViewGroup?,
        seventhGroup: ViewGroup?,
        ninthGroup: ViewGroup?,
        tenthGroup: ViewGroup?,
        nestedListGroup: ViewGroup?,
        activityGroup: ViewGroup?,
        titleGroup: ViewGroup?
    ) {

        this.disSource = StringDecoder.decode("", "")
        rootView = scrollView
        registerRecycler(firstSectionKey, firstGroup)
        registerRecycler(secondSectionKey, secondGroup)
        registerRecycler(fourthSectionKey, fourthGroup)
        registerRecycler(seventhSectionKey, seventhGroup)
        registerRecycler(tenthSectionKey, tenthGroup)
        putRecycler(nestedListKey, nestedListGroup?.findViewById<DataRecyclerView>(R.id.listView))
        registerPager(sixthSectionKey, sixthGroup)
        registerPager(thirdSectionKey, thirdGroup)
        registerPager(ninthSectionKey, ninthGroup)
        bindTitleViews(titleGroup, activityGroup)
        rootView?.viewTreeObserver?.addOnScrollChangedListener {
            reportAllRecyclers()
        }
        reportAllExposure()
    }

    fun bindCoordinator(
        coordinatorLayout: CoordinatorLayout?,
        recyclerView: DataRecyclerView?
    ) {

        this.disSource = firstSectionKey
        this.primarySource = StringDecoder.decode("", "")
        rootView = coordinatorLayout
        primaryRecycler = recyclerView
        coordinatorLayout?.viewTreeObserver?.addOnScrollChangedListener {
            reportPrimaryRecycler(primarySource)
        }
        addScrollListener(primarySource, primaryRecycler)
    }
    private var rootView: View? = null
    private val reportedViews = mutableMapOf<String, Boolean>()
    private var recyclerViews: MutableMap<String, DataRecyclerView> = mutableMapOf()
    private var viewPagers: MutableMap<String, AutoSizeNoScrollViewPager> = mutableMapOf()
    private var singleViews: MutableMap<String, View?> = mutableMapOf()
    private fun registerRecycler(key: String, container: ViewGroup?) {
        container?.findViewById<DataRecyclerView>(R.id.recyclerView)?.let {
            recyclerViews[key] = it
        }
    }

    private fun putRecycler(key: String, view: DataRecyclerView?) {
        view?.let {
            recyclerViews[key] = it
        }
    }

    private fun bindTitleViews(titleContainer: ViewGroup?, mActivityContainer: ViewGroup?) {
        titleContainer ?: return
        val tvV: TextView = titleContainer.findViewById(R.id.tvV)
        val tvBMILevelTxt2: TextView = titleContainer.findViewById(R.id.tvBMILevelTxt2)
        val tvMeasureDes2: TextView = titleContainer.findViewById(R.id.tvMeasureDes2)
        val tvBMI: TextView = titleContainer.findViewById(R.id.tvBMI)
        val tvHeight: TextView = titleContainer.findViewById(R.id.tvHeight)
        val tvMValue: TextView = titleContainer.findViewById(R.id.tvMValue)
        val tvMeasureTimeTxt: TextView = titleContainer.findViewById(R.id.tvMeasureTimeTxt)
        val flMeasureStart: FrameLayout? = titleContainer.findViewById(R.id.flMeasureStart)
        val flSVirtual: FrameLayout? = titleContainer.findViewById(R.id.flSVirtual)
        singleViews[StringDecoder.decode("", "")] = tvV
        singleViews[StringDecoder.decode("", "")] = flMeasureStart!!
        singleViews[StringDecoder.decode("", "")] = tvBMILevelTxt2
        singleViews[StringDecoder.decode("", "")] = tvMeasureDes2
        singleViews[StringDecoder.decode("", "")] = tvHeight
        singleViews[StringDecoder.decode("", "")] = tvBMI
        singleViews[StringDecoder.decode("", "")] = flSVirtual!!
        singleViews[StringDecoder.decode("", "")] = tvMValue
        singleViews[StringDecoder.decode("", "")] = tvMeasureTimeTxt
        mActivityContainer?.let {
            singleViews[activityKey] = it
        }
    }

    private fun registerPager(key: String, container: ViewGroup?) {
        container?.findViewById<AutoSizeNoScrollViewPager>(R.id.viewPager)?.let {
            viewPagers[key] = it
        }
    }

    private fun isAtTop(screenRect: Rect): Boolean {
        val visible = Rect()
        rootView?.getGlobalVisibleRect(visible)
        val top = visible.top
        return screenRect.top <= top
    }

    private fun isRectInRoot(rect: Rect): Boolean {
        val root = getViewScreenRect(rootView)
        return root.contains(rect)
    }

    private fun isFullyVisible(rect: Rect): Boolean {
        val visible = Rect()
        rootView?.getGlobalVisibleRect(visible)
        val top = visible.top
        val bottom = visible.bottom
        val targetBottom = if (bottom == 0) ScreenUtils.getScreenHeight(context) else bottom
        return rect.top >= top && rect.bottom <= targetBottom
    }

    private fun getViewScreenRect(view: View?): Rect {
        if (view == null) return Rect()
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val x = loc[0]
        val y = loc[1]
        return Rect(x, y, x + (view.measuredWidth), y + (view.measuredHeight))
    }

    private fun reportAllExposure() {
        if (exposurePaused || !active) return
        recyclerViews.forEach { (key, recycler) ->
            recycler?.let { addScrollListener(key, it) }
        }
        viewPagers.forEach { (key, viewPager) ->
            viewPager?.let { setPagerListener(key, it) }
        }
        reportViews()
    }

    private fun addScrollListener(key: String, recycler: DataRecyclerView?) {
        recycler?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (recycler != null && !exposurePaused && active) {
                reportRecyclerExposure(
                    recycler,
                    key
                )
            }
        }
    }

    private fun setPagerListener(key: String, viewPager: AutoSizeNoScrollViewPager?) {
        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (viewPager != null && !exposurePaused && active) {
                    reportPagerExposure(viewPager, key, position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    private fun reportPrimaryRecycler(label: String) {
        primaryRecycler?.let {
            if (!exposurePaused && active) {
                reportRecyclerExposure(it, label)
            }
        }
    }

    private fun reportAllRecyclers() {
        if (exposurePaused || !active) return
        recyclerViews.forEach { (key, recycler) ->
            recycler?.let { reportRecyclerExposure(it, key) }
        }
        viewPagers.forEach { (key, viewPager) ->
            viewPager?.let { reportPagerExposure(viewPager, key, viewPager.getCurrentItem()) }
        }
        reportViews()
    }

    private fun reportRecyclerExposure(recycler: DataRecyclerView?, label: String) {
        recycler ?: return
        val rvRect = Rect()
        recycler.getGlobalVisibleRect(rvRect)
        val lm = recycler.layoutManager ?: return
        if (lm is GridLayoutManager) {
            if (rvRect.height() <= 0 || !isFullyVisible(rvRect)) return
            val first = lm.findFirstCompletelyVisibleItemPosition()
            val last = lm.findLastCompletelyVisibleItemPosition()
            if (first < 0 || last < 0) return
            for (pos in first..last) {
                val key = "${label}_$pos"
                if (reportedViews.containsKey(key)) continue
                val view = lm.findViewByPosition(pos)
                val rect = getViewScreenRect(view)
                if (view == null || !isRectInRoot(rect)) continue
                val vh = view.measuredHeight
                if (rect.height() >= vh) {
                    reportedViews[key] = true
                    val data = recycler.dataList?.getOrNull(pos)
                    if (data != null) {
                        if (data is Long) {
                            if (AnalyzeUtils.isPayCourse(data)) {
                                AnalyzeUtils.logEventWithValue(
                                    context,
                                    StringDecoder.decode("", ""),
                                    "${data}_show"
                                )
                                AnalyzeUtils.logEventWithValue(
                                    context,
                                    StringDecoder.decode("", ""),
                                    "${disSource}_${data}_show"
                                )
                            }
                            if (disSource == StringDecoder.decode("", "")) {
                                AnalyzeUtils.logDisEvent(
                                    context,
                                    StringDecoder.decode("", "")

                                )
                            }
                            WorkoutTracker.logShow(context, data)
                            WorkoutTracker.saveShow(context, data)
                        }
                        if (data is MeditationData) {
                            AnalyzeUtils.logEventWithValue(
                                context,
                                StringDecoder.decode("", ""),
                                "${AnalyzeUtils.mapDayCode(data.id)}_show"
                            )
                        }
                    }
                }
            }
        } else if (lm is LinearLayoutManager) {
            if (rvRect.height() <= 0 || !isFullyVisible(rvRect)) return
            val first = lm.findFirstCompletelyVisibleItemPosition()
            val last = lm.findLastCompletelyVisibleItemPosition()
            if (first < 0 || last < 0 || first > last) return
            for (pos in first..last) {
                val key = "${label}_$pos"
                if (reportedViews.containsKey(key)) continue
                val view = lm.findViewByPosition(pos)
                val rect = getViewScreenRect(view)
                if (view == null || !isRectInRoot(rect)) continue
                val vh = view.measuredHeight
                if (rect.height() >= vh) {
                    val data = recycler.dataList?.getOrNull(pos)
                    if (data != null) {
                        reportedViews[key] = true
                        if (data is Long || data is WorkoutData) {
                            val id = if (data is Long) data else (data as WorkoutData).id
                            if (AnalyzeUtils.isPayCourse(id)) {
                                AnalyzeUtils.logEventWithValue(
                                    context,
                                    StringDecoder.decode("", ""),
                                    "${id}_show"
                                )
                                AnalyzeUtils.logEventWithValue(
                                    context,
                                    StringDecoder.decode("", ""),
                                    "${disSource}_${id}_show"
                                )
                            }
                            if (disSource == StringDecoder.decode("", "")) {
                                AnalyzeUtils.logDisEvent(
                                    context,
                                    StringDecoder.decode("", "")
                                )
                                AnalyzeUtils.logDisEvent(context, "${label}_${pos}_show")
                                AnalyzeUtils.logDisEvent(context, "${label}_all_show")
                            }
                            WorkoutTracker.logShow(context, id)
                            WorkoutTracker.saveShow(context, id)
                        }
                        if (data is Course) {
                            AnalyzeUtils.logEventWithValue(
                                context,
                                StringDecoder.decode("", ""),
                                "${data.id}_show"
                            )
                            AnalyzeUtils.logEventWithValue(
                                context,
                                StringDecoder.decode("", ""),
                                "${disSource}_${data.id}_show"
                            )
                            if (disSource == StringDecoder.decode("", "")) {
                                AnalyzeUtils.logDisEvent(
                                    context,
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    )
                                )
                                AnalyzeUtils.logDisEvent(context, "${label}_${pos}_show")
                                AnalyzeUtils.logDisEvent(context, "${label}_all_show")
                            }
                            WorkoutTracker.logShow(context, data.id)
                            WorkoutTracker.saveShow(context, data.id)
                        }
                        if (data is MeditationData) {
                            AnalyzeUtils.logEventWithValue(
                                context,
                                StringDecoder.decode("", ""),
                                "${AnalyzeUtils.mapDayCode(data.id)}_show"
                            )
                            AnalyzeUtils.logDisEvent(context, "${label}_${pos}_show")
                            AnalyzeUtils.logDisEvent(context, "${label}_all_show")
                        }
                    }
                }
            }
        }
    }

    private fun reportViews() {
        if (exposurePaused || !active) return
        singleViews.forEach { (key, view) ->
            view?.let {
                val rect = getViewScreenRect(it)
                if (rect.height() <= 0 || !isRectInRoot(rect)) return@forEach
                val label = key
                if (!reportedViews.containsKey(label)) {
                    reportedViews[label] = true
                    if (label == activityKey) {
                        AnalyzeUtils.logDisEvent(context, "${label}_show")
                    } else {
                        AnalyzeUtils.logDisEvent(context, "${label}_show")
                        AnalyzeUtils.logDisEvent(context, "${getBaseKey(label)}_all_show")
                    }
                }
            }
        }
    }

    private fun reportPagerExposure(
        vp: AutoSizeNoScrollViewPager?,
        disSource: String,
        currentPage: Int
    ) {
        vp ?: return
        val rect = Rect()
        vp.getGlobalVisibleRect(rect)
        if (rect.height() <= 0 || !isFullyVisible(rect)) return
        val arr = vp.itemIds
        var maxRows = arr[0].size
        if (maxRows <= 0) maxRows = 1
        val visibleHeight = rect.height()
        val itemHeight = vp.measuredHeight / maxRows
        val itemsInScreen = visibleHeight / itemHeight
        val ids = arr.getOrNull(currentPage) ?: return
        if (ids.isEmpty()) return
        if (itemsInScreen <= 0 || maxRows <= 0 || itemsInScreen > maxRows) return
        val pages = vp.itemIds.size
        // When the pager's top is cut off, the visible rows are the bottom ones
        if (isAtTop(rect)) {
            val start = maxRows - itemsInScreen
            for (i in maxRows - 1 downTo start) {
                val id = ids.getOrNull(i) ?: continue
                val key = disSource + "_" + currentPage + "_" + i
                if (!reportedViews.containsKey(key)) {
                    reportedViews[key] = true
                    val absIndex = currentPage + i * pages
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        "${id}_show"
                    )
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        "${this.disSource}_${id}_show"
                    )
                    if (this.disSource == StringDecoder.decode("", "")) {
                        AnalyzeUtils.logDisEvent(
                            context,
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                        AnalyzeUtils.logDisEvent(context, "${disSource}_${absIndex}_show")
                        AnalyzeUtils.logDisEvent(context, "${disSource}_all_show")
                    }
                    WorkoutTracker.logShow(context, id)
                    WorkoutTracker.saveShow(context, id)
                }
            }
        } else {
            for (i in 0 until itemsInScreen) {
                val id = ids.getOrNull(i) ?: continue
                val key = disSource + "_" + currentPage + "_" + i
                if (!reportedViews.containsKey(key)) {
                    val absIndex = currentPage + i * pages
                    reportedViews[key] = true
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        "${id}_show"
                    )
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        "${this.disSource}_${id}_show"
                    )
                    if (this.disSource == StringDecoder.decode("", "")) {
                        AnalyzeUtils.logDisEvent(
                            context,
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                        AnalyzeUtils.logDisEvent(context, "${disSource}_${absIndex}_show")
                        AnalyzeUtils.logDisEvent(context, "${disSource}_all_show")
                    }
                    WorkoutTracker.logShow(context, id)
                    WorkoutTracker.saveShow(context, id)
                }
            }
        }
    }

    private fun getBaseKey(key: String?): String? {
        return if (key?.contains(StringDecoder.decode("", "")) == true) {
            key.substring(
                0,
                key.indexOf(StringDecoder.decode("", ""))
            )
        } else {
            key
        }
    }
}

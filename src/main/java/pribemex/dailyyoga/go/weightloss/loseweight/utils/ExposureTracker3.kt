package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class ExposureTracker3(
    private var context: Context?
) {
    private var rootView: View? = null
    private var active: Boolean = false
    private var paused: Boolean = false
    private var pendingKey: String = ""
    private val exposedKeys: MutableMap<String, Boolean> = mutableMapOf()
    private var recyclerViews: MutableMap<String, DataRecyclerView?> = mutableMapOf()
    private var viewsByKey: MutableMap<String, View> = mutableMapOf()
    private var currentPageKey: String = StringDecoder.decode("", "")
    private var currentRecyclerView: DataRecyclerView? = null

    fun bindLayout(
        rootLayout: View?,
        topSection: ViewGroup?,
        mainContent: ViewGroup?,
        sectionX: ViewGroup?,
        sectionR: ViewGroup?,
        sectionU: ViewGroup?,
        sectionN: ViewGroup?,
        sectionT: ViewGroup?,
        sectionZ: ViewGroup?,
        sectionY: ViewGroup?,
        sectionW: ViewGroup?,
        sectionA: ViewGroup?,
        sectionB: ViewGroup?,
        sectionC: ViewGroup?,
        sectionQ: ViewGroup?,
        sectionS: ViewGroup?,
        sectionV: ViewGroup?,
        sectionM: ViewGroup?
    ) {
        currentPageKey = StringDecoder.decode("", "")
        rootView = rootLayout
        registerRecycler(recyclerKeyX, sectionX)
        registerRecycler(recyclerKeyR, sectionR)
        registerRecycler(recyclerKeyU, sectionU)
        registerRecycler(recyclerKeyN, sectionN)
        registerRecycler(recyclerKeyT, sectionT)
        registerRecycler(recyclerKeyZ, sectionZ)
        registerRecycler(recyclerKeyY, sectionY)
        registerRecycler(recyclerKeyW, sectionW)
        registerRecycler(recyclerKeyA, sectionA)
        registerRecycler(recyclerKeyB, sectionB)
        putRecycler(recyclerKeyC, sectionC?.findViewById<DataRecyclerView>(R.id.featured_programs_recyclerview))
        registerRecycler(recyclerKeyQ, sectionQ)
        registerRecycler(recyclerKeyS, sectionS)
        registerRecycler(recyclerKeyV, sectionV)
        putRecycler(recyclerKeyM, sectionM?.findViewById<DataRecyclerView>(R.id.meditation_list_recyclerview))
        bindViews(topSection, mainContent)
        rootView?.viewTreeObserver?.addOnScrollChangedListener { handleRootScroll(this) }
        scanRecyclers()
    }

    fun bindLayoutShort(
        rootLayout: View?,
        topSection: ViewGroup?,
        mainContent: ViewGroup?,
        sectionX: ViewGroup?,
        sectionR: ViewGroup?,
        sectionU: ViewGroup?,
        sectionN: ViewGroup?,
        sectionZ: ViewGroup?,
        sectionY: ViewGroup?,
        sectionA: ViewGroup?,
        sectionB: ViewGroup?,
        sectionC: ViewGroup?,
        sectionQ: ViewGroup?,
        sectionS: ViewGroup?,
        sectionV: ViewGroup?,
        sectionM: ViewGroup?
    ) {
        currentPageKey = StringDecoder.decode("", "")
        rootView = rootLayout
        registerRecycler(recyclerKeyX, sectionX)
        registerRecycler(recyclerKeyR, sectionR)
        registerRecycler(recyclerKeyU, sectionU)
        registerRecycler(recyclerKeyN, sectionN)
        registerRecycler(recyclerKeyZ, sectionZ)
        registerRecycler(recyclerKeyY, sectionY)
        registerRecycler(recyclerKeyA, sectionA)
        registerRecycler(recyclerKeyB, sectionB)
        putRecycler(recyclerKeyC, sectionC?.findViewById<DataRecyclerView>(R.id.featured_programs_recyclerview))
        registerRecycler(recyclerKeyQ, sectionQ)
        registerRecycler(recyclerKeyS, sectionS)
        registerRecycler(recyclerKeyV, sectionV)
        putRecycler(recyclerKeyM, sectionM?.findViewById<DataRecyclerView>(R.id.meditation_list_recyclerview))
        bindViews(topSection, mainContent)
        rootView?.viewTreeObserver?.addOnScrollChangedListener { handleRootScrollAlt(this) }
        scanRecyclers()
    }

    fun resume() {
        paused = false
        active = true
        scanRecyclers()
        exposeAllRecyclers()
        exposeCurrent(pendingKey)
    }

    fun pause() {
        paused = true
        active = false
        rootView?.viewTreeObserver?.removeOnScrollChangedListener { noOp() }
    }

    fun reset() {
        active = false
        exposedKeys.clear()
    }

    private fun scanRecyclers() {
        if (paused || !active) return
        recyclerViews.forEach { (key, recycler) ->
            recycler ?: return@forEach
            attachScrollListener(key, recycler, false)
        }
        exposeAllViews()
    }

    private fun attachScrollListener(key: String, recycler: DataRecyclerView?, useHalfRule: Boolean) {
        recycler?.setOnScrollChangeListener { _, _, _, _, _ ->
            onRecyclerScrolled(recycler, this, key, useHalfRule)
        }
    }

    private fun exposeCurrent(key: String) {
        val recycler = currentRecyclerView ?: return
        if (paused || !active) return
        exposeRecyclerItems(recycler, key, false)
    }

    private fun exposeAllRecyclers() {
        if (paused || !active) return
        recyclerViews.forEach { (key, recycler) ->
            recycler ?: return@forEach
            exposeRecyclerItems(recycler, key, false)
        }
        exposeAllViews()
    }

    private fun exposeRecyclerItems(recycler: DataRecyclerView?, key: String, useHalfRule: Boolean) {
        recycler ?: return
        val rect = Rect()
        recycler.getGlobalVisibleRect(rect)
        val layoutManager = recycler.layoutManager
        if (layoutManager is GridLayoutManager) {
            if (rect.height() <= 0 || !isWithinRoot(rect)) return
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            if (first < 0 || last < 0) return
            for (i in first..last) {
                val itemKey = "${key}_$i"
                if (exposedKeys[itemKey] == null) {
                    exposedKeys[itemKey] = true
                    val item = recycler.dataList?.getOrNull(i) ?: continue
                    if (item is Long) {
                        AnalyzeUtils.logEventWithValue(
                            context,
                            StringDecoder.decode("", ""),
                            "${item}_show"
                        )
                        AnalyzeUtils.logEventWithValue(
                            context,
                            StringDecoder.decode("", ""),
                            "${currentPageKey}_${item}_show"
                        )
                        AnalyzeUtils.logDisSourceEvent(
                            context,
                            currentPageKey,
                            StringDecoder.decode("", "")
                        )
                        WorkoutTracker.recordWorkout(context, item)
                        WorkoutTracker.recordCompletion(context, item)
                    }
                    if (item is MeditationData) {
                        AnalyzeUtils.logEventWithValue(
                            context,
                            StringDecoder.decode("", ""),
                            AnalyzeUtils.mapDayCode(item.id) + "_show"
                        )
                    }
                }
                if (i == last) break
            }
            return
        }
        if (layoutManager is LinearLayoutManager) {
            val height = recycler.measuredHeight
            // With useHalfRule, half of the list being on screen is enough.
            val minHeight = if (useHalfRule) height / 2 else height
            if (rect.height() <= 0 || !isWithinRoot(rect) || rect.height() < minHeight) return
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            if (first < 0 || last < 0 || first > last) return
            for (i in first..last) {
                val itemKey = "${key}_$i"
                if (exposedKeys[itemKey] == null) {
                    exposedKeys[itemKey] = true
                    val item = recycler.dataList?.getOrNull(i) ?: continue
                    if (item is Long) {
                        if (item != -1L) {
                            AnalyzeUtils.logEventWithValue(
                                context,
                                StringDecoder.decode("", ""),
                                "${item}_show"
                            )
                            AnalyzeUtils.logEventWithValue(
                                context,
                                StringDecoder.decode("", ""),
                                "${currentPageKey}_${item}_show"
                            )
                            if (AnalyzeUtils.isPayedCourse(item)) {
                                AnalyzeUtils.logDisSourceEvent(
                                    context,
                                    currentPageKey,
                                    StringDecoder.decode("", "")
                                )
                            }
                            WorkoutTracker.recordWorkout(context, item)
                            WorkoutTracker.recordCompletion(context, item)
                        }
                        AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_${i}_show")
                        AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_all_show")
                    }
                    if (item is Course) {
                        AnalyzeUtils.logEventWithValue(
                            context,
                            StringDecoder.decode("", ""),
                            "${item.id}_show"
                        )
                        AnalyzeUtils.logEventWithValue(
                            context,
                            StringDecoder.decode("", ""),
                            "${currentPageKey}_${item.id}_show"
                        )
                        AnalyzeUtils.logDisSourceEvent(
                            context,
                            currentPageKey,
                            StringDecoder.decode("", "")
                        )
                        AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_${i}_show")
                        AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_all_show")
                        WorkoutTracker.recordWorkout(context, item.id)
                        WorkoutTracker.recordCompletion(context, item.id)
                    }
                    if (item is MeditationData) {
                        AnalyzeUtils.logEventWithValue(
                            context,
                            StringDecoder.decode("", ""),
                            AnalyzeUtils.mapDayCode(item.id) + "_show"
                        )
                        AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_${i}_show")
                        AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_all_show")
                    }
                }
                if (i == last) break
            }
        }
    }

    private fun bindViews(topSection: ViewGroup?, mainContent: ViewGroup?) {
        topSection ?: return
        val tvAll = topSection.findViewById<TextView>(R.id.tv_all)
        val tvDuration = topSection.findViewById<TextView>(R.id.tv_duration)
        val tvPrice = topSection.findViewById<TextView>(R.id.tv_price)
        val tvWeek = topSection.findViewById<TextView>(R.id.tv_week)
        val tvWennv = topSection.findViewById<TextView>(R.id.tv_wennv)
        val tvStartText = topSection.findViewById<TextView>(R.id.startText)
        val platinumLabel = topSection.findViewById<TextView>(R.id.platinum_label)
        val btnPrice = topSection.findViewById<FrameLayout>(R.id.btn_price)
        val btnWennv = topSection.findViewById<FrameLayout>(R.id.btn_wennv)
        val btnAll = topSection.findViewById<FrameLayout>(R.id.btn_all)
        val btnStart = topSection.findViewById<FrameLayout>(R.id.btn_start)
        viewsByKey[StringDecoder.decode("", "")] = tvAll
        viewsByKey[StringDecoder.decode("", "")] = btnPrice!!
        viewsByKey[StringDecoder.decode("", "")] = tvDuration
        viewsByKey[StringDecoder.decode("", "")] = tvPrice
        viewsByKey[StringDecoder.decode("", "")] = tvWennv
        viewsByKey[StringDecoder.decode("", "")] = tvWeek
        viewsByKey[StringDecoder.decode("", "")] = btnStart!!
        viewsByKey[StringDecoder.decode("", "")] = btnWennv!!
        viewsByKey[StringDecoder.decode("", "")] = btnAll!!
        viewsByKey[StringDecoder.decode("", "")] = tvStartText
        viewsByKey[StringDecoder.decode("", "")] = platinumLabel
        if (mainContent != null) {
            viewsByKey[rootKey] = mainContent
        }
    }

    private fun registerRecycler(key: String, parent: ViewGroup?) {
        val recycler = parent?.findViewById<DataRecyclerView>(R.id.rv_home_content)
        if (recycler != null) {
            recyclerViews[key] = recycler
        }
    }

    private fun putRecycler(key: String, recycler: DataRecyclerView?) {
        if (recycler != null) {
            recyclerViews[key] = recycler
        }
    }

    private fun exposeAllViews() {
        if (paused || !active) return
        viewsByKey.forEach { (key, view) ->
            exposeView(view, key)
        }
    }

    private fun exposeView(view: View?, key: String?) {
        view ?: return
        val rect = getRectOnScreen(view)
        if (rect.height() <= 0 || !isRectInRoot(rect)) return
        if (exposedKeys[key.toString()] != null) return
        exposedKeys[key.toString()] = true
        if (key == rootKey) {
            AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_show")
        } else {
            AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${key}_show")
            AnalyzeUtils.logDisSourceEvent(context, currentPageKey, "${stripSuffix(key)}_all_show")
        }
    }

    private fun getRectOnScreen(view: View?): Rect {
        if (view == null) {
            return Rect()
        }
        val intArray = IntArray(2)
        view.getLocationOnScreen(intArray)
        val left = intArray[0]
        val top = intArray[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return Rect(left, top, right, bottom)
    }

    private fun stripSuffix(key: String?): String? {
        var result = key
        if (result != null && result.contains(StringDecoder.decode("", ""))) {
            result = result.substring(0, result.indexOf(StringDecoder.decode("", "")))
        }
        return result
    }

    private fun isRectInRoot(rect: Rect): Boolean {
        val root = rootView ?: return false
        val rootRect = getRectOnScreen(root)
        return rootRect.contains(rect)
    }

    private fun isWithinRoot(rect: Rect): Boolean {
        val globalRect = Rect()
        rootView?.getGlobalVisibleRect(globalRect)
        val top = globalRect.top
        val bottom = if (globalRect.bottom == 0) ScreenUtils.getScreenHeight(context!!) else globalRect.bottom
        return rect.top >= top && rect.bottom <= bottom
    }

    companion object {
        @JvmField
        val rootKey: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyM: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyN: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyO: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyP: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyQ: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyR: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyS: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyT: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyU: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyV: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyW: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyX: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyY: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyZ: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyA: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyB: String = StringDecoder.decode("", "")
        @JvmField
        val recyclerKeyC: String = StringDecoder.decode("", "")

        private fun onRecyclerScrolled(
            recycler: DataRecyclerView?,
            owner: ExposureTracker3,
            key: String,
            useHalfRule: Boolean
        ) {
            if (recycler == null || owner.paused || !owner.active) return
            owner.exposeRecyclerItems(recycler, key, useHalfRule)
        }

        private fun handleRootScroll(owner: ExposureTracker3) {
            owner.exposeAllRecyclers()
        }

        private fun handleRootScrollAlt(owner: ExposureTracker3) {
            owner.exposeAllRecyclers()
        }

        private fun noOp() {
        }
    }
}

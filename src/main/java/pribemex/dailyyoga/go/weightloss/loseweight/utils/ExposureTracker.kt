package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.cards.ScrollRecord
import app.meditation.MeditationRepository
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import com.google.gson.avo.DayVo
import com.google.gson.avo.module.WorkoutData
import com.cylalor.thirtydaylib.vo.TdWorkout
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ListItem
import pribemex.dailyyoga.go.weightloss.loseweight.data.SourceData
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class ExposureTracker(private val context: Context) {
    private val showEventName = StringDecoder.decode("", "")
    private val listPageKey = StringDecoder.decode("", "")
    private val recyclerKey = StringDecoder.decode("", "")
    private val pagerKey = StringDecoder.decode("", "")
    private val viewPagerKey = StringDecoder.decode("", "")
    private val groupKey = StringDecoder.decode("", "")
    private val extraGroupKey = StringDecoder.decode("", "")
    private val lastKey = StringDecoder.decode("", "")
    private val targetKey = StringDecoder.decode("", "")
    private val defaultMode = StringDecoder.decode("", "")
    private val dayMode = StringDecoder.decode("", "")
    private val tdWorkoutMode = StringDecoder.decode("", "")
    private val workoutDataMode = StringDecoder.decode("", "")
    private var sourceTag = StringDecoder.decode("", "")
    private var sourceId = -1L
    private var currentKey = ""
    private var mode = defaultMode
    private val showedKeys = mutableMapOf<String, Boolean>()
    private var active = false
    private var paused = false
    private var sourceData = SourceData()
    private var rootView: View? = null
    private var recyclerView: DataRecyclerView? = null
    private var viewPager: AutoSizeNoScrollViewPager? = null
    private var secondRecyclerView: DataRecyclerView? = null
    private var groupA: ViewGroup? = null
    private var thirdRecyclerView: DataRecyclerView? = null
    private var groupB: ViewGroup? = null
    private var targetView: View? = null
    private var listener: ExposureListener? = null

    /**
     * Notified the first time the target view becomes visible.
     */
    interface ExposureListener {
        fun onShow()
    }

    fun setExposureListener(listener: ExposureListener) {
        this.listener = listener
    }

    fun bindGroup(root: ViewGroup?, recycler: DataRecyclerView?) {
        mode = workoutDataMode
        rootView = root
        sourceTag = StringDecoder.decode("", "")
        recyclerView = recycler
        root?.viewTreeObserver?.addOnScrollChangedListener { checkRecyclerExposure(recyclerView, sourceTag) }

        bindRecyclerScroll(sourceTag, recycler)
    }

    fun bindCoordinator(
        coordinator: CoordinatorLayout?, recycler: DataRecyclerView?,
        dayId: Int, info: SourceData
    ) {
        mode = dayMode
        sourceTag = StringDecoder.decode("", "")
        currentKey = getSourceLabel(dayId)
        rootView = coordinator
        recyclerView = recycler
        sourceData = info
        setDayId(dayId)
        rootView?.viewTreeObserver?.addOnScrollChangedListener { checkRecyclerExposure(recyclerView, currentKey) }

        bindRecyclerScroll(currentKey, recycler)
    }

    private fun setDayId(dayId: Int) {
        when (dayId) {
            0 -> sourceId = 653L
            1 -> sourceId = 654L
            2 -> sourceId = 655L
            else -> sourceId = -1
        }
    }

    fun bindSource(root: ViewGroup?, recycler: DataRecyclerView?) {
        mode = tdWorkoutMode
        sourceTag = StringDecoder.decode("", "")
        currentKey = StringDecoder.decode("", "")
        rootView = root
        recyclerView = recycler
        root?.viewTreeObserver?.addOnScrollChangedListener { checkRecyclerExposure(recyclerView, currentKey) }
        bindRecyclerScroll(currentKey, recycler)
    }

    fun bindViews(
        root: View?, target: View?, pagerContainer: ViewGroup?,
        secondRecycler: DataRecyclerView?, groupAView: ViewGroup?,
        thirdContainer: ViewGroup?, groupBView: ViewGroup?
    ) {
        sourceTag = StringDecoder.decode("", "")
        rootView = root
        viewPager = pagerContainer?.findViewById(R.id.viewpager)
        targetView = target
        secondRecyclerView = secondRecycler
        groupA = groupAView
        thirdRecyclerView = thirdContainer?.findViewById(R.id.progress_recycler)
        groupB = groupBView

        rootView?.viewTreeObserver?.addOnScrollChangedListener { checkAllExposure() }
        bindRecyclerScroll(listPageKey, thirdRecyclerView)
        bindRecyclerScroll(recyclerKey, secondRecyclerView)
        bindPagerListener(viewPagerKey, viewPager)
        checkGroupExposure(recyclerKey, secondRecyclerView)
        checkGroupExposure(pagerKey, viewPager)
        checkGroupExposure(groupKey, groupA)
        checkGroupExposure(extraGroupKey, groupB)
        checkViewExposure(targetKey, targetView)

    }

    fun onPause() {
        paused = true
        active = false
        rootView?.viewTreeObserver?.removeOnScrollChangedListener { }
    }

    fun reset() {
        active = false
        showedKeys.clear()
    }

    fun onResume() {
        paused = false
        active = true
        checkAllExposure()
        checkRecyclerExposure(recyclerView, currentKey)
    }

    fun checkAllExposure() {
        if (viewPager == null || paused || !active) {
            return
        }
        checkRecyclerExposure(thirdRecyclerView, listPageKey)
        checkRecyclerExposure(secondRecyclerView, recyclerKey)
        checkPagerExposure(viewPager, viewPagerKey, viewPager?.currentItem ?: 0)
        checkGroupExposure(recyclerKey, secondRecyclerView)
        checkGroupExposure(pagerKey, viewPager)
        checkGroupExposure(groupKey, groupA)
        checkGroupExposure(extraGroupKey, groupB)
        checkViewExposure(targetKey, targetView)
        reportEmpty(null, lastKey, 0)
    }

    private fun bindPagerListener(key: String, pager: AutoSizeNoScrollViewPager?) {
        pager?.setOnPageChangeListener(PageSelectListener(pager, this, key))
    }

    private fun bindRecyclerScroll(key: String, view: DataRecyclerView?) {
        view?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (view != null && !paused && active) {
                checkRecyclerExposure(view, key)
            }
        }
    }

    private fun checkRecyclerExposure(view: DataRecyclerView?, key: String) {
        if (view == null) {
            return
        }
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val manager = view.layoutManager
        if (rect.height() <= 0 || !isInVisibleBounds(rect)) {
            return
        }
        if (manager is GridLayoutManager) {
            if (rect.height() <= 0) {
                return
            }
            var first = manager.findFirstCompletelyVisibleItemPosition()
            val last = manager.findLastCompletelyVisibleItemPosition()
            manager.spanCount
            if (first < 0 || last < 0) {
                return
            }
            for (i in first..last) {
                if (showedKeys.containsKey("${key}_$i")) {
                    continue
                }
                val item = manager.findViewByPosition(i)
                val itemRect = getViewRect(item)
                if (item == null || !isRectVisible(itemRect) || itemRect.height() < item.measuredHeight) {
                    continue
                }
                showedKeys["${key}_$i"] = true
                val label = "${key}_${getDayLabel(i)}_show"
                when (key) {
                    listPageKey ->
                        AnalyzeUtils.logEventWithValue(context, showEventName, label)
                    recyclerKey -> {
                        val list = view.dataList ?: return
                        val item = list.getOrNull(i) ?: return
                        if (item is WorkoutData) {
                            if (AnalyzeUtils.isPayCourse(item.getId())) {
                                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${item.getId()}_show")
                                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${sourceTag}_${item.getId()}_show")
                            }
                            WorkoutTracker.recordWorkoutDay(context, item.getId())
                            WorkoutTracker.recordWorkoutId(context, item.getId())
                        }
                    }
                }
                if (i == last) {
                    break
                }
            }
        } else if (manager is LinearLayoutManager) {
            if (rect.height() <= 0 || !isInVisibleBounds(rect)) {
                return
            }
            val first = manager.findFirstCompletelyVisibleItemPosition()
            val last = manager.findLastCompletelyVisibleItemPosition()
            if (first < 0 || last < 0) {
                return
            }
            val list = view.dataList
            for (i in first..last) {
                val item = manager.findViewByPosition(i)
                val itemRect = getViewRect(item)
                if (item == null || !isRectVisible(itemRect) || itemRect.height() < item.measuredHeight) {
                    continue
                }
                val storageKey = "${key}_$i"
                if (!showedKeys.containsKey(storageKey)) {
                    reportListItem(list, key, i, storageKey)
                }
                if (i == last) {
                    break
                }
            }
        }
    }

    private fun reportListItem(list: List<*>?, key: String, index: Int, storageKey: String) {
        if (mode == tdWorkoutMode) {
            val item = list?.getOrNull(index)
            if (item == null || item !is TdWorkout) {
                return
            }
            val workout = item as TdWorkout
            showedKeys[storageKey] = true
            WorkoutTracker.recordWorkoutDay(context, workout.workoutId, workout.day)
            WorkoutTracker.recordWorkoutId(context, workout.workoutId)
            if (AnalyzeUtils.isPayCourse(workout.workoutId)) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${workout.workoutId}_show")

                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${sourceTag}_${workout.workoutId}_show")
            }
            if (workout.exerciseType == 2) {
                MeditationRepository.getInstance().loadById("${workout.workoutId}", object : MeditationRepository.MeditationLoadCallback {
                    override fun onLoaded(data: MeditationData?) {
                        if (data != null) {
                            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), AnalyzeUtils.mapDayCode(data.id) + "_show")
                        }
                    }
                })
            }
            return
        }
        if (mode == workoutDataMode) {
            val item = list?.getOrNull(index)
            if (item == null) {
                return
            }
            if (item is WorkoutData) {
                val workout = item as WorkoutData
                showedKeys[storageKey] = true
                WorkoutTracker.recordWorkoutDay(context, workout.id, workout.day)
                WorkoutTracker.recordWorkoutId(context, workout.id)
                if (AnalyzeUtils.isPayCourse(workout.id)) {
                    AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${workout.id}_show")

                    AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${sourceTag}_${workout.id}_show")
                }
            }
            if (item is MeditationData) {
                showedKeys[storageKey] = true
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), AnalyzeUtils.mapDayCode(item.id) + "_show")
            }
        } else if (mode == dayMode) {
            val item = list?.getOrNull(index)
            if (item == null) {
                return
            }
            if (item is DayVo) {
                showedKeys[storageKey] = true
                val dayVo = item as DayVo
                val dayIndex = if (!TextUtils.isEmpty(dayVo.name) && TextUtils.isDigitsOnly(dayVo.name)) Integer.parseInt(dayVo.name) else 0
                AnalyzeUtils.logCourseDayEvent(context, StringDecoder.decode("", ""), dayIndex - 1, sourceId, sourceData)
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${key}_day${dayIndex}_show")
            }
            if (item is ListItem.DayItem) {
                showedKeys[storageKey] = true
                val dayItem = item as ListItem.DayItem
                val dayIndex = dayItem.dayIndex
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${key}_day${dayIndex + 1}_show")
                AnalyzeUtils.logCourseDayEvent(context, StringDecoder.decode("", ""), dayIndex, sourceId, sourceData)
            }
        }
    }

    private fun checkPagerExposure(pager: AutoSizeNoScrollViewPager?, key: String, index: Int) {
        if (pager == null) {
            return
        }
        val rect = getViewRect(pager)
        if (rect.height() <= 0 || !isRectVisible(rect)) {
            return
        }
        val item = pager.dataList[index]
        val storageKey = "${key}_$index"
        if (showedKeys.containsKey(storageKey)) {
            return
        }
        showedKeys[storageKey] = true
        if (item != null && item is WorkoutData) {
            val workout = item as WorkoutData
            if (AnalyzeUtils.isPayCourse(workout.id)) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${workout.id}_show")
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${sourceTag}_${workout.id}_show")
            }
            WorkoutTracker.recordWorkoutId(context, workout.id)
        }
        if (item != null && item is MeditationData) {
            val meditation = item as MeditationData
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), AnalyzeUtils.mapDayCode(meditation.id) + "_show")
        }
    }

    private fun checkGroupExposure(key: String, group: ViewGroup?) {
        if (group == null || paused || !active) {
            return
        }
        val rect = getViewRect(group)
        if (rect.height() <= 0 || !isRectVisible(rect)) {
            return
        }
        if (showedKeys.containsKey(key)) {
            return
        }
        showedKeys[key] = true
        AnalyzeUtils.logEventWithValue(context, showEventName, "${key}_show")
    }

    private fun checkViewExposure(key: String, view: View?) {
        if (view == null || paused || !active) {
            return
        }
        val rect = getViewRect(view)
        if (rect.height() <= 0 || !isRectVisible(rect)) {
            return
        }
        if (showedKeys.containsKey(key)) {
            return
        }
        showedKeys[key] = true
        AnalyzeUtils.logEventWithValue(context, showEventName, "${key}_show")
        if (key == targetKey) {
            listener?.onShow()
        }
    }

    private fun reportEmpty(recycler: ScrollRecord?, key: String, index: Int) {}

    private fun getDayLabel(index: Int): String =
        if (ProgressUtils.isTagLevelOne(context)) {
            when (index) {
                0 -> StringDecoder.decode("", "")
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "") 
                3 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
        } else {
            when (index) {
                0 -> StringDecoder.decode("", "")
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                3 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
        }

    // Falls back to the screen height when the root has no visible bottom edge.
    private fun isInVisibleBounds(rect: Rect): Boolean {
        val visibleRect = Rect()
        rootView?.getGlobalVisibleRect(visibleRect)
        val top = visibleRect.top
        var bottom = visibleRect.bottom
        if (bottom == 0) {
            bottom = ScreenUtils.getScreenHeight(context)
        }
        return rect.top >= top && rect.bottom <= bottom
    }

    private fun isRectVisible(rect: Rect): Boolean {
        return getViewRect(rootView).contains(rect)
    }

    private fun getViewRect(view: View?): Rect {
        if (view == null) {
            return Rect()
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        return Rect(left, top, left + view.measuredWidth, top + view.measuredHeight)
    }

    private class PageSelectListener(
        private val pager: AutoSizeNoScrollViewPager?,
        private val tracker: ExposureTracker,
        private val key: String
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            if (pager != null && !tracker.paused && tracker.active) {
                tracker.checkPagerExposure(pager, key, position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    companion object {
        @JvmStatic
        fun getSourceLabel(value: Int): String {
            when (value) {
                0 -> return StringDecoder.decode("", "")
                1 -> return StringDecoder.decode("", "")
                2 -> return StringDecoder.decode("", "")
                3 -> return StringDecoder.decode("", "")
            }
            return ""
        }
    }
}

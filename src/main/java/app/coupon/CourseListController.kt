package app.coupon

import listener.ItemClickListener
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import app.ui.adapter.CourseAdapter
import com.drakeet.multitype.MultiTypeAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CourseDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course
import pribemex.dailyyoga.go.weightloss.loseweight.data.ItemRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView

/**
 * 课程列表控制器
 */
class CourseListController(itemView: View) {
    private val context = itemView.context
    private var recyclerView: DataRecyclerView? = null
    private var adapter: MultiTypeAdapter? = null
    
    init {
        setupViews(itemView)
    }

    private fun setupViews(itemView: View) {
        // 设置文字大小
        val textView = itemView.findViewById<TextView>(R.id.text_test)
        
        if (ScreenUtils.isTablet()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(2131166724).toFloat())
        } else if (ScreenUtils.isSmallScreen(context)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(2131166748).toFloat())
        }
        
        recyclerView = itemView.findViewById<DataRecyclerView>(R.id.rv_art)
        
        // 点击监听
        val itemClickListener = object : ItemClickListener<Course> {
            override fun onItemChildClick(data: Course, position: Int, childView: View) {}
            
            override fun onItemClick(data: Course, position: Int) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), data.id.toString() + "_click")
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "dis_" + data.id + "_click")
                AnalyzeUtils.logDisEvent(context, "video_" + position + "_click")
                AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""))
                CourseDetailActivity.start(context, data, StringDecoder.decode("", ""))
                WorkoutTracker.recordCourse(context, data.id)
            }
        }
        
        // 设置课程列表
        @Suppress("UNCHECKED_CAST")
        val courseAdapter = CourseAdapter(itemClickListener as ItemClickListener<Course?>)
        adapter = MultiTypeAdapter()
        adapter?.register(Course::class.java, courseAdapter)
        val courseList = ItemRepository.getInstance().getItems()
        val newList = ArrayList<Course>()
        newList.addAll(courseList)
        recyclerView?.dataList = newList
        adapter?.items = newList
        recyclerView?.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
        
        // 设置间距
        val marginLeftAndRight = context.resources.getDimension(2131165339).toInt()
        val gap = context.resources.getDimension(2131165291).toInt()
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(marginLeftAndRight, gap)
        )
    }

    class SpacingItemDecoration(
        private val edgeSpacing: Int,
        private val itemSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            try {
                val position = parent.getChildAdapterPosition(view)
                when {
                    position == 0 -> {
                        // 第一个item
                        outRect.left = edgeSpacing
                    }
                    position >= (parent.adapter!!.itemCount - 1) -> {
                        // 最后一个item
                        outRect.right = edgeSpacing
                        outRect.left = itemSpacing
                    }
                    else -> {
                        // 中间的item
                        outRect.left = itemSpacing
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

package app.coupon

import app.ui.adapter.MeditationCardAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import app.prefs.ScreenUtils
import com.drakeet.multitype.MultiTypeAdapter
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation.MeditationDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/**
 * meditation列表视图包装类
 * 用于处理meditator列表的显示和交互
 */
class MeditationListView<T>(
    private val rootView: View,
    private val dataList: List<T>,
    private val isVisible: Boolean,
    private val isExpanded: Boolean,
    private val title: String,
    private val clickListener: View.OnClickListener
) {
    private val context: Context = rootView.context
    private var recyclerView: DataRecyclerView? = null
    private var expandText: TextView? = null
    private var adapter: MultiTypeAdapter? = null
    private var handler: Handler? = null
    private val originalIsVisible: Boolean = isVisible
    private val originalIsExpanded: Boolean = isExpanded

    init {
        initView()
        if (dataList.isNotEmpty()) {
            setDataList(dataList)
        }
    }

    //根据分组选择卡片布局：
    private fun getLayoutId() = if(AnalyzeUtils.isGroupB(context)){
        R.layout.layout_meditation_horizontal_vertical_b_item
    }else{
        R.layout.layout_meditation_horizontal_item
    }

    private fun initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView_meditation)
        expandText = rootView.findViewById(R.id.expand_text)
        val titleView = rootView.findViewById<TextView>(R.id.textView_historyTitle)
        titleView.text = title

        // 适配不同屏幕尺寸
        if (ScreenUtils.isPadLandscape()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.textPrimarySize_PadLand).toFloat())
        } else if (ScreenUtils.isPadPortrait(context)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.textPrimarySize_PadPort).toFloat())
        }

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.isNestedScrollingEnabled = false

        adapter = MultiTypeAdapter()
        adapter?.register(
            MeditationData::class.java,
            MeditationCardAdapter(getLayoutId(),
                context.resources.getDimension(R.dimen._113sdp).toInt(),
                object : ItemClickListener<MeditationData> {
                    override fun onItemViewClick(data: MeditationData, position: Int, itemView: View) {
                    }

                    override fun onItemClick(data: MeditationData, position: Int) {
                        // 统计埋点
                        AnalyzeUtils.logEvent(context, "med_${position}_click")
                        AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
                        AnalyzeUtils.logEventValue(context, StringDecoder.decode("", ""), AnalyzeUtils.getTrackName(data.id) + "_click")
                        AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))
                        AnalyzeUtils.logUserEvent(context, StringDecoder.decode("", ""))
                        AnalyzeUtils.logUserEvent(context, StringDecoder.decode("", ""))
                        AnalyzeUtils.logEventValue(context, StringDecoder.decode("", ""), data.id)

                        // 跳转到meditator详情页
                        MeditationDetailActivity.launch(
                            context as Activity,
                            data,
                            3,
                            StringDecoder.decode("", "")
                        )
                    }
                })
        )
        recyclerView?.adapter = adapter
        val leftRightPadding = context.resources.getDimension(R.dimen._9sdp).toInt()
        val startPadding = context.resources.getDimension(R.dimen._7sdp).toInt()
        recyclerView?.addItemDecoration(SpacingItemDecoration(leftRightPadding, startPadding))

        expandText?.setOnClickListener(clickListener)

        handler = Handler(Looper.getMainLooper())
        expandText?.visibility = if (originalIsVisible) View.VISIBLE else View.GONE
    }

    fun setDataList(list: List<T>) {
        adapter?.items = list as List<Any>
        recyclerView?.dataList = list as List<Any>
        adapter?.notifyDataSetChanged()
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    private class SpacingItemDecoration(private val edge: Int, private val interval: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            try {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.left = edge
                } else if (position < parent.adapter!!.itemCount - 1) {
                    outRect.left = interval
                } else {
                    outRect.right = edge
                    outRect.left = interval
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

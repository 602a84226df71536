/*
 * Shows a RecyclerView list of day cards for one workout level, each card with a day label, a
 * duration in minutes, a cover image, a day name and progress icons. The adapter holds the item
 * list and a listener set by the caller. On a full bind, or on a partial bind whose first payload
 * is a Boolean, it passes each DayItem to ActionViewHolder.bind together with the source given at
 * construction and a lazily built image order. bind takes the day's actions from a saved edited
 * plan when one exists, otherwise from the item, and works out seconds from them. It then styles
 * dash lines and icons from the item's type and flags and from the source's next-day index and day
 * progress. setItems does not notify the adapter, so the caller must send the change notification
 * after calling it.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ProgressUtils
import app.progress.DayProgressSource
import app.progress.DayProgressUtils
import app.strings.StringDecoder
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import exercise.ExerciseHelper
import java.util.Locale
import kotlin.math.roundToInt
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ListItem
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PlanResUtil
import pribemex.dailyyoga.go.weightloss.loseweight.views.DashedLineView

/**
 * 动作列表适配器
 * 用于展示每日动作卡片，支持完成状态显示
 * 支持局部刷新
 */
class ActionListAdapter(private val provider: DayProgressSource) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list that setItems replaces wholesale; the positions given to both bind methods
     * index straight into it.
     */
    private val items: MutableList<ListItem> = mutableListOf()
    /**
     * Computed from the source's level on first use and reused for every card afterwards, so it
     * reflects the level at the moment of the first bind.
     */
    private val imageOrder: List<Int> by lazy {
        // 根据plan查imageOrderList
        PlanResUtil.getPlanOrder(provider.getLevel())
    }

    // 点击监听器
    private var listener: ActionClickListener? = null

    /**
     * 点击事件接口
     */
    interface ActionClickListener {
        /**
         * Receives the bound DayItem when that card's click area is tapped.
         */
        fun onActionClicked(item: ListItem.DayItem)
    }

    /**
     * 设置数据列表
     * @param dataList 新的数据列表
     */
    fun setItems(dataList: List<ListItem>) {
        // Clears and then copies, so later changes to dataList do not reach the adapter.
        items.clear()
        items.addAll(dataList)
    }

    /**
     * 设置点击监听器
     * @param listener 点击监听器
     */
    fun setListener(listener: ActionClickListener) {
        this.listener = listener
    }

    /**
     * 返回列表项数量
     * @return 列表项数量
     */
    override fun getItemCount(): Int = items.size

    /**
     * 创建视图持有者
     * @param parent 父容器
     * @param viewType 视图类型
     * @return 视图持有者
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only ever returns TYPE_ACTION, so the else branch throws only for a type
        // produced outside this adapter.
        return when (viewType) {
            TYPE_ACTION -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_action_detail, parent, false)
                ActionViewHolder(view)
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * 绑定视图持有者
     * @param holder 视图持有者
     * @param position 项位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Only DayItem entries are bound; any other ListItem subtype passes through without
        // touching the holder.
        if (item is ListItem.DayItem && holder is ActionViewHolder) {
            holder.bind(item, provider, listener, imageOrder)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_ACTION
    }

    /**
     * 局部刷新支持：只更新变化的 item
     * @param holder 视图持有者
     * @param position 项位置
     * @param payloads 负载数据
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // An empty payload list means a full bind, and the base implementation forwards it to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Boolean 负载时重新绑定该项
            val payload = payloads[0]
            // Only the first payload is checked, and its Boolean value itself is not read: any
            // Boolean triggers the same full rebind as the no-payload path, while other payload
            // types do nothing.
            if (payload is Boolean) {
                val item = items[position]
                if (item is ListItem.DayItem && holder is ActionViewHolder) {
                    holder.bind(item, provider, listener, imageOrder)
                }
            }
        }
    }

    /**
     * 动作卡片视图持有者
     * @param view 视图
     */
    class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each finder does one findViewById against the holder's view; the lazy properties below
         * call each finder at most once per holder.
         */
        private fun findCountText(v: View): TextView {
            return v.findViewById(R.id.tv_count)
        }

        private fun findArrowIcon(v: View): ImageView {
            return v.findViewById(R.id.ivArrow)
        }

        private fun findSideIcon(v: View): ImageView {
            return v.findViewById(R.id.iv_badge)
        }

        private fun findClickArea(v: View): View {
            return v.findViewById(R.id.clickArea)
        }

        private fun findCheckIcon(v: View): AppCompatImageView {
            return v.findViewById(R.id.ivCheck)
        }

        private fun findTopDashLine(v: View): DashedLineView {
            return v.findViewById(R.id.topDash)
        }

        private fun findTopDash(v: View): DashedLineView {
            return v.findViewById(R.id.bottomDash)
        }

        private fun findDurationText(v: View): TextView {
            return v.findViewById(R.id.tv_duration)
        }

        private fun findNameText(v: View): TextView {
            return v.findViewById(R.id.tv_name)
        }
        private fun findBadgeIcon(v: View): ImageView {
            return v.findViewById(R.id.iv_focus)
        }
        // Views are looked up lazily
        private val topDash by lazy { findTopDash(view) }
        private val bottomDash by lazy { findTopDashLine(view) }
        private val checkIcon by lazy { findCheckIcon(view) }
        private val arrowIcon by lazy { findArrowIcon(view) }
        private val durationText by lazy { findDurationText(view) }
        private val badgeIcon by lazy { findBadgeIcon(view) }
        private val countText by lazy { findCountText(view) }
        private val clickArea by lazy { findClickArea(view) }
        private val sideIcon by lazy { findSideIcon(view) }
        private val nameText by lazy { findNameText(view) }

        /**
         * 格式化时长显示
         * @param context Context
         * @param exerciseTimeSeconds 运动时间（秒）
         * @param totalSets 总组数
         * @return 格式化后的时长文本
         */
        private fun formatMinutes(context: Context, exerciseTimeSeconds: Int, totalSets: Int): String {
            // Rounds to the nearest minute, for example 89 s gives 1.48 and rounds to 1, while 90
            // s gives 1.5 and rounds to 2; zero or negative seconds give 0.
            val minutes = if (exerciseTimeSeconds > 0) {
                (exerciseTimeSeconds / 60.0f).roundToInt()
            } else {
                0
            }
            var text = ""
            // When rounding gives 0, for example 29 s (0.48 rounds to 0), no minutes text is built
            // and the initial blank value is returned.
            if (minutes > 0) {
                // Lowercasing with Locale.ROOT keeps the result independent of the device locale's
                // casing rules.
                text = context.getString(R.string.minutes_format, "$minutes").lowercase(Locale.ROOT)
            }
            return text
        }

        /**
         * 绑定数据到视图
         * @param item 动作数据项
         * @param provider 进度提供者
         * @param listener 点击监听器
         */
        fun bind(
            item: ListItem.DayItem,
            provider: DayProgressSource,
            listener: ActionClickListener?,
            imageOrder: List<Int>,
            skipImageLoad: Boolean = false
        ) {
            // 设置动作时长
            val levelId = DayProgressUtils.getLevelId(itemView.context, provider.getLevel())
            val day = item.dayIndex
            // A saved edited plan for this level and day takes priority; the item's own dayList is
            // the fallback, and a null dayList becomes an empty list.
            val saved = EditedWorkoutPlanSp(levelId, day).getPlanActions()
            val list = if (saved.isNotEmpty()) saved else item.dayList ?: emptyList()

            // ID2277 按日固定秒数展示
            val seconds = if (DayProgressUtils.getLevelId(
                    itemView.context,
                    provider.getLevel()
                ) == 2277L
            ) {
                // For this level id, seconds come from a fixed per-day table indexed by day; a day
                // outside the table's range gives 0, which formatMinutes turns into no text.
                val arr = WorkoutCatalog.getDaySeconds()
                if (day in 0 until arr.size) arr[day] else 0
            } else {
                // Other levels derive seconds from the resolved action list, so an edited plan
                // changes the duration that is shown.
                ExerciseHelper.countExercises(itemView.context, list, false)
            }
            durationText.text = ProgressUtils.getDayLabel(itemView.context, day)
            // skipImageLoad lets a caller rebind the text and icons without touching the cover;
            // both adapter bind paths use the default false, so the cover is cleared and requested
            // on every bind from the adapter.
            if (!skipImageLoad) {
                PlanResUtil.clearImage(arrowView = arrowIcon)
            }
            // Receives the minutes text derived from the seconds worked out above.
            countText.text =
                "${
                    formatMinutes(
                        itemView.context,
                        seconds,
                        list.size,
                    )
                }"
            if (!skipImageLoad) {
                // 加载卡片封面图片
                PlanResUtil.loadCardCover(
                    arrowView = arrowIcon,
                    level = provider.getLevel(),
                    day = day
                )
                // Preload is requested for the same level and day right after the cover load.
                PlanResUtil.preloadCardImage(itemView.context, provider.getLevel(), day)
            }
            // Each bind installs a fresh click listener, so a recycled click area reports the item
            // it currently shows.
            clickArea.setOnClickListener {
                listener?.onActionClicked(item)
            }
            // 设置动作名称
            nameText.text =
                WorkoutCatalog.getDayLabelById(
                    DayProgressUtils.getLevelId(
                        itemView.context,
                        provider.getLevel()
                    ), day
                )
            //0表示为第1条，2表示最后一条，其余为中间
            if (item.type == 0) {
                //第一条分割线需要隐藏的
                topDash.visibility = View.GONE
                bottomDash.visibility = View.VISIBLE
            } else if (item.type == 2) {
                //最后一条，底下的下划线需要隐藏
                bottomDash.visibility = View.GONE
                topDash.visibility = View.VISIBLE
            } else {
                topDash.visibility = View.VISIBLE
                bottomDash.visibility = View.VISIBLE
            }

            val next = provider.getNextDayIndex()
            if (day == if (next < 0) 30 else next) {
                checkIcon.setImageResource(R.drawable.icon_todo)
                badgeIcon.visibility = View.VISIBLE
            } else {
                checkIcon.setImageResource(R.drawable.icon_cycle)
                badgeIcon.visibility = View.GONE
            }
            val dvo = provider.getDayProgress(item.dayVo)
            if (dvo >= 100) {
                // 完成
                checkIcon.setImageResource(R.drawable.icon_done)
                sideIcon.visibility = View.VISIBLE
            } else {
                if (dvo == 0) {
                    sideIcon.visibility = View.INVISIBLE
                } else {
                    sideIcon.visibility = View.INVISIBLE
                }
            }
            // Both line colours are either set or reset on every bind, so a recycled holder does
            // not keep a solid colour from an earlier item.
            if (item.isTopSolidLine) {
                topDash.setDashColor(getDashColor())
            } else {
                topDash.resetDashColor()
            }

            if (item.isBottomSolidLine) {
                bottomDash.setDashColor(getDashColor())
            } else {
                bottomDash.resetDashColor()
            }
        }

        /**
         * Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
         * string it accepts.
         */
        private fun getDashColor(): Int {
            return Color.parseColor(StringDecoder.decode("VEYLOHg1dkY3", "zOQbLrvv"))
        }
    }

    companion object {
        /**
         * The sole view type, returned by getItemViewType and accepted by onCreateViewHolder.
         */
        private const val TYPE_ACTION = 1
    }
}

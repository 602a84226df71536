/*
 * Binds each DayVo of a day plan to a list row that shows the day label, a state icon or a
 * progress ring, and a background. DayAdapter only inflates the given layout and hands each item,
 * with the DayProgressSource and the optional click listener, to DayViewHolder.bind, which does
 * all the work. The holder compares the item's zero-based day index with
 * provider.getNextDayIndex() to single out the next day. It uses the provider's progress
 * percentage for the item to choose between a completed icon, a rest-day icon, the ring, or the
 * tv_today view.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import app.feedback2.ClickListener
import listener.ItemClickListener
import app.prefs.ProgressUtils
import app.prefs.ThemeResources
import app.progress.DayProgressSource
import com.google.gson.avo.DayVo
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.RoundProgressBar

class DayAdapter(
    private val provider: DayProgressSource,
    @LayoutRes private val layoutRes: Int,
    private val listener: ItemClickListener<DayVo>?
) : BaseItemBinder<DayVo, DayAdapter.DayViewHolder>() {
    override fun onBindViewHolder(holder: DayViewHolder, item: DayVo) {
        holder.bind(item,provider, listener)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DayViewHolder {
        val itemView = inflater.inflate(layoutRes, parent, false)
        return DayViewHolder(itemView)
    }


    class DayViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tv_day)
        private val ivCheck: ImageView = v.findViewById(R.id.iv_check)
        private val roundProgress: RoundProgressBar = v.findViewById(R.id.progress_bar)
        private val ivOld: TextView = v.findViewById(R.id.tv_today)
        private val llItem: LinearLayout = v.findViewById(R.id.ll_item)

        fun bind(item: DayVo, provider: DayProgressSource, listener: ItemClickListener<DayVo>?) {
            val dayStr = item.name
            // Day names are one-based digit strings turned into a zero-based index, so "3" gives
            // 2. An empty or non-digit name falls back to 0 and is treated like the first day.
            val dayInt = if (!TextUtils.isEmpty(dayStr) && TextUtils.isDigitsOnly(dayStr)) Integer.parseInt(dayStr) - 1 else 0
            ProgressUtils.setTextOrEmpty(tvTitle, ProgressUtils.getDayLabel(itemView.context, dayInt))
            val dayInfo = item.dayList
            // A day without any actions is a rest day
            var isRestDay = true
            // A day counts as a rest day when dayList is null or empty.
            if (dayInfo != null && dayInfo.size > 0) {
                isRestDay = false
            }
            val progress = provider.getDayProgress(item)
            if (isRestDay) {
                // Rest days count as completed only at exactly 100, while training days below use
                // >= 100.
                if (progress == 100) {
                    ivCheck.setImageResource(R.drawable.ic_rest_day_completed)
                } else {
                    // The user variant of the rest icon marks the rest day that is the next day to
                    // do.
                    ivCheck.setImageResource(if (provider.getNextDayIndex() == dayInt) R.drawable.ic_rest_day_user else R.drawable.ic_rest_day)
                }
                roundProgress.visibility = View.GONE
                ivCheck.visibility = View.VISIBLE
                ivOld.visibility = View.GONE
            } else {
                if (progress >= 100) {
                    ivCheck.setImageResource(R.drawable.ic_rest_day_completed)
                    roundProgress.visibility = View.GONE
                    ivCheck.visibility = View.VISIBLE
                    ivOld.visibility = View.GONE
                } else {
                    // Negative progress is clamped to 0 before it reaches the ring.
                    var pro = progress
                    if (pro < 0) pro = 0
                    roundProgress.progress = pro
                    // The next day with no progress yet shows only the tv_today view instead of an
                    // empty ring. For example, with next index 2, name "3" and progress 0, this
                    // branch is taken.
                    if (provider.getNextDayIndex() == dayInt && pro == 0) {
                        roundProgress.visibility = View.GONE
                        ivCheck.visibility = View.GONE
                        ivOld.visibility = View.VISIBLE
                    } else {
                        roundProgress.visibility = View.VISIBLE
                        ivCheck.visibility = View.GONE
                        ivOld.visibility = View.GONE
                    }
                }
            }

            // Colors and background are applied after the visibility choices. The next day always
            // gets the highlight background and fixed ring colors, whatever its progress.
            if (provider.getNextDayIndex() == dayInt) {
                llItem.setBackgroundResource(ThemeResources.highlightDayBackground())
                roundProgress.setCricleColor(ContextCompat.getColor(itemView.context, R.color.color_8de0fc))
                roundProgress.setCricleProgressColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                roundProgress.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            } else {
                // Hides the tv_today view on every other day, so a recycled row that was the next
                // day does not keep it.
                ivOld.visibility = View.GONE
                roundProgress.setCricleColor(ThemeResources.circleColor())
                roundProgress.setCricleProgressColor(ThemeResources.progressColor())
                roundProgress.setTextColor(ThemeResources.progressColor())
                // Completed days keep the theme ring colors and also get the highlight background.
                if (progress >= 100) {
                    llItem.setBackgroundResource(ThemeResources.highlightDayBackground())
                } else {
                    llItem.setBackgroundResource(ThemeResources.normalDayBackground())
                    // Unfinished days replace the theme colors set just above with fixed ones. For
                    // example, progress 40 on a day that is not next ends with the normal
                    // background and these colors.
                    roundProgress.setCricleColor(ContextCompat.getColor(itemView.context, R.color.color_193162))
                    roundProgress.setCricleProgressColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_357eca
                        )
                    )
                    roundProgress.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_357eca))
                }
            }
            // Each bind replaces the previous listener. The position is read when the click
            // happens, so it follows later moves of the row.
            itemView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    listener?.onItemClick(item, this@DayViewHolder.adapterPosition)
                }
            })
            // Forces the ring to redraw with the colors set above.
            roundProgress.invalidate()
        }

    }
}

package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.progress.DayProgressByIndex
import kotlin.math.roundToInt
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ProgressCardPagerAdapter(
    private val items: List<TopSeriesItem>,
    private val onCardClick: (TopSeriesItem) -> Unit,
    private val onActionClick: (TopSeriesItem) -> Unit
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getCount(): Int = items.size
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val journeyContext = container.context
        val root = LayoutInflater.from(journeyContext)
            .inflate(R.layout.progress_cardview, container, false)

        val item = items[position]
        val videoTv = root.findViewById<ImageView>(R.id.iv_bg)
        val daysView = root.findViewById<TextView>(R.id.tvDayLeft)
        val titleView = root.findViewById<TextView>(R.id.tvSeriesTitle)
        val subtitleView = root.findViewById<TextView>(R.id.tvDes)
        val halfCircleBg = root.findViewById<TextView>(R.id.halfCircleTop)
        val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
        val greenTick = root.findViewById<ImageView>(R.id.ivGreenTick)

        videoTv.setImageResource(item.bgRes)
        daysView.text = item.daysText
        titleView.text = item.title

        val progressDays = DayProgressByIndex(item.id, journeyContext)
        val totalDays = progressDays.getDayList().size
        val remainingDays = progressDays.getRemainingDays()
        val completedDays = totalDays - progressDays.getNextDayIndex()
        val progressPercent = if (totalDays > 0)
            (completedDays / totalDays.toDouble() * 100).roundToInt().coerceIn(0, 100)
        else 0

        // -------- CASE HANDLING --------
        progressBar.max = 100

        greenTick.visibility = View.GONE // default hidden
        when {
            // In progress: show progress and the continue action
            remainingDays > 0 -> {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = progressPercent
                subtitleView.text = journeyContext.getString(
                    R.string.d_s,
                    "$completedDays/$totalDays"
                )
                halfCircleBg.text = journeyContext.getString(R.string.continues)
            }

            // No progress bar, start action
            remainingDays == 0 -> {
                progressBar.visibility = View.GONE
                subtitleView.text = item.desc // show raw description
                halfCircleBg.text = journeyContext.getString(R.string.start)
            }

            // Completed: full bar with the green tick
            else -> {
                progressBar.progress = 100
                progressBar.visibility = View.VISIBLE
                greenTick.visibility = View.VISIBLE // show green tick
                subtitleView.text = journeyContext.getString(
                    R.string.completed_s,
                    "$totalDays/$totalDays"
                )
                halfCircleBg.text = journeyContext.getString(R.string.start)
            }
        }

        // Clicks
        root.setOnClickListener { onCardClick(item) }
        halfCircleBg.setOnClickListener { onActionClick(item) }

        container.addView(root)
        return root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

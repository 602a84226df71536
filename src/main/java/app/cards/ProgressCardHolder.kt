package app.cards

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.calendar.PlanCardVo
import app.feedback2.ClickListener
import app.progress.DayProgressSource
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import data.workout.ResourceUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.BubbleFlipper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.IconIds
import pribemex.dailyyoga.go.weightloss.loseweight.utils.safeText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.random.Random

class ProgressCardHolder(itemView: View, private val dayProgressSource: DayProgressSource) :
    BaseViewHolder2(itemView) {

    interface Listener {
        fun onClick()
    }

    private var listener: Listener? = null
    private lateinit var titleView: TextView
    private lateinit var icon: ImageView
    private var wheel: BubbleFlipper? = null
    override fun setupViews() {

        icon = itemView.findViewById(R.id.img_progress)
        titleView = itemView.findViewById(R.id.tv_progress_title)

        val shareImageView = itemView.findViewById<ImageView>(R.id.iv_progress_share)
        shareImageView.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                listener?.onClick()
            }
        })
        setupWheel()
        EdgeToEdgeUtils.applyInsetsWithBlock(shareImageView, EdgeToEdgeUtils.STATUS_BARS_TYPE) { view, insets ->
            val params = view.layoutParams as? ConstraintLayout.LayoutParams
            params?.let {
                it.topMargin = insets.top + ScreenUtils.dpToPx(context, 20f)
            }
            view.layoutParams = params
        }
        refreshSummary()
    }

    override fun bindViews() {

    }


    fun setupWheel() {

        val parent = itemView.findViewById<View>(R.id.layout_bubble)
        if (parent !is FrameLayout) return

        val context = context

        wheel = BubbleFlipper(context, parent)

        val bubbles = mutableListOf<BubbleFlipper.BubbleData>()

        val template = context.resources.getString(R.string.bubble_generate_seconds_ago)

        for (icon in IconIds.iconIds) {

            // Masked initials such as "A**b" with a random seconds-ago label
            val seconds = Random.nextInt(2, 60)
            val name = "${('A'..'Z').random()}**${('a'..'z').random()}"

            bubbles.add(BubbleFlipper.BubbleData(icon, name, "$name ${String.format(template, seconds.toString())}"))
        }

        wheel?.setBubbles(bubbles)
        wheel?.start5()
    }

    private fun refreshSummary() {

        val planVo = buildSummary() ?: return

        val title = ResourceUtils.getLevelLabel(context, planVo.level)
        titleView.safeText = title

        val iconRes = ResourceUtils.getLevelImage(
            context,
            planVo.level
        )
        icon.setImageResource(iconRes)
    }

    private fun buildSummary(): PlanCardVo? {

        return try {

            val decimalFormat = DecimalFormat(StringDecoder.decode("", ""), DecimalFormatSymbols(Locale.ENGLISH))
            val progress = dayProgressSource.getProgress()

            val progressText = decimalFormat.format(dayProgressSource.getProgress())
                .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            val days = dayProgressSource.getRemainingDays()

            val descriptionText = when {
                days == 0 -> context.getString(R.string.task_time_status_today)
                days > 1 -> context.getString(R.string.all_plan_time_status_days_left, days.toString())
                else -> context.getString(R.string.all_plan_time_status_day_left, days.toString())
            }

            PlanCardVo(
                progress = progress,
                progressString = "$progressText%",
                daysLeft = descriptionText,
                level = dayProgressSource.getLevel(),
                name = "",
                nextDay = dayProgressSource.getNextDayIndex(),
                isNew = false
            )

        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun refresh() {
        refreshSummary()
    }

}

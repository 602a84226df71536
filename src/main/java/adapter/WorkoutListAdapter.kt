/*
 * Feeds a RecyclerView with a workout plan made of phase headers, day rows and a reset footer,
 * taking the rows from setItems and progress from a DayProgressSource. getItemViewType maps each
 * ListItem subtype to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back and calls its bind. Day rows load the edited exercise
 * list for the current level, show a rest, duration or progress label, highlight the next day with
 * a bobbing arrow and mark completed days. A Boolean payload rebinds a day row without reloading
 * its images.
 */
package adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.language.MultiLanguageUtil
import app.progress.DayProgressSource
import app.progress.DayProgressUtils
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import exercise.ExerciseHelper
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ListItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PlanResUtil
import pribemex.dailyyoga.go.weightloss.loseweight.views.DashedLineView
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class WorkoutListAdapter(
    private val provider: DayProgressSource
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Each constant stands for one ListItem subtype, and getItemViewType and
         * onCreateViewHolder must keep the same mapping.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_RESET = 2
    }


    /**
     * Each bind receives the listener as it is at that moment, so a listener set after rows are
     * bound only reaches them when they are bound again.
     */
    private var listener: OnItemClickListener? = null
    private val items = mutableListOf<ListItem>()
    /**
     * This replaces the contents but does not notify the RecyclerView, so the caller has to
     * trigger a refresh afterwards.
     */
    fun setItems(data: List<ListItem>) {
        items.clear()
        items.addAll(data)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: ListItem.DayItem)
        fun onFooterClick()
    }

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so these three cases must cover every kind of ListItem.
        return when (items[position]) {
            is ListItem.PhaseHeader -> TYPE_HEADER
            is ListItem.DayItem -> TYPE_ITEM
            is ListItem.ResetItem -> TYPE_RESET
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_phase_header, parent, false)
                HeaderViewHolder(view)
            }

            TYPE_ITEM -> {
                // Only day rows have a right-to-left layout, chosen from the parent's context.
                // Headers and the footer use one layout in both directions.
                val layoutRes =
                    if (MultiLanguageUtil.isRightToLeft(parent.context)) R.layout.item_workout_day_rtl
                    else R.layout.item_workout_day
                val view = LayoutInflater.from(parent.context)
                    .inflate(layoutRes, parent, false)
                WorkoutViewHolder(view)
            }

            TYPE_RESET -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_reset_plan, parent, false)
                FooterViewHolder(view)
            }

            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType gives each ListItem subtype the view type whose
        // holder onCreateViewHolder builds.
        when (val item = items[position]) {
            is ListItem.PhaseHeader -> (holder as HeaderViewHolder).bind(item)
            is ListItem.DayItem -> (holder as WorkoutViewHolder).bind(item, provider, listener, imageOrder)
            is ListItem.ResetItem -> (holder as FooterViewHolder).bind(item, listener)
        }
    }

    /**
     * The image order depends only on provider.getLevel() and is computed once, so a later level change
     * on the same provider is not reflected.
     */
    private val imageOrder by lazy {
        PlanResUtil.getPlanOrder(provider.getLevel())
    }

    /**
     * Empty payloads fall through to the full bind. A Boolean first payload rebinds with
     * isUpdateState true, which keeps the images already loaded. Any other payload leaves the row
     * untouched.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads[0] is Boolean) {
                when (val item = items[position]) {
                    is ListItem.PhaseHeader -> (holder as HeaderViewHolder).bind(item)
                    is ListItem.DayItem -> (holder as WorkoutViewHolder).bind(item, provider, listener, imageOrder, true)
                    is ListItem.ResetItem -> (holder as FooterViewHolder).bind(item, listener)
                }
            }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView by lazy { view.findViewById<TextView>(R.id.tv_phase_header) }
        fun bind(item: ListItem.PhaseHeader) {
            titleView.text = item.phaseName
            // The first header gets the dp_20 top padding and every later header gets dp_36. Only
            // the top padding changes; the other three sides keep their layout values.
            val paddingTop = if (item.isFirst) {
                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_20)
            } else {
                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_36)
            }
            titleView.setPadding(
                titleView.paddingLeft,
                paddingTop,
                titleView.paddingRight,
                titleView.paddingBottom
            )
        }
    }

    class WorkoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dividerTop by lazy { view.findViewById<DashedLineView>(R.id.dash_line_top) }
        private val dividerBottom by lazy { view.findViewById<DashedLineView>(R.id.dash_line_bottom) }
        private val backgroundView by lazy { view.findViewById<View>(R.id.ll_container) }
        private val badgeImage by lazy { view.findViewById<AppCompatImageView>(R.id.iv_badge) }
        private val titleText by lazy { view.findViewById<TextView>(R.id.tv_title) }
        private val durationText by lazy { view.findViewById<TextView>(R.id.tv_duration) }
        private val imageLeft by lazy { view.findViewById<ImageView>(R.id.iv_type_left) }
        private val imageRight by lazy { view.findViewById<ImageView>(R.id.iv_type_right) }
        private val arrowImage by lazy { view.findViewById<ImageView>(R.id.iv_arrow) }
        private var arrowAnimator: ObjectAnimator? = null

        fun bind(
            item: ListItem.DayItem,
            provider: DayProgressSource,
            listener: OnItemClickListener?,
            imageOrder: List<Int>,
            isUpdateState: Boolean = false,
        ) {
            val context = itemView.context
            // An edited plan is stored per level id and day index. When it is non-empty it
            // replaces the item's own dayList, and the resulting list drives the label, the image
            // and the exercise count.
            val progressId =
                DayProgressUtils.getLevelId(context, provider.getLevel())
            val list = EditedWorkoutPlanSp(progressId, item.dayIndex).getPlanActions()
            val dayList = list.ifEmpty {
                item.dayList
            }
            // The total in seconds feeds formatDuration, which turns it into rounded minutes.
            val seconds = ExerciseHelper.countExercises(itemView.context, dayList, false)

            durationText.text = ProgressUtils.getDayLabel(itemView.context, item.dayIndex)

            // On a full bind the left image is cleared first, so a recycled holder does not
            // briefly show the previous day's picture. Update binds leave it in place.
            if (!isUpdateState) {
                PlanResUtil.clearImage(imageLeft)
            }

            // A null or empty list makes the row a rest day, with the rest title and image.
            val isEmptyWorkout = dayList.isNullOrEmpty()
            if (isEmptyWorkout) {
                titleText.text = itemView.context.getString(R.string.rest)
                if (!isUpdateState) {
                    imageLeft.setImageResource(R.drawable.rest_img)
                }
            } else {
                titleText.text = formatDuration(itemView.context, seconds, dayList!!.size)

                if (!isUpdateState) {
                    // The card image comes from imageOrder at the day's index and falls back to 0
                    // when the index is out of range. For example, dayIndex 5 with a three-entry
                    // order uses image 0.
                    val cardImageIndex = imageOrder.getOrNull(item.dayIndex) ?: 0
                    PlanResUtil.loadCardCover(imageLeft, provider.getLevel(), cardImageIndex)
                    PlanResUtil.preloadCardImage(
                        itemView.context,
                        provider.getLevel(),
                        cardImageIndex
                    )
                }
            }

            // The click handler is set again on every bind, so it always reports the item this
            // holder currently shows.
            backgroundView.setOnClickListener { listener?.onItemClick(item) }

            // Type 0 hides the bottom dashed line and type 2 hides the top one. Any other value
            // shows both.
            if (item.type == 0) {
                dividerBottom.visibility = View.GONE
                dividerTop.visibility = View.VISIBLE
            } else if (item.type == 2) {
                dividerTop.visibility = View.GONE
                dividerBottom.visibility = View.VISIBLE
            } else {
                dividerBottom.visibility = View.VISIBLE
                dividerTop.visibility = View.VISIBLE
            }
            // A negative index means no next day; fall back to 30
            val nextDayIndex =
                provider.getNextDayIndex().let { if (it < 0) 30 else it }
            // With the fallback, when there is no next day, only a row whose dayIndex is 30 is
            // highlighted.
            val isNext = item.dayIndex == nextDayIndex

            if (isNext) {

                backgroundView.setBackgroundResource(
                    R.drawable.bg_item_workout_plan_list_next
                )
                badgeImage.setImageResource(
                    R.drawable.ic_workout_badge_unfinished
                )
                arrowImage.visibility = View.VISIBLE
                // The arrow bobs between -10 and 10 forever; the animator is kept and any
                // earlier one on this holder is cancelled before a new one starts.
                arrowAnimator?.cancel()
                val animator = ObjectAnimator.ofFloat(
                    arrowImage,
                    StringDecoder.decode("A3IsbkpsVHQobypY", "bzmzJ12o"),
                    -10f,
                    10f
                )
                // Each swing takes 400 ms after a 300 ms start delay. REVERSE makes the arrow
                // travel back instead of jumping to the start.
                animator.setDuration(400)
                animator.setStartDelay(300)
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.repeatMode = ObjectAnimator.REVERSE
                animator.interpolator = LinearInterpolator()
                animator.start()
                arrowAnimator = animator
            } else {
                backgroundView.setBackgroundResource(
                    R.drawable.bg_item_workout_plan_list_bg
                )
                badgeImage.setImageResource(
                    R.drawable.ic_workout_badge_finished
                )
                arrowImage.visibility = View.INVISIBLE
                // The animator is dropped here because a recycled holder may have been the
                // highlighted row before.
                arrowAnimator?.cancel()
                arrowAnimator = null
            }

            // The colours and font follow the same isNext decision as the background and badge
            // above.
            applyState(
                itemView.context,
                isNext,
            )

            // Progress of 100 or more overrides the badge set above with the completed one and
            // shows the right image. On a workout day, partial progress such as 40 replaces the
            // duration label with the completed text and "40%". A progress of 0 keeps the duration
            // label.
            val progress = provider.getDayProgress(item.dayVo)
            if (isEmptyWorkout) {
                if (progress >= 100) {
                    badgeImage.setImageResource(
                        R.drawable.ic_workout_badge_completed
                    )
                    imageRight.visibility = View.VISIBLE
                } else {
                    imageRight.visibility = View.INVISIBLE
                }
            } else {
                if (progress >= 100) {
                    badgeImage.setImageResource(
                        R.drawable.ic_workout_badge_completed
                    )
                    imageRight.visibility = View.VISIBLE
                } else if (progress == 0) {
                    imageRight.visibility = View.INVISIBLE
                } else {
                    imageRight.visibility = View.INVISIBLE
                    titleText.text =
                        itemView.context.getString(R.string.workout_completed, "" + progress + "%")
                }
            }

            // isTopSolidLine sets the foreground of the bottom divider and isBottomSolidLine that
            // of the top one. The foreground is cleared in the other branch so a recycled row does
            // not keep an old highlight.
            if (item.isTopSolidLine) {
                dividerBottom.foreground = createHighlightDrawable()
            } else {
                dividerBottom.foreground = null
            }
            if (item.isBottomSolidLine) {
                dividerTop.foreground = createHighlightDrawable()
            } else {
                dividerTop.foreground = null
            }
        }

        private fun applyState(
            context: Context,
            isSelected: Boolean,
        ) {

            // The unselected branch does not change the arrow's visibility, so it keeps the
            // INVISIBLE value that bind sets just before this call.
            if (isSelected) {
                durationText.setTextColor(
                    context.getColor(R.color.text_title_color)
                )
                titleText.setTextColor(
                    context.getColor(R.color.text_title_color)
                )
                titleText.typeface = ResourcesCompat.getFont(
                    context,
                    R.font.noto_sans_bold
                )
                arrowImage.visibility = View.VISIBLE
            } else {
                durationText.setTextColor(
                    context.getColor(R.color.text_name_color_2_nor)
                )
                titleText.setTextColor(
                    context.getColor(R.color.text_input_color)
                )
                titleText.typeface = ResourcesCompat.getFont(
                    context,
                    R.font.noto_sans_medium
                )
            }
        }

        private fun createHighlightDrawable(): Drawable {
            // A new ColorDrawable is made on each call. Color.parseColor throws
            // IllegalArgumentException if the decoded text is not a colour it accepts.
            val color = Color.parseColor(StringDecoder.decode("FEY_OAo1MEY3", "60etpYon"))
            return ColorDrawable(color)
        }

        private fun formatDuration(
            context: Context, totalSeconds: Int,
            size: Int
        ): String {
            // Math.round on the float rounds half up. For example, 150 s gives 2.5 and then 3
            // minutes, while 20 s gives 0.33 and then 0, so the minutes part is left out.
            val minutesRound = if (totalSeconds > 0) {
                Math.round(totalSeconds / 60.0f)
            } else {
                0
            }

            var value = ""
            if (minutesRound > 0) {
                value += context.getString(R.string.timer_left_minutes_left_i, "$minutesRound")
                    .lowercase(Locale.ROOT)
            }
            // The count is joined to any minutes part with " • ", for example "3 min • 1
            // exercise". With 0 minutes and size 0 the result is an empty string.
            if (size > 0) {
                if (!TextUtils.isEmpty(value)) {
                    value += " • "
                }
                value += if (size > 1) {
                    "$size ${
                        context.getString(R.string.exercises).lowercase(Locale.ROOT)
                    }"
                } else {
                    "$size ${
                        context.getString(R.string.exercise).lowercase(Locale.ROOT)
                    }"
                }
            }
            return value
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val layout by lazy { view.findViewById<ShadowConstraintLayout>(R.id.layout_reset) }
        fun bind(
            item: ListItem.ResetItem,
            listener: OnItemClickListener?,
        ) {
            // Only the click handler is set; the item itself is not read, and tapping reports
            // onFooterClick through the listener passed in at bind time.
            layout.setOnClickListener { listener?.onFooterClick() }
        }
    }
}

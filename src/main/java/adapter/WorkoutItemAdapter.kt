/*
 * Shows workout level cards in a RecyclerView, each with an icon, label and title looked up from
 * the card's level, plus a select button and an optional tag. The adapter keeps a list filled by
 * setItems and a listener set by setOnItemClickListener, and passes each item, its position and
 * the listener to ItemViewHolder.bind. bind also sets the top margin from the position and
 * restyles the tag and button from the isShowNewTag and isSelected flags. setItems does not notify
 * the adapter, so a change notification must follow it.
 */
package adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.strings.StringDecoder
import data.workout.ResourceUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCardItem

class WorkoutItemAdapter :
    RecyclerView.Adapter<WorkoutItemAdapter.ItemViewHolder>() {

    // Data source (can be updated dynamically)
    private val items = mutableListOf<PlanCardItem>()
    /**
     * Stays null until setOnItemClickListener is called; taps before then reach no one, because
     * bind calls it through a safe call.
     */
    private var listener: OnItemClickListener? = null

    // Click listener interface
    interface OnItemClickListener {
        fun onItemClick(item: PlanCardItem, position: Int)
    }

    // Update the dataset
    fun setItems(list: List<PlanCardItem>) {
        items.clear()
        items.addAll(list)
    }

    // Set click listener
    fun setOnItemClickListener(l: OnItemClickListener) {
        listener = l
    }

    // ViewHolder
    class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        // View lookups
        private fun findIcon(v: View): ImageView {
            return v.findViewById(R.id.iv_workoutitem_icon)
        }

        private fun findLabel(v: View): TextView {
            return v.findViewById(R.id.tv_workoutitem_label)
        }

        private fun findTitle(v: View): TextView {
            return v.findViewById(R.id.tv_workout_title)
        }

        private fun findBadge(v: View): TextView {
            return v.findViewById(R.id.tv_workout_new)
        }

        private fun findButton(v: View): TextView {
            return v.findViewById(R.id.btn_workout)
        }

        // Views are looked up lazily
        private val icon by lazy { findIcon(view) }
        private val label by lazy { findLabel(view) }
        private val title by lazy { findTitle(view) }
        private val button by lazy { findButton(view) }
        private val badge by lazy { findBadge(view) }

        /**
         * Every visual property is set on each bind, on both sides of each flag, because holders
         * are reused for different items.
         */
        fun bind(item: PlanCardItem, position: Int, listener: OnItemClickListener?) {
            icon.setImageResource(
                ResourceUtils.getLevelImage(
                    itemView.context,
                    item.level
                )
            )
            label.text = ResourceUtils.getLevelLabel(itemView.context, item.level)
            title.text = ResourceUtils.getLevelTitle(itemView.context, item.level)


            button.setOnClickListener {
                // Reports the item and the position that were captured when this holder was bound.
                listener?.onItemClick(item, position)
            }

            // 动态设置 Margin
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            // The first card gets dp_34 as its top margin and every other card gets dp_24. The
            // cast throws ClassCastException if the parent's layout params are not
            // MarginLayoutParams.
            if (position == 0) {
                // 第一个元素
                params.topMargin = itemView.context.resources.getDimension(R.dimen.dp_34).toInt()
            } else {
                // 其他元素
                params.topMargin = itemView.context.resources.getDimension(R.dimen.dp_24).toInt()
            }
            // Reassigning layoutParams makes the view request a new layout, so the changed margin
            // takes effect.
            itemView.layoutParams = params


            // New标识
            if (item.isShowNewTag) {
                // An empty state array in ColorStateList makes the single tint apply to every view
                // state.
                badge.visibility = View.VISIBLE
                badge.text = itemView.context.getString(R.string.workout_new)
                badge.setTextColor(Color.BLACK)
                badge.backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(Color.parseColor(StringDecoder.decode("VEYPRn9CMA==", "XflkFEUl")))
                )
            } else {
                badge.visibility = View.GONE
            }

            // Selected state replaces the badge and restyles the button
            if (item.isSelected) {
                // Runs after the new-tag block, so a selected item always shows the selected tag
                // and overrides the new tag's text and colours.
                badge.visibility = View.VISIBLE
                badge.text = itemView.context.getString(R.string.selectd)
                badge.setTextColor(Color.WHITE)
                badge.backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(Color.parseColor(StringDecoder.decode("FDg4NQhGNw==", "Q08E5zER")))
                )
                button.text = itemView.context.getString(R.string.sditor)
                button.backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(Color.parseColor(StringDecoder.decode("FDE4MHswQzAw", "rv8SMorM")))
                )
            } else {
                // Unselected cards set the button text and a white tint again, replacing any
                // selected styling left from the holder's previous item.
                button.text = itemView.context.getString(R.string.select)
                button.backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(Color.WHITE)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_workout, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The position is passed through for both the margin choice and the click callback.
        holder.bind(items[position], position, listener)
    }

    override fun getItemCount(): Int = items.size
}

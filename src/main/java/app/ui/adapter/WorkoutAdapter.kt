/*
 * Binds WorkoutData items to the item_workout_pre layout, showing the name and cover image and
 * forwarding clicks. The holder sets a fresh click listener on each bind, so the callback gets the
 * data last bound plus the holder's position at click time.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import binder.BaseItemBinder
import listener.ItemClickListener
import com.google.android.ui.view.CoverView
import com.google.gson.avo.module.WorkoutData

class WorkoutAdapter(
    private val itemClickListener: ItemClickListener<WorkoutData>?,
) : BaseItemBinder<WorkoutData, WorkoutAdapter.WorkoutViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutViewHolder {
        val itemView = inflater.inflate(R.layout.item_workout_pre, parent, false)
        return WorkoutViewHolder(itemView)
    }

    override fun bindItem(holder: WorkoutViewHolder, item: WorkoutData) {
        holder.bindData(item, itemClickListener)
    }

    class WorkoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.name_text)
        private val coverView: CoverView = itemView.findViewById(R.id.clImageContainer)

        fun bindData(data: WorkoutData, listener: ItemClickListener<WorkoutData>?) {
            val context = itemView.context

            // Only ids 651 and 747, or 652 and 746, change the title color. Any other id leaves
            // the color already on the view.
            when (data.id) {
                651L, 747L -> titleView.setTextColor(ContextCompat.getColor(context, R.color.color_8A8D9F))
                652L, 746L -> titleView.setTextColor(ContextCompat.getColor(context, R.color.color_C1FF72))
            }

            coverView.setImage(data.modImage)
            // getDimension returns the dp_12 value converted to pixels for the current display.
            coverView.setRadius(context.resources.getDimension(R.dimen.dp_12))

            titleView.text = data.name

            itemView.setOnClickListener {
                onItemClick(listener, data, this, it)
            }
        }

        private fun onItemClick(
            listener: ItemClickListener<WorkoutData>?,
            data: WorkoutData,
            holder: WorkoutViewHolder,
            it: View?,
        ) {
            // adapterPosition is read at click time and can be RecyclerView.NO_POSITION (-1) if
            // the item has been removed.
            listener?.onItemClick(data, holder.adapterPosition)
        }
    }
}

/*
 * Binds one WorkoutData to a card: its name as the title, its icon loaded through
 * ImageLoaderUtils, and a cover drawn either as a gradient or as an image. WorkoutGroupAdapter
 * registers this binder for its horizontal list. A tap reports the workout together with the
 * holder's current adapter position.
 */
package app.ui.adapter

import listener.ItemClickListener
import app.explore.ImageLoaderUtils
import app.feedback2.ClickListener
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import com.bumptech.glide.RequestBuilder
import com.google.gson.avo.module.WorkoutData
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView

class WorkoutItemAdapter(
    private val clickListener: ItemClickListener<WorkoutData>?
) :
    BaseItemBinder<WorkoutData, WorkoutItemAdapter.WorkoutItemHolder>() {

    override fun onBindViewHolder(
        viewHolder: WorkoutItemHolder,
        data: WorkoutData
    ) {
        viewHolder.bind(data, clickListener)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): WorkoutItemHolder {
        return WorkoutItemHolder(
            inflater.inflate(
                R.layout.item_workout, parent,
                false
            )
        )
    }

    class WorkoutItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.text1)
        private val coverView: GlideCoverView = itemView.findViewById(R.id.flow_cover)
        private val iconView: ImageView = itemView.findViewById(R.id.icon)

        fun bind(data: WorkoutData, clickListener: ItemClickListener<WorkoutData>?) {
            val itemView = itemView
            titleView.text = data.name
            try {
                // If loading or the cast throws, the error is only logged and iconView keeps its
                // earlier image, which on a recycled holder is the previous item's.
                val requestBuilder =
                    ImageLoaderUtils.loadImage(itemView.context, data.icon)
                        .centerCrop() as RequestBuilder<Drawable>
                requestBuilder.into(iconView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // iconbgColor takes priority over coverImage; when both are null the cover is left as
            // it was.
            data.iconbgColor?.let {
                coverView.setGradient(it)
            } ?: run {
                if (data.coverImage != null) {
                    coverView.setImage(data.coverImage)
                }
            }
            itemView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(view: View) {
                    // adapterPosition is read when the tap happens, not at bind time, so it
                    // follows moves; it is -1 (NO_POSITION) if the item has just been removed.
                    clickListener?.onItemClick(data, adapterPosition)
                }
            })
        }
    }
}

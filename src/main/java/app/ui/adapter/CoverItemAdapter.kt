/*
 * Renders WorkoutLog items as cards with a title, a duration text and a banner image, as a
 * BaseItemBinder. onCreate inflates item_cover_layout into a CoverItemHolder, and onBind passes
 * each item and the optional click listener to the holder's bind.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import anim.WorkoutLog
import listener.ItemClickListener
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideIconView

class CoverItemAdapter(
    private val clickListener: ItemClickListener<WorkoutLog>?
) : BaseItemBinder<WorkoutLog, CoverItemAdapter.CoverItemHolder>() {

    class CoverItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var txtTitle: TextView = view.findViewById(R.id.tvTitle)
        private var txtCount: TextView = view.findViewById(R.id.txt_count)
        private var imgCover: GlideIconView = view.findViewById(R.id.iv_cover)
        private var imgBg: AppCompatImageView = view.findViewById(R.id.iv_cover_bg)
        /**
         * Title, duration text and banner URL all come from CustomWorkoutHelper and are assigned
         * on every bind with no emptiness checks, so a reused holder always shows the current
         * item's values.
         */
        fun bind(data: WorkoutLog, clickListener: ItemClickListener<WorkoutLog>?) {
            val context = itemView.context
            txtTitle.text = CustomWorkoutHelper.getTitle(context, data)
            txtCount.text = CustomWorkoutHelper.getDurationText(context, data)
            val testUrl = CustomWorkoutHelper.getBannerUrl(context, data)
            imgCover.setImage(testUrl)
            // The background image is made INVISIBLE rather than GONE, so it still takes its space
            // in the layout while the cover image is shown above it.
            imgBg.visibility = View.INVISIBLE
            imgCover.visibility = View.VISIBLE
            // adapterPosition is read at click time, and a null listener turns the click into a
            // no-op.
            itemView.setOnClickListener { clickListener?.onItemClick(data, adapterPosition) }
        }
    }

    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup): CoverItemHolder {
        val view: View = inflater.inflate(R.layout.item_cover_layout, parent, false)
        return CoverItemHolder(view)
    }

    override fun onBind(holder: CoverItemHolder, item: WorkoutLog) {
        holder.bind(item,clickListener)
    }
}

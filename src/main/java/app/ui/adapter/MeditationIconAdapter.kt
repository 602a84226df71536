/*
 * Binds meditation entries into icon rows from item_list_workout_icon, the same layout the workout
 * icon adapter uses. Each row shows a title, duration text and a cover image loaded into the icon
 * view. The holder finds its views once. On each bind it sets the text, the image and the
 * visibility of both image views, then replaces the row's click handler.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.meditation.MeditationImages
import binder.BaseItemBinder
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideIconView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationIconAdapter(
    private val listener: ItemClickListener<MeditationData>?
) : BaseItemBinder<MeditationData, MeditationIconAdapter.MeditationIconViewHolder>() {

    override fun onBindViewHolder(holder: MeditationIconViewHolder, data: MeditationData) {
        holder.bind(data, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MeditationIconViewHolder {
        val view = inflater.inflate(R.layout.item_list_workout_icon, parent, false)
        return MeditationIconViewHolder(view)
    }

    class MeditationIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val subtitleView: TextView = view.findViewById(R.id.tv_info)
        private val iconView: GlideIconView = view.findViewById(R.id.iv_icon)
        private val badgeView: AppCompatImageView = view.findViewById(R.id.iv_icon_bg)
        private val titleView: TextView = view.findViewById(R.id.tv_title)

        fun bind(data: MeditationData, listener: ItemClickListener<MeditationData>?) {
            titleView.text = data.title
            // Uses the same duration formatter as the meditation cards, so both list styles show
            // matching text.
            subtitleView.text = MeditationImages.formatDurationInfo(data)
            iconView.setImage(MeditationImages.getCoverUrl(data))
            // The badge image keeps its space but is hidden, and the icon always shows. Both are
            // set on every bind because recycled rows may carry state from a workout binding of
            // the same layout.
            badgeView.visibility = View.INVISIBLE
            iconView.visibility = View.VISIBLE
            itemView.setOnClickListener {
                // A null listener makes taps do nothing; the position is read at tap time rather
                // than at bind time.
                listener?.onItemClick(data, adapterPosition)
            }
        }
    }
}

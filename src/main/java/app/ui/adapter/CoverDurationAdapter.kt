/*
 * Binds WorkoutLog items into rows that show a title, a rounded cover image and a duration in
 * minutes, as a BaseItemBinder. onCreate inflates item_cover_duration_time and wraps it in a
 * CoverDurationHolder. onBind then hands each item and the shared, possibly null ItemClickListener
 * to the holder's bind, which fills the views and attaches the click handler.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anim.WorkoutLog
import app.base.WorkoutActivity
import app.feedback2.ClickListener
import listener.ItemClickListener
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView

class CoverDurationAdapter(
    private val clickListener: ItemClickListener<WorkoutLog>?
) :
    BaseItemBinder<WorkoutLog, CoverDurationAdapter.CoverDurationHolder>() {
    class CoverDurationHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var tvTitle: TextView = view.findViewById(R.id.txt)
        private var imgCover: GlideCoverView = view.findViewById(R.id.imgCover)
        private var tvDurationTime: TextView = view.findViewById(R.id.tv_duration)

        /**
         * The title and cover URL both come from CustomWorkoutHelper. When the title is empty, or
         * the total time is not above zero, this call does not write the matching text view.
         */
        fun bind(data: WorkoutLog, clickListener: ItemClickListener<WorkoutLog>?) {
            val context = itemView.context
            val title = CustomWorkoutHelper.getTitle(context, data)
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title.toTitleCase()
            }
            val coverImage = CustomWorkoutHelper.getCoverImageUrl(context, data)
            imgCover.setImage(coverImage)
            imgCover.setRadius(context.resources.getDimension(R.dimen.dp_8))
            if (data.getTotalTime() > 0) {
                // The total time is divided by 60 before it goes to WorkoutActivity.formatMinutes,
                // so a total of 90 gives 1.5 and a total of 30 gives 0.5, followed by the
                // localized minutes label.
                val minute: Float = data.getTotalTime().toFloat() / 60f

                val time = WorkoutActivity.formatMinutes(minute)
                tvDurationTime.text = "$time ${context.getString(R.string.result_mins)}"
            }
            // With a null listener a click does nothing. The position passed on is read when the
            // click happens, not when the row was bound.
            itemView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    clickListener?.onItemClick(data, position)

                }

            })

        }
    }

    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup): CoverDurationHolder {
        val view: View = inflater.inflate(R.layout.item_cover_duration_time, parent, false)
        return CoverDurationHolder(view)
    }

    override fun onBind(holder: CoverDurationHolder, data: WorkoutLog) {
        holder.bind(data,clickListener)
    }
}

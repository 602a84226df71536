/*
 * Binds workout entries into fixed-width cover cards from a caller-chosen layout, showing a cover
 * image, a title and a minute count. The adapter passes its width and listener to the holder on
 * each bind. In debug builds with a stored preference set, the card also shows the workout id in
 * an optional view.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.WorkoutActivity
import app.prefs.DebugPrefs
import app.strings.StringDecoder
import binder.BaseItemBinder
import com.google.gson.avo.module.WorkoutData
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView

class WorkoutCardAdapter2(
    private val layoutRes: Int,
    private val width: Int,
    private val listener: ItemClickListener<WorkoutData>?
) : BaseItemBinder<WorkoutData, WorkoutCardAdapter2.WorkoutCardViewHolder>() {

    override fun onBindViewHolder(holder: WorkoutCardViewHolder, data: WorkoutData) {
        holder.bindCard(width, data, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutCardViewHolder {
        val view = inflater.inflate(layoutRes, parent, false)
        return WorkoutCardViewHolder(view)
    }

    class WorkoutCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val coverView: GlideCoverView = view.findViewById(R.id.card_view)
        private val timeView: TextView = view.findViewById(R.id.tv_time)
        private val titleView: TextView = view.findViewById(R.id.tv_title)
        /**
         * Nullable because a layout passed to the adapter may lack this view; every use goes
         * through safe calls.
         */
        private val debugIdView: TextView? = view.findViewById(R.id.tv_debug_id)

        fun bindCard(width: Int, data: WorkoutData, listener: ItemClickListener<WorkoutData>?) {
            // Requires the cover's parent to be a ConstraintLayout, or the cast throws.
            val params = coverView.layoutParams as ConstraintLayout.LayoutParams
            params.width = width
            coverView.layoutParams = params
            coverView.setImage(ImageUrlHelper.getImageUrl(data.modImage))
            coverView.setRadius(itemView.context.resources.getDimension(R.dimen.dp_10))
            // Non-positive times skip the helper and show 0. Otherwise times/60 as a float goes to
            // WorkoutActivity.toMinutes, so 600 becomes 10.0 before conversion.
            val minutes = if (data.times > 0) WorkoutActivity.toMinutes(data.times / 60.0f) else 0
            timeView.text = itemView.context.getString(R.string.tv_exercise_duration, "" + minutes)
            titleView.text = WorkoutCatalog.getWorkoutName(data)
            coverView.setOnClickListener {
                listener?.onItemClick(data, adapterPosition)
            }
            // Debug builds can show the workout id on the card
            if (DebugFlags.isEnabled && DebugPrefs.getBoolean(itemView.context, StringDecoder.decode("JEgCV2ZDelUTUwFfK0Q=", "B2OPkgi1"), false)) {
                debugIdView?.visibility = View.VISIBLE
                debugIdView?.text = data.id.toString()
            }
        }
    }
}

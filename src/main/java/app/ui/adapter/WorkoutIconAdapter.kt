/*
 * Binds workout entries into icon rows from item_list_workout_icon and picks one of three looks by
 * the workout id. Basic special ids show their short text and a type badge, and plan course ids
 * show a badge and truncated minutes. Every other id shows a loaded icon image and minutes. Each
 * branch sets the visibility of both image views, so a recycled row shows only the image its
 * current branch makes visible.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.WorkoutActivity
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import binder.BaseItemBinder
import com.google.gson.avo.module.WorkoutData
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideIconView

class WorkoutIconAdapter(
    private val listener: ItemClickListener<WorkoutData>?
) : BaseItemBinder<WorkoutData, WorkoutIconAdapter.WorkoutIconViewHolder>() {

    override fun onBindViewHolder(holder: WorkoutIconViewHolder, data: WorkoutData) {
        holder.bind(data, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutIconViewHolder {
        val view = inflater.inflate(R.layout.item_list_workout_icon, parent, false)
        return WorkoutIconViewHolder(view)
    }

    class WorkoutIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.tv_title)
        private val subtitleView: TextView = view.findViewById(R.id.tv_info)
        private val badgeView: AppCompatImageView = view.findViewById(R.id.iv_icon_bg)
        private val iconView: GlideIconView = view.findViewById(R.id.iv_icon)

        fun bind(data: WorkoutData, listener: ItemClickListener<WorkoutData>?) {
            titleView.text = WorkoutCatalog.getWorkoutName(data)
            // Checked first, so an id that matches both this test and the plan-course test takes
            // this branch.
            if (WorkoutCatalog.isBasicSpecialId(data.id)) {
                subtitleView.text = data.shortContent
                if (TestAbHelper.isAlwaysEnabled(itemView.context)) {
                    badgeView.setImageResource(WorkoutCatalog.getTypeIconRes(itemView.context, data.id))
                } else {
                    badgeView.setImageResource(WorkoutCatalog.getTypeIconRes(itemView.context, data.id))
                }
                badgeView.visibility = View.VISIBLE
                iconView.visibility = View.INVISIBLE
            } else if (WorkoutCatalog.isPlanCourseId(data.id)) {
                badgeView.setImageResource(WorkoutCatalog.getIconRes(data.id))
                badgeView.visibility = View.VISIBLE
                iconView.visibility = View.INVISIBLE
                // Here minutes are truncated with toInt instead of going through
                // WorkoutActivity.toMinutes: times 150 gives 2.5 and shows 2.
                val minutes = if (data.times > 0) (data.times / 60.0f).toInt() else 0
                subtitleView.text = itemView.context.getString(R.string.tv_exercise_duration, "" + minutes)
            } else {
                iconView.visibility = View.VISIBLE
                badgeView.visibility = View.INVISIBLE
                // Mod workouts pass raw strings to setAoeImage. Other workouts wrap thumbnail and
                // modImage in ImageUrlHelper.getImageUrl and use setImage. Both paths try
                // thumbnail, then icon, then modImage.
                if (WorkoutCatalog.isModWorkout(data.id)) {
                    val thumbnail = data.thumbnail
                    // A null or empty thumbnail falls through to icon, and a null or empty icon
                    // falls through to modImage, which is used without a check.
                    if (!thumbnail.isNullOrEmpty()) {
                        iconView.setAoeImage(thumbnail)
                    } else {
                        if (!data.icon.isNullOrEmpty()) {
                            iconView.setAoeImage(data.icon)
                        } else {
                            iconView.setAoeImage(data.modImage)
                        }
                    }
                    iconView.visibility = View.VISIBLE
                    badgeView.visibility = View.INVISIBLE
                } else {
                    // The emptiness test applies to the converted URL, so a thumbnail that
                    // converts to a null or empty string also falls back to icon.
                    val cover = ImageUrlHelper.getImageUrl(data.thumbnail)
                    if (!cover.isNullOrEmpty()) {
                        iconView.setImage(cover)
                    } else {
                        if (!data.icon.isNullOrEmpty()) {
                            iconView.setImage(data.icon)
                        } else {
                            iconView.setImage(ImageUrlHelper.getImageUrl(data.modImage))
                        }
                    }
                }
                val minutes = if (data.times > 0) WorkoutActivity.toMinutes(data.times / 60.0f) else 0
                subtitleView.text = itemView.context.getString(R.string.tv_exercise_duration, "" + minutes)
            }
            itemView.setOnClickListener {
                // A null listener ignores taps; the position is read at tap time.
                listener?.onItemClick(data, adapterPosition)
            }
        }
    }
}

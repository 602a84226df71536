/*
 * Binds WorkoutListData items to rows that show a cover background chosen by list id and the
 * list's name. Clicks go to the optional ItemClickListener with the item and its position.
 * WorkoutViewHolder keeps the two views it fills and looks up the background through
 * getBackgroundRes on every bind.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import listener.ItemClickListener
import com.google.android.ui.view.CoverView
import com.google.gson.avo.module.WorkoutListData
import pribemex.dailyyoga.go.weightloss.loseweight.R

class WorkoutListAdapter(
    private val listener: ItemClickListener<WorkoutListData>?
) : BaseItemBinder<WorkoutListData, WorkoutListAdapter.WorkoutViewHolder>() {
    override fun onBindViewHolder(holder: WorkoutViewHolder, item: WorkoutListData) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): WorkoutViewHolder {
        val view = inflater.inflate(R.layout.item_workouts_list, parent, false)
        return WorkoutViewHolder(view)
    }

    class WorkoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val coverView: CoverView = view.findViewById(R.id.cover_view)
        private val nameView: TextView = view.findViewById(R.id.tv_name)

        fun bind(data: WorkoutListData, listener: ItemClickListener<WorkoutListData>?) {
            itemView.apply {
                coverView.setBackgroundResource(getBackgroundRes(data))
                // getDimension returns the dimen in pixels, so the corner radius scales with
                // screen density.
                coverView.radius=context.resources.getDimension(R.dimen.dp_12)
                nameView.text = data.name
                setOnClickListener {
                    // The position is read when the click happens, not at bind time.
                    listener?.onItemClick(data, adapterPosition)
                }
            }
        }

        // Cover background for each known workout list id
        private fun getBackgroundRes(data: WorkoutListData): Int {
            // Each listed id maps to its own drawable. Any other id gets bg_workout_6, the same as
            // 496, so a new id still gets a cover.
            when (data.id) {
                492L -> return R.drawable.bg_workout_1
                490L -> return R.drawable.bg_workout_2
                493L -> return R.drawable.bg_workout_3
                491L -> return R.drawable.bg_workout_4
                497L -> return R.drawable.bg_workout_5
                496L -> return R.drawable.bg_workout_6
                495L -> return R.drawable.bg_workout_7
                494L -> return R.drawable.bg_workout_8
                else -> return R.drawable.bg_workout_6
            }
        }
    }
}

/*
 * Binds WorkoutListData items to the item_workout_list layout, showing the list name and the
 * number of its workouts with a singular or plural label.
 */
package app.ui.adapter

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import com.google.gson.avo.module.WorkoutListData

class WorkoutListAdapter3 : BaseItemBinder<WorkoutListData, WorkoutListAdapter3.WorkoutListViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutListViewHolder {
        val itemView = inflater.inflate(R.layout.item_workout_list, parent, false)
        return WorkoutListViewHolder(itemView)
    }

    override fun bindItem(holder: WorkoutListViewHolder, item: WorkoutListData) {
        holder.bindData(item)
    }

    class WorkoutListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)

        fun bindData(item: WorkoutListData) {
            val context = itemView.context

            titleView.text = item.name
            val count = item.workoutDataList.size
            // Uses the singular string only for exactly one; zero and two or more take the plural.
            val label = context.getString(
                if (count == 1) R.string.cm_workout_times_format
                else R.string.cm_workout_times_format_plural
            )
            // For example, three workouts show "3 " followed by the plural string. The number is
            // joined to the text, not passed into the string resource as a format argument.
            countView.text = "$count $label"
        }
    }
}

/*
 * Shows a group of workouts as one row holding a horizontal list of workout cards and a more
 * button. WorkoutGroupAdapter inflates WorkoutGroupHolder, whose init sets up the inner list once
 * per holder. Each bind builds a MultiTypeAdapter that maps WorkoutData to WorkoutItemAdapter and
 * hands it the same ItemClickListener, so card taps and the more button report to one listener.
 * SpacingItemDecoration pads only the outer edges of the inner list.
 */
package app.ui.adapter

import listener.ItemClickListener
import app.feedback2.ClickListener
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import pribemex.dailyyoga.go.weightloss.loseweight.R

open class WorkoutGroupAdapter(
    private val itemClickListener: ItemClickListener<WorkoutData>?
) : BaseItemBinder<WorkoutListData, WorkoutGroupAdapter.WorkoutGroupHolder>() {

    override fun onBindViewHolder(
        viewHolder: WorkoutGroupHolder,
        data: WorkoutListData
    ) {
        viewHolder.bind(data, itemClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutGroupHolder {
        return WorkoutGroupHolder(inflater.inflate(R.layout.item_workout_group, parent, false))
    }

    class WorkoutGroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val innerRecyclerView: RecyclerView = itemView.findViewById(R.id.rv)
        private val moreButton: TextView = itemView.findViewById(R.id.text2)

        /**
         * Setup lives in init so it runs once per holder; addItemDecoration appends, so doing it
         * in bind would stack another spacing offset on every rebind.
         */
        init {
            innerRecyclerView.layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // The inner horizontal list is kept out of nested scrolling with the surrounding list.
            ViewCompat.setNestedScrollingEnabled(
                innerRecyclerView,
                false
            )
            val spaceSize =
                itemView.resources.getDimension(R.dimen.item_spacing).toInt()
            innerRecyclerView.addItemDecoration(SpacingItemDecoration(spaceSize))
        }

        fun bind(
            data: WorkoutListData,
            listener: ItemClickListener<WorkoutData>?
        ) {
            // A new adapter is built on every bind, so a recycled holder never keeps the previous
            // group's items or listener.
            val adapter = MultiTypeAdapter()
            adapter.register(WorkoutData::class.java, WorkoutItemAdapter(listener))
            adapter.items = data.workoutDataList
            innerRecyclerView.setAdapter(adapter)
            moreButton.setOnClickListener(object : ClickListener() {
                override fun onViewClick(view: View) {
                    if (listener != null) {
                        // The more button reports the group's first workout at position 0; an
                        // empty workoutDataList reports nothing.
                        val firstItem = data.workoutDataList.firstOrNull() ?: return
                        listener.onItemViewClick(firstItem, 0, view)
                    }
                }
            })
        }
    }
}

/**
 * Gives the first child a left offset and the last a right offset, leaving inner children
 * unpadded. With spacing 16 and three items, position 0 gets left 16, position 2 gets right 16 and
 * position 1 gets nothing; a single item gets both.
 */
class SpacingItemDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        try {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.left = spacing
            }
            // If no adapter is attached the !! throws; the catch below only logs it, and the view
            // keeps just the left offset set above, if any.
            val adapter = parent.adapter!!
            if (position >= adapter.itemCount - 1) {
                outRect.right = spacing
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Delegates ItemViewBinder's create and bind calls to one WorkoutTagAdapter built from the
 * constructor's arguments. The detail binder, the tag click listener and the two action listeners
 * are handed over once and shared by every bound row. Binding an EventTracker passes on only its
 * tags, wrapped in WorkoutTags.
 */
package binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calendar.WorkoutTags
import app.ui.adapter.WorkoutTagAdapter
import com.drakeet.multitype.ItemViewBinder
import com.google.gson.avo.module.WorkoutListData
import listener.ItemClickListener
import tracking.EventTracker

/**
 * A workout's header row in its intro list: WorkoutTagAdapter's row (title, description, tag
 * chips, two action buttons), bound for the header item.
 */
class WorkoutListBinder(
    workoutId: Long,
    detailBinder: ItemDetailBinder,
    tagClickListener: ItemClickListener<WorkoutListData>,
    firstActionListener: View.OnClickListener?,
    secondActionListener: View.OnClickListener?
) : ItemViewBinder<EventTracker, WorkoutTagAdapter.WorkoutTagHolder>() {

    /**
     * Either action listener may be null and is handed to the adapter as it is.
     */
    private val rows = WorkoutTagAdapter(workoutId, detailBinder, tagClickListener, firstActionListener, secondActionListener)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkoutTagAdapter.WorkoutTagHolder =
        rows.onCreateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: WorkoutTagAdapter.WorkoutTagHolder, item: EventTracker) =
        rows.onBindViewHolder(holder, WorkoutTags(item.tags))
}

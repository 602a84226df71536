/*
 * Forwards ItemViewBinder's create and bind calls to one IntroAdapter, so the header row looks and
 * acts as that adapter's own row does. From each bound EventTracker only its tags are used,
 * wrapped in WorkoutTags.
 */
package binders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.calendar.WorkoutTags
import app.ui.adapter.IntroAdapter
import com.drakeet.multitype.ItemViewBinder
import tracking.EventTracker

/** A plan day's header row in its intro list: IntroAdapter's row, bound for the header item. */
class WorkoutItemBinder(workoutId: Long, callback: HeaderBinderCallback) :
    ItemViewBinder<EventTracker, IntroAdapter.IntroViewHolder>() {

    private val rows = IntroAdapter(workoutId, callback)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IntroAdapter.IntroViewHolder =
        rows.onCreateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: IntroAdapter.IntroViewHolder, item: EventTracker) =
        rows.onBindViewHolder(holder, WorkoutTags(item.tags))
}

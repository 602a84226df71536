package tracking

import com.google.gson.avo.module.WorkoutListData

/**
 * The header row item of a workout's intro list; it carries the lists (tags) the workout belongs
 * to, which the header shows as chips.
 */
class EventTracker(val tags: List<WorkoutListData>)

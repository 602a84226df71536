/*
 * Wraps a replaceable list of WorkoutListData entries in a single value.
 */
package app.calendar

import com.google.gson.avo.module.WorkoutListData

data class WorkoutTags(
    var tags: List<WorkoutListData>
)

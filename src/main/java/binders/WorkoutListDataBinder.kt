package binders

import app.ui.adapter.WorkoutGroupAdapter
import com.google.gson.avo.module.WorkoutData
import listener.ItemClickListener

/** The related-workouts row of a workout's intro list (WorkoutGroupAdapter's row). */
class WorkoutListDataBinder(listener: ItemClickListener<WorkoutData>) : WorkoutGroupAdapter(listener)

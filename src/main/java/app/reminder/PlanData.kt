package app.reminder

/** The plan last used for reminders: its index and start time; (-1, -1) before any is saved. */
data class PlanData(val planIndex: Long, val baseTimeMillis: Long)

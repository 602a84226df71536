package app.settings

/** The finished workout as the result page sums it up: its name, calories, time (ms) and number of actions. */
class HistoryItem(
    val subtitle: String,
    val calories: Double,
    val during: Long,
    val exerciseCount: Int,
    val workoutId: Long,
    val day: Int
) : SettingsHolder()
